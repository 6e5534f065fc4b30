/*
 * Holds one input field of a form (its id, title, type code, entered content and flags) and passes
 * it between Android components through Parcel. verifyContent checks the entered content against
 * the field's type and its required flag. On the first failure it shows a toast and returns false.
 * transferToNetEntity builds the copy used for network requests, in which image content is cut
 * down to the URL path. The write order in writeToParcel and the read order in CREATOR must stay
 * identical.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable
import app.util.isEmail
import app.util.isPhone
import app.util.isValidId
import app.util.ToastUtils
import java.net.URL

data class LeaveMsgEntity(
    var vendorSkuId: String = "",
    val id: String = "",                // 字段id
    var title: String = "",             // 字段名
    val type: Int = 0,                  // 字段类型（1-文本 2-数字 3-手机号 4-身份证 5-日期 6-时间 7-图片 8-邮箱）
    var content: String = "",
    val require: Boolean = false,       // 是否必填
    val multiline: Boolean = false,       // 是否可多行
    val withDate: Boolean = false
) : Parcelable {

    // 转成网络请求使用的实体类
    fun transferToNetEntity(): LeaveMsgEntity {
        // The data-class copy lets the request version change content while this instance keeps
        // the full value the UI shows.
        val netEntity = copy()
        if (netEntity.type == TYPE_IMAGE) {
            try {
                val url = URL(netEntity.content)
                val path = url.path      // 取path而不取file
                netEntity.content = path
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return netEntity
    }

    // 校验输入框的内容
    fun verifyContent(): Boolean {
        // Only mobile, ID card and mail types return inside this when; every other type falls
        // through to the plain required check below.
        when (type) {
            TYPE_MOBILE -> {
                return if (require) {
                    if (content.isEmpty()) {
                        ToastUtils.show("请输入${title}")
                        false
                    } else if (!isPhone(content)) {
                        ToastUtils.show("请输入正确的手机号")
                        false
                    } else {
                        true
                    }
                } else {
                    // An optional field may be left empty, but any text entered must still pass
                    // the format check.
                    if (content.isNotEmpty() && !isPhone(content)) {
                        ToastUtils.show("请输入正确的手机号")
                        false
                    } else {
                        true
                    }
                }
            }
            TYPE_ID_CARD -> {
                return if (require) {
                    if (content.isEmpty()) {
                        ToastUtils.show("请输入${title}")
                        false
                    } else if (!isValidId(content)) {
                        ToastUtils.show("请输入正确的身份证号")
                        false
                    } else {
                        true
                    }
                } else {
                    if (content.isNotEmpty() && !isValidId(content)) {
                        ToastUtils.show("请输入正确的身份证号")
                        false
                    } else {
                        true
                    }
                }
            }
            TYPE_MAIL -> {
                return if (require) {
                    if (content.isEmpty()) {
                        ToastUtils.show("请输入${title}")
                        false
                    } else if (!isEmail(content)) {
                        ToastUtils.show("请输入正确的邮箱")
                        false
                    } else {
                        true
                    }
                } else {
                    if (content.isNotEmpty() && !isEmail(content)) {
                        ToastUtils.show("请输入正确的邮箱")
                        false
                    } else {
                        true
                    }
                }
            }
        }
        // For text, number, date, time, image and unknown type codes, only emptiness is checked,
        // and only when the field is required.
        if (require) {
            if (content.isEmpty()) {
                ToastUtils.show("请输入${title}")
                return false
            }
        }
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints 1 or 0; adding or reordering a field needs the same change in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendorSkuId)
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeInt(if (require) 1 else 0)
        parcel.writeInt(if (multiline) 1 else 0)
        parcel.writeInt(if (withDate) 1 else 0)
    }

    companion object {

        // 字段类型（1-文本 2-数字 3-手机号 4-身份证 5-日期 6-时间 7-图片 8-邮箱）
        const val TYPE_TEXT: Int = 1
        const val TYPE_NUMBER: Int = 2
        const val TYPE_MOBILE: Int = 3
        const val TYPE_ID_CARD: Int = 4
        const val TYPE_DATE: Int = 5
        const val TYPE_TIME: Int = 6
        const val TYPE_IMAGE: Int = 7
        const val TYPE_MAIL: Int = 8

        @JvmField
        val CREATOR: Parcelable.Creator<LeaveMsgEntity> = object : Parcelable.Creator<LeaveMsgEntity> {
            override fun createFromParcel(parcel: Parcel): LeaveMsgEntity {
                // Arguments are read in the exact order writeToParcel wrote them, and any nonzero
                // int is read back as true.
                return LeaveMsgEntity(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readInt(),
                    parcel.readString() as String,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            // Returns an array of nulls that the Parcelable machinery fills in.
            override fun newArray(size: Int): Array<LeaveMsgEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
