/*
 * Checks that a local PNG is read back fitted inside a requested box and written as a new WebP
 * file. A 400×300 red picture is saved in the cache directory and then passed to compressToWebp
 * with a 100×100 box. The test checks the result's file name and its decoded size, and that the
 * source file is still there.
 */
package app.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.AppConfig
import app.util.compressToWebp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The step an original-size load of a local picture runs first: the picture, fitted and as WebP. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompressToWebpTest {

    @Test
    fun localPictureIsFittedToTheBoxAndWrittenAsWebp() {
        // AppConfig.appContext is set to this test's Application before the call, so any code in
        // the step that reads it gets the same context.
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfig.appContext = app
        val source = File(app.cacheDir, "photo.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, source.outputStream())

        val result = runBlocking { compressToWebp(app, Uri.fromFile(source), 100, 100) }

        assertNotNull(result)
        // The name carries the requested box (100x100), not the size that comes out.
        assertTrue(result!!.name.endsWith("-100x100.webp"))
        // Setting inJustDecodeBounds makes BitmapFactory fill only outWidth/outHeight, without
        // decoding any pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        result.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        // The aspect ratio is kept. 400×300 scaled by 1/4 to fit the 100-wide box gives 100×75, so
        // the height is not stretched to 100.
        assertEquals(100, bounds.outWidth)
        assertEquals(75, bounds.outHeight)
        // The source picture is not deleted or replaced by the compression.
        assertTrue(source.exists())
    }
}
