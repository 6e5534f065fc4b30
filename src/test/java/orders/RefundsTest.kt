/*
 * Drives the after-sale flows end to end on a Robolectric MainActivity through the Screen helper,
 * which finds and taps views by their visible text, while TestBackend answers the app's calls and
 * lets a test change a refund's state on the server between steps. Each test walks from the Mine
 * tab into an order or the refund list, files a refund with submitRequest and, where needed,
 * pickPhoto, then checks the detail, list or history screens. The close hook after each test tears
 * down every Screen opened, so no work from one test runs on into the next.
 */
package orders

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.ixsalio.android.consumer.ui.mine.aftersale.ConsultHistoryFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.FillExpressFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundListFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RequestRefundFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RequestRefundTypeSelectFragment
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestBackend
import java.io.File
import java.net.URL

/** After-sale type, refund request, refund detail and its actions, list, return shipping, history. */
@RunWith(RobolectricTestRunner::class)
class RefundsTest {

    /**
     * Runs after every test, pass or fail, destroying the activities each Screen opened and
     * clearing the cached home list.
     */
    @After
    fun close() = Screen.closeAll()

    /** Fills the request form of the current screen, once loaded (its amount shown), with the first reason and submits it. */
    private fun submitRequest(s: Screen) {
        // The amount field is filled only once the form has loaded, so waiting on it keeps the
        // reason and submit taps from running against a form that is not ready.
        TestBackend.awaitUntil { s.on<RequestRefundFragment>().requireBinding().etRefundAmount.text.isNotEmpty() }
        s.on<RequestRefundFragment>().requireBinding().btnReason.performClick()
        // Picks the reason from the dialog btnReason opens; tap waits for the text to show before
        // clicking it.
        s.tap("不想要了")
        s.on<RequestRefundFragment>().requireBinding().tvSubmit.performClick()
    }

