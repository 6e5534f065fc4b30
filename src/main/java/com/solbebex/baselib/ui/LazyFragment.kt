/*
 * Defers inflating a fragment's real layout until its first onResume. onCreateView returns a
 * reusable FrameLayout holding a loading placeholder. inflateContent then swaps the placeholder
 * for the subclass layout and calls onLazyInit with the state captured in onCreateView.
 */
package com.solbebex.baselib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.solbebex.baselib.R

/**
 * 界面图不需要使用DataBinding
 */
abstract class LazyFragment : Fragment() {

    private var savedState: Bundle? = null

    /**
     * 是否延迟加载完成
     */
    private var loaded = false
    /**
     * 懒加载容器
     */
    private var container: FrameLayout? = null
    /**
     * 延迟加载的界面
     */
    fun getRootView() = rootView
    private var rootView: View? = null

    /**
     * 填充界面
     */
    fun inflateContent() {
        // The container is passed only for layout params. The placeholder is removed first, so the
        // container then shows just this content, sized to match parent (-1).
        rootView = layoutInflater.inflate(getLayoutId(), container, false)
        container!!.removeAllViews()
        container!!.addView(rootView, -1, -1)
        loaded = true
        onLazyInit(savedState)
    }

    /**
     * 获取界面架构
     */
    abstract fun getLayoutId(): Int

    /**
     * 加载完成调用
     */
    abstract fun onLazyInit(savedInstanceState: Bundle?)

    /**
     * 获取是否加载完成
     */
    fun isLoaded() = loaded

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        savedState = savedInstanceState
        // Built once per instance and returned again when the view is recreated, so content that
        // was already inflated stays in it.
        if (this.container == null) {
            val layout = FrameLayout(context!!)
            layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
            layout.isClickable = true
            layout.addView(inflater.inflate(R.layout.baselib_layout_holder_loading_view, layout, false))
            this.container = layout
        }
        return this.container
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // loaded stays true after the first resume, so later resumes never inflate again.
        if (!loaded) {
            loaded = true
            inflateContent()
        }
    }
}
