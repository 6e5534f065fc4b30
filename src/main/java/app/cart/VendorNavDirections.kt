package app.cart

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity

/**
 * Actions to the screens reached from the Mine tab, the message center, the login screen and the
 * live rooms. The argument keys are the ones the destinations' Args classes read.
 */
object VendorNavDirections {

    fun actionToMyMsg(): NavDirections = ActionOnlyNavDirections(R.id.action_vendor_nav_to_myMsgFragment)

    fun actionToThirdLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vendor_nav_to_thirdLoginFragment)

    fun actionToMySetting(): NavDirections = ActionOnlyNavDirections(R.id.action_vendor_nav_to_mySettingFragment)

    fun actionToMyCollection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vendor_nav_to_myCollectionFragment)

    fun actionToFootprint(): NavDirections = ActionOnlyNavDirections(R.id.action_vendor_nav_to_myFootprintFragment)

    fun actionMyVendorList(): NavDirections = ActionOnlyNavDirections(R.id.my_store_list)

    fun toRefundList(): NavDirections = ActionOnlyNavDirections(R.id.action_vendor_nav_to_refundListFragment)

    fun actionToMyAccountInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_to_profile)

    /** LiveNoticeFragment (a live announced but not started). */
    fun actionLiveNotice(liveId: String, vendorId: String, vendorName: String): NavDirections =
        LiveDirections(R.id.action_vendor_nav_to_liveNoticeFragment, liveId, vendorId, vendorName)

    /** LiveDetailFragment (a live on air). */
    fun liveToLiveDetail(liveId: String, vendorId: String, vendorName: String): NavDirections =
        LiveDirections(R.id.action_global_to_liveDetailFragment, liveId, vendorId, vendorName)

    /** LiveReplayFragment (a finished live). */
    fun getReplay(liveId: String, vendorId: String): NavDirections =
        LiveDirections(R.id.action_global_to_liveReplayFragment, liveId, vendorId, null)

    /** AddShippingAddressFragment: a new address when addressEntity is null. */
    fun addAddress(addressNotEmpty: Boolean, addressEntity: ShippingAddressEntity?): NavDirections =
        AddAddressDirections(addressNotEmpty, addressEntity)

    private data class LiveDirections(
        private val action: Int,
        val liveId: String,
        val vendorId: String,
        val vendorName: String?
    ) : NavDirections {
        override fun getActionId(): Int = action

        override fun getArguments(): Bundle = Bundle().apply {
            putString("liveId", liveId)
            putString("vendorId", vendorId)
            // The replay screen takes no vendor name.
            if (vendorName != null) putString("vendorName", vendorName)
        }
    }

    private data class AddAddressDirections(
        val addressNotEmpty: Boolean,
        val addressEntity: ShippingAddressEntity?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_addShippingAddressFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putParcelable("addressEntity", addressEntity)
            putBoolean("addressNotEmpty", addressNotEmpty)
        }
    }
}
