/*
 * Shows a paged, pull-to-refresh list of live sessions, and in place of the list a login
 * placeholder while the user is logged out. initViewModel creates the view model and then calls
 * setupViews, which needs viewModel already assigned because it registers the load-more listener
 * and the list observers on it. Every reload goes through loadData: first visibility,
 * pull-to-refresh, the error retry, and the refresh and login-change events. Results from the view
 * model are passed to ListStateHelper, which fills the adapter or shows the empty or error state.
 */
package com.ixsalio.android.consumer.ui.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbebex.baselib.core.BaseLib
import com.solbebex.baselib.ext.IntentExtras
import com.solbebex.baselib.ext.WebViewUtils
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseFragment
import com.ixsalio.android.consumer.databinding.LiveFragmentBinding
import com.ixsalio.android.consumer.repository.entity.LiveEntity
import com.ixsalio.android.consumer.repository.local.account.TrackingEvents
import com.ixsalio.android.consumer.ui.live.LiveDetailActivity
import com.ixsalio.android.consumer.ui.live.LiveNoticeActivity
import com.ixsalio.android.consumer.ui.live.LiveReplayActivity
import com.ixsalio.android.consumer.ui.login.ThirdLoginActivity
import com.ixsalio.android.consumer.util.ListStateHelper
import com.ixsalio.android.consumer.widget.ext.setEmojiInputFilters

///
/// 直播Fragment
///
class LiveFragment : BaseFragment<LiveFragmentBinding, LiveViewModel>(), EmojiInputFilter {

    /**
     * Returned by getLayoutId so the base class can inflate this layout.
     */
    private val layoutId = R.layout.app_fragment_live


    //是否开启懒加载
    override val lazyLoadEnabled = true

    /// 列表适配器
    private val adapter = LiveAdapter()

    override fun getLayoutId() = layoutId

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The factory takes the application context and this fragment as the saved-state owner, so
        // the view model is scoped to this fragment.
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(LiveViewModel::class.java)

        //页面初始化
        setupViews()
    }

    /**
     * Data is requested here rather than in initViewModel, so nothing loads until the fragment is
     * first shown.
     */
    override fun onFirstVisible(savedInstanceState: Bundle?) {
        loadData()
    }

    ///
    /// 页面初始化
    ///
    private fun setupViews() {
        //下拉刷新
        binding.refreshLayout.setColorSchemeResources(R.color.app_color_primary)
        // A pull gesture goes through loadData, so the login check applies to it as well.
        binding.refreshLayout.setOnRefreshListener { loadData() }
        binding.rvList.layoutManager = LinearLayoutManager(activity)
        binding.rvList.setEmojiInputFilters()
        binding.rvList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // While adapter.e() is empty, outRect is left unset and no spacing is added.
                if (adapter.e().isEmpty()) {
                    return
                }
                // getChildAdapterPosition returns NO_POSITION (-1) for a view without a bound
                // position, and that case falls through to the else branch.
                val itemPosition: Int = parent.getChildAdapterPosition(view)
                // Only the first item gets 10dp above it. Every item gets 5dp below it, so two
                // rows end up 10dp apart. At density 2.0 this means 20px above the first row and
                // 10px + 10px between rows.
                if (itemPosition == 0) {
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                    )
                } else {
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                    )
                }
            }
        })
        binding.rvList.adapter = adapter
        // If adapter.m() returns null, no load-more listener is attached.
        adapter.m()?.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem can return null. A null model gives a null status, which matches no
                // branch, so the click does nothing.
                val model = adapter.getItem(position)
                val status = model?.status
                // Each branch passes liveId and storeId, with null turned into an empty string. A
                // status outside these three values opens nothing. activity!! throws if the
                // fragment is not attached.
                when {
                    status == LiveEntity.LiveStatus.PREVIEW.value -> {
                        LiveNoticeActivity.start(
                            activity!!,
                            model!!.liveId.orEmpty(),
                            model.storeId.orEmpty()
                        )
                    }
                    status == LiveEntity.LiveStatus.LIVING.value -> {
                        LiveDetailActivity.start(
                            activity!!,
                            model!!.liveId.orEmpty(),
                            model.storeId.orEmpty()
                        )
                    }
                    status == LiveEntity.LiveStatus.RECORD.value -> {
                        LiveReplayActivity.start(
                            activity!!,
                            model!!.liveId.orEmpty(),
                            model.storeId.orEmpty()
                        )
                    }
                }
            }
        })
        //成功
        viewModel.observeLiveList(success = { list, page, pageSize, totalPage ->
            ListStateHelper.handleSuccess(
                binding.refreshLayout,
                binding.rvList,
                adapter,
                list,
                page,
                pageSize,
                R.drawable.app_ic_empty_live,
                totalPage,
                "还没有直播哦，敬请期待"
            )
        }, error = { _ -> ListStateHelper.handleError(binding.refreshLayout, binding.rvList, adapter, viewModel.currentPage()) {
            // The retry goes through loadData, so it checks the login state again before it sends
            // a request.
            loadData()
        } })
    }

    ///
    /// 加载数据
    ///
    private fun loadData() {
        //判断登录状态
        if (TrackingEvents.LoginState.isLoggedIn().not()) {
            // Returning here means the refresh spinner is stopped and no request is sent while
            // logged out.
            binding.refreshLayout.isRefreshing = false
            showLoginPrompt()
            return
        }
        //加载状态
        binding.refreshLayout.isRefreshing = true
        // The spinner is turned on before the request starts.
        viewModel.refresh()
    }

    ///
    /// 隐藏占位布局
    ///
    private fun stopRefreshing() {
        // Removes the holder view that showLoginPrompt placed over the refresh layout.
        WebViewUtils.hideHolderView(binding.refreshLayout)
    }

    ///
    /// 显示登录提醒布局
    ///
    private fun showLoginPrompt() {
        // The holder view covers the refresh layout, and this callback sets its image, message and
        // button.
        WebViewUtils.showHolderView(binding.refreshLayout, R.layout.app_holder_view) { layout ->
            (layout.findViewById<ImageView>(R.id.iv) as ImageView).setImageResource(R.drawable.app_ic_not_login)
            (layout.findViewById<TextView>(R.id.tv) as TextView).text = "您还没有登录呢"
            (layout.findViewById<TextView>(R.id.tv_btn) as TextView).text = "去登录"
            (layout.findViewById<TextView>(R.id.tv_btn) as TextView).setOnClickListener {
                activity?.let {
                    // The array is empty, so the login intent carries no extras.
                    val pairs = arrayOf<Pair<String, Any?>>()
                    val intent = Intent(it, ThirdLoginActivity::class.java)
                    IntentExtras.putExtras(intent, *pairs)
                    it.startActivity(intent)
                }
            }
            // The white background hides the list behind the placeholder.
            layout.setBackgroundColor(Color.WHITE)
        }
    }

    /************************************************* event *************************************************/

    override fun onRefreshStarted() {
        // The placeholder is removed first. If the user is still logged out, loadData shows it
        // again.
        stopRefreshing()
        loadData()
    }

    override fun onLoginStateChanged() {
        // The prompt is hidden first. loadData then either shows it again while logged out or starts a
        // refresh when logged in.
        stopRefreshing()
        loadData()
    }

    ///
    /// Fragment销毁
    ///
    override fun onDestroyView() {
        // Adds nothing to the base behaviour.
        super.onDestroyView()
    }
}
