/*
 * Wraps a TXVodPlayer in a control bar with back, play/pause, elapsed and remaining time, a
 * percent seek bar, share and a loading indicator. The player reports events to onPlayEvent, which
 * toggles the loading view and refreshes the play icon. On progress events it also takes the
 * duration and moves the seek bar. Seek bar callbacks preview times while the user drags and seek
 * on release, and isSeeking keeps progress events from moving the bar in between. Callers attach a
 * TXCloudVideoView with setVideoView, play with startPlayback and tear down with release.
 */
package com.ixsalio.android.consumer.widget.player

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixsalio.android.consumer.R
import app.util.formatDuration

class LivePlayerController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ITXVodPlayListener,
    SeekBar.OnSeekBarChangeListener {

    private val TAG = "视频点播控制器"

    // 视频组件
    private var videoView: TXCloudVideoView? = null
    private val backView: ImageView
    private val playView: ImageView
    private val currentView: TextView
    private val leftView: TextView
    private val seekBar: SeekBar
    private val shareView: ImageView
    private val loadingView: View

    // 视频播放器
    private val player: TXVodPlayer
    /**
     * Total length in milliseconds, read from EVT_PLAY_DURATION_MS. Null or 0 means unknown, and
     * every time calculation then returns early or shows zero.
     */
    private var duration: Int? = null
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private var isSeeking = false

    init {
        View.inflate(context, R.layout.app_layout_live_player_controller, this)

        backView = findViewById(R.id.iv_back)
        backView.setOnClickListener(BackClickListener(backView, 500L, context))

        playView = findViewById(R.id.iv_btn_play)
        currentView = findViewById(R.id.tv_current_time)
        leftView = findViewById(R.id.tv_left_time)
        seekBar = findViewById(R.id.seek_bar)
        // Progress is a percentage, and every conversion below divides by 100 on that basis.
        seekBar.max = 100
        seekBar.setOnSeekBarChangeListener(this)

        shareView = findViewById(R.id.iv_share)

        loadingView = findViewById(R.id.ll_loading)

        player = TXVodPlayer(context)
        player.apply {
            this.enableHardwareDecode(true)
            this.setRenderMode(0)
            // Routes all playback events to onPlayEvent.
            this.setVodListener(this@LivePlayerController)
        }

        // Clicks within 500 ms of the last accepted click are dropped; lastClickTime starts at 0,
        // so the first click always passes.
        playView.setOnClickListener(PlayPauseClickListener(playView, 500L, this))
    }

    private fun setDuration(duration: Int?) {
        this.duration = duration
        // A null duration shows zero remaining time.
        this.leftView.text = formatDuration(duration ?: 0)
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle) {
        when (event) {

            /**
             * HLS 解密 key 获取失败
             */
            -2305 -> Log.d(TAG, "HLS 解密 key 获取失败")

            /**
             * 网络断连，且经多次重连亦不能恢复，更多重试请自行重启播放
             */
            -2301 -> {
                Log.d(TAG, "网络断连,且经多次重连亦不能恢复,更多重试请自行重启播放")
                loadingView.visibility = View.GONE
                // Playback has stopped here, so the icon is refreshed from player.isPlaying.
                updatePlayButton()
            }

            2003 -> Log.d(TAG, "网络接收到首个可渲染的视频数据包(IDR)")

            2013 -> {
                Log.d(TAG, "播放器已准备完成，可以播放")
            }

            /**
             * 视频播放 loading 结束，视频继续播放
             */
            2014 -> {
                Log.d(TAG, "视频播放 loading 结束，视频继续播放")
                loadingView.visibility = View.GONE
            }

            2004 -> {
                Log.d(TAG, "视频播放开始，如果有转菊花什么的这个时候该停了")
                loadingView.visibility = View.GONE
                updatePlayButton()
            }

            2005 -> {
                // 播放器没有正在播放，后续的操作无效
                if (!this.player.isPlaying) {
                    // Progress events that arrive while paused therefore leave the bar and labels
                    // unchanged.
                    return
                }
                // The duration is taken from the first progress event while playing that reports a
                // non-zero value. startPlayback clears it, so each new video takes its own value.
                if (duration == null || duration == 0) {
                    // 设置总时长
                    val d = param.getInt("EVT_PLAY_DURATION_MS")
                    setDuration(d)
                }

                // 播放缓冲
                val buffer = param.getInt("EVT_PLAYABLE_DURATION_MS")

                // 已经播放的时长
                val progress = param.getInt("EVT_PLAY_PROGRESS_MS")

                // 没有在滚动前再更新进度条
                if (!this.isSeeking) {
                    // 大于0 时，再更新进度
                    val d = duration
                    val p: Int
                    if (d == null || d == 0) {
                        p = 0
                        this.currentView.text = formatDuration(0)
                        this.leftView.text = formatDuration(0)
                    } else {
                        // Example: progress 30000 ms of d 120000 ms gives p 25, elapsed 30000 and
                        // remaining 90000.
                        p = progress * 100 / d
                        this.currentView.text = formatDuration(progress)
                        this.leftView.text = formatDuration(d - progress)
                    }
                    seekBar.progress = p
                }

                Log.d(TAG, "duration：$duration**buffer: $buffer**progress: $progress")
            }

            /**
             * 视频播放结束
             */
            2006 -> {
                Log.d(TAG, "视频播放结束")
                // 播放完了，隐藏 loading，更新播放按钮
                loadingView.visibility = View.GONE
                updatePlayButton()
            }

            /**
             * 视频播放 loading，如果能够恢复，之后会有 LOADING_END 事件
             */
            2007 -> {
                Log.d(TAG, "视频播放 loading，如果能够恢复，之后会有 LOADING_END 事件")
                // Stays shown until event 2014, 2004, 2006 or -2301 hides it.
                loadingView.visibility = View.VISIBLE
            }

            2103 -> Log.d(TAG, "网络断连, 已启动自动重连 (重连超过三次就直接抛送 PLAY_ERR_NET_DISCONNECT 了)")

            2009 -> Log.d(TAG, "视频分辨率改变")

            2011 -> Log.d(TAG, "MP4 视频旋转角度")

            2106 -> Log.d(TAG, "硬解启动失败，采用软解")

            2101 -> Log.d(TAG, "当前视频帧解码失败")

            2102 -> Log.d(TAG, "当前音频帧解码失败")

            else -> {
                Log.d(TAG, "eventId:$event**params:$param")
            }
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {

    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // 如果时长没有设置，不处理滑动
        if (!fromUser) {
            // Ignores programmatic changes, including the seekBar.progress writes made by progress
            // events.
            return
        }
        val d = this.duration
        if (d == null || d <= 0) {
            return
        }
        // Only previews the labels; the actual seek happens in onStopTrackingTouch. Example:
        // progress 40 with d 120000 gives 48000 elapsed and 72000 remaining.
        val ft = progress / 100.0f * (d * 1f)
        currentView.text = formatDuration(ft.toInt())

        val lt = (seekBar.max - progress) / 100.0f * (d * 1f)
        leftView.text = formatDuration(lt.toInt())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        this.isSeeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val d = this.duration
        if (d != null && d > 0) {
            // Percent times milliseconds over 100 gives milliseconds, and the extra factor of 1000
            // turns that into whole seconds. For example, progress 50 of 120000 ms seeks to 60.
            this.player.seek(seekBar.progress * d / 100000)
        }
        // Cleared after the seek so the next progress event moves the bar again.
        this.isSeeking = false
    }

    /**
     * 启动播放
     */
    fun startPlayback(url: String) {
        // 开始播放
        setDuration(null)
        this.player.startPlay(url)
        // Shows the pause icon at once; event 2004 later syncs it with the player state.
        this.playView.setImageResource(R.drawable.app_svg_video_pause)
    }

    fun setVideoView(videoView: TXCloudVideoView?) {
        this.videoView = videoView
        // Tells the player which view to render into; null detaches it.
        this.player.setPlayerView(videoView)
    }

    fun getVideoView(): TXCloudVideoView? {
        return videoView
    }

    fun getShareBtn(): ImageView {
        return shareView
    }

    fun updatePlayButton() {
        // Reads the live player state, so call it after any pause, resume or stop.
        playView.setImageResource(if (player.isPlaying) R.drawable.app_svg_video_pause else R.drawable.app_svg_video_play)
    }

    fun release() {
        player.stopPlay(true) // true代表清除最后一帧画面
        // Playback stops before the render view is destroyed. setVideoView(null) then clears both
        // the field and the player's view.
        videoView?.onDestroy()
        setVideoView(null)
    }

    /**
     * 设置监听事件
     */
    class PlayPauseClickListener(
        private val target: View,
        private val minimumInterval: Long,
        private val controller: LivePlayerController
    ) : OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime > minimumInterval) {
                lastClickTime = currentClickTime
                // 切换播放/暂停
                if (controller.player.isPlaying) {
                    controller.player.pause()
                } else {
                    controller.player.resume()
                }
                // 更新按钮UI
                controller.updatePlayButton()
            }
        }
    }

    class BackClickListener(
        private val target: View,
        private val minimumInterval: Long,
        private val context: Context
    ) : OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime > minimumInterval) {
                lastClickTime = currentClickTime
                // 处理点击事件
                (context as? Activity)?.onBackPressed()
            }
        }
    }
}
