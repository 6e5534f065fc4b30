/*
 * Builds the navigation actions that leave the login screen, each one a NavDirections pairing an
 * action id with an argument Bundle for the navigation controller. Home takes no arguments, so it
 * uses ActionOnlyNavDirections aimed straight at the homeFragment id. The two data classes turn
 * their fields into a new Bundle on every getArguments call.
 */
package app.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class LoginFragmentDirections2 {

    companion object {
        /**
         * @param fromLogin 是否从登录页跳转
         */
        fun actionToAddVendor(fromLogin: Boolean): NavDirections =
            ActionToAddVendorFragment(fromLogin)

        fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.homeFragment)

        fun actionToBindPhone(
            wxUnicode: String, wxNickname: String, wxAvatar: String, wxSex: Int
        ): NavDirections = ActionToBindPhoneFragment(wxUnicode,wxNickname, wxAvatar,wxSex)
    }

    data class ActionToAddVendorFragment(
        val fromLogin: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key "fromLogin" is the argument name the target screen looks up, so renaming it
            // on one side only breaks the hand-off.
            result.putBoolean("fromLogin", this.fromLogin)
            return result
        }

        override fun getActionId(): Int = R.id.action_to_addVendorFragment
    }

    data class ActionToBindPhoneFragment(
        val wxUnicode: String,
        val wxNickname: String,
        val wxAvatar: String,
        val wxSex: Int
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Keys match the property names, and wxSex goes in as an Int, so the reader must use
            // getInt.
            result.putString("wxUnicode", this.wxUnicode)
            result.putString("wxNickname", this.wxNickname)
            result.putString("wxAvatar", this.wxAvatar)
            result.putInt("wxSex", this.wxSex)
            return result
        }

        override fun getActionId(): Int = R.id.action_to_bindPhoneFragment
    }
}
