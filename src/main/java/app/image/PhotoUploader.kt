/*
 * Prepares picked photos and uploads files to OSS object storage. fixPhotoOrientation redraws a
 * photo upright when its EXIF orientation asks for it, then compresses it and points the Photo's
 * uri and path at the new file. uploadImageByCode and uploadImageByType each ask the API for
 * upload info, using a different key, and pass it to uploadToOss. uploadToOss fetches STS
 * credentials, puts the file into the bucket and builds the public URL. All work runs on
 * Dispatchers.IO. Any failure other than cancellation shows a toast and returns an empty string,
 * so callers must treat "" as a failed upload.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.api.ApiClient
import app.common.createUniqueId
import app.util.ToastUtils
import app.util.compressImage
import app.util.copyUriToFile
import app.util.getExifOrientation
import app.util.getMimeSubtype
import app.util.isVideoUri
import app.util.rotate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.utils.loggger.LogKit
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.repository.entity.ImageUploadInfoEntity
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import retrofit2.await
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 修复照片角度
 */
suspend fun fixPhotoOrientation(context: Context, photo: Photo) {
    // The Photo is changed in place. Errors are shown as toasts and never thrown, so after a
    // failure the caller just gets the photo in whatever state it had reached.
    withContext(Dispatchers.IO) {
        try {
            val inputStream = context.contentResolver.openInputStream(photo.uri)

            // If no stream can be opened, the method returns early and leaves the photo untouched.
            if (null == inputStream) {
                ToastUtils.show("未找到文件")
                return@withContext
            }

            // The whole image is decoded at full size before any rotation is applied.
            val newBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            val exifOrientationDegree = getExifOrientation(photo.uri)

            // 只有需要旋转时才生成新图片
            var bitmap: Bitmap? = null

            // For example, a value of 6 gives a bitmap turned 90 degrees. Any value other than 3,
            // 6 or 8 leaves bitmap null, so no new file is written.
            if (exifOrientationDegree == 3) {
                bitmap = rotate(newBitmap, 180F)
            } else if (exifOrientationDegree == 6) {
                bitmap = rotate(newBitmap, 90F)
            } else if (exifOrientationDegree == 8) {
                bitmap = rotate(newBitmap, 270F)
            }

            bitmap?.let {
                // The subtype sets both the file extension and the encoder. A null subtype falls
                // back to "jpeg".
                val mime = photo.uri.getMimeSubtype() ?: "jpeg"
                val file = File(context.externalCacheDir, "${createUniqueId()}.$mime")
                val outputStream = FileOutputStream(file)
                val compressFormat = when (mime) {
                    "png" -> Bitmap.CompressFormat.PNG
                    "webp" -> Bitmap.CompressFormat.WEBP
                    else -> Bitmap.CompressFormat.JPEG
                }
                // Quality 95 affects only lossy formats. PNG output ignores it.
                it.compress(compressFormat, 95, outputStream)
                outputStream.close()
                photo.uri = Uri.fromFile(file)
                photo.path = file.absolutePath
                // The size is read from the rotated bitmap, so a 90 or 270 degree turn swaps the
                // stored width and height.
                photo.width = it.width
                photo.height = it.height
            }

            // Compression runs whether or not a rotation happened. A null result keeps the current
            // uri and path.
            val compressFile = compressImage(context, photo.uri)
            photo.uri = if (compressFile == null) photo.uri else Uri.fromFile(compressFile)
            photo.path = if (compressFile == null) photo.path else compressFile.canonicalPath

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtils.show("未找到文件")
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtils.show("未找到文件")
        }
    }
}

/**
 * 上传图片
 */
suspend fun uploadImageByCode(code: String, uri: Uri): String {
    // The upload target is looked up by code, then the upload itself is handed to uploadToOss.
    return withContext(Dispatchers.IO) {
        try {
            val result = ApiClient.service.getUploadUrlByCode(mapOf("code" to code)).await()

            val data = result.data

            // The upload goes ahead only when the code is "0000" and data is present. Anything
            // else throws an ApiException, which the generic catch below turns into a toast and
            // "".
            if (result.code == "0000" && data != null) {

                return@withContext uploadToOss(uri, data)

            } else {
                throw ApiException(result.code, result.message)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            ToastUtils.show(ex.message)
            ex.printStackTrace()
            ""
        }
    }
}

/**
 * Uploads the file at uri to the bucket named in uploadInfo. Returns the object's https URL, or ""
 * on any failure.
 */
private suspend fun uploadToOss(uri: Uri, uploadInfo: ImageUploadInfoEntity): String {
    return withContext(Dispatchers.IO) {
        try {

            // Videos are copied as they are, and images are compressed first. A null from
            // compressImage returns "" with no toast, while a null copy shows the upload-failed
            // toast below.
            val file = if (uri.isVideoUri()) {
                copyUriToFile(App.instance, uri)
            } else {
                compressImage(App.instance, uri) ?: return@withContext ""
            }

            if (file == null) {
                ToastUtils.show("图片上传失败")
                return@withContext ""
            }

            //获取Oss 参数
            val result = ApiClient.service.getStsToken().await()

            val ossData = result.data

            // STS credentials are fetched fresh for every upload. A bad response is reported
            // through the generic catch with the upload-failed toast.
            if (!(result.code == "0000" && ossData != null)) {
                throw ApiException(result.code, result.message)
            }

            var endpoint = uploadInfo.domain

            // endpoint 统一使用 https
            endpoint = if (endpoint.startsWith("http://")) {
                endpoint.replace("http://", "https://")
            } else {
                if (!endpoint.startsWith("https://")) {
                    "https://$endpoint"
                } else {
                    endpoint
                }
            }

            val stsCredential = OSSStsTokenCredentialProvider(
                ossData.accessKeyId, ossData.accessKeySecret, ossData.securityToken
            )

            // A new client is built on each call from the temporary credentials.
            val ossClient = OSSClient(App.instance, endpoint, stsCredential)

            // The object key is objectName plus the local file's extension. For example,
            // objectName "a/b" and file "x.jpg" give "a/b.jpg".
            val imgPath = "${uploadInfo.objectName}.${file.extension}"

            val putRequest = PutObjectRequest(uploadInfo.bucketName, imgPath, file.absolutePath)

            // putObject is the SDK's blocking call. It holds this IO thread until the upload ends,
            // and any error it throws lands in the catch below.
            ossClient.putObject(putRequest)

            LogKit.d(
                "path：/" + imgPath + "    https://${uploadInfo.bucketName}.${endpoint.removePrefix("https://")}/${imgPath}${uploadInfo.watermarkExt}"
            )
            "https://${uploadInfo.bucketName}.${endpoint.removePrefix("https://")}/${imgPath}${uploadInfo.watermarkExt}"
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            ToastUtils.show("图片上传失败")
            ex.printStackTrace()
            ""
        }
    }
}

/**
 * 上传图片
 */
suspend fun uploadImageByType(type: String, uri: Uri): String {
    // Works like uploadImageByCode, but looks up the upload info by "type" through
    // getImageUploadInfo.
    return withContext(Dispatchers.IO) {
        try {
            val result = ApiClient.service.getImageUploadInfo(mapOf("type" to type)).await()
            val data = result.data
            if (result.code == "0000" && data != null) {
                return@withContext uploadToOss(uri, data)
            } else {
                throw ApiException(result.code, result.message)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            ToastUtils.show(ex.message)
            ex.printStackTrace()
            ""
        }
    }
}
