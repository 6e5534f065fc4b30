/*
 * Builds and drives a bottom-sheet dialog for choosing a product's specs, quantity and leave
 * messages before an add-to-cart or buy action. loadSpecDialog takes the spec data from the caller
 * or fetches it from the goods-spec endpoint. It returns a BaseDialog whose binding callback
 * passes everything to bindSpecDialog. That method sets up the quantity controller and decides
 * which action buttons (ldAd2, ldAd3, ldAd4) appear for the promotion type and status. It wires
 * debounced click handlers that check specs and leave messages before calling the caller's
 * callbacks, and it re-runs bindGoodsInfo whenever a spec value is picked. Leave-message rows edit
 * the entities in leaveMsgList in place, and checkLeaveMessage later verifies those same entities.
 */
package app.spec

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.repository.entity.SpuSpecEntity
import com.ixsalio.android.consumer.widget.GoodQuantityController

import app.api.ApiClient
import app.AppConfig
import app.common.DialogHelper
import app.data.BaseViewModel
import app.databinding.GoodsDetailBindingBase2
import app.util.SpecialCharInputFilter
import app.image.uploadImageByType
import app.image.loadResizedImage
import com.solbebex.baselib.widget.dialog.BaseBindingDialog
import com.solbebex.baselib.widget.dialog.BaseDialog
import retrofit2.await
import app.util.DigitsOnlyFilter
import app.util.IdCardInputFilter
import app.util.IdCardValidator
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.applySpanToCopy
import app.util.formatPriceText
import app.util.parseIntOr
import app.util.parseLongOr

import kotlinx.coroutines.launch

/**
 * The leave-message list is this class's only state, so an instance reused across several openings
 * keeps the answers the user typed until loadSpecDialog is called with disposeLeaveMessage set.
 */
class GoodsSpecDialog {
    /**
     * The entities held here are the same objects the leave-message rows write into, so their
     * content fields carry the user's answers; checkLeaveMessage reads this field, not a copy.
     */
    var leaveMsgList: List<LeaveMsgEntity> = emptyList()
        private set

    /**
     * Suspends only when dataSource is null and the specs must be fetched. Returns null when there
     * is neither an id nor data, when the response code is not "0000", or when a successful
     * response has null data. An exception thrown by await propagates to the caller after the
     * loading indicator is hidden.
     */
    suspend fun loadSpecDialog(
        fragment: Fragment,
        viewModel: BaseViewModel,
        vendorSpuId: String? = null,
        promotionId: String? = null,
        cartId: String? = null,
        selectedSpecValues: List<Pair<String, String>> = emptyList(),
        promotionType: String? = null,
        dataSource: SpuSpecEntity? = null,
        showFreePostLabel: Boolean = false,
        hasFreighting: Boolean = false,
        buyNow: Int = 1,
        showQuantity: Boolean = true,
        disposeLeaveMessage: Boolean = false,
        onClickSpecValue: ((SkuEntity?, List<Pair<String, String>>) -> Unit)? = null,
        onQuantityChange: ((Int) -> Unit)? = null,
        addToCart: ((SkuEntity?, Int, List<String>, DialogFragment) -> Unit)? = null,
        buyNowNotLogin: ((SkuEntity?, Int, List<String>, DialogFragment) -> Unit)? = null,
        buyNowForLogin: ((SkuEntity?, Int, List<String>, DialogFragment) -> Unit)? = null,
    ): BaseDialog? {
        // Either an id to fetch with or ready-made spec data is needed; with neither, a toast is
        // shown and no dialog is built.
        if (vendorSpuId.isNullOrEmpty() && dataSource == null) {
            ToastUtils.show("商品规格错误")
            return null
        }
        // Clearing the list here matters because bindSpecDialog copies specInfo.leaveMessageList
        // into the field only when the field is empty; otherwise answers from an earlier dialog
        // would be reused.
        if (disposeLeaveMessage) {
            leaveMsgList = emptyList()
        }
        // A supplied dataSource skips the network call and the loading indicator entirely.
        val specInfo = dataSource ?: run {
            viewModel.showLoading()
            val response = try {
                // The request map may hold null values for promotionType and cartId, because all
                // three parameters are nullable and are passed as they are.
                ApiClient.service.getGoodsSpecs(
                    mapOf(
                        "vendorSpuId" to vendorSpuId,
                        "promotionType" to promotionType,
                        "cartId" to cartId
                    )
                ).await()
            } finally {
                // Placed in finally so the loading indicator is hidden even when await throws.
                viewModel.hideLoading()
            }
            // Any code other than "0000" counts as failure, and the server's message is shown as
            // the toast.
            if (response.code != "0000") {
                ToastUtils.show(response.message)
                return null
            }
            // A success response with null data also returns null, but without a toast.
            response.data ?: return null
        }
        // The dialog dims the background to 0.6 and sits at the bottom. All view setup happens
        // inside bindDialogView, which receives the inflated binding and the hosting
        // DialogFragment.
        return BaseDialog(
            R.layout.app_dialog_goods_spec_select,
            object : BaseBindingDialog<GoodsDetailBindingBase2>() {
                override fun bindDialogView(
                    dialogView: View,
                    dialogBinding: GoodsDetailBindingBase2,
                    dialog: DialogFragment
                ) {
                    // The view bound as buyNow only dismisses the dialog; it does not start a
                    // purchase.
                    dialogBinding.buyNow.setOnClickListener {
                        dialog.dismiss()
                    }
                    // 动态设置 maxHeight
                    dialogBinding.notice.layoutParams = (dialogBinding.notice.layoutParams as ConstraintLayout.LayoutParams).apply {
                        val screenHeight = ToastUtils.getScreenHeight()
                        val fixedHeight = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            160f,
                            AppConfig.appContext.resources.displayMetrics
                        ).toInt()
                        // For example, a 2000px screen with 3x density gives 160dp = 480px, so
                        // 2000 * 0.8 - 480 = 1120px becomes the maximum height.
                        val newMaxHeight = screenHeight * 0.8 - fixedHeight
                        matchConstraintMaxHeight = newMaxHeight.toInt()
                    }
                    // Forwards every option, together with the binding and the dialog, so that all
                    // the wiring happens once the views exist.
                    bindSpecDialog(
                        fragment, viewModel, promotionId, selectedSpecValues,
                        specInfo, showFreePostLabel, hasFreighting, buyNow, showQuantity,
                        onClickSpecValue, onQuantityChange, addToCart, buyNowNotLogin, buyNowForLogin,
                        dialogBinding, dialog
                    )
                }
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        )
    }

