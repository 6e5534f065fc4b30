/*
 * Navigation, Intent-extra and event-bus helpers. navigate guards NavController.navigate, and
 * every other navigate-named or event-named function here forwards to navigate or post unchanged.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.Serializable

/**
 * 页面跳转、Intent 参数和事件总线
 */
object NavigationHelper {

    /**
     * 当前目的地没有这个 action 时（例如快速重复点击）忽略跳转；directions 也可直接给出图中的目的地 id
     */
    fun navigate(controller: NavController, directions: NavDirections) {
        // The current destination's own actions are checked first, then the graph's global
        // actions; a null current destination falls through to the graph.
        val action = controller.currentDestination?.getAction(directions.actionId)
            ?: controller.graph.getAction(directions.actionId)
        // When neither an action nor a node matches, nothing happens, where NavController.navigate
        // would throw IllegalArgumentException, e.g. on a second tap after the first already left
        // the source destination.
        if (action != null || controller.graph.findNode(directions.actionId) != null) controller.navigate(directions)
    }

    fun safeNavigate(controller: NavController, directions: NavDirections) = navigate(controller, directions)

    fun navigateSafely(controller: NavController, directions: NavDirections) = navigate(controller, directions)

    fun navigateTo(controller: NavController, directions: NavDirections) = navigate(controller, directions)

    fun post(key: String, value: Any?) {
        // Observers of the same key on LiveEventBus receive value, which may be null.
        LiveEventBus.get<Any>(key).post(value)
    }

    fun postEvent(key: String, value: Any?) = post(key, value)

    fun sendEvent(key: String, value: Any?) = post(key, value)

    fun putExtras(intent: Intent, vararg extras: Pair<String, Any?>): Intent {
        // Branch order matters: Bundle is tested before Parcelable because a Bundle is Parcelable,
        // and Parcelable before Serializable so an object implementing both goes in as Parcelable.
        extras.forEach { (key, value) ->
            when (value) {
                // A null value removes any extra under key instead of storing null; an unsupported
                // type throws after the earlier pairs are already applied to the intent.
                null -> intent.removeExtra(key)
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has an unsupported type")
            }
        }
        // The same intent, mutated in place, so calls can be chained.
        return intent
    }

    /**
     * Opens the dialer with [phone] filled in; the user places the call. Nothing happens when no
     * app can dial.
     */
    fun dialPhone(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null resolve means no app handles ACTION_DIAL, so startActivity is skipped rather than
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    /**
     * True while the dialog fragment's window is on screen; false for null or not yet shown.
     */
    fun isShowing(dialog: DialogFragment?): Boolean = dialog?.dialog?.isShowing == true
}

/**
 * 安全跳转：当前目的地没有这个 action 时忽略
 */
fun NavController.navigateSafe(directions: NavDirections) = NavigationHelper.navigate(this, directions)
