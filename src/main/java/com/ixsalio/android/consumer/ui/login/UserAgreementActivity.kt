/*
 * Shows the user agreement layout on a white color id; it creates a CartViewModel through the
 * saved-state factory but binds nothing to the layout and loads no data.
 */
package com.ixsalio.android.consumer.ui.login

import android.os.Bundle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import shared.base.core.app.AppContextHolder
import shared.consumer.app.core.cart.CartViewModel
import shared.consumer.app.core.databinding.AppActivityUserAgreementBinding

/**
 * AppUserAgreement-Activity
 */
class UserAgreementActivity : BaseActivity<AppActivityUserAgreementBinding, CartViewModel>() {

    override fun getLayoutId(): Int = R.layout.app_activity_user_agreement
    override fun getColorId(): Int = R.color.app_color_white

    override fun initViews(savedInstanceState: Bundle?) {
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        mViewModel = ViewModelProvider(this, SavedStateViewModelFactory(
            AppContextHolder.application(), this)
        )[CartViewModel::class.java]
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