    /**
     * Lets the user pick one photo, uploads it with type "1", and on success shows it in the row's
     * image view and stores the returned URL as the entity's content. Both callbacks run the same
     * steps: the first takes the first photo of a picked list, and the second receives a single
     * photo directly.
     */
    private fun onImageClick(fragment: Fragment, viewModel: BaseViewModel, imageView: ImageView, leaveMsgEntity: LeaveMsgEntity) {
        // maxPickPhotoSize = 1 limits picking to one image, so only the first entry of the list is
        // used.
        DialogHelper.choosePhoto(fragment = fragment, maxPickPhotoSize = 1, onPictureSelected = { photos ->
            photos.firstOrNull()?.let { photo ->
                fragment.lifecycleScope.launch {
                    // The upload runs in the fragment's lifecycle scope, so it is tied to the
                    // fragment and not to the dialog.
                    viewModel.showLoading("正在处理图片")
                    // An empty URL from the upload counts as failure; the earlier image and
                    // content are then left unchanged.
                    val serverUrl = uploadImageByType("1", photo.uri)
                    if (serverUrl.isEmpty()) {
                        viewModel.hideLoading()
                        return@launch
                    }
                    imageView.loadResizedImage(serverUrl, 80f, 80f)
                    // The content is set only after a successful upload, so a required image field
                    // stays empty until then.
                    leaveMsgEntity.content = serverUrl
                    viewModel.hideLoading()
                }
            }
        }) { photo ->
            fragment.lifecycleScope.launch {
                viewModel.showLoading("正在处理图片")
                val serverUrl = uploadImageByType("1", photo.uri)
                if (serverUrl.isEmpty()) {
                    viewModel.hideLoading()
                    return@launch
                }
                imageView.loadResizedImage(serverUrl, 80f, 80f)
                leaveMsgEntity.content = serverUrl
                viewModel.hideLoading()
            }
        }
    }

    /**
     * The picker opens on the stored date, read from the content as epoch milliseconds, or on the
     * current time when nothing is stored yet. A chosen date is stored as a millisecond string,
     * and the text is re-formatted from the stored value so that the display and the content
     * match.
     */
    private fun onDateFieldClick(leaveMsgEntity: LeaveMsgEntity, fragment: Fragment, textView: TextView) {
        DialogHelper.datePickerDialog(
            selectedDate = if (leaveMsgEntity.content.isEmpty()) System.currentTimeMillis() else leaveMsgEntity.content.parseLongOr(),
            startYear = 1910, startMonth = 1, startDay = 1,
            endYear = 2120, endMonth = 1, endDay = 1,
            onDateSelected = {
                leaveMsgEntity.content = it.toString()
                textView.text = TimeUtils.formatDate(leaveMsgEntity.content.parseLongOr())
            }
        ).show(fragment.childFragmentManager)
    }

    /**
     * Works like onDateFieldClick, but the picker also covers hour and minute, and the display
     * uses the date-time format.
     */
    private fun onDateTimeFieldClick(leaveMsgEntity: LeaveMsgEntity, fragment: Fragment, textView: TextView) {
        DialogHelper.dateTimePickerDialog(
            selectedDate = if (leaveMsgEntity.content.isEmpty()) System.currentTimeMillis() else leaveMsgEntity.content.parseLongOr(),
            startYear = 1910, startMonth = 1, startDay = 1, startHourOfDay = 0, startMinute = 0,
            endYear = 2120, endMonth = 1, endDay = 1,
            onDateTimeSelected = {
                leaveMsgEntity.content = it.toString()
                textView.text = TimeUtils.formatDateTime(leaveMsgEntity.content.parseLongOr())
            }
        ).show(fragment.childFragmentManager)
    }

