package media

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The goods banner's video player: play, pause and resume, with the states the banner and the overlay follow. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    @Test
    fun playPauseResumeReportStates() {
        val player = VideoPlayer(RuntimeEnvironment.getApplication())
        val states = mutableListOf<Int>()
        val playing = mutableListOf<Boolean>()
        player.setOnPlayStateListener { states += it }
        player.setStatusListener { playing += it }

        player.play()
        assertFalse("nothing loaded: resume does nothing", player.isPlaying())
        player.play("https://video.example/goods.mp4")
        assertTrue(player.isPlaying())
        player.pause()
        assertFalse(player.isPlaying())
        player.play("https://video.example/goods.mp4")
        assertTrue("the same url resumes", player.isPlaying())

        assertEquals(listOf(VideoPlayer.STATE_PLAYING, VideoPlayer.STATE_PAUSED, VideoPlayer.STATE_PLAYING), states)
        assertEquals(listOf(true, false, true), playing)

        player.release()
        assertFalse(player.isPlaying())
    }
}
