// Stand-in for KDTabLayout's content adapter (github.xuqk.kdtablayout.KDTabAdapter; the library is not
// served here): it hands the tab layout its tabs, its indicator and the tab count.
package github.xuqk.kdtablayout

import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.KDTabIndicator

abstract class KDTabAdapter {
    open fun createTab(position: Int): KDTab? = null

    open fun createIndicator(): KDTabIndicator? = null

    open fun getTabCount(): Int = 0
}
