/*
 * Renders a chat message list whose rows are ChatMsg subclasses. Each message type gets a layout
 * at construction, and convert dispatches on the row's view type to fill in avatars, text,
 * pictures, goods cards, timestamps and welcome question lists. Widths come from the screen width
 * once, when the adapter is built. Text bubbles and goods cards are capped at bubbleMaxWidth,
 * while chat pictures are sized by calculateImageSize against maxImageSide and a 16:9 limit before
 * Glide loads them. Taps on welcome questions go to questionClickListener, which is read at tap
 * time, so it may be set before or after binding.
 */
package app.consumer.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppConfig
import app.AppEnvironment
import app.adapter.DebounceBaseAdapter
import app.image.ImageOptions
import app.image.loadResizedImage
import app.util.ToastUtils
import app.util.applySpan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbebex.baselib.Environment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ChatMsg

/**
 * 消息列表适配器
 */
class ChatAdapter : DebounceBaseAdapter<ChatMsg, BaseViewHolder>(arrayListOf()), UpFetchModule {

    /**
     * Receives a question's id and its text when a welcome-message question is tapped; while it is
     * null, taps on questions do nothing.
     */
    var questionClickListener: ((String, String) -> Unit)? = null
        /**
         * Only this class can assign it, so outside code must go through
         * setOnQuestionClickListener.
         */
        private set

    // 消息气泡最大宽度 = 屏幕宽度*0.618
    private val bubbleMaxWidth: Int = (ToastUtils.screenWidth() * 0.618).toInt()

    /**
     * Set in init to two fifths of the screen width, dividing first: for a screen width of 1080,
     * 1080 / 5 = 216 and 216 * 2 = 432. It bounds the sides of chat pictures in
     * calculateImageSize.
     */
    private val maxImageSide: Int
    /**
     * Set in init to 16/9 (about 1.78); calculateImageSize compares each picture's long-side to
     * short-side ratio against it.
     */
    private val aspectRatio: Float

    /**
     * Runs after the property initializers, so bubbleMaxWidth is already computed here;
     * maxImageSide and aspectRatio have no initializer and must be assigned in this block.
     */
    init {
        // 开启拖拽
        upFetchModule.isUpFetchEnable = true
        // 绑定消息类型对应的布局文件
        addItemType(ChatMsg.MSG_SEND_TXT, R.layout.chat_consumer_text)
        addItemType(ChatMsg.MSG_SEND_IMAGE, R.layout.chat_consumer_image)
        addItemType(ChatMsg.MSG_SEND_GOODS, R.layout.chat_consumer_goods)
        addItemType(ChatMsg.MSG_RECEIVE_TXT, R.layout.chat_service_text)
        addItemType(ChatMsg.MSG_RECEIVE_IMAGE, R.layout.chat_service_image)
        addItemType(ChatMsg.MSG_RECEIVE_GOODS, R.layout.chat_service_goods)
        addItemType(ChatMsg.MSG_MIDDLE_GOOD, R.layout.chat_service_only_good)
        addItemType(ChatMsg.MSG_MIDDLE_TIME, R.layout.chat_middle_time)
        // Questions reuse the sent-text layout, which is why the MSG_QUESTION branch of convert
        // reads the same bubbleText and ivLeftAvatar ids.
        addItemType(ChatMsg.MSG_QUESTION, R.layout.chat_consumer_text)
        addItemType(ChatMsg.MSG_WELCOME, R.layout.chat_service_welcome)
        // Views with these ids report taps through the adapter's child click listener rather than
        // the whole-row click.
        addChildClickViewIds(R.id.tv_send_goods, R.id.ivImg, R.id.relGoodsContainer)
        // 消息区域最大边长为屏幕宽度的 2/5
        maxImageSide = (ToastUtils.screenWidth() / 5) * 2
        // 最大长宽比 16 / 9
        aspectRatio = 16f / 9f
    }

