package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.analytics.trackShareClick
import app.util.ToastUtils
import app.util.applySpanToCopy
import app.util.formatPriceText
import app.util.isWeChatInstalled
import app.util.loadBitmap
import app.util.saveBitmapAsJpg
import app.util.shareImage
import app.util.shareMiniProgram
import app.util.viewToBitmap
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity
import com.ixsalio.android.consumer.repository.entity.ShareEntity
import kotlinx.coroutines.launch
import java.io.File

// dp 转 px
private val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        App.context.resources.displayMetrics
    ).toInt()

/**
 * 分享商品至微信
 * @param activity 分享发起的 Activity
 * @param showGoodsCard 是否展示商品卡片模板
 * @param shareInfo 分享的商品详情实体类
 */
fun shareGoodsToWechat(
    activity: AppCompatActivity?,
    showGoodsCard: Boolean,
    shareInfo: GoodsShareEntity,
    pageName: CharSequence? = null,
    buttonName: CharSequence? = null
) {
    trackShareClick(pageName, buttonName, "微信好友")
    // The click is tracked before the null and install checks, so it is counted even when no share
    // follows.
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    // The job runs on the activity's lifecycleScope, so it is cancelled if the activity is
    // destroyed while the image is still loading. In that case no share is sent.
    activity.lifecycleScope.launch {
        val targetImageFile = createGoodsCardFile(activity, shareInfo)
        activity.shareMiniProgram(
            wapUrl = shareInfo.wapUrl,
            miniProgramType = shareInfo.miniProgramType,
            miniProgramId = shareInfo.miniProgramId,
            miniProgramPath = shareInfo.miniProgramPath,
            withShareTicket = showGoodsCard,
            title = shareInfo.goodsName,
            localImageUri = targetImageFile.toUri()
        )
    }
}

suspend fun createGoodsCardFile(
    context: Context,
    shareInfo: GoodsShareEntity
): File {
    val srcImageUrl = shareInfo.goodsImageUrl
    // The card is 230 × 184 dp, converted with the application's display metrics and truncated by
    // toInt(). At density 3.0 this gives 690 × 552 px, and at 2.75 it gives 632 × 506 px.
    val targetWidth = 230.dp
    val targetHeight = 184.dp
    val bitmap =
        loadBitmap(context, srcImageUrl, targetWidth, targetHeight)
    // The view is inflated with a null root, so layout_ attributes on the root element are
    // ignored. The view is never attached to a window.
    val view =
        View.inflate(App.context, R.layout.widget_miniprogram_goods_card, null)
    view.findViewById<ImageView>(R.id.iv_goods_image).setImageBitmap(bitmap)
    // AbsoluteSizeSpan(12, true) takes its size in dp, not px.
    view.findViewById<TextView>(R.id.tv_goods_sales_value).text = shareInfo.discountLevelStr
        .applySpanToCopy(
            AbsoluteSizeSpan(12, true),
            "折"
        )
    view.findViewById<TextView>(R.id.tv_goods_price)
        .text = formatPriceText(shareInfo.minActivityPriceStr, 20, 20, 10)
        .drop(1)
    // Strikethrough marks the sale price as the original price next to the activity price.
    view.findViewById<TextView>(R.id.tv_goods_origin_price).text = shareInfo.minSalePriceStr
        .applySpanToCopy(StrikethroughSpan())
    val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)
    // The view has no parent and is never laid out by the framework. Without this explicit EXACTLY
    // measure and layout, its width and height stay zero before the bitmap is drawn.
    view.measure(widthSpec, heightSpec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val targetImageFile = saveBitmapAsJpg(view.viewToBitmap())
    return targetImageFile
}

