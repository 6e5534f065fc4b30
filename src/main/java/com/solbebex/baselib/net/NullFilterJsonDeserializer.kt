/*
 * A Gson deserializer that drops JSON nulls from arrays at every depth, then binds the cleaned
 * tree with a plain Gson.
 */
package com.solbebex.baselib.net

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 反序列化前去掉数组中的 null 元素（任意层级），再交给默认的 Gson 解析
 */
class NullFilterJsonDeserializer : JsonDeserializer<Any> {

    private val delegate = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        return delegate.fromJson(filterNulls(json), typeOfT)
    }

    private fun filterNulls(json: JsonElement): JsonElement = when {
        // Builds a new array in the same order; for example, [1, null, [null, 2]] becomes [1,
        // [2]], while null object fields are kept.
        json.isJsonArray -> JsonArray().also { array ->
            json.asJsonArray.filterNot { it.isJsonNull }.forEach { array.add(filterNulls(it)) }
        }
        // Copied first so the caller's tree is left unchanged.
        json.isJsonObject -> json.deepCopy().asJsonObject.also { obj ->
            obj.entrySet().forEach { it.setValue(filterNulls(it.value)) }
        }
        else -> json
    }
}
