/*
 * Asks for one runtime permission through a headless Fragment. request answers at once when the
 * permission is already held; otherwise it adds a RequestFragment, whose onCreate launches the
 * system prompt and whose result callback reports the answer and removes the fragment.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 运行时权限申请：已授权时直接回调 true，否则由一个不可见的 Fragment 发起申请并回调结果
 */
object PermissionRequester {

    /**
     * A null context counts as not granted.
     */
    fun isGranted(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun requestFromActivity(activity: FragmentActivity, permission: String, callback: (Boolean) -> Unit) =
        request(activity, activity.supportFragmentManager, permission, callback)

    /**
     * childFragmentManager ties the headless fragment to this fragment's lifecycle; requireContext
     * throws if the fragment is not attached.
     */
    fun requestFromFragment(fragment: Fragment, permission: String, callback: (Boolean) -> Unit) =
        request(fragment.requireContext(), fragment.childFragmentManager, permission, callback)

    fun request(activity: FragmentActivity, permission: String, callback: (Boolean) -> Unit) =
        requestFromActivity(activity, permission, callback)

    fun request(fragment: Fragment, permission: String, callback: (Boolean) -> Unit) =
        requestFromFragment(fragment, permission, callback)

    /**
     * The callback runs synchronously when the permission is held, otherwise later, from the
     * fragment's result.
     */
    private fun request(context: Context, manager: FragmentManager, permission: String, callback: (Boolean) -> Unit) {
        if (isGranted(context, permission)) {
            callback(true)
            return
        }
        val fragment = RequestFragment()
        fragment.permission = permission
        fragment.callback = callback
        // commitNow runs the add immediately, so onCreate sees permission and callback already
        // set. The fixed tag does not dedupe: each call adds another fragment.
        manager.beginTransaction().add(fragment, "permission_request").commitNowAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var permission = ""
        var callback: ((Boolean) -> Unit)? = null

        /**
         * registerForActivityResult must be called before the fragment reaches CREATED, which is
         * why it sits in a property initializer.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            callback?.invoke(granted)
            // Removes itself from the manager it was added to, once the answer is delivered.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // 重建后没有回调，直接移除
            if (callback == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else {
                launcher.launch(permission)
            }
        }
    }
}
