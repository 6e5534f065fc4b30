// The goods detail page's spec picker, opened on the page's child fragment manager: it loads the goods' specs into
// the page's spec dialog and shows it; adding puts the chosen SKU in the cart through the view model, buying goes
// to the page's checkout (under the team given as teamId when a buyer joins one).
package com.ixsalio.android.consumer.ui.vendor

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoodsSkuDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No window of its own: it opens the spec dialog on its page and removes itself.
        showsDialog = false
        val page = requireParentFragment() as GoodsDetailFragment
        val vm = page.viewModel
        val buy = { sku: SkuEntity?, quantity: Int, promotionIds: List<String>, dialog: DialogFragment ->
            if (sku != null) {
                dialog.dismiss()
                // The picker buys under the goods' promotion: a team order for a team buy (joining the team it was opened
                // for, if any), a seckill order for a seckill.
                val type = vm.promotionTypeState.value
                page.placeOrder(sku, quantity, promotionIds, isSpot = type == "1", sessionId = arguments?.getString("teamId"), isAddCard = type == "6")
            }
        }
        // Dispatched, not started here: the picker's show commits at once, which it may not do inside this transaction.
        page.lifecycleScope.launch(Dispatchers.Main) {
            page.leaveMsgHelper.specDialog.loadSpecDialog(
                page,
                vm,
                vendorSpuId = vm.vendorSpuId,
                promotionType = vm.promotionTypeState.value,
                selectedSpecValues = vm.selectedSpecs,
                hasFreighting = true,
                onClickSpecValue = { sku, specs ->
                    vm.selectedSpecs = specs
                    vm.applySku(sku)
                },
                addToCart = { sku, quantity, _, dialog ->
                    if (sku != null) {
                        vm.addToCart(sku.vendorSkuId, quantity, page.leaveMsgHelper.messages(), dialog)
                    }
                },
                buyNowNotLogin = buy,
                buyNowForLogin = buy
            )?.show(page.childFragmentManager)
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