/**
 * 满减分享商品至微信好友
 * @param activity 分享发起的 Activity
 * @param showGoodsCard 是否展示商品卡片模板
 * @param shareInfo 分享的商品详情实体类
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareGroupGoodsToWechat(
    activity: AppCompatActivity?,
    showGoodsCard: Boolean,
    shareInfo: GoodsShareEntity,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "微信好友")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    activity.lifecycleScope.launch {
        val targetImageFile = createGroupCardFile(activity, shareInfo)
        activity.shareMiniProgram(
            wapUrl = shareInfo.wapUrl,
            miniProgramType = shareInfo.miniProgramType,
            miniProgramId = shareInfo.miniProgramId,
            miniProgramPath = shareInfo.miniProgramPath,
            withShareTicket = showGoodsCard,
            title = shareInfo.goodsName,
            localImageUri = targetImageFile.toUri()
        )
    }
}

suspend fun createGroupCardFile(
    context: Context,
    shareInfo: GoodsShareEntity
): File {
    val srcImageUrl = shareInfo.goodsImageUrl
    val targetWidth = 230.dp
    val targetHeight = 184.dp
    val bitmap =
        loadBitmap(context, srcImageUrl, targetWidth, targetHeight)
    val view =
        View.inflate(App.context, R.layout.widget_miniprogram_group_card, null)
    view.findViewById<ImageView>(R.id.iv_goods_image).setImageBitmap(bitmap)
    // If the array is empty, the text is set to null and the TextView shows nothing. Only the
    // first entry is ever shown.
    view.findViewById<TextView>(R.id.tv_full_reduction).text =
        shareInfo.fullReductionStrArray.firstOrNull()
    view.findViewById<TextView>(R.id.tv_price).text =
        if (shareInfo.minActivityPriceStr.isNotEmpty())
            formatPriceText(
                shareInfo.minActivityPriceStr,
                10,
                20,
                10
            )
        else
            formatPriceText(
                shareInfo.minSalePriceStr,
                10,
                20,
                10
            )
    // Same fixed size and explicit measure/layout as the goods card, for the same reason.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)
    view.measure(widthSpec, heightSpec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val targetImageFile = saveBitmapAsJpg(view.viewToBitmap())
    return targetImageFile
}

/**
 * 分享商品至微信好友
 * @param activity 分享发起的 Activity
 * @param showGoodsCard 是否展示商品卡片模板
 * @param shareInfo 分享的商品详情实体类
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareSeckillGoodsToWechat(
    activity: AppCompatActivity?,
    showGoodsCard: Boolean,
    shareInfo: GoodsShareEntity,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "微信好友")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    activity.lifecycleScope.launch {
        val targetImageFile = createSeckillCardFile(activity, shareInfo)
        activity.shareMiniProgram(
            wapUrl = shareInfo.wapUrl,
            miniProgramType = shareInfo.miniProgramType,
            miniProgramId = shareInfo.miniProgramId,
            miniProgramPath = shareInfo.miniProgramPath,
            withShareTicket = showGoodsCard,
            title = shareInfo.goodsName,
            localImageUri = targetImageFile.toUri()
        )
    }
}

suspend fun createSeckillCardFile(
    context: Context,
    shareInfo: GoodsShareEntity
): File {
    val srcImageUrl = shareInfo.goodsImageUrl
    val targetWidth = 230.dp
    val targetHeight = 184.dp
    val bitmap =
        loadBitmap(context, srcImageUrl, targetWidth, targetHeight)
    val view =
        View.inflate(App.context, R.layout.widget_miniprogram_seckill_card, null)
    view.findViewById<ImageView>(R.id.iv_goods_image).setImageBitmap(bitmap)
    // The activity price is formatted without a fallback, so an empty value is passed straight to
    // formatPriceText.
    view.findViewById<TextView>(R.id.tv_goods_price)
        .text = formatPriceText(
                shareInfo.minActivityPriceStr,
        10,
        20,
        10
    )
    view.findViewById<TextView>(R.id.tv_goods_origin_price).text = shareInfo.minSalePriceStr
        .applySpanToCopy(StrikethroughSpan())
    val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)
    view.measure(widthSpec, heightSpec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val targetImageFile = saveBitmapAsJpg(view.viewToBitmap())
    return targetImageFile
}

/**
 * 拼团分享商品至微信好友
 * @param activity 分享发起的 Activity
 * @param showGoodsCard 是否展示商品卡片模板
 * @param shareInfo 分享的商品详情实体类
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareGroupBuyToWechat(
    activity: AppCompatActivity?,
    showGoodsCard: Boolean,
    shareInfo: GoodsShareEntity,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "微信好友")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    activity.lifecycleScope.launch {
        val targetImageFile = createGroupMemberCardFile(activity, shareInfo)
        activity.shareMiniProgram(
            wapUrl = shareInfo.wapUrl,
            miniProgramType = shareInfo.miniProgramType,
            miniProgramId = shareInfo.miniProgramId,
            miniProgramPath = shareInfo.miniProgramPath,
            withShareTicket = showGoodsCard,
            title = shareInfo.goodsName,
            localImageUri = targetImageFile.toUri()
        )
    }
}

suspend fun createGroupMemberCardFile(
    context: Context,
    shareInfo: GoodsShareEntity
): File {
    val srcImageUrl = shareInfo.goodsImageUrl
    val targetWidth = 230.dp
    val targetHeight = 184.dp
    val bitmap =
        loadBitmap(context, srcImageUrl, targetWidth, targetHeight)
    val view =
        View.inflate(App.context, R.layout.widget_miniprogram_groupbuy_card, null)
    view.findViewById<ImageView>(R.id.iv_goods_image).setImageBitmap(bitmap)
    // The count string is shown as given, with no formatting.
    view.findViewById<TextView>(R.id.tv_group_people_number).text =
        shareInfo.groupMemberCount
    view.findViewById<TextView>(R.id.tv_goods_price)
        .text = formatPriceText(shareInfo.minActivityPriceStr, 13, 17, 17)
    view.findViewById<TextView>(R.id.tv_goods_origin_price).text = shareInfo.minSalePriceStr
        .applySpanToCopy(StrikethroughSpan())
    val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)
    view.measure(widthSpec, heightSpec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val targetImageFile = saveBitmapAsJpg(view.viewToBitmap())
    return targetImageFile
}

/**
 * 分享图片至微信好友
 * @param activity 分享发起的 Activity
 * @param title 小程序分享标题
 * @param originImageFile 原图文件
 * @param showImageCard 是否展示图片卡片
 * @param shareInfo 分享信息
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareImageToWechat(
    activity: AppCompatActivity?,
    title: String,
    originImageFile: File,
    showImageCard: Boolean,
    shareInfo: ShareEntity,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "微信好友")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    // This runs synchronously, without a coroutine, because the thumbnail file already exists. The
    // caller's file is passed as is, with no card rendered.
    activity.shareMiniProgram(
        wapUrl = shareInfo.wapUrl,
        miniProgramType = shareInfo.miniProgramType,
        miniProgramId = shareInfo.miniProgramId,
        miniProgramPath = shareInfo.miniProgramPath,
        withShareTicket = showImageCard,
        title = title,
        localImageUri = originImageFile.toUri()
    )
}

/**
 * 分享视图至朋友圈
 * @param activity 分享发起的 Activity
 * @param targetView 要截图分享的视图
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareViewToMoments(
    activity: AppCompatActivity?,
    targetView: View,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "朋友圈")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    activity.lifecycleScope.launch {
        // The view is captured in its current on-screen state. Nothing here measures or lays it
        // out first.
        val bitmap = targetView.viewToBitmap()
        val imageFile = saveBitmapAsJpg(bitmap)
        activity.shareImage(
            timeline = true,
            localImageUri = imageFile.toUri()
        )
    }
}

/**
 * 分享图片至朋友圈
 * @param activity 分享发起的 Activity
 * @param imagePath 分享的图片文件绝对路径
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareImageToMoments(
    activity: AppCompatActivity?,
    imagePath: String,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "朋友圈")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    // The path is wrapped as given. Nothing checks that the file exists.
    val imageFile = File(imagePath)
    activity.shareImage(
        timeline = true,
        localImageUri = imageFile.toUri()
    )
}

/**
 * 分享直播间至微信好友
 * @param activity 分享发起的 Activity
 * @param liveId 直播间 ID
 * @param showSelfThumb 是否展示卡片
 * @param shareInfo 分享的直播间详情
 * @param pageName 页面名称
 * @param buttonName 点击元素名称
 */
