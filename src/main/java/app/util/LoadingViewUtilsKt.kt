/*
 * Covers a view with a loading indicator or an inflated custom layout by adding a full-size child
 * to the view's parent, and removes that child again. Overlays are found by their string tags, so
 * each show call first clears any earlier overlay through removeLoadingViews. Each overlay is
 * raised 10dp in both elevation and translationZ and made clickable, so it draws above its
 * siblings and takes their touches.
 */
package app.util

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import app.AppConfig
import com.solbebex.baselib.widget.TYLoadingView

/**
 * These tags mark overlay views so that findViewWithTag can find them anywhere under the parent.
 */
private const val TAG_LOADING_VIEW = "com.solbebex.baselib.utils.tag_loading_view"
private const val TAG_CUSTOM_COVER = "com.solbebex.baselib.utils.tag_load_custom_cover"

/**
 * 移除[TAG_LOADING_VIEW]或者[TAG_CUSTOM_COVER]
 */
fun View.removeLoadingViews() {
    val parent = parent as? ViewGroup ?: return
    var defaultView: View?
    var customCover: View?
    while (true) {
        defaultView = parent.findViewWithTag(TAG_LOADING_VIEW)
        customCover = parent.findViewWithTag(TAG_CUSTOM_COVER)
        if (defaultView == null && customCover == null) break
        if (defaultView != null) (defaultView.parent as? ViewGroup)?.removeView(defaultView)
        if (customCover != null) (customCover.parent as? ViewGroup)?.removeView(customCover)
    }
}

fun View.showCustomCover(@LayoutRes layoutId: Int, onCreated: ((ViewGroup) -> Unit)?) {
    val parent = parent as? ViewGroup ?: return
    // No overlay is added to a LinearLayout, where a new child would be laid out after its
    // siblings rather than covering them.
    if (parent is LinearLayout) return
    removeLoadingViews()
    var customCover: View?
    while (true) {
        customCover = parent.findViewWithTag(TAG_CUSTOM_COVER)
        if (customCover != null) parent.removeView(customCover)
        else break
    }
    // Inflated with no root, so the full-size params passed to addView apply. The cast needs the
    // layout's root to be a ViewGroup.
    customCover = View.inflate(context, layoutId, null) as ViewGroup
    customCover.isClickable = true
    onCreated?.invoke(customCover)
    // The tag is set after onCreated runs, so any tag the callback sets is replaced.
    customCover.tag = TAG_CUSTOM_COVER
    // Converts 10dp to pixels and truncates to whole pixels, e.g. 27.5 becomes 27 at a density of
    // 2.75.
    val elevation = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 10F, AppConfig.appContext.resources.displayMetrics
    ).toInt().toFloat()
    customCover.elevation = elevation
    customCover.translationZ = elevation
    parent.addView(customCover, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
}

fun View.showLoadingView(@ColorInt bgColor: Int) {
    val parent = parent as? ViewGroup ?: return
    if (parent is LinearLayout) return
    removeLoadingViews()
    val llLoading = LinearLayout(context).apply {
        val elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10F, AppConfig.appContext.resources.displayMetrics
        ).toInt().toFloat()
        this.elevation = elevation
        translationZ = elevation
        setBackgroundColor(bgColor)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // The 120dp bottom padding moves the centered spinner and its label up from the middle of
        // the overlay.
        setPadding(
            0, 0, 0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120F, AppConfig.appContext.resources.displayMetrics
            ).toInt()
        )
        isClickable = true // 父容器不处理触摸
        isFocusable = true // 父容器不处理触摸
    }
    val loadingView = TYLoadingView(llLoading.context)
    val loadingParams = LinearLayout.LayoutParams(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 42F, AppConfig.appContext.resources.displayMetrics
        ).toInt(),
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        setMargins(
            0, 0, 0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4F, AppConfig.appContext.resources.displayMetrics
            ).toInt()
        )
    }
    val tvLoading = TextView(llLoading.context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        setTextColor(0xFF333333.toInt())
        text = "加载中"
    }
    llLoading.addView(loadingView, loadingParams)
    // -2 is WRAP_CONTENT for both the width and the height.
    llLoading.addView(tvLoading, -2, -2)
    llLoading.tag = TAG_LOADING_VIEW
    parent.addView(
        llLoading,
        ViewGroup.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        )
    )
}
