/*
 * Models chat messages for a list adapter that picks a row layout per message, and converts
 * incoming IM SDK messages into those models. Each subclass of the sealed base carries its own
 * content on top of the shared sender fields, and itemType turns subclass plus direction into a
 * view-type constant from the companion. convertTIMMessage is the way in: it reads the SDK element
 * type and builds a text, image or custom (welcome, question, goods) model, or returns null.
 * Custom payloads are decoded with Gson, and the sender fields are then written onto the result.
 */
package com.ixsalio.android.consumer.repository.entity

import app.image.buildImageUrl
import app.image.buildWebpUrl
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONObject
import java.io.File
import java.net.URL

/**
 * The sender fields are vars so that convertTIMMessage can set them after Gson has built a custom
 * message from JSON that does not carry them.
 */
sealed class ChatMsg(
    var self: Boolean? = null,
    var avatar: String? = null,
    var nickName: String? = null,
    var time: Long = 0
) : MultiItemEntity {

    /**
     * The when needs no else because the class is sealed: adding a subclass makes this fail to
     * compile until it is mapped. For text and image, a null self is shown as received.
     */
    override val itemType: Int get() {
        return when (this) {
            is TextMsg -> {
                if (self == true) MSG_SEND_TXT else MSG_RECEIVE_TXT
            }
            is ImageMsg -> {
                if (self == true) MSG_SEND_IMAGE else MSG_RECEIVE_IMAGE
            }
            is GoodsMsg -> {
                // Goods messages have three outcomes: self true gives 13, false gives 16, and null
                // gives 17, the middle layout.
                if (self == true) MSG_SEND_GOODS else if (self == false) MSG_RECEIVE_GOODS else MSG_MIDDLE_GOOD
            }
            is MiddleTimeMsg -> MSG_MIDDLE_TIME
            is WelcomeMsg -> MSG_WELCOME
            is QuestionMsg -> MSG_QUESTION
        }
    }

    /**
     * 中间显示时间
     */
    class MiddleTimeMsg(val visibleTime: String) : ChatMsg(null, null, null, 0)

    /**
     * A plain text message; text defaults to empty so a null SDK text still builds.
     */
    class TextMsg(
        self: Boolean,
        avatar: String,
        nickName: String,
        time: Long,
        var text: String = ""
    ) : ChatMsg(self, avatar, nickName, time)

    /**
     * Holds three size variants of one image. A missing variant keeps an empty URL and 0 × 0
     * dimensions.
     */
    class ImageMsg(
        self: Boolean,
        avatar: String,
        nickName: String,
        time: Long,
        val thumbnailUrl: String = "",
        val thumbnailWidth: Int = 0,
        val thumbnailHeight: Int = 0,
        val largeUrl: String = "",
        val largeWidth: Int = 0,
        val largeHeight: Int = 0,
        val originalUrl: String = "",
        val originalWidth: Int = 0,
        val originalHeight: Int = 0
    ) : ChatMsg(self, avatar, nickName, time)

    /**
     * All parameters are nullable so Gson can build it from partial JSON. The JSON keys spuId and
     * skuId fill the vendor fields, and a null time becomes 0.
     */
    class GoodsMsg(
        self: Boolean?,
        avatar: String?,
        nickName: String?,
        time: Long?,
        @SerializedName("spuId")
        val vendorSpuId: String? = null,
        @SerializedName("skuId")
        val vendorSkuId: String? = null,
        val goodImgUrl: String? = null,
        val goodName: String? = null,
        val goodPrice: String? = null
    ) :
        ChatMsg(self, avatar, nickName, time ?: 0)

    class QuestionMsg(
        self: Boolean?,
        avatar: String?,
        nickName: String?,
        time: Long?,
        val id: String,
        val question: String
    ) : ChatMsg(self, avatar, nickName, time ?: 0)

    class WelcomeMsg(
        self: Boolean?,
        avatar: String?,
        nickName: String?,
        time: Long?,
        val welcomeContent: String,
        val QAList: List<QA>
    ) : ChatMsg(self, avatar, nickName, time ?: 0) {
        // One entry of the welcome message's question list.
        data class QA(
            val id: String,
            val question: String
        )
    }

    /**
     * View-type ids 11 to 20, all distinct, returned by itemType so the adapter can choose a
     * layout.
     */
    companion object {
        const val MSG_SEND_TXT = 11
        const val MSG_SEND_IMAGE = 12
        const val MSG_SEND_GOODS = 13
        const val MSG_RECEIVE_TXT = 14
        const val MSG_RECEIVE_IMAGE = 15
        const val MSG_RECEIVE_GOODS = 16
        const val MSG_MIDDLE_GOOD = 17
        const val MSG_MIDDLE_TIME = 18
        const val MSG_WELCOME = 19
        const val MSG_QUESTION = 20

        private fun getPureImageUrl(url: String): String {
            val originalUrl = URL(url)
            return originalUrl.protocol + "://" + originalUrl.host + originalUrl.path
        }

        /**
         * Branches on the SDK element type. Text, custom and image elements become models and any
         * other type gives null. The caller supplies the sender fields, which are copied into each
         * result.
         */
        fun convertTIMMessage(
            msg: V2TIMMessage,
            self: Boolean,
            avatar: String,
            nickName: String,
            time: Long
        ): ChatMsg? {
            when (msg.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    val text = msg.textElem.text
                    return TextMsg(self, avatar, nickName, time, text ?: "")
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    try {
                        val customElemData = msg.customElem.data
                        // The custom payload is a JSON envelope. customType picks the subclass,
                        // and data holds the message fields as a JSON string, or "" if absent.
                        val customElemJson = JSONObject(String(customElemData))
                        val customElemDataString = customElemJson.optString("data")
                        // An unrecognised or missing customType matches no branch and falls
                        // through to return null.
                        when (customElemJson.optString("customType")) {
                            "welcome" -> {
                                return Gson().fromJson(customElemDataString, WelcomeMsg::class.java)
                                    .apply {
                                        // Sender fields come from the parameters, not the payload,
                                        // so they are set after decoding.
                                        this.self = self
                                        this.avatar = avatar
                                        this.nickName = nickName
                                        this.time = time
                                    }
                            }

                            "question" -> {
                                return Gson().fromJson(customElemDataString, QuestionMsg::class.java)
                                    .apply {
                                        this.self = self
                                        this.avatar = avatar
                                        this.nickName = nickName
                                        this.time = time
                                    }
                            }

                            "good" -> {
                                return Gson().fromJson(customElemDataString, GoodsMsg::class.java)
                                    .apply {
                                        this.self = self
                                        this.avatar = avatar
                                        this.nickName = nickName
                                        this.time = time
                                    }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in decoding the envelope or the payload is printed, and the
                        // message is dropped as null.
                        e.printStackTrace()
                    }
                    return null
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    val imageList = msg.imageElem.imageList
                    // Each variant is the first entry with that type code. A code that is absent
                    // leaves the variant null, which gives an empty URL and zero sizes below.
                    val thumbnail = imageList.firstOrNull { it.type == 1 }
                    val large = imageList.firstOrNull { it.type == 2 }
                    val original = imageList.firstOrNull { it.type == 0 }

                    // The thumbnail is fitted to 198 × 198 and stored as thumbnailUrl. URLs on
                    // that host get query parameters appended to the stripped URL, and other URLs
                    // go through buildImageUrl.
                    val originalUrl = if (thumbnail == null) "" else {
                        if (thumbnail.url.contains("myqcloud.com")) {
                            getPureImageUrl(thumbnail.url) + "?imageView2/3/w/198/h/198/format/webp/q/75"
                        } else {
                            buildImageUrl(thumbnail.url, 198f, 198f) ?: ""
                        }
                    }
                    val localUrl = msg.imageElem.path
                    // A local copy of the sent image takes precedence over the remote large and original URLs
                    val largeUrl = if (!localUrl.isNullOrEmpty() && File(localUrl).exists()) {
                        "file://" + localUrl
                    } else if (large == null) {
                        ""
                    } else if (large.url.contains("myqcloud.com")) {
                        getPureImageUrl(large.url) + "?imageView2/3/w/720/h/720/format/webp"
                    } else {
                        buildImageUrl(large.url, 720f, 720f) ?: ""
                    }
                    // Also prefers the existing local file. This value is passed as the model's
                    // originalUrl.
                    val displayUrl = if (!localUrl.isNullOrEmpty() && File(localUrl).exists()) {
                        "file://" + localUrl
                    } else if (original == null) {
                        ""
                    } else if (original.url.contains("myqcloud.com")) {
                        getPureImageUrl(original.url) + "?imageView2/format/webp"
                    } else {
                        original.url.buildWebpUrl() ?: ""
                    }

                    // The arguments are positional and follow the constructor's order: thumbnail,
                    // then large, then original, each with URL, width and height.
                    return ImageMsg(
                        self,
                        avatar,
                        nickName,
                        time,
                        originalUrl,
                        thumbnail?.width ?: 0,
                        thumbnail?.height ?: 0,
                        largeUrl,
                        large?.width ?: 0,
                        large?.height ?: 0,
                        displayUrl,
                        original?.width ?: 0,
                        original?.height ?: 0
                    )
                }
                else -> return null
            }
        }
    }
}
