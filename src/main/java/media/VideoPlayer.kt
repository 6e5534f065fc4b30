// The goods banner's video player: one VOD player (LiteAV's TXVodPlayer) shown in whichever video view the page
// hands it, reporting progress in milliseconds and its play state to the banner and the full-screen overlay.
package media

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoPlayer(context: Context) {

    private val player = TXVodPlayer(context.applicationContext)
    private var url: String? = null
    private var durationMs = 0
    private var positionMs = 0
    private var progressView: ProgressBar? = null

    /** (duration, playable duration, position), all in ms. */
    private var onProgress: ((Int, Int, Int) -> Unit)? = null

    /** (position, duration) in ms. */
    private var progressListener: ((Int, Int) -> Unit)? = null

    /** One of [STATE_PLAYING], [STATE_PAUSED], [STATE_LOADING], [STATE_ENDED], [STATE_STOPPED]. */
    private var onPlayState: ((Int) -> Unit)? = null
    private var statusListener: ((Boolean) -> Unit)? = null

    init {
        player.enableHardwareDecode(true)
        player.setRenderMode(RENDER_MODE_ADJUST_RESOLUTION)
        player.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
                when (event) {
                    EVT_PLAY_BEGIN -> notifyState(STATE_PLAYING)
                    EVT_PLAY_LOADING -> notifyState(STATE_LOADING)
                    EVT_PLAY_PROGRESS -> {
                        durationMs = param.getInt(EVT_PLAY_DURATION_MS)
                        positionMs = param.getInt(EVT_PLAY_PROGRESS_MS)
                        val playable = param.getInt(EVT_PLAYABLE_DURATION_MS)
                        onProgress?.invoke(durationMs, playable, positionMs)
                        progressListener?.invoke(positionMs, durationMs)
                    }
                    EVT_PLAY_END -> {
                        positionMs = durationMs
                        notifyState(STATE_ENDED)
                    }
                    else -> if (event < 0) {
                        // Errors (negative codes) stop the playback.
                        player.stopPlay(false)
                        url = null
                        notifyState(STATE_STOPPED)
                    }
                }
            }

            override fun onNetStatus(player: TXVodPlayer, status: Bundle) {}
        })
    }

    fun setVideoView(view: TXCloudVideoView) {
        player.setPlayerView(view)
    }

    /** The bar that shows the playback progress; it is shown while a video is loaded. */
    fun setProgressView(view: ProgressBar) {
        progressView = view
        view.visibility = if (url != null) View.VISIBLE else View.GONE
    }

    fun isPlaying(): Boolean = player.isPlaying

    /** Starts [videoUrl] from the beginning, or resumes it when it is the video already loaded. */
    fun play(videoUrl: String) {
        if (videoUrl == url) {
            play()
            return
        }
        if (player.startPlay(videoUrl) == 0) {
            url = videoUrl
            positionMs = 0
            progressView?.visibility = View.VISIBLE
            notifyState(STATE_PLAYING)
        }
    }

    /** Resumes the loaded video; does nothing when none is loaded. */
    fun play() {
        if (url == null || player.isPlaying) return
        // An ended video starts again from the beginning.
        if (durationMs in 1..positionMs) {
            player.seek(0)
            positionMs = 0
        }
        player.resume()
        notifyState(STATE_PLAYING)
    }

    fun pause() {
        if (!player.isPlaying) return
        player.pause()
        notifyState(STATE_PAUSED)
    }

    /** The loaded video's length in ms (0 until the player has reported it). */
    fun duration(): Int = durationMs

    fun seekTo(seconds: Int) {
        player.seek(seconds)
        positionMs = seconds * 1000
        progressListener?.invoke(positionMs, durationMs)
    }

    fun setOnProgressListener(listener: (duration: Int, playable: Int, position: Int) -> Unit) {
        onProgress = listener
    }

    fun setProgressListener(listener: (progress: Int, duration: Int) -> Unit) {
        progressListener = listener
    }

    fun setOnPlayStateListener(listener: (state: Int) -> Unit) {
        onPlayState = listener
    }

    fun setStatusListener(listener: (playing: Boolean) -> Unit) {
        statusListener = listener
    }

    /** Stops the video and drops the listeners; the player is not used afterwards. */
    fun release() {
        player.stopPlay(true)
        url = null
        onProgress = null
        progressListener = null
        onPlayState = null
        statusListener = null
        progressView = null
    }

    private fun notifyState(state: Int) {
        onPlayState?.invoke(state)
        statusListener?.invoke(state == STATE_PLAYING)
    }

    companion object {
        const val STATE_PLAYING = 1
        const val STATE_PAUSED = 2
        const val STATE_LOADING = 3
        const val STATE_ENDED = 4
        const val STATE_STOPPED = 5

        // LiteAV's TXLiveConstants values.
        private const val RENDER_MODE_ADJUST_RESOLUTION = 1
        private const val EVT_PLAY_BEGIN = 2004
        private const val EVT_PLAY_PROGRESS = 2005
        private const val EVT_PLAY_END = 2006
        private const val EVT_PLAY_LOADING = 2007
        private const val EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS"
        private const val EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS"
        private const val EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS"
    }
}