fun shareLiveToWechat(
    activity: AppCompatActivity?,
    liveId: String,
    showSelfThumb: Boolean,
    shareInfo: LiveShareEntity,
    pageName: CharSequence?,
    buttonName: CharSequence?
) {
    trackShareClick(pageName, buttonName, "微信好友")
    activity ?: return
    if (!activity.isWeChatInstalled()) {
        ToastUtils.show("您未安装微信")
        return
    }
    // The card is rendered and saved inside the coroutine because loading the cover image
    // suspends.
    activity.lifecycleScope.launch {
        val liveBitmap = createLiveCardBitmap(shareInfo)
        val thumbImageFile = saveBitmapAsJpg(liveBitmap)
        activity.shareMiniProgram(
            wapUrl = shareInfo.wapUrl,
            miniProgramType = shareInfo.miniProgramType,
            miniProgramId = shareInfo.miniProgramId,
            miniProgramPath = shareInfo.miniProgramPath,
            withShareTicket = showSelfThumb,
            title = shareInfo.title,
            localImageUri = thumbImageFile.toUri(),
            transaction = "transaction_share_live#$liveId"
        )
    }
}

/**
 * This returns a bitmap rather than a file. The caller is responsible for saving it.
 */
suspend fun createLiveCardBitmap(shareEntity: LiveShareEntity): Bitmap {
    val targetView =
        View.inflate(App.context, R.layout.widget_miniprogram_live_card, null)
    // The cover is loaded at the card's own size, 230 × 184 dp, matching the measure specs below.
    targetView.findViewById<ImageView>(R.id.iv_live_cover).apply {
        setImageBitmap(
            loadBitmap(
                targetView.context,
                shareEntity.coverUrl,
                230.dp,
                184.dp
            )
        )
    }
    targetView.findViewById<TextView>(R.id.tv_live_status).apply {
        // With an empty subTag, only the tag is shown and no span is applied. Otherwise two spaces
        // separate tag and subTag, and a 10 dp size span is applied for the subTag.
        text = if (shareEntity.subTag.isEmpty())
            shareEntity.tag
        else
            "${shareEntity.tag}  ${shareEntity.subTag}".applySpanToCopy(
                AbsoluteSizeSpan(10, true), shareEntity.subTag
            )
        // The background is chosen by the status string. "5" and "6" share one gradient, and any
        // other status, including empty, clears the background to null. Each gradient runs left to
        // right between two packed color ints.
        background = when (shareEntity.status) {
            "2" -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(-46080, 16761600)
            )

            "4" -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(-15801517, 13820891)
            )

            "5", "6" -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(-16748801, 45055)
            )

            else -> null
        }
    }
    targetView.findViewById<TextView>(R.id.tv_live_name).apply {
        text = shareEntity.liveName
    }
    // The fixed size and explicit measure/layout match the goods cards. An unattached view would
    // otherwise have zero size when drawn.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(230.dp, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(184.dp, View.MeasureSpec.EXACTLY)
    targetView.measure(widthSpec, heightSpec)
    targetView.layout(0, 0, targetView.measuredWidth, targetView.measuredHeight)
    return targetView.viewToBitmap()
}
