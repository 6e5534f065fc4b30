/*
 * Shows the about page: it reports page tracking under the MINE business type, uses the toolbar
 * title as the page type, and puts a fixed version label into the title text when state is
 * restored. Other screens open it through navigateToAbout, which does nothing when the controller
 * is null.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.base.ErrorViewModel
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.ToolbarTitleBinding
import app.logout.AccountNavigation
import app.util.NavigationHelper

/**
 * 关于界面
 */
class AboutFragment : PageTrackingFragment<ToolbarTitleBinding, ErrorViewModel>() {

    companion object {

        /**
         * 进入关于界面
         */
        fun navigateToAbout(controller: NavController?) {
            if (controller != null) {
                NavigationHelper.navigate(controller, AccountNavigation.aboutAction())
            }
        }
    }

    override val layoutId = R.layout.app_fragment_about
    override val viewModel: ErrorViewModel by viewModels()

    override val businessName: CharSequence = DataBusinessType.MINE.value

    /**
     * This is read from the toolbar on each access, so it follows whatever title the layout gives
     * the toolbar.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(savedInstance: Bundle?) {
        // The label is a fixed literal and is not read from the installed package.
        requireBinding().titleText.text = "版本 1.9.3"
    }
}
