/*
 * Helpers that move images between content URIs, app cache files, views, bitmaps and the shared
 * gallery. Most paths first copy a URI into a uniquely named cache file with copyUriToFile. That
 * file then goes to FileTransformer for JPEG or WebP output, to UCrop for cropping, or is returned
 * unchanged. Suspend functions switch to IO, or to Default for Glide loads, and most report
 * failure by printing the stack trace and returning null. Cropping takes two steps: startCrop
 * launches UCrop with request code 69, and getCropResult reads the output only for that code.
 */
package app.util

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.AppConfig
import app.codec.CacheFiles
import app.codec.FileTransformer
import app.file.CompressConfig
import app.file.FileOptions
import app.file.FormatOptions
import app.file.SizeOptions
import app.file.TransformConfig
import app.file.WebpOptions
import com.yalantis.ucrop.UCrop
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Inserts an image/png row into the external MediaStore images table and returns its URI, or null
 * if the resolver refuses the insert.
 */
fun Context.createMediaStoreUri(imageName: String): Uri? {
    val values = ContentValues()
    values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    // DATE_MODIFIED is stored in seconds, hence the division, while DATE_TAKEN below is in
    // milliseconds and is set only on Android 10 and later.
    values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
    }
    return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
}

/**
 * Returns a cache file that is re-encoded to JPEG under maxSizeKb kilobytes, while GIFs and
 * sources already under the limit come back as the raw copy. With the default 10 * 1024, the limit
 * is 1024 * 10240 = 10,485,760 bytes. Width and height are applied only when both are positive.
 */
