/*
 * Typed access to two MMKV stores opened in multi-process mode, one for common data and one for
 * per-user data. Each getter and setter picks the MMKV decode or encode call from the runtime type
 * of the default or the value. Only Long, String, Int, Boolean, Float and ByteArray are supported,
 * and any other type throws IllegalArgumentException.
 */
package app.util

import com.tencent.mmkv.MMKV

val commonKv = MMKV.mmkvWithID("app_common", MMKV.MULTI_PROCESS_MODE)

val userKv: MMKV = MMKV.mmkvWithID("app_user", MMKV.MULTI_PROCESS_MODE)

fun <T> getCommonValue(name: String, defValue: T): T {
    // The default decides which type is read back: getCommonValue("k", 0) decodes an Int, while 0L
    // decodes a Long, so a read must use the same type as the write.
    val res: Any = when (defValue) {
        is Long -> commonKv.decodeLong(name, defValue)
        is String -> commonKv.decodeString(name, defValue)
        is Int -> commonKv.decodeInt(name, defValue)
        is Boolean -> commonKv.decodeBool(name, defValue)
        is Float -> commonKv.decodeFloat(name, defValue)
        is ByteArray -> commonKv.decodeBytes(name, defValue)
        else -> throw IllegalArgumentException("SHaredPreferences can't be get this type")
    }
    // Unchecked cast, which matches T because the decode branch was picked from defValue's own
    // type.
    return res as T
}

fun <T> getUserValue(name: String, defValue: T): T {
    // Same dispatch as getCommonValue, but it reads from userKv.
    val res: Any = when (defValue) {
        is Long -> userKv.decodeLong(name, defValue)
        is String -> userKv.decodeString(name, defValue)
        is Int -> userKv.decodeInt(name, defValue)
        is Boolean -> userKv.decodeBool(name, defValue)
        is Float -> userKv.decodeFloat(name, defValue)
        is ByteArray -> userKv.decodeBytes(name, defValue)
        else -> throw IllegalArgumentException("SHaredPreferences can't be get this type")
    }
    return res as T
}

fun <T> putCommonValue(name: String, value: T): Boolean {
    // Returns the Boolean result of MMKV's encode for the matched type.
    return when (value) {
        is Long -> commonKv.encode(name, value)
        is String -> commonKv.encode(name, value)
        is Int -> commonKv.encode(name, value)
        is Boolean -> commonKv.encode(name, value)
        is Float -> commonKv.encode(name, value)
        is ByteArray -> commonKv.encode(name, value)
        else -> throw IllegalArgumentException("SHaredPreferences can't be save this type")
    }
}

fun <T> putUserValue(name: String, value: T): Boolean {
    return when (value) {
        is Long -> userKv.encode(name, value)
        is String -> userKv.encode(name, value)
        is Int -> userKv.encode(name, value)
        is Boolean -> userKv.encode(name, value)
        is Float -> userKv.encode(name, value)
        is ByteArray -> userKv.encode(name, value)
        else -> throw IllegalArgumentException("SHaredPreferences can't be save this type")
    }
}
