// The app's content adapter for KDTabLayout: its screens give the tab count as getCount() and their
// indicators as the app's TabIndicator.
package app.tabs

import github.xuqk.kdtablayout.KDTabAdapter

abstract class TabContentAdapter : KDTabAdapter() {

    open fun getCount(): Int = 0

    override fun getTabCount(): Int = getCount()

    override fun createIndicator(): TabIndicator? = null
}