    /**
     * The time of day is stored as milliseconds since midnight. The stored value is formatted as a
     * time string and split at ":" to get the picker's starting hour and minute strings.
     */
    private fun onTimeFieldClick(leaveMsgEntity: LeaveMsgEntity, fragment: Fragment, textView: TextView) {
        val timeParts = TimeUtils.formatTime(leaveMsgEntity.content.parseIntOr()).split(":")
        // When a time is chosen, hour and minute are turned back into milliseconds: 09:30 becomes
        // 9 * 3600000 + 30 * 60000 = 34200000, which is stored as a string.
        DialogHelper.timePickerDialog(
            hourOfDay = timeParts[0],
            minute = timeParts[1],
            onTimeSet = { hour, minute ->
                leaveMsgEntity.content = (hour.parseIntOr() * 3600000L + minute.parseIntOr() * 60000L).toString()
                textView.text = TimeUtils.formatTime(leaveMsgEntity.content.parseIntOr())
            }
        ).show(fragment.childFragmentManager)
    }

    /**
     * Adds one row per leave message to nestedScrollView, with the row layout chosen by type: 5
     * date, 6 date-time or time, 7 image, and any other type a text field. Rows are appended to
     * the container's existing children.
     */
    private fun bindLeaveMessages(fragment: Fragment, viewModel: BaseViewModel, binding: GoodsDetailBindingBase2, leaveMsgList: List<LeaveMsgEntity>) {
        // The whole container is hidden when there are no leave messages, but the loop still runs;
        // with an empty list it does nothing.
        binding.nestedScrollView.visibility = if (leaveMsgList.isNotEmpty()) View.VISIBLE else View.GONE
        // A required title gets a trailing "*", coloured and set to 14dp by applying the spans to
        // that character.
        leaveMsgList.forEach { leaveMsgEntity ->
            //标题
            val title: CharSequence = if (leaveMsgEntity.require) {
                (leaveMsgEntity.title + "*")
                    .applySpanToCopy(
                        ForegroundColorSpan(
                            ContextCompat.getColor(AppConfig.appContext, R.color.season_1_color)
                        ), "*"
                    )
                    .applySpanToCopy(AbsoluteSizeSpan(14, true), "*")
            } else {
                // An optional title is used as plain text, with no spans.
                leaveMsgEntity.title
            }
            //内容
            val itemView = when (leaveMsgEntity.type) {
                // For a date field, the content holds epoch milliseconds as a string and is shown
                // through formatDate.
                5 -> {
                    //日期
                    val itemView = View.inflate(binding.nestedScrollView.context, R.layout.layout_spec_item_view_3, null)
                    itemView.findViewById<TextView>(R.id.textViewTitle).text = title
                    val textView = itemView.findViewById<TextView>(R.id.textViewContent)
                    textView.hint = "请选择日期"
                    // An empty content leaves the hint visible instead of showing a formatted zero
                    // time.
                    if (leaveMsgEntity.content.isNotEmpty()) {
                        textView.text = TimeUtils.formatDate(leaveMsgEntity.content.parseLongOr())
                    }
                    textView.setOnClickListener {
                        onDateFieldClick(leaveMsgEntity, fragment, textView)
                    }
                    itemView
                }

                // withDate picks between a full date-time picker, where the content is epoch
                // milliseconds, and a time-only picker, where the content is milliseconds since
                // midnight.
                6 -> {
                    //日期时间 或 时间
                    val itemView = View.inflate(binding.nestedScrollView.context, R.layout.layout_spec_item_view_3, null)
                    itemView.findViewById<TextView>(R.id.textViewTitle).text = title
                    val textView = itemView.findViewById<TextView>(R.id.textViewContent)
                    textView.hint = "请选择时间"
                    // Each branch pairs its own display format with its own picker, so the stored
                    // value is always read back the same way it was written.
                    if (leaveMsgEntity.withDate) {
                        //带日期
                        if (leaveMsgEntity.content.isNotEmpty()) {
                            textView.text = TimeUtils.formatDateTime(leaveMsgEntity.content.parseLongOr())
                        }
                        textView.setOnClickListener {
                            onDateTimeFieldClick(leaveMsgEntity, fragment, textView)
                        }
                    } else {
                        //不带日期
                        val time = TimeUtils.formatTime(leaveMsgEntity.content.parseIntOr())
                        // The time is formatted even when the content is empty, but it is only
                        // shown when there is content, so the hint stays visible for an empty
                        // field.
                        if (leaveMsgEntity.content.isNotEmpty()) {
                            textView.text = time
                        }
                        textView.setOnClickListener {
                            onTimeFieldClick(leaveMsgEntity, fragment, textView)
                        }
                    }
                    itemView
                }

                // For an image field, the content holds the uploaded image's URL; when it is
                // empty, an "add" icon is shown instead.
                7 -> {
                    //图片
                    val itemView = View.inflate(binding.nestedScrollView.context, R.layout.layout_spec_item_view_2, null)
                    itemView.findViewById<TextView>(R.id.textViewTitle).text = title
                    val iv = itemView.findViewById<ImageView>(R.id.iv)
                    if (leaveMsgEntity.content.isNotEmpty()) {
                        iv.loadResizedImage(leaveMsgEntity.content, 80f, 80f)
                    } else {
                        iv.setImageResource(R.drawable.add_btn_icon)
                    }
                    // A tap on the image view starts picking and uploading; the view and the
                    // entity are captured so the result lands in this row.
                    iv.setOnClickListener {
                        onImageClick(fragment, viewModel, iv, leaveMsgEntity)
                    }
                    itemView
                }

                else -> {
                    //文本输入
                    val itemView = View.inflate(binding.nestedScrollView.context, R.layout.layout_spec_item_view_1, null)
                    itemView.findViewById<TextView>(R.id.textViewTitle).text = title
                    // Each subtype below sets its own hint, input type and extra filters. Types
                    // without a case here (for example 0) keep the layout's defaults and get no
                    // hint.
                    val et = itemView.findViewById<EditText>(R.id.editText)
                    when (leaveMsgEntity.type) {
                        1 -> {
                            //留言
                            et.hint = "请填写留言"
                            // A multiline message can grow without a line limit; a single-line one
                            // keeps plain text input on one line.
                            if (leaveMsgEntity.multiline) {
                                et.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                                et.maxLines = Integer.MAX_VALUE
                                et.setSingleLine(false)
                            } else {
                                et.inputType = InputType.TYPE_CLASS_TEXT
                                et.setSingleLine(true)
                            }
                            // The new filters are added to the layout's existing ones instead of
                            // replacing them; messages are limited to 100 characters.
                            et.filters = et.filters + InputFilter.LengthFilter(100)
                        }

                        2 -> {
                            //数字
                            et.hint = "请填写数字"
                            et.inputType = InputType.TYPE_CLASS_NUMBER
                            // Number input is also limited to 100 characters and passes through
                            // SpecialCharInputFilter.
                            et.filters = et.filters + InputFilter.LengthFilter(100) + SpecialCharInputFilter
                        }

                        3 -> {
                            //手机号
                            et.hint = "请填写手机号"
                            et.inputType = InputType.TYPE_CLASS_PHONE
                            // Phone input accepts digits only and at most 11 characters.
                            et.filters = et.filters + DigitsOnlyFilter + InputFilter.LengthFilter(11)
                        }

                        4 -> {
                            //身份证
                            et.hint = "请填写身份证号"
                            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                            // ID card input uses capital letters, is checked character by
                            // character through IdCardInputFilter, and is limited to 18
                            // characters.
                            et.filters = et.filters + IdCardInputFilter(IdCardValidator.getDefault()) + InputFilter.LengthFilter(18)
                        }

                        8 -> {
                            //邮箱
                            et.hint = "请填写邮箱"
                            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            // Email input gets SpecialCharInputFilter but no length limit.
                            et.filters = et.filters + SpecialCharInputFilter
                        }
                    }
                    // The saved content is filled in before the watcher is attached, so this
                    // prefill does not run the watcher.
                    et.setText(leaveMsgEntity.content)
                    et.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                            // Each change writes the whole current text into the entity, so
                            // checkLeaveMessage always sees what the field shows; a null text is
                            // stored as an empty string.
                            leaveMsgEntity.content = p0?.toString() ?: ""
                        }

                        override fun afterTextChanged(p0: Editable?) {

                        }

                    })
                    itemView
                }
            }
            //添加到容器
            binding.nestedScrollView.addView(itemView)
        }
    }

    // 根据 vendorSkuId 或已选规格查找可用的 sku
    private fun findSku(
        specInfo: SpuSpecEntity,
        promotionId: String?,
        selectedSpecValues: List<Pair<String, String>>
    ): SkuEntity? {
        // With no SKUs there is nothing to match, so null is returned whatever has been selected.
        if (specInfo.skuList.firstOrNull() == null) {
            return null
        }
        // Without a promotionId, the SKU is matched by its full spec combination; with one, the id
        // is compared with vendorSkuId.
        if (promotionId.isNullOrEmpty()) {
            // If fewer values are selected than the first SKU has specs, the selection is
            // incomplete and no SKU is chosen.
            if (specInfo.skuList.first().specs.size > selectedSpecValues.size) {
                return null
            }
            // Pairs become "name*value" keys and are sorted, so the order does not matter:
            // [("Size","L"),("Color","Red")] and a SKU with Color=Red and Size=L both give
            // ["Color*Red","Size*L"]. The first valid SKU whose keys are equal is returned.
            val selectedKeys = selectedSpecValues.map { it.first + "*" + it.second }.sorted()
            return specInfo.skuList.firstOrNull { sku ->
                sku.specs.map { it.specName + "*" + it.specValue }.sorted() == selectedKeys && sku.valid
            }
        }
        // Only a valid SKU is returned; an invalid SKU with a matching id gives null.
        return specInfo.skuList.firstOrNull { it.vendorSkuId == promotionId && it.valid }
    }

    /**
     * Compares only the number of selected specs with the number of spec groups. When they differ,
     * the groups whose names were not selected are joined into one toast and false is returned.
     */
    private fun validateSpecs(binding: GoodsDetailBindingBase2, specInfo: SpuSpecEntity): Boolean {
        // selectedSpecList holds (spec name, spec value) pairs, as the filtering by it.first
        // shows.
        val selectedSpecList = binding.scrollView2.selectedSpecList
        if (selectedSpecList.size != specInfo.specList.size) {
            val existSpecName = selectedSpecList.map { it.first }
            val lackSpecs = specInfo.specList.filter { it.specName !in existSpecName }
            ToastUtils.show("请选择${lackSpecs.joinToString("和") { it.specName }}")
            return false
        }
        return true
    }

    // 有未通过校验的留言时返回 true
    private fun checkLeaveMessage(): Boolean {
        // Stops at the first entity whose verifyContent fails; an empty list passes.
        val iterator = leaveMsgList.iterator()
        while (iterator.hasNext()) {
            val leaveMsgEntity = iterator.next()
            if (!leaveMsgEntity.verifyContent()) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the image, price, stock and selection summary. With no SKU it shows product-level
     * values and price ranges; with a SKU it shows that SKU's values. It also sets the quantity
     * ceiling.
     */
    @SuppressLint("SetTextI18n")
    private fun bindGoodsInfo(
        specInfo: SpuSpecEntity,
        skuEntity: SkuEntity?,
        showActivityPrice: Boolean,
        binding: GoodsDetailBindingBase2
    ) {
        // The stock comes from whichever branch runs: the sum over all SKUs when none is chosen,
        // or the chosen SKU's own stock.
        val storeCount = if (skuEntity == null) {
            //商品主图
            binding.goodsImage.loadResizedImage(
                specInfo.firstImageUrl, 80f, 80f,
                placeholder = R.drawable.blank_sq_1
            )
            //商品价格
            if (showActivityPrice) {
                // With an activity price, cartImage shows the bold activity price and addToCart
                // shows the regular price struck through.
                binding.addToCart.visibility = View.VISIBLE
                // A range is shown only when there are several SKUs and the minimum and maximum
                // differ; for example "10" and "20" become bold 10, a dash, then bold 20.
                if (specInfo.skuList.size > 1) {
                    if (specInfo.minActivityPriceStr != specInfo.maxActivityPriceStr) {
                        binding.cartImage.text = SpannableStringBuilder()
                            .append(
                                formatPriceText(specInfo.minActivityPriceStr, 14, 20, 14)
                                    .applySpanToCopy(StyleSpan(Typeface.BOLD))
                            )
                            .append("－")
                            .append(
                                formatPriceText(specInfo.maxActivityPriceStr, 14, 20, 14)
                                    .applySpanToCopy(StyleSpan(Typeface.BOLD))
                            )
                    } else {
                        binding.cartImage.text = formatPriceText(specInfo.minActivityPriceStr, 14, 20, 14)
                            .applySpanToCopy(StyleSpan(Typeface.BOLD))
                    }
                    if (specInfo.minPriceStr != specInfo.maxPriceStr) {
                        // The struck-through regular price follows the same rule: a range when the
                        // bounds differ, otherwise a single value.
                        binding.addToCart.text = (specInfo.minPriceStr + "－" + specInfo.maxPriceStr)
                            .applySpanToCopy(StrikethroughSpan())
                    } else {
                        binding.addToCart.text = specInfo.minPriceStr.applySpanToCopy(StrikethroughSpan())
                    }
                } else {
                    // A single SKU always shows single values, even if min and max strings are
                    // present.
                    binding.cartImage.text = formatPriceText(specInfo.minActivityPriceStr, 14, 20, 14)
                        .applySpanToCopy(StyleSpan(Typeface.BOLD))
                    binding.addToCart.text = specInfo.minPriceStr.applySpanToCopy(StrikethroughSpan())
                }
            } else {
                // The text is cleared as well as hidden, so an earlier activity price does not
                // linger when the view is shown again.
                binding.addToCart.visibility = View.GONE
                binding.addToCart.text = ""
                // Without an activity price, the regular price alone is shown bold, as a range
                // only when there are several SKUs and min and max differ.
                if (specInfo.skuList.size > 1 && specInfo.minPriceStr != specInfo.maxPriceStr) {
                    binding.cartImage.text = SpannableStringBuilder()
                        .append(
                            formatPriceText(specInfo.minPriceStr, 14, 20, 14)
                                .applySpanToCopy(StyleSpan(Typeface.BOLD))
                        )
                        .append("－")
                        .append(
                            formatPriceText(specInfo.maxPriceStr, 14, 20, 14)
                                .applySpanToCopy(StyleSpan(Typeface.BOLD))
                        )
                } else {
                    binding.cartImage.text = formatPriceText(specInfo.minPriceStr, 14, 20, 14)
                        .applySpanToCopy(StyleSpan(Typeface.BOLD))
                }
            }
            // Sums every SKU's stock, valid or not, as the total available when no SKU is chosen.
            specInfo.skuList.sumOf { it.storeCount.parseIntOr() }
        } else {
            //商品图
            binding.goodsImage.loadResizedImage(
                skuEntity.imageUrl, 80f, 80f,
                placeholder = R.drawable.blank_sq_1
            )
            //商品价格
            if (showActivityPrice) {
                // For a chosen SKU, the activity price is shown with the struck-through sale price
                // beside it.
                binding.cartImage.text = formatPriceText(skuEntity.activityPriceStr, 14, 20, 14)
                    .applySpanToCopy(StyleSpan(Typeface.BOLD))
                binding.addToCart.visibility = View.VISIBLE
                binding.addToCart.text = skuEntity.salePriceStr.applySpanToCopy(StrikethroughSpan())
            } else {
                // Without an activity price, only the SKU's sale price is shown, and the
                // struck-through view is hidden and cleared.
                binding.cartImage.text = formatPriceText(skuEntity.salePriceStr, 14, 20, 14)
                    .applySpanToCopy(StyleSpan(Typeface.BOLD))
                binding.addToCart.visibility = View.GONE
                binding.addToCart.text = ""
            }
            // The SKU's stock string is parsed as an integer for the header and the quantity
            // ceiling.
            skuEntity.storeCount.parseIntOr()
        }
        //库存
        binding.goodsHeader.text = "库存：${storeCount}"
        //限购时数量上限取库存与限购数量的较小值
        if (specInfo.limitCount.isEmpty()) {
            // The current count is kept, and the upper limit becomes the stock when there is no
            // purchase limit.
            binding.quantityController.updateCountAndLimits(
                binding.quantityController.count,
                storeCount
            )
        } else {
            // With a limit, the ceiling is the smaller value: stock 50 and limitCount "3" give 3,
            // while stock 2 and limit "3" give 2.
            binding.quantityController.updateCountAndLimits(
                binding.quantityController.count,
                minOf(storeCount, specInfo.limitCount.parseIntOr())
            )
        }
        //已选规格
        if (specInfo.specList.isEmpty()) return
        // When every group has a value, the header lists the chosen values; otherwise it lists the
        // names of the groups still missing.
        val selectedSpecList = binding.scrollView2.selectedSpecList
        if (selectedSpecList.size == specInfo.specList.size) {
            binding.header.text = "已选择：${
                selectedSpecList.joinToString("；") { it.second }
            }"
        } else {
            val alreadySetSpecName = selectedSpecList.map {
                it.first
            }
            val text =
                specInfo.specList.filter { !alreadySetSpecName.contains(it.specName) }.joinToString("；") {
                    it.specName
                }
            binding.header.text = "请选择：${text}"
        }
    }

    /**
     * Runs once per binding of the dialog. It sets the quantity, the limit text and the leave
     * messages, picks the action buttons for promotionType and promotionStatus, and wires their
     * click handlers. It then renders the spec selector, or binds the single SKU directly when
     * there are no specs.
     */
    private fun bindSpecDialog(
        fragment: Fragment,
        viewModel: BaseViewModel,
        promotionId: String?,
        selectedSpecValues: List<Pair<String, String>>,
        specInfo: SpuSpecEntity,
        showFreePostLabel: Boolean,
        hasFreighting: Boolean,
        buyNow: Int,
        showQuantity: Boolean,
        onClickSpecValue: ((SkuEntity?, List<Pair<String, String>>) -> Unit)?,
        onQuantityChange: ((Int) -> Unit)?,
        addToCart: ((SkuEntity?, Int, List<String>, DialogFragment) -> Unit)?,
        buyNowNotLogin: ((SkuEntity?, Int, List<String>, DialogFragment) -> Unit)?,
        buyNowForLogin: ((SkuEntity?, Int, List<String>, DialogFragment) -> Unit)?,
        binding: GoodsDetailBindingBase2,
        dialog: DialogFragment
    ) {
        // buyNow is used here as the starting quantity passed to the controller.
        binding.quantityController.updateCountAndLimits(buyNow)
        // Each quantity change is forwarded to the caller; a null callback makes this do nothing.
        binding.quantityController.quantityChangeListener = (object :
            GoodQuantityController.QuantityChangeListener {
            override fun onQuantityChanged(count: Int) {
                onQuantityChange?.invoke(count)
            }
        })
        // showQuantity only controls the specSelector view.
        binding.specSelector.visibility =
            if (showQuantity) View.VISIBLE else View.GONE

        // A non-empty minimum activity price is taken to mean activity pricing applies, and this
        // flag drives the struck-through display in bindGoodsInfo.
        val hasActivityPrice = specInfo.minActivityPriceStr.isNotEmpty()

        // 检查是否有限购
        if (specInfo.limitCount.isNotEmpty()) {
            // btnShare is the view used to show the per-person purchase limit text.
            val limitTextView = binding.btnShare
            limitTextView.text = "每人限购${specInfo.limitCount}件"
        }

        // get leave msg
        if (leaveMsgList.isEmpty()) {
            leaveMsgList = specInfo.leaveMessageList
        }

        // Promotion type "1" and "6" each have their own button rules; every other type is treated
        // as an ordinary product. A status other than "0" or "1" leaves the buttons as the layout
        // defines them.
        when (specInfo.promotionType) {
            "1" -> {
                // 团购活动，只显示一个按钮
                when (specInfo.promotionStatus) {
                    "0" -> {
                        // 活动未开始，显示"活动未开始"，背景为灰色
                        binding.ldAd4.visibility = View.VISIBLE
                        binding.ldAd4.text = "活动未开始"
                        // The grey tint and the disabled state together mark the single button as
                        // not yet usable.
                        binding.ldAd4.backgroundTintList = ColorStateList.valueOf(0xFFEEEEEE.toInt())
                        binding.ldAd4.isEnabled = false // 禁用按钮
                    }

                    "1" -> {
                        // Whole-product stock of zero or less turns the single button into a
                        // disabled sold-out notice.
                        if (specInfo.getWholeStoreCount() <= 0) {
                            binding.ldAd4.visibility = View.VISIBLE
                            binding.ldAd4.text = "商品已抢完"
                            binding.ldAd4.isEnabled = false
                        } else {
                            // 活动已开始，显示"我要参团"或"立即开团"
                            binding.ldAd4.visibility = View.VISIBLE
                            binding.ldAd4.setTextColor(Color.WHITE)
                            binding.ldAd4.setBackgroundResource(R.drawable.confirm_button_bg_1)
                            // The label depends first on showFreePostLabel, then on hasFreighting,
                            // with a generic confirm label otherwise.
                            binding.ldAd4.text =
                                if (showFreePostLabel) "我要参团" else if (hasFreighting) "立即开团" else "确定"
                        }
                    }
                }
            }

            "6" -> {
                // 秒杀活动
                when (specInfo.promotionStatus) {
                    "0" -> {
                        // 活动未开始，显示"设置提醒"或"取消提醒"
                        binding.ldAd4.visibility = View.VISIBLE
                        binding.ldAd4.setTextColor(Color.WHITE)
                        binding.ldAd4.setBackgroundResource(R.drawable.confirm_button_bg_3)
                        // Before a flash sale starts, the single button toggles a reminder, and
                        // its text reflects whether one is already set.
                        binding.ldAd4.text = if (specInfo.reminderSet) "取消提醒" else "设置提醒"
                    }

                    "1" -> {
                        if (specInfo.getWholeStoreCount() <= 0) {
                            binding.ldAd4.visibility = View.VISIBLE
                            binding.ldAd4.text = "商品已抢完"
                            binding.ldAd4.isEnabled = false
                        } else {
                            // 活动已开始，显示"立即秒杀"
                            binding.ldAd4.visibility = View.VISIBLE
                            binding.ldAd4.setTextColor(Color.WHITE)
                            binding.ldAd4.setBackgroundResource(R.drawable.confirm_button_bg_1)
                            // Once the flash sale runs with stock, hasFreighting chooses between
                            // the flash-purchase label and a plain confirm.
                            binding.ldAd4.text = if (hasFreighting) "立即秒杀" else "确定"
                        }
                    }
                }
            }

            else -> {
                // For ordinary products with hasFreighting, label "2" shows only the buy button on
                // ldAd4; any other label shows separate cart (ldAd2) and buy (ldAd3) buttons.
                if (hasFreighting) {
                    // 普通商品，根据label和wholeStoreCount的值展示按钮
                    if (specInfo.label == "2") {
                        binding.ldAd4.visibility = View.VISIBLE
                        binding.ldAd4.text = "立即购买"
                        if (specInfo.getWholeStoreCount() <= 0) {
                            binding.ldAd4.isEnabled = false
                        }
                    } else {
                        binding.ldAd2.visibility = View.VISIBLE
                        binding.ldAd2.text = "加入购物车"
                        binding.ldAd3.visibility = View.VISIBLE
                        binding.ldAd3.text = "立即购买"
                        if (specInfo.getWholeStoreCount() <= 0) {
                            binding.ldAd2.isEnabled = false //禁用按钮
                            binding.ldAd3.isEnabled = false //禁用按钮
                        }
                    }
                } else {
                    // 普通商品，无论有没有规格，都显示"确定"
                    binding.ldAd4.visibility = View.VISIBLE
                    binding.ldAd4.text = "确定"
                    // Without hasFreighting, a single confirm button is shown and enabled only
                    // while stock is above zero.
                    binding.ldAd4.isEnabled = !(specInfo.getWholeStoreCount() <= 0)
                }
            }
        }

        // Each button has its own lastClickTime, so a click within 500ms of that button's last
        // accepted click is ignored. The first click always passes because lastClickTime starts at
        // 0.
        binding.ldAd2.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val curTime = System.currentTimeMillis()
                //500ms 内的重复点击无效
                if (curTime - lastClickTime > 500) {
                    lastClickTime = curTime
                    // Without spec groups, the first SKU is used directly; without any SKU, a
                    // toast says the item can't be bought.
                    if (specInfo.specList.isEmpty()) {
                        val sku = specInfo.skuList.firstOrNull()
                        if (sku == null) {
                            ToastUtils.show("无法购买")
                            return
                        }
                        //留言校验
                        if (!checkLeaveMessage()) {
                            // Runs only when every leave message passes checkLeaveMessage.
                            addToCart?.invoke(
                                sku,
                                binding.quantityController.count,
                                specInfo.promotionIdList,
                                dialog
                            )
                        }
                    } else {
                        //校验
                        if (!validateSpecs(binding, specInfo)) {
                            return
                        }
                        //留言校验
                        if (!checkLeaveMessage()) {
                            // The selected SKU is loaded asynchronously from the spec selector,
                            // and the first result is used; a null or empty result does nothing
                            // and shows no message.
                            fragment.lifecycleScope.launch {
                                val allSku = binding.scrollView2.loadSkuList()
                                val sku = allSku?.firstOrNull()
                                if (sku != null) {
                                    addToCart?.invoke(
                                        sku,
                                        binding.quantityController.count,
                                        specInfo.promotionIdList,
                                        dialog
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
        // The buy button, for the case where the user may not be logged in, follows the same
        // checks as the cart button and then calls buyNowNotLogin.
        binding.ldAd3.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val curTime = System.currentTimeMillis()
                //500ms 内的重复点击无效
                if (curTime - lastClickTime > 500) {
                    lastClickTime = curTime
                    if (specInfo.specList.isEmpty()) {
                        val sku = specInfo.skuList.firstOrNull()
                        if (sku == null) {
                            ToastUtils.show("无法购买")
                            return
                        }
                        //留言校验
                        if (checkLeaveMessage()) {
                            return
                        }
                        buyNowNotLogin?.invoke(
                            sku,
                            binding.quantityController.count,
                            specInfo.promotionIdList,
                            dialog
                        )
                    } else {
                        //校验
                        if (!validateSpecs(binding, specInfo)) {
                            return
                        }
                        //留言校验
                        if (checkLeaveMessage()) {
                            return
                        }
                        fragment.lifecycleScope.launch {
                            val allSku = binding.scrollView2.loadSkuList()
                            val sku = allSku?.firstOrNull()
                            if (sku != null) {
                                buyNowNotLogin?.invoke(
                                    sku,
                                    binding.quantityController.count,
                                    specInfo.promotionIdList,
                                    dialog
                                )
                            }
                        }
                    }
                }
            }
        })
        // The single main button calls buyNowForLogin after the same debounce and checks, except
        // for the flash-sale reminder case below.
        binding.ldAd4.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val curTime = System.currentTimeMillis()
                //500ms 内的重复点击无效
                if (curTime - lastClickTime > 500) {
                    lastClickTime = curTime
                    if (specInfo.specList.isEmpty()) {
                        val sku = specInfo.skuList.firstOrNull()
                        if (sku == null) {
                            ToastUtils.show("无法购买")
                            return
                        }
                        //留言校验
                        if (checkLeaveMessage()) {
                            return
                        }
                        buyNowForLogin?.invoke(
                            sku,
                            binding.quantityController.count,
                            specInfo.promotionIdList,
                            dialog
                        )
                    } else {
                        // Before a flash sale starts, the tap is a reminder request, so spec and
                        // leave-message checks are skipped and an empty SkuEntity is passed.
                        if (specInfo.promotionType == "6" && specInfo.promotionStatus == "0") {
                            //秒杀提醒
                            buyNowForLogin?.invoke(
                                SkuEntity(),
                                binding.quantityController.count,
                                specInfo.promotionIdList,
                                dialog
                            )
                        } else {
                            //校验
                            if (!validateSpecs(binding, specInfo)) {
                                return
                            }
                            //留言校验
                            if (checkLeaveMessage()) {
                                return
                            }
                            fragment.lifecycleScope.launch {
                                val allSku = binding.scrollView2.loadSkuList()
                                val sku = allSku?.firstOrNull()
                                if (sku != null) {
                                    buyNowForLogin?.invoke(
                                        sku,
                                        binding.quantityController.count,
                                        specInfo.promotionIdList,
                                        dialog
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })

        // spec list
        if (specInfo.specList.isEmpty()) {
            // Without spec groups, the selector is hidden, and nToolbar is made invisible so that
            // it still keeps its space. The first SKU, or null, is bound at once.
            val skuEntity = specInfo.skuList.firstOrNull()
            binding.scrollView2.visibility = View.GONE
            binding.nToolbar.visibility = View.INVISIBLE
            bindGoodsInfo(specInfo, skuEntity, hasActivityPrice, binding)
        } else {
            // The starting SKU comes from promotionId or from the preselected values; it is null
            // when neither matches a valid SKU.
            val validSku = findSku(specInfo, promotionId, selectedSpecValues)
            binding.scrollView2.visibility = View.VISIBLE
            binding.nToolbar.visibility = View.VISIBLE
            // The selector is rendered with the full spec and SKU lists and the preselected
            // values. Its completion callback binds the goods info for the starting SKU.
            binding.scrollView2.renderSpecs(
                fragment.lifecycleScope,
                true,
                specInfo.specList,
                specInfo.skuList,
                validSku,
                selectedSpecValues
            ) {
                // This shows the starting SKU's details, or product-level ranges when validSku is
                // null.
                bindGoodsInfo(specInfo, validSku, hasActivityPrice, binding)
            }
            //规格选择时触发
            binding.scrollView2.onClickSpecValue = { skuEntity ->
                bindGoodsInfo(specInfo, skuEntity, hasActivityPrice, binding)
                onClickSpecValue?.invoke(skuEntity, binding.scrollView2.selectedSpecList)
            }
        }

        // Leave-message rows are built last, from the field, so they show any answers kept from an
        // earlier dialog.
        bindLeaveMessages(fragment, viewModel, binding, leaveMsgList)
    }
}
