// The store-chat list: the buyer's IM conversations with stores (im.ImManager, paged by GoodsListViewModel),
// newest first; a tap opens that store's chat.
package com.ixsalio.android.consumer.ui.mine.msg

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PageTrackingFragment
import app.base.bindListState
import app.consumer.ui.GoodsAdapter
import app.consumer.ui.GoodsListViewModel
import app.data.ListModel
import app.data.UiModel
import app.databinding.ToolbarRecyclerSimpleBinding
import app.util.NavigationHelper
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.tencent.imsdk.v2.V2TIMManager
import im.ImManager.ConversationEntity

class ConversationListFragment : PageTrackingFragment<ToolbarRecyclerSimpleBinding, GoodsListViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_conversation_list

    override val viewModel: GoodsListViewModel by viewModels()

    private val adapter = GoodsAdapter()

    /**
     * Both values are getters; the page type is the same fixed title shown in the toolbar.
     */
    override val businessName: CharSequence get() = DataBusinessType.MESSAGE.value

    override val pageType: CharSequence get() = TITLE

    override fun restoreState(savedInstanceState: Bundle?) = with(requireBinding()) {
        toolbar.title = TITLE
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // Paging is driven by the adapter: reaching the end asks the view model for the next page.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // If groupId ends with "_" followed by the logged-in IM user, that tail is cut off and
            // the rest is used as the store id. For example, "123_u9" with user "u9" gives "123".
            // An id without that tail passes through whole, and a null user leaves only "_" to
            // strip.
            val vendorId = item.groupId.removeSuffix("_" + V2TIMManager.getInstance().loginUser.orEmpty())
            // An id that is nothing but the tail, such as "_u9", leaves an empty string, and the
            // tap opens nothing.
            if (vendorId.isNotEmpty()) {
                ConversationFragment.startConversation(navController, false, vendorId)
            }
        }
    }

    override fun initData() {
        // Observed with the fragment as owner, so updates are delivered only while it is at least
        // started.
        viewModel.listLiveData.observe(this, ::updateList)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each return so a chat just read shows its new unread count and last message.
        viewModel.refresh()
    }

    private fun updateList(uiModel: UiModel<ListModel<ConversationEntity>>) {
        // No refresh layout is passed. The retry action calls viewModel.refresh(), and an empty
        // result shows the default empty picture with the text "暂无消息".
        uiModel.bindListState(null, binding?.list, adapter, { viewModel.refresh() }, R.drawable.ic_empty_default, "暂无消息")
    }

    companion object {
        private const val TITLE = "客服消息"

        fun open(navController: NavController?) {
            // A null controller makes this a no-op.
            if (navController != null) {
                NavigationHelper.navigate(navController, ActionOnlyNavDirections(R.id.action_global_to_conversationListFragment))
            }
        }
    }
}
