package coroutine.support

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Reference to [FlowCollector.emit] typed as a plain function taking the continuation explicitly. */
@Suppress("UNCHECKED_CAST")
val emitFunction =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
