/*
 * Shows the self-pickup addresses passed in through navigation arguments and hands the chosen one
 * back to the previous screen. The companion's navigateWithAddresses opens this screen with an
 * array of PickupAddressEntity, and restoreState builds the RecyclerView from that array. Tapping
 * a row stores the entity id as saved state and pops the back stack. Tapping a row's "more" view
 * opens a detail dialog built by AddressDetailDialog, which can dial the address's phone number or
 * just close.
 */
package com.ixsalio.android.consumer.ui.order

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import app.base.ErrorViewModel
import app.base.PageTrackingFragment
import app.databinding.SimpleListBinding
import app.order.ui.PickupAddressAdapter
import app.order.ui.SelfPickupAddressListFragmentArgs
import app.order.ui.ShippingDirections
import app.util.NavigationHelper
import app.AppConfig
import com.solbebex.baselib.widget.dialog.BaseDialogView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PickupAddressEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import decoration.SpacingItemDecoration
import com.solbebex.baselib.widget.dialog.BaseDialog

/**
 * 自提点地址选择界面
 *
 */
class SelfPickupAddressListFragment : PageTrackingFragment<SimpleListBinding, ErrorViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_self_pickup_address_list

    /**
     * Computed from the toolbar title on every access rather than stored, so it follows whatever
     * title the layout shows.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override val businessName: CharSequence get() = DataBusinessType.CART.value

    /**
     * Supplies selfDeliveryAddressList, the only data source for the list.
     */
    val navArgs: SelfPickupAddressListFragmentArgs by navArgs()

    override val viewModel: ErrorViewModel by viewModels()

    override fun restoreState(bundle: Bundle?) {
        // Spacing values are converted from dp to pixels with the app context's display metrics,
        // passing 10, 5, 10 and 5 dp in argument order.
        requireBinding().recyclerView.apply {
            addItemDecoration(
                SpacingItemDecoration(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt()
                )
            )
            layoutManager = LinearLayoutManager(context)
            // toMutableList copies the argument array into a new list, so the adapter's list is
            // separate from the navigation array.
            adapter = PickupAddressAdapter(navArgs.selfDeliveryAddressList.toMutableList())
                .apply {
                    // A tap on the whole row counts as choosing that address.
                    setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
                        onAddressItemClick(adapter, position)
                    }
                    // Child clicks are dispatched by view id, and only tv_address_more does
                    // anything; clicks on other child views are ignored.
                    setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        when (view.id) {
                            R.id.tv_address_more -> {
                                // The cast relies on every adapter item being a
                                // PickupAddressEntity, which holds because the adapter is filled
                                // only from the navigation array.
                                val pickupAddressEntity = adapter.getItem(position) as PickupAddressEntity
                                showAddressDialog(pickupAddressEntity)
                            }
                        }
                    }
                }
        }
    }

    private fun onAddressItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val pickupAddressEntity = adapter.getItem(position) as PickupAddressEntity

        // Only the id is returned, under this literal key, so a screen reading the result must use
        // the same string.
        putSavedState("TAG_SELF_PICKUP_ADDRESS_ID", pickupAddressEntity.id)
        // If navController is null, the id is still stored but the screen stays open.
        navController?.popBackStack()
    }

    fun showAddressDialog(pickupAddressEntity: PickupAddressEntity) {
        // 38 dp becomes pixels by screen density, for example 114 px at a density of 3.0.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, AppConfig.appContext.resources.displayMetrics).toInt()
        // Shown through childFragmentManager, so the dialog belongs to this fragment and is dimmed
        // at 0.6.
        BaseDialog(
            layoutId = R.layout.self_pickup_detail_address_dialog,
            viewConverter = AddressDetailDialog(pickupAddressEntity, this),
            margin = margin,
            dimAmount = 0.6f
        ).show(childFragmentManager)
    }

    companion object {

        fun navigateWithAddresses(
            controller: NavController?,
            selfDeliveryAddressList: Array<PickupAddressEntity>
        ) {
            // A null controller makes this a no-op.
            controller?.let {
                NavigationHelper.navigate(
                    it,
                    ShippingDirections.actionToSelfPickupAddressList(
                        selfDeliveryAddressList
                    )
                )
            }
        }

        /**
         * Keeps the fragment so the call button can use its context when dialing.
         */
        private class AddressDetailDialog(
            private val entity: PickupAddressEntity,
            private val fragment: SelfPickupAddressListFragment
        ) : BaseDialogView() {

            override fun convertView(dialogView: View, dialog: DialogFragment) {
                val tvAddressName: TextView = dialogView.findViewById(R.id.tv_address_name)
                tvAddressName.text = entity.name

                val tvAddress: TextView = dialogView.findViewById(R.id.tv_address)
                // Area and street are joined with no separator.
                tvAddress.text = entity.areaInfo + entity.address

                val tvAddressPhone: TextView = dialogView.findViewById(R.id.tv_address_phone)
                tvAddressPhone.text = entity.mobile

                val tvAddressOpening: TextView = dialogView.findViewById(R.id.tv_address_opening)
                // Puts the weekday text and the time range on two lines.
                tvAddressOpening.text = entity.weekStr + "\n" + entity.timeRange

                val tvAddressCall: TextView = dialogView.findViewById(R.id.tv_address_call)
                // The dialog is dismissed before dialing, and nothing is dialed if the fragment
                // has no context at that moment.
                tvAddressCall.setOnClickListener { view ->
                    dialog.dismiss()
                    fragment.context?.let {
                        NavigationHelper.dialPhone(
                            it,
                            entity.mobile
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                val tvAddressCancel: TextView = dialogView.findViewById(R.id.tv_confirm)
                // Only closes the dialog and records the click.
                tvAddressCancel.setOnClickListener { view ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }

    }

}
