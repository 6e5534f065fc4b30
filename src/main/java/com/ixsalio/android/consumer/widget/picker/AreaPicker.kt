/*
 * A three-column cascading picker shows province, city and area wheels side by side. Choosing a
 * province refills the city wheel from that province's children and selects its first city. That
 * city step then refills the area wheel and selects its first area. Scrolling a wheel and calling
 * the public select methods follow the same path. The tree must be loaded through setAreaData, and
 * result maps the chosen names back to entities.
 */
package com.ixsalio.android.consumer.widget.picker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.AreaEntity
import com.zyyoona7.wheel.WheelView
import kotlin.jvm.JvmOverloads
import app.util.ToastUtils

class AreaPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val provinceWheel = WheelView<String>(context)
    private val cityWheel = WheelView<String>(context)
    private val areaWheel = WheelView<String>(context)

    /**
     * This is a tree of provinces, whose children are cities, whose children are areas. Assigning
     * it directly does not refill any wheel; setAreaData does that.
     */
    var areaList: List<AreaEntity> = emptyList()

    var province: String = ""
        private set
    var city: String = ""
        private set
    var area: String = ""
        private set

    // Entities matching the current province, city and area selection; null where nothing matches
    val result: List<AreaEntity?>
        get() {
            // Matching is by name, so a duplicate name resolves to its first entry. A null at one
            // level makes every deeper level null too.
            val selectedProvinceEntity = this.areaList.firstOrNull { it.name == province }
            val selectedCityEntity = selectedProvinceEntity?.children?.firstOrNull { it.name == city }
            val selectedAreaEntity = selectedCityEntity?.children?.firstOrNull { it.name == area }
            return listOf(selectedProvinceEntity, selectedCityEntity, selectedAreaEntity)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Each wheel gets a third of the screen width, not of this view's width. For example, a
        // 1080 px screen gives 360 px per wheel.
        val itemWidth = ToastUtils.screenWidth() / 3
        addView(provinceWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(cityWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(areaWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)

        // All three wheels share the same styling and differ only in which selection handler their
        // listener calls.
        provinceWheel.apply {
            setVisibleItems(5)
            setLineSpacing(25f, true)
            setCurved(false)
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f)
            setSelectedItemTextColorRes(R.color.color_33)
            setNormalItemTextColorRes(R.color.color_99)
            setOnItemSelectedListener { view, data, position ->
                this@AreaPicker.onProvinceSelected(view, data, position)
            }
        }

        cityWheel.apply {
            setVisibleItems(5)
            setLineSpacing(25f, true)
            setCurved(false)
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f)
            setSelectedItemTextColorRes(R.color.color_33)
            setNormalItemTextColorRes(R.color.color_99)
            setOnItemSelectedListener { view, data, position ->
                this@AreaPicker.onCitySelected(view, data, position)
            }
        }

        areaWheel.apply {
            setVisibleItems(5)
            setLineSpacing(25f, true)
            setCurved(false)
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f)
            setSelectedItemTextColorRes(R.color.color_33)
            setNormalItemTextColorRes(R.color.color_99)
            setOnItemSelectedListener { view, data, position ->
                this@AreaPicker.onAreaSelected(view, data, position)
            }
        }
    }

    /**
     * Only the selected text is forwarded, so a user scroll takes the same cascade as a call to
     * selectProvince.
     */
    private fun onProvinceSelected(
        view: WheelView<String>,
        data: String,
        position: Int
    ) {
        selectProvince(data)
    }

    private fun onCitySelected(
        view: WheelView<String>,
        data: String,
        position: Int
    ) {
        selectCity(data)
    }

    private fun onAreaSelected(
        view: WheelView<String>,
        data: String,
        position: Int
    ) {
        selectArea(data)
    }

    /**
     * Province, then city, then area must be set in that order, because each select call replaces
     * the data of the wheel after it. For example, with province "A" holding cities ["X","Y"] and
     * city "Y", selectProvince first lands on "X". Then selectCity("Y") moves to index 1 and
     * refills the areas from "Y". A null or unknown name falls back to index 0.
     */
    fun setAreaData(
        areaList: List<AreaEntity>,
        province: String?,
        city: String?,
        area: String?
    ) {
        this.areaList = areaList
        this.provinceWheel.setData(areaList.map { it.name })
        this.selectProvince(province ?: "")
        this.selectCity(city ?: "")
        this.selectArea(area ?: "")
    }

    fun selectArea(area: String) {
        // indexOf gives -1 for a name missing from the wheel, which falls back to the first item.
        val index = areaWheel.data.indexOf(area)
        areaWheel.setSelectedItemPosition(if (index < 0) 0 else index)
        // The value is read back from the wheel rather than taken from the argument, so area holds
        // the item actually shown when the name was not found.
        this.area = areaWheel.selectedItemData
    }

    fun selectCity(city: String) {
        val index = cityWheel.data.indexOf(city)
        cityWheel.setSelectedItemPosition(if (index < 0) 0 else index)
        this.city = cityWheel.selectedItemData
        // The province entity is looked up again by the stored province name to reach this city's
        // areas. An unmatched city leaves the area wheel empty.
        val selectedProvinceEntity = this.areaList.firstOrNull { it.name == province }
        val selectedCityEntity = selectedProvinceEntity?.children?.firstOrNull { it.name == this.city }
        areaWheel.setData(selectedCityEntity?.children?.map { it.name } ?: emptyList())
        areaWheel.setSelectedItemPosition(0)
        val firstItem = areaWheel.data.firstOrNull()
        selectArea(firstItem ?: "")
    }

    fun selectProvince(province: String) {
        val index = provinceWheel.data.indexOf(province)
        provinceWheel.setSelectedItemPosition(if (index < 0) 0 else index)
        this.province = provinceWheel.selectedItemData
        val selectedProvinceEntity = this.areaList.firstOrNull { it.name == this.province }
        // An unknown province gives an empty city list.
        cityWheel.setData(selectedProvinceEntity?.children?.map { it.name } ?: emptyList())
        val firstItem = cityWheel.data.firstOrNull()
        // This cascades to the first city, which also resets the areas, so a new province never
        // keeps the previous province's city or area.
        selectCity(firstItem ?: "")
    }
}
