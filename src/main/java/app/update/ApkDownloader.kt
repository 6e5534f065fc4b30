/*
 * Downloads an update package through the system DownloadManager, polls its progress on a timer,
 * and on success checks the file's MD5 against the expected value before starting the package
 * installer. download enqueues the request and schedules a DownloadTask every 2000 ms. Each time
 * the task runs it looks up the download row by the enqueued id. When the row reports success, the
 * task cancels itself and passes the row's local URI to install. The id is shared through a
 * LongRef because the task is built before enqueue returns the id.
 */
package app.update

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import app.util.CrashReporter
import app.util.ToastUtils
import app.util.getFileMd5
import com.ixsalio.android.consumer.App
import java.io.File
import java.net.URI
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class ApkDownloader {
    /**
     * Starts as STATUS_PENDING; AppUpdater compares this value with STATUS_FAILED when deciding
     * whether to retry.
     */
    var status = DownloadManager.STATUS_PENDING

    /**
     * 下载新版本
     */
    fun download(
        filePath: String,
        apkUrl: String,
        fileMd5: String,
        title: String,
        description: String
    ) {
        val application = App.instance
        val mDownloadManager =
            application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Starts at 0 and is filled in by enqueue below; the task reads ref.element on every run,
        // and scheduling happens only after enqueue, so the first query already sees the real id.
        val downloadId = Ref.LongRef().apply { this.element = 0 }
        val downloadTask = DownloadTask(mDownloadManager, downloadId, this, fileMd5)

        val file = File(
            application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            filePath
        )
        // Removes any file left at this path by an earlier run before a new download to the same
        // path is requested.
        file.delete()

        val request = DownloadManager.Request(Uri.parse(apkUrl))
        request.setDestinationInExternalFilesDir(
            application, Environment.DIRECTORY_DOWNLOADS, filePath
        )
        request.setTitle(title)
        request.setDescription(description)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        //区分不同的下载任务，以便下载完成时 取消对应的定时器
        downloadId.element = mDownloadManager.enqueue(request)

        // If scheduling throws, the task is cancelled so it cannot run later, and the error is
        // only printed.
        try {
            // 延迟 0 ms，每隔 2000 ms 执行一次
            Timer().schedule(downloadTask, 0, 2000)
        } catch (e: Exception) {
            downloadTask.cancel()
            e.printStackTrace()
        }
    }

    /**
     * Each run queries a single row by id and reads four columns, of which only status and local
     * URI affect the outcome. FAILED and SUCCESSFUL stop further runs; every other status leaves
     * the task polling.
     */
    private class DownloadTask(
        private val manager: DownloadManager,
        private val ref: Ref.LongRef,
        private val apkDownloader: ApkDownloader,
        private val fileMd5: String
    ) : TimerTask() {
        override fun run() {
            val cursor: Cursor? =
                manager.query(DownloadManager.Query().setFilterById(ref.element))
            // A null cursor or an empty result makes this run a no-op, and the next tick simply
            // queries again.
            if (cursor != null && cursor.moveToFirst()) {
                val bytesTotal =
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val localUrl =
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val bytesSoFar =
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))

                when (status) {
                    DownloadManager.STATUS_FAILED -> {
                        cancel()
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        cancel()
                        apkDownloader.install(fileMd5, localUrl)
                    }
                }
            }
            // Closes the cursor after every run, including runs where no row was found.
            cursor?.close()
        }
    }

    /**
     * 下载完成后自动安装新的版本
     */
    fun install(fileMd5: String?, localUrl: String): Boolean {
        try {
            val file = File(URI(localUrl))
            val fileMd5Real = getFileMd5(file)
            // 下载完毕，比较MD5
            if (fileMd5Real.length != 32) {
                CrashReporter.reportException(
                    "APP更新接口参数错误",
                    Exception("升级包的MD5值不是32位:${fileMd5Real}")
                )
            }
            if (fileMd5Real.equals(fileMd5, true)) {
                val application = App.instance
                val installIntent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                // 设置目标Activity为新任务
                installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // 授予对安装包 Uri 的读取权限
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // On API 24 and above, the installer gets a content URI from the FileProvider with
                // this authority, and the read-grant flag lets it open that URI. Older versions
                // get a plain file URI.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    FileProvider.getUriForFile(
                        App.instance, "com.ixsalio.android.consumer.provider", file
                    )
                else Uri.fromFile(file)
                installIntent.setDataAndType(
                    uri, "application/vnd.android.package-archive"
                )
                application.startActivity(installIntent)
                return true
            } else {
                ToastUtils.show("安装包下载失败，请重试")
            }
        } catch (e: Exception) {
            CrashReporter.reportException("升级包安装失败", e)
        }
        return false
    }
}
