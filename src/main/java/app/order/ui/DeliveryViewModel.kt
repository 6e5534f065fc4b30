/*
 * Holds the one delivery a page renders; it starts as an empty DeliveryEntity and is replaced by
 * assignment.
 */
package app.order.ui

import androidx.lifecycle.SavedStateHandle
import app.base.ErrorViewModel
import com.ixsalio.android.consumer.repository.entity.DeliveryEntity

class DeliveryViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    var delivery = DeliveryEntity()
}