suspend fun compressImage(
    context: Context,
    uri: Uri,
    maxSizeKb: Long = 10 * 1024,
    width: Int = -1,
    height: Int = -1
): File? = withContext(Dispatchers.IO) {
    return@withContext try {
        val subtype = uri.getMimeSubtype()
        // Any subtype other than gif, including a null one, yields a jpeg output name.
        val suffix = if (subtype?.lowercase(Locale.getDefault()) == "gif") "gif" else "jpeg"
        // Putting maxSizeKb in the name lets calls with different limits produce distinct file
        // names.
        val destFilename = "${generateUniqueId()}-${maxSizeKb}.${suffix}"
        val destFile = File(getCacheDirectory(), destFilename)
        if (destFile.exists()) {
            destFile.delete()
        }
        val sourceFile = copyUriToFile(context, uri) ?: run {
            ToastUtils.show("图片不存在")
            return@withContext null
        }
        if (suffix == "gif") {
            return@withContext sourceFile
        }
        // maxSizeKb is converted to bytes here, the same byte value passed to the compress config
        // below.
        if (sourceFile.length() <= 1024L * maxSizeKb) {
            return@withContext sourceFile
        }
        val b = FileTransformer.transform(context, sourceFile) {
            FileOptions.apply(this, File(getCacheDirectory(), destFilename))
            if (width > 0 && height > 0) {
                SizeOptions.apply(this, width, height)
            }
            FormatOptions.apply(this, Bitmap.CompressFormat.JPEG)
            // Passes the byte limit with pre, max and step of 10, 100 and 1, overriding the
            // helper's defaults of 10, 10 and 10.
            applyCompressConfig(1024L * maxSizeKb, 10, 100, 1)
        }
        b
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}

/**
 * Re-encodes the URI's image as WebP at the given size into the cache. Unlike compressImage, a
 * missing source returns null without a toast, and no size check skips the transform.
 */
suspend fun compressToWebp(
    context: Context,
    uri: Uri,
    width: Int,
    height: Int
): File? = withContext(Dispatchers.IO) {
    return@withContext try {
        val destFilename = "${generateUniqueId()}-${width}x${height}.webp"
        val destFile = File(getCacheDirectory(), destFilename)
        if (destFile.exists()) {
            destFile.delete()
        }
        val sourceFile = copyUriToFile(context, uri) ?: return@withContext null
        val b = FileTransformer.transform(context, sourceFile) {
            WebpOptions.apply(this, width, height,
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY
                else Bitmap.CompressFormat.WEBP
            )
            FileOptions.apply(this, destFile)
        }
        b
    } catch (e:Exception){
        e.printStackTrace()
        null
    }
}

/**
 * Copies the URI's content into the cache, naming the file after the MIME subtype, or jpeg when
 * none is found. Returns null when no stream opens or the copy throws.
 */
suspend fun copyUriToFile(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
    val fileName = "${generateUniqueId()}.${uri.getMimeSubtype()?:"jpeg"}"
    val destFile = File(getCacheDirectory(), fileName)
    // An existing file with this name is returned as is, without copying.
    if (destFile.exists()) {
        return@withContext destFile
    }
    var result: File? = null
    try {
        // The output file is opened even when no input stream could be obtained
        context.contentResolver.openInputStream(uri).use { ins ->
            FileOutputStream(destFile).use { os ->
                if (ins != null) {
                    ins.copyTo(os)
                    os.flush()
                    // result is set only after a full copy and flush, so an exception during the
                    // copy leaves it null.
                    result = destFile
                }
            }
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return@withContext result
}

/**
 * Adds one CompressConfig to the transform config, and what pre, max and step mean is decided by
 * CompressConfig.
 */
fun TransformConfig.applyCompressConfig(maxSize:Long, pre:Int=10, max:Int=10, step:Int=10){
    addConfig(CompressConfig(maxSize, pre, max, step))
}
//这里要加载Glide依赖
suspend fun loadBitmap(context: Context, url: String, width:Int, height:Int): Bitmap? = withContext(Dispatchers.Default){
    return@withContext try {
        // Glide's submit().get() blocks the calling thread until the bitmap is ready, so this runs
        // off the main thread on Default. The override applies only when both dimensions are
        // non-zero, and any load failure returns null.
        var build = Glide.with(context).asBitmap()
        if(width != 0 && height != 0){
            build = build.override(width, height)
        }
        build.load(url).submit().get()
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}

/**
 * Copies the image to the cache and opens UCrop on it with JPEG output at quality 95. The result
 * is delivered to this fragment under request code 69 for getCropResult.
 */
fun Fragment.startCrop(
    localImageUri: Uri,
    circleDimmedLayer: Boolean = false,
    freeStyleCrop: Boolean = false,
    aspectRatio: FloatArray? = null
) {
    // aspectRatio must hold exactly two positive values, and the negated comparisons also reject
    // NaN. This check runs before the context check, so a bad ratio throws even on a detached
    // fragment.
    if (aspectRatio!= null && (
                aspectRatio.size != 2 ||
                        !(aspectRatio[0] > 0) ||
                        !(aspectRatio[1] > 0))){
        throw IllegalArgumentException("bad aspectRatio value: $aspectRatio")
    }
    // A detached fragment has no context, so the crop silently does nothing.
    val ctx = context ?: return

    lifecycleScope.launch {
        try {
            val sourceFile = copyUriToFile(ctx, localImageUri) ?: run {
                ToastUtils.show("裁剪失败，请重试")
                return@launch
            }
            // UCrop writes the cropped result to this new cache file, and both source and
            // destination are passed as file URIs.
            val destFile = File(getCacheDirectory(), generateUniqueId() + ".jpeg")
            val sourceUri = Uri.fromFile(sourceFile)
            val destUri = Uri.fromFile(destFile)
            val br = UCrop.of(sourceUri, destUri)
            val options = UCrop.Options()
            options.setCircleDimmedLayer(circleDimmedLayer)
            options.setFreeStyleCropEnabled(freeStyleCrop)
            if(aspectRatio != null)options.withAspectRatio(aspectRatio[0], aspectRatio[1])
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            options.setCompressionQuality(95)
            br.withOptions(options)
                .start(ctx, this@startCrop, 69)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtils.show("裁剪失败，请重试")
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtils.show("裁剪失败，请重试")
        }
    }
}

/**
 * Draws the view at its current width and height, shifted by its scroll offset so the visible area
 * lands at the origin. Unless bgColor is transparent, the drawing is composited over white and
 * then bgColor, so the result has an opaque backdrop. Bitmap.createBitmap throws for a view with
 * zero width or height.
 */
fun View.viewToBitmap(
    config: Bitmap.Config = Bitmap.Config.ARGB_8888, @ColorInt bgColor:Int = Color.WHITE
): Bitmap {
    var bitmap = Bitmap.createBitmap(width, height, config)
    val canvas = Canvas(bitmap)
    canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
    draw(canvas)
    if(bgColor != Color.TRANSPARENT) {
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        newBitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(bgColor)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        bitmap = newBitmap
    }
    return bitmap
}


/**
 * Returns the EXIF orientation tag, or ORIENTATION_NORMAL when the tag is absent or no stream
 * opens. It returns -1 for URIs that isImageUri rejects and -2 when reading throws.
 */
suspend fun getExifOrientation(uri:Uri): Int = withContext(Dispatchers.IO){
    if(!uri.isImageUri())return@withContext -1
    try {
        val inputStream = AppConfig.appContext.contentResolver.openInputStream(uri)?:
        return@withContext ExifInterface.ORIENTATION_NORMAL
        val exifInterface = inputStream.use { ExifInterface(it) }
        val attributeInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL)
        inputStream.close()
        return@withContext attributeInt
    }catch (e:Exception){
        return@withContext -2
    }
}

/**
 * Returns the cropped image URI only for an OK result with request code 69. A UCrop error shows
 * its message, and every other case, including null data, gives null.
 */
fun getCropResult(requestCode: Int, resultCode: Int, data: Intent?): Uri? {
    if(data == null)return null
    if(resultCode == RESULT_OK && requestCode == 69){
        return UCrop.getOutput(data)
    }
    if(resultCode == UCrop.RESULT_ERROR){
        val error = UCrop.getError(data)
        error?: return null
        ToastUtils.show(error.message)
    }
    return null
}



/**
 * Returns the new gallery URI even if no output stream could be opened, and null only when the
 * insert fails. PNG is lossless, so the quality of 95 is ignored.
 */
suspend fun saveBitmapToGallery(context: Context, bitmap: Bitmap, imgName: String): Uri?{
    return withContext(Dispatchers.IO) {
        val uri = context.createMediaStoreUri(imgName)
        if (uri != null) {
            val os = context.contentResolver.openOutputStream(uri)
            if (os != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, os)
                os.close()
            }
        }
        uri
    }
}

/**
 * Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE, so the save waits for
 * that permission, while from Android 10 the MediaStore insert needs none. Both branches invoke
 * the callback before the toast, and a denied permission calls it with null.
 */
fun AppCompatActivity.saveBitmapToAlbum(bitmap: Bitmap, callback: ((uri:Uri?)->Unit)?=null){
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        PermissionRequester.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            if (it) {
                lifecycleScope.launch {
                    val uri = saveBitmapToGallery(
                        this@saveBitmapToAlbum,
                        bitmap,
                        "YT_" + System.currentTimeMillis()
                    )
                    callback?.invoke(uri)
                    if (uri != null) ToastUtils.show("图片保存成功") else ToastUtils.show("图片保存失败")
                }
            } else {
                callback?.invoke(null)
                ToastUtils.show("您拒绝授予存储写入权限，无法保存图片到相册")
            }
        }
    }else{
        lifecycleScope.launch {
            val uri = saveBitmapToGallery(
                this@saveBitmapToAlbum,
                bitmap,
                "YT_" + System.currentTimeMillis()
            )
            callback?.invoke(uri)
            if (uri != null) ToastUtils.show("图片保存成功") else ToastUtils.show("图片保存失败")
        }
    }
}

/**
 * Renders the view with viewToBitmap and writes it as PNG into a uniquely named cache file,
 * returning that file.
 */
suspend fun saveViewAsPng(view: View, @ColorInt bgColor:Int = Color.WHITE): File{
    return withContext(Dispatchers.IO) {
        val file = File(getCacheDirectory(), generateUniqueId() + ".png")
        val bitmap = view.viewToBitmap(bgColor = bgColor)
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 95, out)
        out.close()
        file
    }
}

suspend fun saveBitmapAsJpg(bitmap: Bitmap): File{
    return withContext(Dispatchers.IO) {
        val file = File(getCacheDirectory(), generateUniqueId() + ".jpg")
        // CacheFiles writes the bitmap as JPEG at quality 98 into the new cache file.
        CacheFiles.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 98)
        file
    }
}

/** A copy of [bitmap] turned by [degrees] clockwise (PhotoUploader's EXIF fix). */
fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
    // Positive degrees turn clockwise on screen. createBitmap with a matrix sizes the result to
    // the rotated bounds, so 90 degrees swaps width and height, and filter true smooths the
    // resampled pixels.
    val matrix = android.graphics.Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
