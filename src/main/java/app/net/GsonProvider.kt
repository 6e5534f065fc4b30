/*
 * Creates a Gson whose deserializer is registered as a hierarchy adapter for Any, so it applies to
 * every object type.
 */
package app.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solbebex.baselib.net.NullFilterJsonDeserializer

object GsonProvider {

    fun create(): Gson =
        GsonBuilder()
            // 反序列化时过滤掉 null 元素
            .registerTypeHierarchyAdapter(
                Any::class.java,
                NullFilterJsonDeserializer()
            )
            .create()
}
