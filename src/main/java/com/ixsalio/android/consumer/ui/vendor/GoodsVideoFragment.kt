/*
 * Plays a video full-screen from the URL passed in the navigation arguments. A player controller
 * is created lazily for the fragment and outlives the view. restoreState attaches it to each new
 * root view, and onDestroyView detaches it. loadInitialData starts playback, and onDestroy finally
 * releases the controller.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ErrorViewModel
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.widget.player.GoodsVideoController
import app.databinding.FragmentGoodsVideoBinding
import app.goods.detail.GoodsVideoFragmentArgs

class GoodsVideoFragment : PageTrackingFragment<FragmentGoodsVideoBinding, ErrorViewModel>() {

    companion object {}

    override val layoutId: Int
        get() = R.layout.app_fragment_goods_video

    override fun loadInitialData() {
        // Playback uses the controller, and the first access here creates it if needed.
        controller.startPlayback(navArgs.videoUrl)
    }

    override val viewModel: ErrorViewModel by viewModels()

    val navArgs: GoodsVideoFragmentArgs by navArgs()

    override val businessName: CharSequence = ""

    override val pageType: CharSequence
        get() = "直播回放"

    /**
     * Created on first use with the fragment's context, so it must not be touched before the
     * fragment is attached.
     */
    private val controller by lazy { GoodsVideoController(requireContext()) }

    private fun attachController() {
        // Both −1 values are MATCH_PARENT, so the player fills the root.
        controller.attachTo(requireBinding().root as ViewGroup, ViewGroup.LayoutParams(-1, -1))
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        attachController()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller once, after the view has already been detached.
        controller.release()
    }

    override fun onDestroyView() {
        // Detaches while the root view still exists, before super tears the view down.
        controller.detach()
        super.onDestroyView()
    }
}
