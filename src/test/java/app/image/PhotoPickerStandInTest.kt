package app.image

import android.app.Activity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The photo picker stand-in: a pick returns what a test supplied, up to the set count, else it is cancelled. */
class PhotoPickerStandInTest {

    private class Recorder : SelectCallback() {
        var photos: List<Photo>? = null
        var cancelled = false
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
            this.photos = photos
        }

        override fun onCancel() {
            cancelled = true
        }
    }

    private fun photo(path: String) = Photo(path, null, path, 0L, 10, 10, 0, 1L, 0L, "image/jpeg")

    @After
    fun tearDown() {
        EasyPhotos.supplyNextResult(null)
    }

    @Test
    fun albumReturnsTheSuppliedPhotosUpToTheCountOnce() {
        EasyPhotos.supplyNextResult(listOf(photo("/a.jpg"), photo("/b.jpg"), photo("/c.jpg")))
        val first = Recorder()
        EasyPhotos.createAlbum(null as Activity?, false, false, PickerConfig).setCount(2).setGif(false).start(first)
        assertEquals(listOf("/a.jpg", "/b.jpg"), first.photos?.map { it.path })

        val second = Recorder()
        EasyPhotos.createAlbum(null as Activity?, false, false, PickerConfig).setCount(9).start(second)
        assertTrue(second.cancelled)
    }

    @Test
    fun cameraWithNothingSuppliedIsCancelled() {
        val recorder = Recorder()
        EasyPhotos.createCamera(null as Activity?, true).setFileProviderAuthority("x.provider").start(recorder)
        assertTrue(recorder.cancelled)
        assertEquals("x.provider", EasyPhotos.lastBuilder.fileProviderAuthority)
    }
}
