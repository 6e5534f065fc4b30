/*
 * Opens the shipping-address list for picking an address when its view is tapped, and drops taps
 * that come within debounceMillis of the last accepted one. The result callback is registered on
 * the host before the list starts. It copies the picked address into the host's order view model.
 */
package com.ixsalio.android.consumer.ui.order

import android.content.Intent
import android.view.View
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import com.ixsalio.android.consumer.ui.mine.shippingaddress.ShippingAddressActivity
import common.base.lib.util.asExtras

/**
 * 选择地址
 */
class AddressClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val host: PlaceOrderActivity
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first tap always passes. With 500 ms, taps at t and
        // t+300 give one launch, and a tap at t+600 gives a second.
        if (currentTimeMillis - lastClickTime > debounceMillis) {
            lastClickTime = currentTimeMillis
            with(host) {
                val pairs = arrayOf(
                    "tag_show_checkbox" to true,
                    "tag_checked_address_id" to orderViewModel().getAddressId().orEmpty()
                )
                // The same 106 goes to both setRequestCode and startActivityForResult.
                setRequestCode(106)
                setOnActivityResult {
                    // A null result or a missing "tag_address" extra leaves the view model
                    // unchanged.
                    it?.getParcelableExtra<ShippingAddressEntity>("tag_address")?.let { data ->
                        orderViewModel().run {
                            setAddressId(data.addressId)
                            getHasAddress().value = true
                            getAddress().value =
                                data.areaInfo?.replace(" ", "").orEmpty() + data.detailedAddress.orEmpty()
                            getReceiver().value = data.receiver.orEmpty()
                            // Keeps the first three and last four digits, so "12345678901" becomes
                            // "123****8901".
                            getReceiverPhone().value = data.receiverPhone?.replaceRange(3, 7, "****").orEmpty()
                        }
                    }
                }
                startActivityForResult(
                    Intent(host, ShippingAddressActivity::class.java).apply { asExtras(*pairs) },
                    106
                )
            }
        }
    }
}
