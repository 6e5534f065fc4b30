/*
 * Shows an update prompt and, when the user confirms, tries to open an app store page for this
 * app, falling back to downloading the package with ApkDownloader. showUpdateDialog builds a
 * BaseDialog whose DialogBinder wires the close and confirm buttons. For a forced update, the
 * close icon is hidden and back-key dismissal is turned off. launchMarket collects store apps that
 * can handle a market intent for the package, preferring the vendor store on a matching ROM, and
 * opens a chooser. The downloader field keeps the latest ApkDownloader so the confirm handler can
 * read its status.
 */
package app.update

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.AppConfig
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.util.RomUtils
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.repository.entity.AppUpdateEntity

class AppUpdater(private val activity: AppCompatActivity) {
    /**
     * Null until the first downloadApk call, then replaced by a new instance on every call.
     */
    private var downloader: ApkDownloader? = null

    /**
     * 下载新版本
     */
    fun downloadApk(updateEntity: AppUpdateEntity) {
        // A new downloader is created even when apkUrl is empty, but no download starts then. The
        // file goes to "/apk/<versionName>.apk", for example "/apk/2.1.0.apk", and apkCode is
        // passed on as the expected MD5.
        downloader = ApkDownloader()
        if (updateEntity.apkUrl.isNotEmpty()) {
            downloader!!.download(
                "/apk/${updateEntity.versionName}.apk",
                updateEntity.apkUrl,
                updateEntity.apkCode,
                App.instance.getString(R.string.app_name),
                "正在下载最新版"
            )
        }
    }

    /**
     * 显示更新确认提示框
     */
    fun showUpdateDialog(updateEntity: AppUpdateEntity) {
        // Converts 38 dp to pixels with the display density; at density 3.0 this gives 114 px.
        val paddingLeft =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                38F,
                AppConfig.appContext.resources.displayMetrics
            ).toInt()

        // Only a non-forced update may be dismissed this way; the value is passed to BaseDialog as
        // outCancel.
        val isDismissOnKeyBack = !updateEntity.needForceUpdate

        val dialog = BaseDialog(
            R.layout.layout_update_dialog,
            DialogBinder(updateEntity, this),
            paddingLeft,
            outCancel = isDismissOnKeyBack
        )
        dialog.show(activity.supportFragmentManager)
    }

    class DialogBinder(
        private val entity: AppUpdateEntity,
        private val updater: AppUpdater
    ) : BaseDialogView() {
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            dialogView.findViewById<ImageView>(R.id.iv_close).apply {
                // INVISIBLE hides the close icon but keeps its layout space, and no click listener
                // is set, so a forced update offers no close action.
                if (entity.needForceUpdate) {
                    visibility = View.INVISIBLE
                } else {
                    setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }

            dialogView.findViewById<TextView>(R.id.tv_right).apply {
                setOnClickListener {
                    // The confirm button first tries a store chooser and starts a download only if
                    // none opened. A non-forced dialog is then dismissed. A forced one stays open,
                    // so the user can tap again.
                    if (!launchMarket(updater.activity)) { //如果启动应用市场失败，则进入下载流程
                        updater.downloadApk(entity)
                    }
                    if (!entity.needForceUpdate) dialog.dismiss()
                    else {
                        // In a forced update this check runs in the same click, right after the
                        // first attempt. It reads the status of whichever downloader exists at
                        // that moment, and starts another download only if that status is FAILED
                        // and a second store attempt also fails.
                        if (updater.downloader?.status == DownloadManager.STATUS_FAILED && !launchMarket(
                                updater.activity
                            )
                        ) {
                            //强制更新的情况，如果已经下载失败，此时重新启动应用市场也失败流程，则继续进入下载流程
                            updater.downloadApk(entity)
                        }
                    }
                }
            }

            dialogView.findViewById<TextView>(R.id.tv_information).apply {
                val instruction = entity.instruction
                text = instruction
            }
        }
    }

    companion object {
        private val marketPackages = listOf(
            "com.xiaomi.market",
            "com.meizu.mstore",
            "com.heytap.market",
            "com.huawei.appmarket",
            "com.bbk.appstore",
            "com.qihoo.appstore",
            "com.tencent.android.qqdownloader"
        )

        /**
         * Returns true only when a chooser activity was actually started; an empty match list or
         * any exception gives false.
         */
        fun launchMarket(activity: Activity): Boolean {
            var isLaunch = false
            try {
                val uri = Uri.parse("market://details?id=" + activity.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                val otherMarkets = arrayListOf<Intent>()
                // MATCH_DEFAULT_ONLY limits the results to activities that accept the market URI
                // as a default-category ACTION_VIEW.
                val marketActivities = activity.packageManager.queryIntentActivities(
                    intent,
                    //用于匹配设备上能够处理某种意图的活动类别
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                val isHuawei = RomUtils.isHuawei()
                // The ROM checks run in this order, and the first one whose store is among the
                // resolved activities yields exactly one intent. The Huawei store is tried both
                // through isHuawei and through isEmui.
                if (isHuawei && marketActivities.firstOrNull { it.activityInfo.packageName == "com.huawei.appmarket" } != null) { //华为
                    otherMarkets.add(Intent(Intent.ACTION_VIEW, uri).apply {
                        `package` = "com.huawei.appmarket"
                    })
                } else if (RomUtils.isXiaomi() && marketActivities.firstOrNull { it.activityInfo.packageName == "com.xiaomi.market" } != null) { //小米
                    otherMarkets.add(Intent(Intent.ACTION_VIEW, uri).apply {
                        `package` = "com.xiaomi.market"
                    })
                } else if (RomUtils.isOppo() && marketActivities.firstOrNull { it.activityInfo.packageName == "com.heytap.market" } != null) { //Oppo
                    otherMarkets.add(Intent(Intent.ACTION_VIEW, uri).apply {
                        `package` = "com.heytap.market"
                    })
                } else if (RomUtils.isVivo() && marketActivities.firstOrNull { it.activityInfo.packageName == "com.bbk.appstore" } != null) { //Vivo
                    otherMarkets.add(Intent(Intent.ACTION_VIEW, uri).apply {
                        `package` = "com.bbk.appstore"
                    })
                } else if (RomUtils.isEmui() && marketActivities.firstOrNull { it.activityInfo.packageName == "com.huawei.appmarket" } != null) { //华为
                    otherMarkets.add(Intent(Intent.ACTION_VIEW, uri).apply {
                        `package` = "com.huawei.appmarket"
                    })
                } else {
                    // The fallback adds an intent for each resolved activity whose package is in
                    // marketPackages.
                    marketActivities.forEach {
                        val activityInfo = it.activityInfo
                        if (marketPackages.contains(activityInfo.packageName)) {
                            otherMarkets.add(Intent(Intent.ACTION_VIEW, uri).apply {
                                `package` = activityInfo.packageName
                            })
                        }
                    }
                }
                if (otherMarkets.isNotEmpty()) {
                    // The first intent becomes the chooser's target and the rest are offered as
                    // initial intents. For example, three matches give one target plus two extra
                    // entries.
                    val targetIntent = Intent.createChooser(otherMarkets.removeAt(0), "请选择您常用的应用市场")
                    targetIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherMarkets.toTypedArray())
                    activity.startActivity(targetIntent)
                    isLaunch = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isLaunch
        }
    }
}
