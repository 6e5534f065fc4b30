/*
 * Plays back a recorded live broadcast full screen and lets the user share a poster of it. `start`
 * puts the live and store ids into the intent. `initViews` copies them into the view model, links
 * the header player to the video view and passes it each video URL the view model reports, and
 * `loadData` then asks the view model to fetch the live. The throttled share button opens a bottom
 * dialog only once the view model is loaded and has a live entity. The dialog shows the title,
 * cover and a QR image, then either shares a cached picture of the poster area or saves its bitmap
 * to the album; `onDestroy` releases the header player.
 */
package com.ixsalio.android.consumer.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import ext.baselib.kit.app.BaseLib
import ext.baselib.kit.util.DisplayUtils
import ext.baselib.kit.util.putExtras
import ext.baselib.kit.widget.dialog.BaseDialogView
import ext.consumer.app.core.databinding.LiveReplayBinding
import ext.consumer.app.core.track.event.kind.TrackingEvents
import ext.consumer.app.core.track.report.Analytics
import ext.consumer.app.core.util.ShareFileUtils
import ext.consumer.app.core.util.image.loadImage
import ext.consumer.app.core.util.image.saveBitmapToAlbum
import ext.consumer.app.core.util.image.savePictureToCacheFile
import ext.consumer.app.core.util.image.toBitmap
import ext.consumer.app.core.vm.live.LiveReplayViewModel
import kotlinx.coroutines.launch

class LiveReplayActivity : BaseActivity<LiveReplayBinding, LiveReplayViewModel>() {

    companion object {
        /**
         * The two extra keys must match the ones `initViews` reads back.
         */
        fun start(context: Context, liveId: String, storeId: String) {
            val intent = Intent(
                context,
                LiveReplayActivity::class.java
            )
            intent.putExtras(
                "tag_live_id" to liveId,
                "tag_store_id" to storeId
            )
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.app_activity_live_replay

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is added before `super.onCreate`, so it is already on the window
        // when the base activity's own creation steps run.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The header's player is released only after the base class has finished its own teardown.
        binding.header.release()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model is built through a saved-state factory tied to this activity; `initViews`
        // has to come after this because it writes into this instance.
        viewModel = ViewModelProvider(
            this, SavedStateViewModelFactory(
                BaseLib.context, this
            )
        ).get(LiveReplayViewModel::class.java)
        initViews()
    }

    override fun loadData(savedInstanceState: Bundle?) {
        viewModel.fetchLive()
    }

    private fun initViews() {
        // A missing extra becomes an empty string, so the view model never receives null ids.
        viewModel.liveId = intent.getStringExtra("tag_live_id").orEmpty()
        viewModel.storeId = intent.getStringExtra("tag_store_id").orEmpty()
        val shareBtn = binding.header.shareBtn
        shareBtn.setOnClickListener(object : View.OnClickListener {
            // Ignores repeated clicks within 500 ms
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // The comparison is strict: with clicks at 1000 ms and 1400 ms, the second is
                // dropped (400 is not above 500); one at 1501 ms is accepted. The first click
                // always passes because `lastClickTime` starts at 0.
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    showShareDialogIfReady()
                }
            }
        })
        // The header is given the video view before any URL arrives, so `setVideoUrl` has a view
        // to drive.
        binding.header.videoView = binding.videoView
        viewModel.observeVideoUrl {
            binding.header.setVideoUrl(it)
        }
    }

    private fun showShareDialogIfReady() {
        // Until loading finishes and a live entity exists, a tap does nothing at all.
        if (!viewModel.isLoaded()) return
        if (viewModel.getLiveEntity() != null) {
            // The value that `onShareReady` passes in (`it`) is later loaded into the QR image
            // view.
            viewModel.onShareReady {
                val mShareDialog =
                    BaseDialog(R.layout.app_dialog_share_live,
                        object : BaseDialogView() {
                            override fun bindView(itemView: View, dialog: DialogFragment) {
                                // Tapping anywhere on the dialog's root view closes it.
                                itemView.setOnClickListener { dialog.dismiss() }
                                itemView.findViewById<TextView>(R.id.tv_live_title).text =
                                    viewModel.getLiveEntity()?.title
                                // The cover side is the screen width minus 126dp converted to
                                // pixels; for example, 1080 px at density 3 gives 1080 − 378 = 702
                                // px.
                                val liveCoverSize =
                                    (DisplayUtils.getScreenWidth() - TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        126f,
                                        BaseLib.context.resources.displayMetrics
                                    ).toInt()).toFloat()
                                // The pixel size is turned back into rounded dp and used for both
                                // width and height, so 702 / 3 + 0.5 = 234.5 becomes 234, giving a
                                // square cover.
                                itemView.findViewById<ImageView>(R.id.iv_live_cover)
                                    .loadImage(
                                        viewModel.getLiveEntity()?.coverUrl,
                                        (liveCoverSize / BaseLib.context.resources.displayMetrics.density + 0.5).toInt()
                                            .toFloat(),
                                        (liveCoverSize / BaseLib.context.resources.displayMetrics.density + 0.5).toInt()
                                            .toFloat(),
                                        R.drawable.app_bg_holder
                                    )
                                itemView.findViewById<ImageView>(R.id.iv_qr_code)
                                    .loadImage(it, 75f, 75f, R.drawable.app_bg_holder)
                                // Both actions below capture this same container, so what gets
                                // shared or saved is exactly the poster area.
                                val shareViewContainer = itemView.findViewById<View>(R.id.cl_share_view)
                                itemView.findViewById<TextView>(R.id.tv_share_wx)
                                    .setOnClickListener {
                                        // Runs in the activity's lifecycle scope. The share is
                                        // tracked first, then the view is written to a cache file
                                        // and shared, and the dialog is dismissed only after
                                        // `shareImage` returns.
                                        lifecycleScope.launch {
                                            Analytics.instance.track(
                                                viewModel.getTrackingId(),
                                                TrackingEvents.WE_CHAT_SHARE.code
                                            )
                                            val fileSavePath =
                                                shareViewContainer.savePictureToCacheFile()
                                            val mImagePath = fileSavePath.absolutePath
                                            ShareFileUtils.shareImage(mImagePath)
                                            dialog.dismiss()
                                        }
                                    }
                                itemView.findViewById<TextView>(R.id.tv_save_image)
                                    .setOnClickListener {
                                        // Here the dialog closes in the completion callback of
                                        // `saveBitmapToAlbum`, not straight after the tap.
                                        saveBitmapToAlbum(activity, shareViewContainer.toBitmap()) {
                                            dialog.dismiss()
                                        }
                                    }
                            }
                        },
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = ViewGroup.LayoutParams.MATCH_PARENT,
                        dimAmount = 0.6f,
                        gravity = Gravity.BOTTOM
                    )
                mShareDialog.show(supportFragmentManager)
            }
        }
    }
}
