/*
 * Plays a video-on-demand URL through a Tencent TXVodPlayer inside a layout with back, play and
 * share buttons, a seek bar, time-played and time-left labels and a loading view. Player events
 * arrive in onPlayEvent, which hides or shows the loading view and feeds the duration field, the
 * bar and the labels. While the user drags, seeking holds off progress updates, and the seek is
 * sent on release. Unlike the goods controller, the play button itself toggles playback and its
 * icon always shows the state read through updatePlayIcon.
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

class LiveReplayController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITXVodPlayListener,
    SeekBar.OnSeekBarChangeListener {

    private val label = "视频点播控制器"
    var videoView: TXCloudVideoView
    private val backButton: ImageView
    private val playButton: ImageView
    private val currentTime: TextView
    private val remainingTime: TextView
    private val seekBar: SeekBar
    /**
     * Exposed so that the hosting screen can attach its own click handling.
     */
    val shareBtn: ImageView
    private val loadingView: View
    var vodPlayer: TXVodPlayer
    /**
     * Milliseconds, null until the first progress event after startPlayback. The setter writes the
     * full length into remainingTime until progress events write the time left.
     */
    private var duration: Int? = null
        set(value) {
            field = value
            remainingTime.text = TimeUtils.formatTime(value ?: 0)
        }
    /**
     * Set during a drag so that progress events don't move the bar under the user's finger.
     */
    private var seeking = false

    init {
        View.inflate(context, R.layout.app_widget_live_replay_controller, this)
        videoView = findViewById(R.id.video_view)
        backButton = findViewById(R.id.iv_back)
        backButton.setOnClickListener(BackClickListener(500L, target = backButton, context = context))
        playButton = findViewById(R.id.iv_btn_play)
        currentTime = findViewById(R.id.tv_current_time)
        remainingTime = findViewById(R.id.tv_remaining_time)
        seekBar = findViewById(R.id.seek_bar)
        // The bar holds whole percentages; seekBar.max - progress in onProgressChanged relies on
        // this being 100.
        seekBar.max = 100
        seekBar.setOnSeekBarChangeListener(this)
        shareBtn = findViewById(R.id.iv_share)
        loadingView = findViewById(R.id.ll_loading)
        // The listener and render view are set before any startPlay, so no early event is missed.
        vodPlayer = TXVodPlayer(context).apply {
            enableHardwareDecode(true)
            setRenderMode(0)
            setVodListener(this@LiveReplayController)
            setPlayerView(videoView)
        }
        // Taps less than 500 ms apart are dropped before the toggle runs.
        playButton.setOnClickListener(PlayToggleListener(500L, target = playButton, controller = this))
    }

    fun attachTo(parent: ViewGroup, lp: ViewGroup.LayoutParams) {
        parent.addView(this, lp)
        updatePlayIcon()
    }

    /**
     * Stops the player before destroying its render view; removing the widget from its parent is
     * left to detach.
     */
    fun release() {
        vodPlayer.stopPlay(true)
        videoView.onDestroy()
    }

    fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun startPlayback(url: String) {
        // Reset so that the next video's length is read afresh, and remainingTime shows 0 until
        // then.
        duration = null
        vodPlayer.startPlay(url)
        // Shows the pause icon at once, ahead of any player event that confirms playback.
        playButton.setImageResource(R.drawable.app_svg_video_pause)
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Picks the icon from the player's live state, so it is correct whichever path changed
     * playback.
     */
    fun updatePlayIcon() {
        playButton.setImageResource(if (vodPlayer.isPlaying) R.drawable.app_svg_video_pause else R.drawable.app_svg_video_play)
    }

    // Event codes reported by the TXVodPlayer listener
    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle) {
        // The first branch ignores its codes, and only the listed ones touch the views.
        when (event) {
            -2305, 2003, 2009, 2011, 2013, 2106, 2101, 2102, 2103 -> {
            }

            -2301, 2004 -> {
                loadingView.visibility = View.GONE
                updatePlayIcon()
            }

            2014 -> {
                loadingView.visibility = View.GONE
            }

            2005 -> {
                // Progress while paused leaves the bar and labels frozen.
                if (!vodPlayer.isPlaying) return
                // Read only while the stored value is missing or zero, so later events don't
                // overwrite it.
                if (duration == null || duration == 0) duration = param.getInt("EVT_PLAY_DURATION_MS")
                param.getInt("EVT_PLAYABLE_DURATION_MS") // 缓冲时长（毫秒）
                val accumulationDuration = param.getInt("EVT_PLAY_PROGRESS_MS")
                if (!seeking) {
                    val dur = duration
                    if (dur == null || dur == 0) {
                        seekBar.progress = 0 // 滑动进度
                        currentTime.text = TimeUtils.formatTime(0)
                        remainingTime.text = TimeUtils.formatTime(0)
                    } else {
                        // Truncating percent: 45000 of 180000 ms gives 25.
                        val percent = accumulationDuration * 100 / dur
                        seekBar.progress = percent
                        currentTime.text = TimeUtils.formatTime(accumulationDuration)
                        // 180000 − 45000 = 135000 ms left.
                        remainingTime.text = TimeUtils.formatTime(dur - accumulationDuration)
                    }
                }
            }

            2006 -> {
                loadingView.visibility = View.GONE
                updatePlayIcon()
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

    /**
     * While the user drags, both labels preview the target: progress 25 on 180000 ms shows 45000
     * played and (100 − 25) / 100 × 180000 = 135000 left.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val dur = duration
            if (dur != null && dur > 0) {
                currentTime.text = TimeUtils.formatTime((progress / 100F * dur).toInt())
                remainingTime.text = TimeUtils.formatTime(((seekBar.max - progress) / 100F * dur).toInt())
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seeking = true
    }

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val dur = duration
        // The target becomes whole seconds: progress 25 on 180000 ms gives 25 * 180000 / 100000 =
        // 45. Nothing is sent while the duration is unknown.
        if (dur != null && dur > 0) vodPlayer.seek(seekBar.progress * dur / (1000 * 100))
        seeking = false
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    /**
     * Gates clicks by time, so one is handled only if more than interval ms have passed since the
     * last accepted click. Tracking runs for every click, accepted or not.
     */
    class PlayToggleListener(
        private val interval: Long,
        private val target: View,
        private val controller: LiveReplayController
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if ((currentTimeMillis - lastClickTime) > interval) {
                lastClickTime = currentTimeMillis
                if (controller.vodPlayer.isPlaying) controller.vodPlayer.pause() else controller.vodPlayer.resume()
                controller.updatePlayIcon()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * An accepted click calls onBackPressed when context is an Activity and does nothing
     * otherwise; rapid repeats within interval are dropped.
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
