/*
 * Lists the members of one promotion team. onCreate copies the team id from the navigation
 * arguments into the view model. restoreState wires the recycler view to an adapter created with
 * the fragment. loadInitialData asks the view model to load the members, and each successful
 * result replaces the adapter's contents.
 */
package com.ixsalio.android.consumer.ui.order

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.ListToolbarBinding
import app.navigation.NavGraphActions
import app.order.ui.PromotionTeamMemberListFragmentArgs
import app.order.ui.TeamMemberAdapter
import app.order.ui.TeamMembersViewModel
import app.util.NavigationHelper

class PromotionTeamMemberListFragment : PageTrackingFragment<ListToolbarBinding, TeamMembersViewModel>() {

    override val viewModel: TeamMembersViewModel by viewModels()
    override val layoutId: Int = R.layout.app_fragment_promotion_team_member_list
    override val businessName: CharSequence get() = DataBusinessType.GOODS.value
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    private val navArgs: PromotionTeamMemberListFragmentArgs by navArgs()

    override fun initLiveBusFragment() {
        // Returns early once the view is ready, so the observer is registered only before that
        // point.
        if (isViewReady) {
            return
        }
        // Observes with the fragment itself as owner rather than the view lifecycle.
        viewModel.teamMembers.observe(this) {
            if (it.isSuccess()) {
                // A successful result with no data to consume leaves the list unchanged.
                val data = it.consumeData() ?: return@observe
                // The whole list is replaced with a mutable copy rather than appended to.
                adapter.setNewInstance(data.toMutableList())
            }
        }
    }

    override fun loadInitialData() {
        viewModel.loadTeamMembers()
    }

    /**
     * Created with the fragment, so it keeps its items across view recreation and is reattached in
     * setupRecyclerView.
     */
    private val adapter = TeamMemberAdapter()

    private fun setupRecyclerView() {
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PromotionTeamMemberListFragment.adapter
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.teamId = navArgs.teamId
    }

    companion object {
        fun navigate(controller: NavController?, teamId: String) {
            // Does nothing when the controller is null.
            controller?.let { NavigationHelper.navigate(it, NavGraphActions.factory.promotionTeamMemberList(teamId)) }
        }
    }

}
