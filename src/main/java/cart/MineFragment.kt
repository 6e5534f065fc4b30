package cart

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.trackIconClick
import app.base.TrackedPageFragment
import app.cart.HomeViewModel
import app.cart.MineServiceAdapter
import app.cart.MineServiceCompactAdapter
import app.cart.MineViewModel
import app.cart.VendorNavDirections
import app.databinding.ProfileFragmentBinding
import app.order.ui.ShippingDirections
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MineServiceEntity
import com.ixsalio.android.consumer.ui.mine.setting.MySettingFragment
import com.ixsalio.android.consumer.ui.mine.coupon.MyCouponFragment
import com.ixsalio.android.consumer.ui.mine.MyCollectionFragment
import com.ixsalio.android.consumer.ui.mine.MyFootprintFragment
import com.ixsalio.android.consumer.ui.mine.MyVendorListFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundListFragment
import com.ixsalio.android.consumer.ui.mine.myorder.MyOrderFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.RealNameVerifyListFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Tab 3 of MainFragment: the profile header (avatar and nickname, or the logged-out state) and the
 * two server-driven service grids of get_mine_app: the menu row (list 0) and the shortcuts
 * (list 1).
 */
class MineFragment : TrackedPageFragment<ProfileFragmentBinding, MineViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_mine

    override val viewModel: MineViewModel by viewModels()

    /** The activity's HomeViewModel: its loading flag is the unread-message dot of the header. */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override val businessName: CharSequence = DataBusinessType.MINE.value

    override val pageType: CharSequence = "我的"

    private val menuAdapter = MineServiceAdapter()

    private val shortcutAdapter = MineServiceCompactAdapter()

    override fun restoreState(bundle: Bundle?) {
        requireBinding().setProfileViewModel(viewModel)
        requireBinding().setLoginViewModel(homeViewModel)

        requireBinding().tabList.apply {
            layoutManager = GridLayoutManager(requireContext(), MENU_COLUMNS)
            adapter = menuAdapter
        }
        requireBinding().menuList.apply {
            layoutManager = GridLayoutManager(requireContext(), SHORTCUT_COLUMNS)
            adapter = shortcutAdapter
        }
        menuAdapter.setOnItemClickListener { _, _, position ->
            openService(menuAdapter.getItem(position))
        }
        shortcutAdapter.setOnItemClickListener { _, _, position ->
            openService(shortcutAdapter.getItem(position))
        }

        // The header: logged out it leads to login, logged in to the account screen.
        val onUserInfoClick = View.OnClickListener {
            if (UserSessionPrefs.isLoggedIn) {
                navigate(VendorNavDirections.actionToMyAccountInfo())
            } else {
                navigate(VendorNavDirections.actionToThirdLoginFragment())
            }
        }
        requireBinding().avatar.setOnClickListener(onUserInfoClick)
        requireBinding().text1.setOnClickListener(onUserInfoClick)

        // The bell: the message center, behind login like the home tab's bell.
        requireBinding().badge.setOnClickListener {
            openMessages()
            trackIconClick(businessName, pageType, "消息")
        }
    }

    override fun initView() {
        // Bound to the fragment, not its view: a login or logout while the tab is off screen
        // reloads the profile (logged out it only flips loginState) and the service counts.
        LiveEventBus.get("bus_login_success", String::class.java).observe(this) {
            refresh()
        }
        LiveEventBus.get("bus_logout", String::class.java).observe(this) {
            refresh()
        }
    }

    override fun initData() {
        // Both lists start from the cached copy the view model seeds, then the server's.
        viewModel.menuServices.observe(this) { result ->
            if (result.isSuccess()) {
                menuAdapter.setList(result.data ?: emptyList())
            }
        }
        viewModel.shortcutServices.observe(this) { result ->
            if (result.isSuccess()) {
                shortcutAdapter.setList(result.data ?: emptyList())
            }
        }
    }

    override fun loadInitialData() {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Order counts and unread messages change on other screens.
        if (isViewReady) {
            refresh()
        }
    }

    private fun refresh() {
        viewModel.loadServices()
        viewModel.loadUserProfile()
    }

    /**
     * Service entries are configured by the server; an id with a known screen opens it, behind login:
     * customerService, the entry that carries the IM unread count, opens the message center.
     */
    private fun openService(service: MineServiceEntity) {
        when (service.id) {
            SERVICE_CUSTOMER -> openMessages()
            "setting" -> behindLogin { MySettingFragment.openSettings(navController) }
            "coupon" -> behindLogin { MyCouponFragment.openCouponList(navController) }
            "footprint" -> behindLogin { MyFootprintFragment.navigateToFootprint(navController) }
            "collection" -> behindLogin { MyCollectionFragment.navigateToMyCollection(navController) }
            "myVendor" -> behindLogin { MyVendorListFragment.navigate(navController) }
            "waitPay" -> behindLogin { MyOrderFragment.navigate(navController, 1) }
            "waitSend" -> behindLogin { MyOrderFragment.navigate(navController, 2) }
            "waitReceive" -> behindLogin { MyOrderFragment.navigate(navController, 3) }
            "refund" -> behindLogin { RefundListFragment.navigate(navController) }
            "realName" -> behindLogin { RealNameVerifyListFragment.navigate(navController) }
            // The list to manage (not to pick for a checkout): showCheckbox false, nothing checked.
            "address" -> behindLogin { navigate(ShippingDirections.actionToShippingAddress(false, null)) }
        }
        trackIconClick(businessName, pageType, service.title)
    }

    private fun behindLogin(open: () -> Unit) {
        if (UserSessionPrefs.isLoggedIn) open() else navigate(VendorNavDirections.actionToThirdLoginFragment())
    }

    private fun openMessages() = behindLogin { navigate(VendorNavDirections.actionToMyMsg()) }

    private fun navigate(directions: NavDirections) {
        navController?.let { NavigationHelper.navigate(it, directions) }
    }

    private companion object {
        const val SERVICE_CUSTOMER = "customerService"
        const val MENU_COLUMNS = 4
        const val SHORTCUT_COLUMNS = 4
    }
}