    /** Picks a new album photo through the "add" tile of a form's photo list. */
    private fun pickPhoto(s: Screen, images: RecyclerView) {
        // Grants storage read permission to the app under test before the album is opened.
        shadowOf(s.main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = File(s.main.cacheDir, "refund.png")
        // Writes a real 60 × 40 PNG into the cache directory, so the file the queued result points
        // to exists and has a length for the Photo record.
        picked.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Queues the photo EasyPhotos hands back on its next pick, built from the file's own uri,
        // path and size and the same 60 × 40 dimensions.
        EasyPhotos.supplyNextResult(listOf(Photo("refund.png", Uri.fromFile(picked), picked.path, 0, 60, 40, 0, picked.length(), 0, "image/png")))
        // Child 0 of the list is the add tile; its image view opens the source chooser.
        images.getChildAt(0).findViewById<View>(R.id.iv_image).performClick()
        s.tap("从相册选择")
        // The list starts with the one add tile, so two items means the picked photo was added
        // beside it.
        TestBackend.awaitUntil { images.adapter?.itemCount == 2 }
    }

    /** The uploaded photos a refund screen's list shows: each one stored in the object store. */
    private fun shownUploads(images: RecyclerView): List<String> = (images.adapter as BaseQuickAdapter<*, *>).data.map { it as String }
        .filter { it.startsWith("http") && TestBackend.server.storedObject(URL(it).path) != null }

    /**
     * Files a refund on an order awaiting shipment with one photo, checks the detail shows it
     * pending with that uploaded photo, then revokes it and checks the revoke action is gone.
     */
    @Test
    fun aRefundAppliedForFromAnUnshippedOrderShowsPendingAndItsPhotoUntilRevoked() {
        val s = Screen().mine().tap("待发货").tap("有机小番茄")
        s.on<OrderDetailFragment>()
        s.tap("申请退款").on<RequestRefundFragment>()
        // 25.60 is the refundable amount the form shows for this order; the cap test below goes
        // one cent over it.
        s.see("25.60")
        pickPhoto(s, s.on<RequestRefundFragment>().requireBinding().rvImages)
        submitRequest(s)
        s.on<RefundDetailFragment>()
        s.see("待商家处理", "撤回申请")
        val photos = s.on<RefundDetailFragment>().requireBinding().certificationList
        // Requires exactly one upload whose URL path the object store holds and exactly one child
        // view, so a local file or a photo that never reached the store does not pass.
        TestBackend.awaitUntil({ "no uploaded photo shown" }) { shownUploads(photos).size == 1 && photos.childCount == 1 }
        // 撤回申请 opens a confirm dialog whose 撤销 button revokes; tap reads the top dialog first.
        s.tap("撤回申请").tap("撤销")
        s.see("退款关闭", "退款申请已撤回", "联系商家")
        // texts() reads the screen as it now shows, without scrolling, so the revoke button must
        // be gone from the visible views.
        assertFalse("撤回申请" in s.texts())
    }

    /**
     * A money-and-goods refund from an order awaiting receipt: the server moves its state, the
     * buyer fills in return shipping with a photo, and the history lists each step with that
     * photo.
     */
    @Test
    fun aReturnAgreedByTheShopIsShippedBackAndTheHistoryListsEachStep() {
        val s = Screen().mine().tap("待收货").tap("土鸡蛋 30枚")
        s.on<OrderDetailFragment>()
        s.tap("申请退款").on<RequestRefundTypeSelectFragment>().requireBinding().btnMoneyAndGoods.performClick()
        s.on<RequestRefundFragment>()
        submitRequest(s)
        // The refund number is read from the detail's view model so the server can be told to
        // change this refund's state.
        val refundSn = s.on<RefundDetailFragment>().viewModel.refundSn
        s.see("待商家处理")
        // Changes this refund's state on the server directly, with no shop screen involved; the
        // list then shows 待买家退货 for it.
        TestBackend.server.setRefundState(refundSn, "4")
        s.nav.popBackStack(R.id.mainFragment, false)
        s.tap("退款/售后").on<RefundListFragment>()
        // seePart, because the status is only part of a longer text in the list row.
        s.seePart("待买家退货").tap("土鸡蛋 30枚").on<RefundDetailFragment>()
        s.see("填写物流").tap("填写物流").on<FillExpressFragment>()
        // The container click opens the courier picker, from which 顺丰速运 is chosen.
        s.on<FillExpressFragment>().requireBinding().container.performClick()
        s.tap("顺丰速运")
        s.on<FillExpressFragment>().requireBinding().filterInput.setText("SF9000000001")
        pickPhoto(s, s.on<FillExpressFragment>().requireBinding().recyclerList)
        s.tap("提交")
        s.on<RefundDetailFragment>()
        s.see("待商家收货", "修改物流")
        s.on<RefundDetailFragment>().requireBinding().tvConsultHistory.performClick()
        s.on<ConsultHistoryFragment>()
        s.see("买家已退货", "商家同意了退货申请", "买家发起了退货退款申请")
        val history = s.on<ConsultHistoryFragment>().requireView()
        // photosIn counts the children of every llImages view in the history, so a count of one
        // means only the return shipping photo shows there.
        TestBackend.awaitUntil({ "the shipping photo not in the history" }) { photosIn(history) == 1 }
    }

    /**
     * Walks the tree depth first; an llImages view counts its direct children and is not searched
     * further, and every other group adds up its children's counts.
     */
    private fun photosIn(v: View): Int = when {
        v.id == R.id.llImages -> (v as ViewGroup).childCount
        v is ViewGroup -> (0 until v.childCount).sumOf { photosIn(v.getChildAt(it)) }
        else -> 0
    }

    /**
     * The form first refuses a missing reason, then an amount one cent over the 25.60 cap.
     */
    @Test
    fun theRequestFormRefusesAnAmountAboveTheCapAndAMissingReason() {
        val s = Screen().mine().tap("待发货").tap("有机小番茄")
        s.tap("申请退款").on<RequestRefundFragment>()
        s.see("25.60")
        val form = s.on<RequestRefundFragment>().requireBinding()
        // Submitting before any reason is chosen must raise the reason toast.
        form.tvSubmit.performClick()
        s.awaitToast("请选择退款原因")
        form.etRefundAmount.setText("25.61")
        form.btnReason.performClick()
        s.tap("不想要了")
        // Calls submitRefund on the view model directly with no photos, so the amount check is
        // reached without the submit button.
        s.on<RequestRefundFragment>().viewModel.submitRefund(emptyList())
        s.awaitToast("退款金额不能大于最多可退金额")
        // The form is still the screen in front after the refused submit.
        s.on<RequestRefundFragment>()
    }

    /**
     * A refund the shop decides on after its detail was opened cannot be revoked from that detail.
     */
    @Test
    fun aRefundTheShopHasDecidedCannotBeRevoked() {
        val s = Screen().mine().tap("退款/售后")
        s.on<RefundListFragment>()
        // The seeded list holds a pending refund for 有机小番茄, whose detail still offers 撤回申请.
        s.seePart("待商家处理").tap("有机小番茄").on<RefundDetailFragment>()
        s.see("撤回申请")
        // Changes R202401020003's state only after the detail has loaded, so the screen still
        // offers the revoke button while the server refuses it.
        TestBackend.server.setRefundState("R202401020003", "2")
        s.tap("撤回申请").tap("撤销")
        s.awaitToast("退款已处理，不能撤回")
    }
}