    /**
     * Sizes the view from calculateImageSize before starting the load, so the bubble's dimensions
     * are fixed by the recorded picture size rather than by the bitmap that arrives.
     */
    @SuppressLint("CheckResult")
    private fun loadImage(
        view: ImageView,
        content: String,
        originalWidth: Int,
        originalHeight: Int
    ) {
        val sizeArr = calculateImageSize(originalWidth, originalHeight)
        // view.width is the last laid-out width, so a recycled view that already has the target
        // size skips the layout change; a WRAP_CONTENT result (-2) never equals a measured width,
        // so it is reassigned on every bind.
        if (view.width != sizeArr[0] || view.height != sizeArr[1]) {
            val layoutParams = view.layoutParams
            layoutParams.width = sizeArr[0]
            layoutParams.height = sizeArr[1]
            view.layoutParams = layoutParams
        }
        if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
            "$content***dp -> w=${originalWidth}***h=${originalHeight}"
        }
        // Loads the thumbnail at its source size into the view; a flat gray drawable shows while
        // loading, img_default shows when the URL is null, and ImageOptions.defaultOptions() is
        // applied last.
        Glide.with(view)
            .load(content)
            .override(Target.SIZE_ORIGINAL)
            .placeholder(ColorDrawable(Color.parseColor("#6E6E6E")))
            .fallback(R.drawable.img_default)
            .apply(ImageOptions.defaultOptions())
            .into(view)
    }

    // 设置常见问题点击事件
    fun setOnQuestionClickListener(listener: ((String, String) -> Unit)?) {
        this.questionClickListener = listener
    }

    /**
     * Each branch casts item to the ChatMsg subclass that matches the view type, so an item whose
     * type value and class disagree throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: ChatMsg) {
        when (holder.itemViewType) {
            ChatMsg.MSG_SEND_TXT, ChatMsg.MSG_RECEIVE_TXT -> {
                item as ChatMsg.TextMsg
                holder.getView<TextView>(R.id.bubbleText).apply {
                    // Compare-then-set avoids re-assigning maxWidth, which would request a new
                    // layout, when a recycled view already carries the cap.
                    if (maxWidth != bubbleMaxWidth) {
                        maxWidth = bubbleMaxWidth
                    }
                }
                holder.getView<ImageView>(R.id.ivLeftAvatar).loadResizedImage(
                    item.avatar, 36f, 36f,
                    if (holder.itemViewType == ChatMsg.MSG_SEND_TXT) {
                        R.drawable.icon_chat_me
                    } else {
                        R.drawable.icon_service_avatar
                    }
                )
                // 显示文字
                holder.setText(R.id.bubbleText, item.text)
            }
            ChatMsg.MSG_SEND_IMAGE, ChatMsg.MSG_RECEIVE_IMAGE -> {
                item as ChatMsg.ImageMsg
                holder.getView<ImageView>(R.id.ivLeftAvatar).loadResizedImage(
                    item.avatar, 36f, 36f,
                    if (holder.itemViewType == ChatMsg.MSG_SEND_IMAGE) {
                        R.drawable.icon_chat_me
                    } else {
                        R.drawable.icon_service_avatar
                    }
                )
                // Only the thumbnail URL is loaded; originalWidth and originalHeight only decide
                // the view size.
                loadImage(
                    holder.getView(R.id.ivImg),
                    (item as ChatMsg.ImageMsg).thumbnailUrl,
                    (item as ChatMsg.ImageMsg).originalWidth,
                    (item as ChatMsg.ImageMsg).originalHeight
                )
            }
            // Goods rows set the card container to bubbleMaxWidth and the product image to a
            // bubbleMaxWidth square; for a screen width of 1080 that is (1080 * 0.618).toInt() =
            // 667.
            ChatMsg.MSG_SEND_GOODS, ChatMsg.MSG_RECEIVE_GOODS -> {
                item as ChatMsg.GoodsMsg
                holder.getView<ImageView>(R.id.ivLeftAvatar).loadResizedImage(
                    item.avatar, 36f, 36f,
                    if (holder.itemViewType == ChatMsg.MSG_SEND_GOODS) {
                        R.drawable.icon_chat_me
                    } else {
                        R.drawable.icon_service_avatar
                    }
                )
                // 设置气泡最大宽度
                holder.getView<RelativeLayout>(R.id.relGoodsContainer).apply {
                    // This compares the laid-out width, so a freshly bound view whose width is
                    // still 0 always gets its params set.
                    if (width != bubbleMaxWidth) {
                        val layoutParams = layoutParams
                        layoutParams.width = bubbleMaxWidth
                        this.layoutParams = layoutParams
                    }
                }
                // 商品图片最大宽度
                holder.getView<ImageView>(R.id.ivGood).apply {
                    // The load size passed below is the same width divided by display density and
                    // rounded to the nearest whole unit: 667 / 3.0 + 0.5 = 222.83, giving 222f.
                    if (width != bubbleMaxWidth) {
                        val layoutParams = layoutParams
                        layoutParams.width = bubbleMaxWidth
                        layoutParams.height = bubbleMaxWidth
                        this.layoutParams = layoutParams
                    }
                }
                // 加载图片
                holder.getView<ImageView>(R.id.ivGood).loadResizedImage(
                    (item as ChatMsg.GoodsMsg).goodImgUrl,
                    (bubbleMaxWidth / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                    (bubbleMaxWidth / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                    R.drawable.img_default
                )
                // 商品名称
                holder.setText(R.id.tvGoodName, (item as ChatMsg.GoodsMsg).goodName)
                // 商品价格
                holder.setText(R.id.tvGoodPrice, (item as ChatMsg.GoodsMsg).goodPrice)
            }
            // Middle goods rows also read a GoodsMsg, but they use a fixed 70 by 70 image size and
            // set no avatar or width cap.
            ChatMsg.MSG_MIDDLE_GOOD -> {
                // 加载图片
                holder.getView<ImageView>(R.id.ivGood).loadResizedImage(
                    (item as ChatMsg.GoodsMsg).goodImgUrl,
                    70f,
                    70f,
                    R.drawable.img_default
                )
                // 商品名称
                holder.setText(R.id.tvGoodName, (item as ChatMsg.GoodsMsg).goodName)
                // 商品价格
                holder.setText(R.id.tvGoodPrice, (item as ChatMsg.GoodsMsg).goodPrice)
            }
            // 中间消息
            ChatMsg.MSG_MIDDLE_TIME -> {
                // This layout's root is itself a TextView, so the time is set on holder.itemView
                // rather than on a child id.
                item as ChatMsg.MiddleTimeMsg
                (holder.itemView as TextView).text = item.visibleTime
            }
            // 常见问题
            ChatMsg.MSG_WELCOME -> {
                // Welcome rows show an optional greeting and a list of tappable questions, both
                // capped at bubbleMaxWidth.
                item as ChatMsg.WelcomeMsg
                holder.getView<TextView>(R.id.tvWelcomeContent).apply {
                    if (maxWidth != bubbleMaxWidth) {
                        maxWidth = bubbleMaxWidth
                    }
                }
                holder.getView<TextView>(R.id.tvWelcomeQuestion).apply {
                    if (maxWidth != bubbleMaxWidth) {
                        maxWidth = bubbleMaxWidth
                    }
                }
                holder.getView<ImageView>(R.id.ivLeftAvatar).loadResizedImage(
                    item.avatar, 36f, 36f,
                    R.drawable.icon_service_avatar
                )
                // 构造问题文本
                val spannableQuestion: CharSequence = if (item.QAList.isEmpty()) {
                    ""
                } else {
                    // Builds one clickable line per QAList entry: for questions A and B the text
                    // becomes "A\nB\n" before the last newline is dropped.
                    val builder = SpannableStringBuilder()
                    for (question in item.QAList) {
                        builder.append(
                            SpannableString(question.question).applySpan(
                                object : ClickableSpan() {
                                    // Captures this entry's id and text; the listener is looked up
                                    // when tapped, not when bound.
                                    override fun onClick(widget: View) {
                                        // 点击问题
                                        questionClickListener?.invoke(question.id, question.question)
                                    }

                                    // Sets only the color and skips super.updateDrawState, so the
                                    // question is drawn in blue_8 without the underline
                                    // ClickableSpan adds by default.
                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color =
                                            ContextCompat.getColor(AppConfig.appContext, R.color.blue_8)
                                    }
                                },
                                question.question
                            )
                        )
                        builder.append("\n")
                    }
                    // Removes the trailing newline left by the loop. dropLast works through
                    // subSequence, and SpannableStringBuilder's subSequence keeps the clickable
                    // spans.
                    builder.dropLast(1)
                }

                // Greeting and question views are each set to GONE when their content is empty, so
                // a welcome with no questions shows only the greeting.
                holder.setText(R.id.tvWelcomeContent, item.welcomeContent)
                    .setGone(R.id.tvWelcomeContent, item.welcomeContent.isEmpty())
                    .setGone(R.id.tvWelcomeQuestion, item.QAList.isEmpty())
                    .setText(R.id.tvWelcomeQuestion, spannableQuestion)
                // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan,
                // and question taps would never reach the listener.
                holder.getView<TextView>(R.id.tvWelcomeQuestion).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            // 常见问题跳转
            ChatMsg.MSG_QUESTION -> {
                // Question rows show the chosen question text in the sent-text layout and always
                // pass icon_chat_me as the avatar argument.
                item as ChatMsg.QuestionMsg
                holder.getView<TextView>(R.id.bubbleText).apply {
                    if (maxWidth != bubbleMaxWidth) {
                        maxWidth = bubbleMaxWidth
                    }
                }
                holder.getView<ImageView>(R.id.ivLeftAvatar).loadResizedImage(
                    item.avatar, 36f, 36f,
                    R.drawable.icon_chat_me
                )
                // 显示文字
                holder.setText(R.id.bubbleText, (item as ChatMsg.QuestionMsg).question)
            }
        }
    }

    // 最大边长
    fun getMaxImageSide(): Int {
        // Exposes the limit computed in init to code outside the adapter.
        return maxImageSide
    }

    // 计算图片在UI上应该展示的宽高
    fun calculateImageSize(imageWidth: Int, imageHeight: Int): IntArray {
        // 无效宽高或未测量，使用WRAP_CONTENT
        if (imageWidth == 0 || imageHeight == 0) {
            // A zero side means the size is unknown, so both sides become WRAP_CONTENT and the
            // view takes the loaded picture's own size.
            return intArrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // 如果宽高都小于最大边长，直接使用原图尺寸
        if (imageWidth < maxImageSide && imageHeight < maxImageSide) {
            // Pictures below maxImageSide on both sides keep their size: with a limit of 432, a
            // 300 by 200 picture stays 300 by 200.
            return intArrayOf(imageWidth, imageHeight)
        }
        var width = imageWidth
        var height = imageHeight
        when {
            // Landscape: a ratio above 16:9 gives a fixed 432 by 243 box, for example for 2000 by
            // 500. Otherwise a width above the limit is scaled down keeping proportions, so 800 by
            // 600 becomes 432 by 324.
            imageWidth > imageHeight -> { // 横向图片
                val widthHeightRatio = imageWidth.toFloat() / imageHeight
                // 宽高比大于最大宽高比，按最大宽高比显示
                if (widthHeightRatio > aspectRatio) {
                    height = (maxImageSide / aspectRatio).toInt()
                    width = maxImageSide
                } else if (imageWidth > maxImageSide) {
                    // 宽高比小于最大宽高比，以宽度为基准
                    width = maxImageSide
                    // Multiplies before dividing so integer division keeps the ratio: 432 * 600 /
                    // 800 = 324.
                    height = (width * imageHeight / imageWidth)
                }
            }
            else -> { // 纵向图片
                // Equal sides land here too. Portrait: a height-to-width ratio above 16:9 gives a
                // fixed 243 by 432 box, for example for 300 by 1000. Otherwise a height above the
                // limit is scaled down, so 500 by 500 becomes 432 by 432.
                val widthHeightRatio = imageHeight.toFloat() / imageWidth
                // 高宽比大于最大宽高比，按最大宽高比显示
                if (widthHeightRatio > aspectRatio) {
                    width = (maxImageSide / aspectRatio).toInt()
                    height = maxImageSide
                } else if (imageHeight > maxImageSide) {
                    // 高宽比小于最大宽高比，以高度为基准
                    height = maxImageSide
                    width = (height * imageWidth / imageHeight)
                }
            }
        }
        // Sizes that meet neither inner condition are returned unchanged, width first; for
        // example, 432 by 300 stays 432 by 300.
        return intArrayOf(width, height)
    }


}
