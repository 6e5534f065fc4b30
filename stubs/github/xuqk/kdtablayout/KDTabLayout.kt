// Stand-in for KDTabLayout (github.xuqk.kdtablayout.KDTabLayout; the library is not served here): a
// horizontal strip of the adapter's tabs with its indicator drawn behind them, following a ViewPager.
// Tab modes: 0 scrollable (tabs keep their widths), 1 pack (centred), 2 spread (weights share the
// width), 3 flexible (spread when the tabs fit, else scrollable).
package github.xuqk.kdtablayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.KDTabIndicator
import kotlin.math.max

class KDTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        const val TAB_MODE_SCROLLABLE = 0
        const val TAB_MODE_PACK = 1
        const val TAB_MODE_SPREAD = 2
        const val TAB_MODE_FLEXIBLE = 3
    }

    var tabMode: Int = TAB_MODE_FLEXIBLE
        set(value) {
            field = value
            requestLayout()
        }

    var contentAdapter: KDTabAdapter? = null
        set(value) {
            field = value
            init()
        }

    var currentItem: Int = 0
        private set

    private var indicator: KDTabIndicator? = null
    private var totalWidth = 0

    fun init() {
        val adapter = contentAdapter ?: return
        removeAllViews()
        val count = adapter.getTabCount()
        if (count > 0 && currentItem > count - 1) currentItem = count - 1
        for (i in 0 until count) {
            adapter.createTab(i)?.let {
                if (i == currentItem) it.selectTab() else it.reset()
                addView(it)
            }
        }
        indicator = adapter.createIndicator()
        setWillNotDraw(indicator == null)
        indicator?.init()
        requestLayout()
    }

    fun getTab(position: Int): KDTab? = getChildAt(position) as? KDTab

    fun setViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset > 0f) onScrolling(position, position + 1, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                currentItem = position
                updateTabState(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) updateTabState(currentItem)
            }
        })
        currentItem = viewPager.currentItem
        updateTabState(currentItem)
    }

    fun setCurrentItem(position: Int, smooth: Boolean = true) {
        if (position < 0 || position == currentItem) return
        currentItem = position
        updateTabState(position)
    }

    private fun onScrolling(startItem: Int, endItem: Int, fraction: Float) {
        (getChildAt(startItem) as? KDTab)?.onScrolling(1 - fraction, false)
        (getChildAt(endItem) as? KDTab)?.onScrolling(fraction, true)
        indicator?.onTabScrolled(startItem, endItem, fraction)
        invalidate()
    }

    private fun updateTabState(position: Int) {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? KDTab ?: continue
            if (i == position) tab.selectTab() else tab.reset()
        }
        indicator?.onTabScrolled(position, position, 0f)
        scrollToTab(position)
        invalidate()
    }

    private fun scrollToTab(position: Int) {
        val tab = getChildAt(position) ?: return
        if (totalWidth <= width) return
        val x = tab.left + tab.width / 2 - width / 2
        scrollTo(x.coerceIn(0, totalWidth - width), 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = MeasureSpec.getSize(widthMeasureSpec)
        totalWidth = 0
        var totalHeight = 0
        var totalWeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
            totalWidth += child.measuredWidth
            totalHeight = max(totalHeight, child.measuredHeight)
            totalWeight += (child as? KDTab)?.weight ?: 1
        }
        if (childCount == 0) {
            totalWidth = indicator?.getWidth() ?: 0
            totalHeight = indicator?.getHeight() ?: 0
        }
        val spread = tabMode == TAB_MODE_SPREAD || (tabMode == TAB_MODE_FLEXIBLE && totalWidth <= available)
        if (spread && childCount > 0 && available > 0 && totalWeight > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val w = available * ((child as? KDTab)?.weight ?: 1) / totalWeight
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec)
            }
            totalWidth = available
        }
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = if (tabMode == TAB_MODE_PACK) max(0, (r - l - totalWidth) / 2) else 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(x, 0, x + child.measuredWidth, b - t)
            x += child.measuredWidth
        }
        indicator?.init()
    }

    override fun onDraw(canvas: Canvas) {
        indicator?.draw(canvas)
    }
}
