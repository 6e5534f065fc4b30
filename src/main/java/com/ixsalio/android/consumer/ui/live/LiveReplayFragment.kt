/*
 * Shows a live replay page: nav-arg ids go into the view model, a replay controller is attached to
 * the root view, and the loaded replay url either starts playback or, when empty, opens a dialog
 * that leaves the page. A debounced share button asks the view model for share info, and a
 * successful result is passed to the WeChat share helper. Leaving the page posts a refresh event
 * carrying both ids, then detaches and releases the controller.
 */
package com.ixsalio.android.consumer.ui.live

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.widget.player.LiveReplayController
import app.common.shareLiveToWechat
import app.common.DialogHelper
import app.data.UiModel
import app.databinding.AbstractFrameBinding
import app.live.LiveReplayFragmentArgs
import app.live.LiveShareViewModel
import app.util.NavigationHelper

class LiveReplayFragment : PageTrackingFragment<AbstractFrameBinding, LiveShareViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_live_replay
    override val viewModel: LiveShareViewModel by viewModels()
    val args by navArgs<LiveReplayFragmentArgs>()
    /**
     * Created lazily on first use in setupController. It is released only in onDestroy, so the
     * same instance is reattached when the view is recreated.
     */
    val controller by lazy {
        LiveReplayController(requireContext())
    }

    override fun initData() {
        // This observer and the one in onFragmentReady both watch the replay url and consume its data, so a
        // null from consumeData ends the handler.
        viewModel.replayUrlResult.observe(this, this::onReplayUrlLoaded)
    }

    override fun onFragmentReady() {
        // Both observers here are bound to the view lifecycle, so they stop when the view is
        // destroyed.
        viewModel.replayUrlResult.observe(viewLifecycleOwner, this::onReplayStateChanged)
        viewModel.shareInfo.observe(viewLifecycleOwner, this::onShareEntityReady)
    }

    override fun loadInitialData() {
        viewModel.loadReplayUrl()
    }

    /**
     * The ids are copied into the view model because the replay load, the share call and the
     * destroy event all read them there.
     */
    override fun restoreState(bundle: Bundle?) {
        viewModel.liveId = args.liveId
        viewModel.vendorId = args.vendorId
        setupController()
    }

    fun setupController() {
        controller.attachTo(
            requireBinding().root as ViewGroup,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val shareBtn = controller.shareBtn
        shareBtn.setOnClickListener(
            DebouncedClickListener(
                interval = 500L,
                button = shareBtn,
                fragment = this
            )
        )
    }

    // Ignores clicks that come within [interval] ms of the last handled one.
    private class DebouncedClickListener(
        private val interval: Long,
        private val button: View,
        private val fragment: LiveReplayFragment,
    ) : View.OnClickListener {
        /**
         * Starts at 0, so the very first click always passes the check.
         */
        private var lastClickTime: Long = 0

        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            // With a 500 ms interval, clicks at 1000, 1400 and 1501 ms give gaps of 400 and 501
            // ms. The click at 1400 is ignored and the one at 1501 runs. Only a handled click
            // moves the timestamp, so ignored clicks do not extend the window.
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                fragment.viewModel.loadShareInfo()
            }
        }
    }

    fun shareReplay(entity: LiveShareEntity) {
        shareLiveToWechat(
            nActivity,
            viewModel.liveId, false,
            entity,
            businessName,
            pageType
        )
    }

    override val businessName: CharSequence get() = DataBusinessType.LIVE.value
    override val pageType: CharSequence get() = "直播回放"
    override fun onDestroy() {
        // The payload joins the two ids with a comma, for example "12,34".
        NavigationHelper.postEvent("BUS_REFRESH_LIVE_ITEM", "${viewModel.liveId},${viewModel.vendorId}")
        controller.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Only detaches here; the controller lives until onDestroy, which calls release.
        controller.detach()
        super.onDestroyView()
    }

    private fun onShareEntityReady(it: UiModel<LiveShareEntity>) {
        // When tryConsume is false the handler returns, so a redelivered result does not open the
        // share again. A result that is not a success is dropped with no message.
        if (!it.tryConsume()) return
        if (it.isSuccess()) {
            val data = it.data ?: return
            shareReplay(data)
        }
    }

    private fun onReplayUrlLoaded(it: UiModel<String>) {
        val url = it.consumeData() ?: return
        // An empty url means the replay is not ready yet. Confirming the dialog pops the back
        // stack.
        if (url.isEmpty()) {
            DialogHelper.confirm(
                "回放正在生成中，敬请期待",
                confirmText = "我知道了",
            ) { _, dialog ->
                dialog.dismiss()
                navController?.popBackStack()
            }.show(childFragmentManager)
        } else {
            controller.startPlayback(url)
        }
    }

    private fun onReplayStateChanged(it: UiModel<String>) {
        val url = it.consumeData() ?: return
        if (url.isEmpty()) {
            DialogHelper.confirm(
                "回放正在生成中，敬请期待",
                confirmText = "我知道了",
            ) { _, dialog ->
                dialog.dismiss()
                navController?.popBackStack()
            }.show(childFragmentManager)
        } else {
            controller.startPlayback(url)
        }
    }

    companion object {

        fun navigateToReplay(
            controller: NavController?,
            liveId: String,
            vendorId: String,
        ) {
            // A null controller means no navigation.
            controller?.let { NavigationHelper.safeNavigate(it, VendorNavDirections.getReplay(liveId, vendorId)) }
        }

    }
}
