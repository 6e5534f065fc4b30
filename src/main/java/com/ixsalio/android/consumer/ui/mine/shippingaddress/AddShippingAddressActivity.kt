/*
 * Runs a screen for adding or editing a shipping address and binds its fields to
 * AddShippingAddressViewModel. initData checks the intent for an address entity: with none it
 * starts an empty form, and with one it copies the entity's values into the view model. Tapping
 * the area row loads the area list through the view model and then opens a bottom dialog with
 * three linked wheels for province, city and area. Confirming the dialog writes the chosen ids and
 * names back to the view model. Both click listeners ignore repeat taps, and the save callback
 * closes the page.
 */
package com.ixsalio.android.consumer.ui.mine.shippingaddress

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.contrarywind.view.WheelView
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import e.app.android.consumer.databinding.AddShippingAddressBinding
import e.app.android.consumer.ui.mine.shippingaddress.AddShippingAddressViewModel
import e.app.android.consumer.ui.mine.shippingaddress.WheelStringAdapter
import e.baselib.core.app.AppContextHolder
import e.baselib.core.widget.dialog.BaseDialogView

class AddShippingAddressActivity :
    BaseActivity<AddShippingAddressBinding, AddShippingAddressViewModel>() {

    /**
     * Layout and background colour resource ids supplied to BaseActivity.
     */
    override val layoutId: Int
        get() = R.layout.app_activity_add_shipping_address

    override val backgroundColor: Int
        get() = R.color.app_color_bg

    override fun initData(savedInstanceState: Bundle?) {
        /*
         * 获取收货地址视图模型
         */
        val addShippingAddressViewModel =
            ViewModelProvider(
                this,
                SavedStateViewModelFactory(AppContextHolder.getContext(), this)
            )[AddShippingAddressViewModel::class.java]
        // binding.setVm on the next line reads viewModel, which is assigned here first.
        setViewModel(addShippingAddressViewModel)
        binding.setVm(viewModel)
        val shippingAddressEntity =
            intent.getParcelableExtra<ShippingAddressEntity>("tag_address")
        // With no "tag_address" extra the screen is in add mode; otherwise it edits the given
        // entity.
        if (shippingAddressEntity == null) {
            binding.titleBar.setTitle("新增收货地址")
            // The "tag_has_address" extra defaults to true, so a new address is preselected as
            // default only when the caller passes false.
            viewModel.isDefault.value = !intent.getBooleanExtra("tag_has_address", true)
        } else {
            binding.titleBar.setTitle("编辑收货地址")
            // Setting addressId and clearing isNewAddress puts the view model into edit mode.
            viewModel.addressId = shippingAddressEntity.addressId
            viewModel.isNewAddress = false
            viewModel.receiver.value = shippingAddressEntity.receiver ?: ""
            // Masks the middle digits, so "12345678901" becomes "123****8901"; a null phone
            // becomes "".
            viewModel.receiverPhone.value =
                shippingAddressEntity.receiverPhone?.replaceRange(3, 7, "****") ?: ""
            // A blank areaInfo flags the view model and hides the area row, its label and the
            // divider above it.
            if (shippingAddressEntity.areaInfo.isNullOrBlank()) {
                viewModel.isAreaInfoBlank = true
                binding.dividerBelowPhone.visibility = View.GONE
                binding.tvArea.visibility = View.GONE
                binding.tvLabelArea.visibility = View.GONE
            } else {
                viewModel.isAreaInfoBlank = false
                try {
                    // areaInfo is split on single spaces into province, city and area; "A B C"
                    // gives A, B and C. If there are fewer parts, the names assigned before the
                    // missing index stay set, and the exception is caught and printed.
                    val infos = shippingAddressEntity.areaInfo.split(" ")
                    viewModel.provinceName.value = infos[0]
                    viewModel.cityName.value = infos[1]
                    viewModel.areaName.value = infos[2]
                } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
                    indexOutOfBoundsException.printStackTrace()
                }
            }
            viewModel.cityId = shippingAddressEntity.cityId
            viewModel.areaId = shippingAddressEntity.areaId
            viewModel.detailedAddress.value = shippingAddressEntity.detailedAddress ?: ""
            // Only a default value of exactly 1 marks the address as default.
            viewModel.isDefault.value = shippingAddressEntity.default == 1
        }
        // 获取焦点时清除带掩码的手机号
        binding.etPhone.onFocusChangeListener =
            View.OnFocusChangeListener { _, isFocus ->
                if (isFocus) {
                    // Focusing a masked number clears it so the user types the whole number; a
                    // number without "*" is kept.
                    if (binding.etPhone.text?.contains("*") == true) {
                        binding.etPhone.setText(null)
                    }
                }
            }
        binding.tvArea.setOnClickListener(
            AreaClickListener(
                binding.tvArea, 1000L, this
            )
        )
        binding.tvSaveAddress.setOnClickListener(SaveClickListener(binding.tvSaveAddress, 500L, this))
    }

    /**
     * All listeners are wired in initData, so this stays empty.
     */
    override fun initEvents(savedInstanceState: Bundle?) {}

    companion object

    /**
     * Dialog body for the area picker. It holds the three wheel adapters and the starting index
     * for each wheel, as computed by showAreaPicker.
     */
    inner class AreaPickerDialog(
        private val provinceAdapter: WheelStringAdapter,
        private val cityAdapter: WheelStringAdapter,
        private val areaAdapter: WheelStringAdapter,
        private val provinceIndex: Int,
        private val cityIndex: Int,
        private val areaIndex: Int,
    ) : BaseDialogView() {

        /**
         * Assigned only in bindDialogView; the nested listeners read these wheels, so they depend
         * on that binding having run.
         */
        private lateinit var provinceWheelView: WheelView
        private lateinit var cityWheelView: WheelView
        private lateinit var areaWheelView: WheelView

        override fun bindDialogView(view: View, dialogFragment: DialogFragment) {
            // The adapter of each wheel is set before its currentItem, so the starting index
            // refers to the loaded list.
            provinceWheelView = view.findViewById(R.id.wheel_province)
            cityWheelView = view.findViewById(R.id.wheel_city)
            areaWheelView = view.findViewById(R.id.wheel_area)
            // 设置不循环滚动
            provinceWheelView.isCyclic = false
            // 设置数据适配器
            provinceWheelView.adapter = provinceAdapter
            // 监听省份变化
            provinceWheelView.setOnItemSelectedListener(ProvinceChangeListener())
            // 设置当前选中项，省份选中下标
            provinceWheelView.currentItem = provinceIndex
            // 设置不循环滚动
            cityWheelView.isCyclic = false
            // 设置数据适配器
            cityWheelView.adapter = cityAdapter
            // 监听城市变化
            cityWheelView.setOnItemSelectedListener(CityChangeListener())
            // 设置当前选中项，城市选中下标
            cityWheelView.currentItem = cityIndex
            // 设置不循环滚动
            areaWheelView.isCyclic = false
            // 设置数据适配器
            areaWheelView.adapter = areaAdapter
            // 设置当前选中项，地区选中下标
            areaWheelView.currentItem = areaIndex
            // 取消选择
            val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
            // Cancel only dismisses, leaving the view model's area fields unchanged.
            tvCancel.setOnClickListener(CancelClickListener(dialogFragment))
            // 确认选择
            val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
            tvConfirm.setOnClickListener(ConfirmClickListener(dialogFragment))
        }

        /**
         * 省份切换
         */
        private inner class ProvinceChangeListener : e.e.c.b {
            /**
             * Swaps the city list for the cities under the province at index and moves to the
             * first city. The area list then becomes the areas of that first city. This requires
             * non-null sub lists and at least one city.
             */
            override fun a(index: Int) {
                cityAdapter.setData(viewModel.areaList[index].sub!!.map { it.areaName }.toMutableList())
                // 滚动到第一条记录
                cityWheelView.currentItem = 0
                // 刷新视图
                cityWheelView.invalidate()
                areaAdapter.setData(viewModel.areaList[index].sub!![0].sub!!.map { it.areaName }
                    .toMutableList())
                // 滚动到第一条记录
                areaWheelView.currentItem = 0
                // 刷新视图
                areaWheelView.invalidate()
            }

        }

        /**
         * 城市切换
         */
        private inner class CityChangeListener : e.e.c.b {
            override fun a(index: Int) {
                // The province comes from the province wheel's current item, so the city list
                // shown must belong to that province.
                areaAdapter.setData(viewModel.areaList[provinceWheelView.currentItem].sub!![index].sub!!.map { it.areaName }
                    .toMutableList())
                // 滚动到第一条记录
                areaWheelView.currentItem = 0
                // 刷新视图
                areaWheelView.invalidate()
            }

        }

        /**
         * 点击取消
         */
        inner class CancelClickListener(private val dialogFragment: DialogFragment) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dialogFragment.dismiss()
            }
        }

        /**
         * 点击确定
         */
        inner class ConfirmClickListener(private val dialogFragment: DialogFragment) :
            View.OnClickListener {
            /**
             * Reads each wheel's current index and walks areaList from province to city to area.
             * It stores each level's id and name (null names become ""), then closes the dialog.
             */
            override fun onClick(v: View?) {
                /**
                 * 省份
                 */
                val provinceEntity = viewModel.areaList[provinceWheelView.currentItem]
                viewModel.provinceId = provinceEntity.areaId
                viewModel.provinceName.value = provinceEntity.areaName ?: ""
                /**
                 * 城市
                 */
                val cityEntity =
                    viewModel.areaList[provinceWheelView.currentItem].sub!![cityWheelView.currentItem]
                viewModel.cityId = cityEntity.areaId
                viewModel.cityName.value = cityEntity.areaName ?: ""
                /**
                 * 地区
                 */
                val areaEntity = viewModel.areaList[provinceWheelView.currentItem]
                    .sub!![cityWheelView.currentItem]
                    .sub!![areaWheelView.currentItem]
                viewModel.areaId = areaEntity.areaId
                viewModel.areaName.value = areaEntity.areaName ?: ""
                dialogFragment.dismiss()
            }
        }
    }

    /**
     * Each level falls back to index 0 on its own. If the province name matches but the city name
     * does not, the first city is used, and the area name is then searched only within that city.
     */
    private fun showAreaPicker() {
        // 取出省市区列表
        val options1Items = viewModel.areaList
        // 获取默认显示选项
        var defaultProvinceId =
            options1Items.indexOfFirst { it.areaName == viewModel.provinceName.value }
        // 如果未找到，默认第一项
        if (defaultProvinceId == -1) {
            defaultProvinceId = 0
        }
        var defaultCityId =
            options1Items[defaultProvinceId].sub!!.indexOfFirst { it.areaName == viewModel.cityName.value }
        if (defaultCityId == -1) {
            defaultCityId = 0
        }
        var defaultAreaId = options1Items[defaultProvinceId].sub!![defaultCityId].sub!!
            .indexOfFirst { it.areaName == viewModel.areaName.value }
        if (defaultAreaId == -1) {
            defaultAreaId = 0
        }
        // The city and area adapters start with the children of the chosen province and city, so
        // the wheels open in step with their indexes.
        val provinceAdapter =
            WheelStringAdapter(options1Items.map { it.areaName }.toMutableList())
        val cityAdapter =
            WheelStringAdapter(options1Items[defaultProvinceId].sub!!.map { it.areaName }
                .toMutableList())
        val areaAdapter =
            WheelStringAdapter(options1Items[defaultProvinceId].sub!![defaultCityId].sub!!.map { it.areaName }
                .toMutableList())
        /**
         * 显示省市区选择对话框
         */
        BaseDialog(
            R.layout.app_dialog_area_selector,
            AreaPickerDialog(
                provinceAdapter,
                cityAdapter,
                areaAdapter,
                defaultProvinceId,
                defaultCityId,
                defaultAreaId
            ),
            gravity = Gravity.BOTTOM
        ).show(supportFragmentManager)
    }

    /**
     * Per-listener debounce holding the activity; lastClickTime starts at 0, so the first tap
     * always passes.
     */
    private class AreaClickListener(
        private val view: View,
        private val intervalMills: Long,
        private val activity: AddShippingAddressActivity
    ) : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // 防止重复点击
            if (currentTime - lastClickTime > intervalMills) {
                lastClickTime = currentTime
                // The picker opens only through the callback passed to loadAreaList, so it is
                // built from viewModel.areaList.
                activity.viewModel.loadAreaList {
                    activity.showAreaPicker()
                }
            }
        }
    }

    /**
     * Same debounce as AreaClickListener, with its own lastClickTime and the 500 ms interval set
     * in initData.
     */
    private class SaveClickListener(
        private val view: View,
        private val intervalMills: Long,
        private val activity: AddShippingAddressActivity
    ) : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // 防止重复点击
            if (currentTime - lastClickTime > intervalMills) {
                lastClickTime = currentTime
                // The page is closed only from the callback given to saveAddress.
                activity.viewModel.saveAddress {
                    activity.closePage()
                }
            }
        }
    }

}
