package orders

import com.ixsalio.android.consumer.ui.mine.aftersale.ConsultHistoryFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.FillExpressFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundListFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RequestRefundFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RequestRefundTypeSelectFragment
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend

/** Issue 14: after-sale type, refund request, refund detail and its actions, list, return shipping, history. */
@RunWith(RobolectricTestRunner::class)
class RefundsTest {

    @After
    fun close() = Screen.closeAll()

    /** Fills the request form of the current screen with the first reason and submits it. */
    private fun submitRequest(s: Screen) {
        s.on<RequestRefundFragment>().requireBinding().btnReason.performClick()
        s.tap("不想要了")
        s.on<RequestRefundFragment>().requireBinding().tvSubmit.performClick()
    }

    @Test
    fun aRefundAppliedForFromAnUnshippedOrderShowsPending() {
        val s = Screen().mine().tap("待发货").tap("有机小番茄")
        s.on<OrderDetailFragment>()
        s.tap("申请退款").on<RequestRefundFragment>()
        s.see("25.60")
        submitRequest(s)
        s.on<RefundDetailFragment>()
        s.see("待商家处理", "撤回申请")
    }

    @Test
    fun aReturnAgreedByTheShopIsShippedBackAndTheHistoryListsEachStep() {
        val s = Screen().mine().tap("待收货").tap("土鸡蛋 30枚")
        s.on<OrderDetailFragment>()
        s.tap("申请退款").on<RequestRefundTypeSelectFragment>().requireBinding().btnMoneyAndGoods.performClick()
        s.on<RequestRefundFragment>()
        submitRequest(s)
        val refundSn = s.on<RefundDetailFragment>().viewModel.refundSn
        s.see("待商家处理")
        TestBackend.server.setRefundState(refundSn, "4")
        s.nav.popBackStack(R.id.mainFragment, false)
        s.tap("退款/售后").on<RefundListFragment>()
        s.seePart("待买家退货").tap("土鸡蛋 30枚").on<RefundDetailFragment>()
        s.see("填写物流").tap("填写物流").on<FillExpressFragment>()
        s.on<FillExpressFragment>().requireBinding().container.performClick()
        s.tap("顺丰速运")
        s.on<FillExpressFragment>().requireBinding().filterInput.setText("SF9000000001")
        s.on<FillExpressFragment>().requireBinding().countText.performClick()
        s.on<RefundDetailFragment>()
        s.see("待商家收货", "修改物流")
        s.on<RefundDetailFragment>().requireBinding().tvConsultHistory.performClick()
        s.on<ConsultHistoryFragment>()
        s.see("买家已退货", "商家同意了退货申请", "买家发起了退货退款申请")
    }

    @Test
    fun theRequestFormRefusesAnAmountAboveTheCapAndAMissingReason() {
        val s = Screen().mine().tap("待发货").tap("有机小番茄")
        s.tap("申请退款").on<RequestRefundFragment>()
        s.see("25.60")
        val form = s.on<RequestRefundFragment>().requireBinding()
        form.tvSubmit.performClick()
        s.awaitToast("请选择退款原因")
        form.etRefundAmount.setText("25.61")
        form.btnReason.performClick()
        s.tap("不想要了")
        s.on<RequestRefundFragment>().viewModel.submitRefund(emptyList())
        s.awaitToast("退款金额不能大于最多可退金额")
        s.on<RequestRefundFragment>()
    }

    @Test
    fun aRefundTheShopHasDecidedCannotBeRevoked() {
        val s = Screen().mine().tap("退款/售后")
        s.on<RefundListFragment>()
        s.seePart("待商家处理").tap("有机小番茄").on<RefundDetailFragment>()
        s.see("撤回申请")
        TestBackend.server.setRefundState("R202401020003", "2")
        s.tap("撤回申请").tap("撤销")
        s.awaitToast("退款已处理，不能撤回")
    }
}
