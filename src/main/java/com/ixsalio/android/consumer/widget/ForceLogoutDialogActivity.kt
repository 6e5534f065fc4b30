/*
 * Shows a dialog telling the user their login has expired, and it cannot be dismissed. Login info
 * is cleared as soon as the screen is created. The only way out is the confirm button, which posts
 * "bus_logout", opens ThirdLoginActivity and finishes. Outside touches and the back key are both
 * ignored.
 */
package com.ixsalio.android.consumer.widget

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.login.ThirdLoginActivity
import base.app.core.util.IntentExtras
import base.lib.common.core.data.user.session.LoginState

class ForceLogoutDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is locked before super.onCreate on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_dialog_single_confirm)
        // The session is cleared before the user confirms, so it is already gone while the dialog
        // is showing.
        LoginState.clearLoginInfo()
        setFinishOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).text = "您的登录已失效，请重新登录"
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            IntentExtras.post("bus_logout", "")
            val intent = Intent(this, ThirdLoginActivity::class.java)
            IntentExtras.fillExtras(intent, *arrayOf<Pair<String, Any?>>())
            startActivity(intent)
            finish()
        }
    }

    /**
     * Leaving this empty means the back key cannot close the dialog.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }
}
