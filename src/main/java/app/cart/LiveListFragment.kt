/*
 * Hosts a pull-to-refresh list of live entries backed by LiveListAdapter and LiveViewModel. The
 * view model's list feeds bindListState, and its single-item stream replaces one row in place. Bus
 * events for login, logout and vendor changes trigger a reload, which becomes a login prompt when
 * no user is signed in. Item clicks navigate by status and are tracked. The deepest row seen is
 * also recorded and reported on pause.
 */
package app.cart

import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.R
import app.analytics.track
import app.analytics.trackPageSliding
import app.base.bindListState
import app.base.TrackedPageFragment
import app.common.showStateView
import app.databinding.RefreshListBinding3
import app.storage.UserSessionPrefs
import app.util.removeLoadingViews
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.ui.live.LiveDetailFragment
import com.ixsalio.android.consumer.ui.live.LiveNoticeFragment
import com.ixsalio.android.consumer.ui.live.LiveReplayFragment
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment

class LiveListFragment : TrackedPageFragment<RefreshListBinding3, LiveViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_live

    /**
     * The view model is scoped to this fragment's own viewModelStore, so it is not shared with the
     * activity.
     */
    override val viewModel: LiveViewModel by createViewModelLazy(LiveViewModel::class, { viewModelStore })

    /**
     * One adapter instance serves the recycler view, the item decoration, the scroll listener and
     * the single-item replacement.
     */
    private val adapter = LiveListAdapter()
    /**
     * This holds the highest count of rows seen since the last report; it only grows, and onPause
     * resets it to 0 after reporting.
     */
    private var maxVisiblePosition: Int = 0

    override fun initView() {
        // The login, logout and vendor-list events all ignore their payload and go through
        // reloadData, which defers the work when the view is not ready.
        LiveEventBus.get("bus_login_success", String::class.java)
            .observe(this) { data -> reloadData() }

        LiveEventBus.get("bus_logout", String::class.java)
            .observe(this) { data -> reloadData() }

        LiveEventBus.get("bus_vendor_list_changed", String::class.java)
            .observe(this) { data -> reloadData() }

        LiveEventBus.get("BUS_REFRESH_LIVE_ITEM", String::class.java)
            .observe(this) {  data ->
                val vendorIds = data.split(",")
                if (vendorIds.size >= 2) {
                    viewModel.loadLive(vendorIds[0], vendorIds[1])
                }
            }
    }

    override fun initData() {
        // Retry from the error state calls refresh, and an empty result shows ic_live_empty with
        // the given text.
        viewModel.liveList.observe(this){ data->
            data.bindListState(
                    layout = binding?.refreshLayout,
                    view = binding?.recyclerView,
                    adapter = adapter,
                    clickRetryListener = { viewModel.refresh() },
                    emptyImage = R.drawable.ic_live_empty,
                    emptyString = "还没有直播哦，敬请期待"
            )
        }
        viewModel.live.observe(this){
            // A null from consumeData ends the observer without touching the list.
            val liveEntity = it.consumeData()?:return@observe
            val list = adapter.data
            // This is a linear search by liveId. If nothing matches, pos ends equal to list.size;
            // with three rows and no match, pos is 3.
            var pos = 0
            for (item in list) {
                if (liveEntity.liveId == item.liveId) {
                    break
                }
                pos++
            }
            // the item is no longer in the list
            if (pos == list.size) {
                return@observe
            }
            // The row is replaced at the same index and then only that row is notified, so the
            // rest of the list keeps its scroll position and bindings.
            adapter.data.removeAt(pos)
            adapter.data.add(pos, liveEntity)
            adapter.notifyItemChanged(pos)
        }
    }

    override fun onFragmentReady() {
        // loadingController drives the refresh spinner. It is observed with viewLifecycleOwner, so
        // the observer goes away with the view.
        viewModel.loadingController.observe(viewLifecycleOwner) { isActive ->
            requireBinding().refreshLayout.setRefreshing(isActive)
        }
    }

    override fun loadInitialData() {
        // The first load goes through refreshList, so the login check applies to it as well.
        refreshList()
    }

    override val businessName: CharSequence = DataBusinessType.LIVE.value

    override val pageType: CharSequence = "直播列表"

    override fun restoreState(savedInstanceState: Bundle?) {
        // Views are set up before the login check, since showLoginPrompt needs the binding's
        // refresh layout.
        setupViews()
        if (!UserSessionPrefs.isLoggedIn) {
            showLoginPrompt()
        }
    }

    private fun setupViews() {
        requireBinding().refreshLayout.apply {
            setColorSchemeResources(R.color.consumer_primary)
            // Pull-to-refresh goes through the same login check as the first load.
            setOnRefreshListener {
                refreshList()
            }
        }

        requireBinding().recyclerView.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (this@LiveListFragment.adapter.data.isNotEmpty()) {
                        // On each scroll state change, the last completely visible position
                        // becomes a count of rows seen. A normal row at position 4 counts as 5.
                        // The load-more footer at position 10 stays 10, because the ten rows
                        // before it are all data. When no holder is found, nothing is recorded.
                        val lastPosition = (requireBinding().recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        val viewHolder = requireBinding().recyclerView.findViewHolderForAdapterPosition(lastPosition)
                        var position = lastPosition
                        if (viewHolder is BaseViewHolder) {
                            // for views other than this type the position is turned into a count of seen items
                            if (viewHolder.itemViewType != BaseQuickAdapter.LOAD_MORE_VIEW) {
                                position = lastPosition + 1
                            }
                            // Only a larger count replaces the stored one, so scrolling back up
                            // does not lower it.
                            if (maxVisiblePosition < position) {
                                maxVisiblePosition = position;
                            }
                        }
                    }
                }
            })
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Offsets are given in dp and converted to pixels. Every row gets 10dp on the left
                // and right and 5dp at the bottom. The first row gets 10dp on top and the others
                // 5dp, so rows end up 10dp apart. With no data, no inset is added.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (this@LiveListFragment.adapter.data.isNotEmpty()) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt())
                        } else {
                            outRect.set(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt())
                        }
                    }
                }
            })
            adapter = this@LiveListFragment.adapter
            // Reaching the footer calls loadData, while a pull calls refresh.
            this@LiveListFragment.adapter.loadMoreModule.setOnLoadMoreListener {
                viewModel.loadData()
            }
            this@LiveListFragment.adapter.apply {
                setOnItemClickListener { adapter,view, position ->
                    val data = getItem(position)
                    // The click opens a screen chosen by status. Any other status opens nothing
                    // but is still tracked below. The replay screen is not given the vendor name.
                    when(data.status){
                        "2"->{
                            LiveNoticeFragment.navigate(navController, data.liveId ?: "", data.relVendorId ?: "", data.relVendorName ?: "")
                        }

                        "4"->{
                            LiveDetailFragment.navigateToLive(navController, data.liveId ?: "", data.relVendorId ?: "", data.relVendorName ?: "")
                        }
                        "5","6"->{
                            LiveReplayFragment.navigateToReplay(navController, data.liveId ?: "",data.relVendorId ?: "")
                        }
                    }


                    // This is the status label sent to analytics; an unknown status is sent as
                    // "无".
                    val broadcast_status = when(data.status){
                        "2"->{
                            "预告"

                        }
                        "4"->{
                            "直播中"
                        }
                        "5"->{
                            "回放"
                        }
                        "6"->{
                            "回放"
                        }
                        else->{
                            "无"
                        }
                    }
                    // The click position is reported 1-based, so the first row is "1".
                    track("BroadcastListClick",
                            "business" to businessName,
                            "broadcast_id" to data.liveId,
                            "broadcast_status" to broadcast_status,
                            "broadcast_title" to data.name,
                            "position" to (position + 1).toString(),
                            "page_type" to pageType)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A report is sent only if at least one row was counted, using viewModel.totalCount as the
        // total. The reset starts the next visible period from zero.
        if (maxVisiblePosition > 0) {
            trackPageSliding(
                    business = businessName,
                    pageType = pageType,
                    count = maxVisiblePosition,
                    total = viewModel.totalCount
            )
            maxVisiblePosition = 0
        }
    }

    private fun reloadData() {
        // When the view is not ready, only isNeedsLoad is set, so no views are touched.
        if (isViewReady) {
            refreshList()
        } else {
            isNeedsLoad = true
        }
    }

    private fun refreshList() {
        // A signed-in user has the loading views removed and gets a refresh. Otherwise the spinner
        // is stopped with postValue(false) and the login prompt is shown instead of loading.
        if (UserSessionPrefs.isLoggedIn) {
            binding?.refreshLayout?.removeLoadingViews()
            viewModel.refresh()
        } else {
            viewModel.loadingController.postValue(false)
            showLoginPrompt()
        }
    }

    private fun showLoginPrompt() {
        // If the binding is null, no prompt is shown. The prompt's button opens
        // ThirdLoginFragment.
        binding?.refreshLayout?.let { layout ->
            layout.showStateView(
                iconId = R.drawable.theme_icon_common_no_login,
                text = "您还没有登录呢",
                btnText = "去登录"
            ) {
                ThirdLoginFragment.navigate(navController)
            }
        }
    }
}
