/*
 * Extension functions on AppCompatActivity that use the WeChat Open SDK, each creating a fresh API
 * instance with AppConfig.signKey. shareImage and shareMiniProgram both launch a coroutine in
 * lifecycleScope and compress the local image through compressImage, giving up silently when that
 * returns null. They then build a SendMessageToWX.Req carrying a WXMediaMessage and send it. The
 * compressed bytes become the image itself for a plain share, or the thumbnail for a mini-program
 * share, which is always sent to a chat session.
 */
package app.util

import android.net.Uri
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.AppConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

fun AppCompatActivity.isWeChatInstalled(): Boolean {
    return WXAPIFactory.createWXAPI(this, AppConfig.signKey).isWXAppInstalled
}

/**
 * @param timeline 是否分享到朋友圈
 * */
fun AppCompatActivity.shareImage(
    timeline: Boolean,
    localImageUri: Uri,
    transaction: String = "transaction_share"
) {
    // Because the work runs in lifecycleScope, the function returns before anything is sent, and
    // the coroutine is cancelled if the activity is destroyed first.
    lifecycleScope.launch {
        // 1、压缩图片
        val compressImage = compressImage(
            this@shareImage,
            localImageUri,
            500L,
            1920,
            1920
        )
            ?: return@launch
        // The compressed result is read entirely into a byte array for the image object.
        val imgObj = WXImageObject(compressImage.readBytes())

        //2、分享图片到微信
        val msg = WXMediaMessage(imgObj)
        val req = SendMessageToWX.Req()
        req.transaction = transaction
        req.message = msg
        // When timeline is true the image is posted to Moments (WXSceneTimeline); otherwise it is
        // sent to a chat.
        req.scene = if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        WXAPIFactory.createWXAPI(this@shareImage, AppConfig.signKey).sendReq(req)
    }
}


/**
 * @param wapUrl 低版本微信不能打开小程序分享时打开的h5页面地址，为空时使用默认地址
 * @param miniProgramType 小程序类型:0->正式版,1->测试版,2->体验版
 * @param miniProgramId 小程序原始id
 * @param miniProgramPath 跳转小程序的path
 * @param withShareTicket 是否使用带 shareTicket 的分享
 * @param title 分享标题
 * @param localImageUri 封面图片的本地 Uri
 */
fun AppCompatActivity.shareMiniProgram(
    wapUrl: String,
    miniProgramType: Int,
    miniProgramId: String,
    miniProgramPath: String,
    withShareTicket: Boolean,
    title: String,
    localImageUri: Uri,
    transaction: String = "transaction_share"
) {
    lifecycleScope.launch {
        // 1、压缩图片，尺寸为140dp*140dp
        val width =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                140f,
                AppConfig.appContext.resources.displayMetrics
            )
                .toInt()
        // Both sides are 140 dp converted to pixels with the app context's display metrics and
        // truncated, giving 420 px at density 3.0.
        val height =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                140f,
                AppConfig.appContext.resources.displayMetrics
            )
                .toInt()
        val compressImage = compressImage(
            this@shareMiniProgram,
            localImageUri,
            112L,
            width,
            height
        ) ?: return@launch

        // 2、封装小程序
        val miniProgramObj = WXMiniProgramObject()
        // An empty wapUrl falls back to a fixed default page.
        miniProgramObj.webpageUrl = if (wapUrl.isEmpty()) "https://www.app-home.example" else wapUrl // 必选。兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniProgramType // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = miniProgramId // 小程序原始id
        miniProgramObj.path = miniProgramPath //小程序页面路径
        miniProgramObj.withShareTicket = withShareTicket


        val msg = WXMediaMessage(miniProgramObj).apply {
            this.title = title // 小程序消息title
            thumbData = compressImage.readBytes() // 小程序消息封面图片
        }

        // 3、分享小程序到微信
        val req = SendMessageToWX.Req()
        req.transaction = transaction
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession  // 分享到会话
        WXAPIFactory.createWXAPI(this@shareMiniProgram, AppConfig.signKey).sendReq(req)
    }
}
