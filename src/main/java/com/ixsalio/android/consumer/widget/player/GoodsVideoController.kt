/*
 * Plays one video-on-demand URL through a Tencent TXVodPlayer and keeps its own play button, time
 * labels, seek bar and loading view in step with the player. The player is built in init, renders
 * into videoView and reports back through onPlayEvent. That method's progress branch fills the
 * duration field, the seek bar and both labels. Dragging the bar sets seeking, which stops
 * progress events from moving it until onStopTrackingTouch issues the seek. Callers attach the
 * view, call startPlayback, and call release when done, while taps on the video pause or resume
 * it.
 */
package com.ixsalio.android.consumer.widget.player

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixsalio.android.consumer.R

class GoodsVideoController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITXVodPlayListener,
    SeekBar.OnSeekBarChangeListener {

    private val label = "视频点播控制器"
    var videoView: TXCloudVideoView
    private val closeButton: ImageView
    private val playButton: ImageView
    private val currentTime: TextView
    private val totalTime: TextView
    private val seekBar: SeekBar
    private val loadingView: View
    var vodPlayer: TXVodPlayer
    /**
     * Length in milliseconds as the player reports it, or null until the first progress event
     * after startPlayback. The setter writes the full length into totalTime, and later progress
     * events replace it with the time left.
     */
    private var duration: Int? = null
        set(value) {
            field = value
            totalTime.text = TimeUtils.formatTime(value ?: 0)
        }
    private var seeking = false
    /**
     * Held as one instance so that removeCallbacks in showControls can cancel a hide that is still
     * pending.
     */
    private val hideButtonTask = Runnable { playButton.visibility = View.INVISIBLE }

    init {
        // Inflates straight into this view, so each findViewById below searches the inflated
        // children, and videoView must exist before setPlayerView uses it.
        View.inflate(context, R.layout.app_widget_goods_video_controller, this)
        videoView = findViewById(R.id.video_view)
        closeButton = findViewById(R.id.iv_close)
        closeButton.setOnClickListener(BackClickListener(500L, target = closeButton, context = context))
        playButton = findViewById(R.id.iv_btn_play)
        currentTime = findViewById(R.id.tv_current_time)
        totalTime = findViewById(R.id.tv_total_time)
        seekBar = findViewById(R.id.seek_bar)
        // Progress is a percentage from 0 to 100; the progress math in onPlayEvent and the seek
        // math both assume this range.
        seekBar.max = 100
        seekBar.setOnSeekBarChangeListener(this)
        loadingView = findViewById(R.id.ll_loading)
        vodPlayer = TXVodPlayer(context).apply {
            enableHardwareDecode(true)
            setRenderMode(1)
            setVodListener(this@GoodsVideoController)
            setPlayerView(videoView)
        }
        // The video surface itself, not the play button, toggles playback here, and taps less than
        // 500 ms apart are dropped.
        videoView.setOnClickListener(PlayToggleListener(500L, target = videoView, controller = this))
    }

    fun attachTo(parent: ViewGroup, lp: ViewGroup.LayoutParams) {
        parent.addView(this, lp)
        showControls()
    }

    /**
     * Stops the player before destroying the view it draws into; the widget stays in its parent
     * until detach is called.
     */
    fun release() {
        vodPlayer.stopPlay(true)
        videoView.onDestroy()
    }

    fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun startPlayback(url: String) {
        // Cleared so that the next progress event reads the new video's length, and the setter
        // shows 0 in totalTime meanwhile.
        duration = null
        vodPlayer.startPlay(url)
        playButton.setImageResource(R.drawable.app_ic_play)
        loadingView.visibility = View.VISIBLE
    }

    // Shows the play button and hides it again after two seconds
    fun showControls() {
        playButton.apply {
            // Cancels any pending hide, so repeated calls restart the two-second window instead of
            // hiding early.
            removeCallbacks(hideButtonTask)
            visibility = View.VISIBLE
            vodPlayer.isPlaying
            setImageResource(R.drawable.app_ic_play)
            postDelayed(hideButtonTask, 2000L)
        }
    }

    // Event codes reported by the TXVodPlayer listener
    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle) {
        // Codes in the first branch are ignored, and the other listed codes only change the
        // loading view, the controls and the seek bar.
        when (event) {
            -2305, 2003, 2009, 2011, 2013, 2106, 2101, 2102, 2103 -> {
            }

            -2301, 2004 -> {
                loadingView.visibility = View.GONE
                showControls()
            }

            2014 -> {
                loadingView.visibility = View.GONE
            }

            2005 -> {
                // Progress that arrives while paused is ignored, so the bar and labels stay where
                // they stopped.
                if (!vodPlayer.isPlaying) return
                // Duration is read once per video, on the first progress event that carries a
                // non-zero value.
                if (duration == null || duration == 0) duration = param.getInt("EVT_PLAY_DURATION_MS")
                param.getInt("EVT_PLAYABLE_DURATION_MS") // 缓冲时长（毫秒）
                val accumulationDuration = param.getInt("EVT_PLAY_PROGRESS_MS")
                if (!seeking) {
                    val dur = duration
                    if (dur == null || dur == 0) {
                        seekBar.progress = 0 // 滑动进度
                        currentTime.text = TimeUtils.formatTime(0)
                        totalTime.text = TimeUtils.formatTime(0)
                    } else {
                        // Integer percent, truncated: 30000 ms played of 120000 ms gives 25.
                        val percent = accumulationDuration * 100 / dur
                        seekBar.progress = percent
                        currentTime.text = TimeUtils.formatTime(accumulationDuration)
                        // Time left, for example 120000 − 30000 = 90000 ms.
                        totalTime.text = TimeUtils.formatTime(dur - accumulationDuration)
                    }
                }
            }

            2006 -> {
                loadingView.visibility = View.GONE
                showControls()
                // Fills the bar whatever the last progress value was.
                seekBar.progress = 100
            }

            2007 -> {
                loadingView.visibility = View.VISIBLE
            }

            else -> {
                val str = "eventId:" + event + "**params:" + param
            }
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, param: Bundle) {
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags by the user preview a time here, since onPlayEvent sets the label itself.
        // Progress 25 on a 120000 ms video shows 30000 ms.
        if (fromUser) {
            val dur = duration
            if (dur != null && dur > 0) currentTime.text = TimeUtils.formatTime((progress / 100F * dur).toInt())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seeking = true
    }

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val dur = duration
        // progress * dur / 100 is the target in ms, and the further division by 1000 passes whole
        // seconds: progress 50 on 120000 ms gives 60. The seek is skipped while the duration is
        // unknown, but seeking is still cleared.
        if (dur != null && dur > 0) vodPlayer.seek(seekBar.progress * dur / (1000 * 100))
        seeking = false
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    /**
     * A click is acted on only if more than interval ms have passed since the last accepted one.
     * The first click always passes because lastClickTime starts at 0, and tracking runs for every
     * click.
     */
    class PlayToggleListener(
        private val interval: Long,
        private val target: View,
        private val controller: GoodsVideoController
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if ((currentTimeMillis - lastClickTime) > interval) {
                lastClickTime = currentTimeMillis
                // Reads the player's state at click time, so the toggle follows the player even if
                // something else paused it.
                if (controller.vodPlayer.isPlaying) controller.vodPlayer.pause() else controller.vodPlayer.resume()
                controller.showControls()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * Uses the same time gate as PlayToggleListener, but an accepted click calls onBackPressed,
     * and nothing happens when context is not an Activity.
     */
    class BackClickListener(
        private val interval: Long,
        private val target: View,
        private val context: Context
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if ((currentTimeMillis - lastClickTime) > interval) {
                lastClickTime = currentTimeMillis
                (context as? Activity)?.onBackPressed()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

}
