/*
 * Builds a vertical spec picker in which every spec gets a bold name label followed by a wrapping
 * row of checkable chips, one chip per spec value. A SpecSelector created in renderSpecs holds the
 * selection and the per-chip enabled flags, and the view mirrors them: each tap toggles a chip,
 * unchecks its siblings, records the change in the helper, refreshes every chip's enabled state
 * and then reports the first matching SKU. renderSpecs must have started its coroutine before
 * loadSkuList, selectedSpecList or any click uses the helper.
 */
package com.ixsalio.android.consumer.widget.spec

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.AppConfig
import app.spec.SpecSelector
import app.util.DrawableFactory
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.repository.entity.SpecEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 规格选择器布局
 */
class SpecSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /**
     * Assigned only inside the coroutine started by renderSpecs; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var specHelper: SpecSelector

    // 点击规格值的回调
    var onClickSpecValue: ((sku: SkuEntity?) -> Unit)? = null

    // 查找与当前选中规格匹配的SKU
    suspend fun loadSkuList(): List<SkuEntity>? {
        // The result may be null or empty; callers such as the chip click handler take only its
        // first element.
        return specHelper.findMatchingSkus()
    }

    /**
     * 渲染规格选项
     * @param scope 启动渲染与回调协程的作用域
     * @param clearOnChange 重新渲染时是否清除已选的规格
     * @param specList 传入的规格数据
     * @param skuList 传入的sku数据
     * @param selectedSku 当前选中的sku,将会自动选中其上的规格
     * @param selectedSpecList 以规格名称和规格值组建的Pair列表,将会选中此列表中的规格
     * @param specNameDelimiters 规格名称分割字符串
     * @param onFinished 规格选择器加载成功后的回调
     */
    fun renderSpecs(scope: CoroutineScope,
                    clearOnChange: Boolean = false,
                    specList: List<SpecEntity>,
                    skuList: List<SkuEntity>,
                    selectedSku: SkuEntity?,
                    selectedSpecList: List<Pair<String, String>> = emptyList(),
                    specNameDelimiters: String = "/",
                    onFinished: () -> Unit,
    ) {
        // Views are created and added inside this coroutine, so scope must dispatch on the main
        // thread, and the rows exist only after it runs rather than when renderSpecs returns.
        scope.launch {
            // A new helper is created on every render, so selections held by the previous helper
            // are dropped; clearOnChange is only passed through to it.
            specHelper = SpecSelector(scope, clearOnChange)
            specHelper.initialize(specList, skuList, specNameDelimiters)
            // A re-render replaces the rows, so row positions keep matching the spec indexes.
            removeAllViews()
            // A non-null selectedSku takes precedence, and selectedSpecList is then ignored
            // completely.
            val sku = selectedSku
            val specValueNameList = selectedSpecList
            specList.forEachIndexed { index, spec ->
                // 规格名称
                val txtSpecName = TextView(context).apply {
                    textSize = 16f
                    typeface = Typeface.DEFAULT_BOLD
                    text = spec.specName
                }
                val txtSpecNameLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // Converts 7.5dp to pixels and truncates: at density 2.0 this gives 15px, and at
                // 1.5 the 11.25 becomes 11.
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f,
                    AppConfig.appContext.resources.displayMetrics).toInt()
                txtSpecNameLayoutParams.setMargins(margin, margin, margin, margin)
                addView(txtSpecName, txtSpecNameLayoutParams)
                // 规格值(芯片标签)列表
                val flexboxChipGroup = FlexboxLayout(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
                addView(flexboxChipGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                // 初始化规格值
                spec.goodsSpecItems.forEachIndexed { specIndex, specValue ->
                    val chipSpecValue = CheckedTextView(context).apply {
                        gravity = Gravity.CENTER
                        minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f,
                            AppConfig.appContext.resources.displayMetrics).toInt()
                        val padding1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                            AppConfig.appContext.resources.displayMetrics).toInt()
                        val padding2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f,
                            AppConfig.appContext.resources.displayMetrics).toInt()
                        setPaddingRelative(padding1, padding2, padding1, padding2)
                        textSize = 12f
                        setSingleLine()
                        text = specValue.specValue
                        // ColorStateList uses the first state set that matches, so checked beats
                        // enabled, and the empty set catches the rest (disabled, unchecked); a
                        // chip that is checked and disabled still gets the first color.
                        val colorList = ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled), intArrayOf()),
                            intArrayOf(0xFF523C1B.toInt(), ContextCompat.getColor(AppConfig.appContext, R.color.base_bar), 0xFFAAAAAA.toInt()))
                        setTextColor(colorList)
                        val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f,
                            AppConfig.appContext.resources.displayMetrics).toInt()
                        // The states follow the same order as the text colors, so background and
                        // text always describe the same state.
                        val drawable = StateListDrawable().apply {
                            addState(intArrayOf(android.R.attr.state_checked), DrawableFactory.createDrawable(shape = 0, backgroundColor = 0xFFFFF8D9.toInt(), strokeColor = 0xFFF8D637.toInt(), strokeWidth = 1f, cornerRadius = cornerRadius.toFloat()))
                            addState(intArrayOf(android.R.attr.state_enabled), DrawableFactory.createDrawable(shape = 0, backgroundColor = 0xFFFFFFFF.toInt(), strokeColor = 0xFFEEEEEE.toInt(), strokeWidth = 1f, cornerRadius = cornerRadius.toFloat()))
                            addState(intArrayOf(), DrawableFactory.createDrawable(shape = 0, backgroundColor = 0xFFEEEEEE.toInt(), strokeColor = 0xFFEEEEEE.toInt(), strokeWidth = 1f, cornerRadius = cornerRadius.toFloat()))
                        }
                        background = drawable
                        // 根据传入SKU或规格名称设置选中状态
                        if (sku == null) {
                            // A pair matches only when both its name and its value equal this
                            // item's specName and specValue.
                            if (specValueNameList.any { it.first == specValue.specName && it.second == specValue.specValue }) {
                                isChecked = true
                                // Row index and chip index are recorded together with the value
                                // id, so the helper's positions line up with the views built here.
                                specHelper.select(index, specIndex, specValue.specValueId)
                            }
                        } else if (sku.specValueIdList.contains(specValue.specValueId)) {
                            isChecked = true
                            specHelper.select(index, specIndex, specValue.specValueId)
                        }
                        setOnClickListener {
                            // toggle() runs before the siblings are cleared, so tapping a checked
                            // chip unchecks it and leaves the row with nothing selected.
                            toggle()
                            // 取消该规格值列表中其他已选项
                            (it.parent as ViewGroup).children.forEach { row ->
                                if (row is CheckedTextView && row != it) {
                                    row.isChecked = false
                                }
                            }
                            // 设置当前规格值的选中状态
                            if ((it as CheckedTextView).isChecked) {
                                specHelper.select(index, specIndex, specValue.specValueId)
                            } else {
                                specHelper.deselect(index, specIndex)
                            }
                            // 更新规格可选状态
                            updateSpecEnabled()
                            // 回调
                            scope.launch {
                                onClickSpecValue?.also {
                                    val skuList = specHelper.findMatchingSkus()
                                    it.invoke(skuList?.firstOrNull())
                                }
                            }
                        }
                    }
                    val layoutParams2 = FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    val margin2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f,
                        AppConfig.appContext.resources.displayMetrics).toInt()
                    layoutParams2.setMargins(margin2, margin2, margin2, margin2)
                    flexboxChipGroup.addView(chipSpecValue, layoutParams2)
                    // 刷新规格可选状态
                    updateSpecEnabled()
                }
            }
            // Runs after every row is built and the initial selections have been applied.
            onFinished()
        }
    }

    // 更新规格值可选状态
    private fun updateSpecEnabled() {
        // Name labels are skipped, so the index counts chip groups only; it equals the spec index
        // because each spec adds exactly one group and removeAllViews clears rows from earlier
        // renders.
        children.filter { it is FlexboxLayout }.forEachIndexed { specIndex, _chipGroup ->
            val chipGroup = _chipGroup as FlexboxLayout
            if (chipGroup.childCount > 0) {
                repeat(chipGroup.childCount) {
                    val chip = chipGroup.getChildAt(it) as CheckedTextView
                    // enabled must have an entry for every spec row and for every chip in that
                    // row, or this lookup goes out of range.
                    chip.isEnabled = specHelper.enabled[specIndex][it]
                }
            }
        }
    }

    /**
     * 获取已选规格
     */
    val selectedSpecList: List<Pair<String, String>>
        get() {
            // Yields at most one pair per row and leaves out rows with no selection, so the list
            // can be shorter than the spec list.
            val nameValueList = mutableListOf<Pair<String, String>>()
            specHelper.selectedValues.forEachIndexed { index, values ->
                for (i in specHelper.selectedValues[index].indices) {
                    // The first non-empty entry marks the selected chip; for example, if the
                    // entries for row 0 are ["", "x"], then i is 1 and goodsSpecItems[1] is
                    // reported.
                    if (specHelper.selectedValues[index][i].isEmpty()) continue
                    val spec = specHelper.specs[index]
                    val value = spec.goodsSpecItems[i]
                    nameValueList.add(Pair(value.specName, value.specValue))
                    // Stops at the first selected entry, so each row contributes at most one pair.
                    break
                }
            }
            return nameValueList
        }

}
