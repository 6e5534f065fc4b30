/*
 * Shows the About screen: initView gets an AboutViewModel through a saved-state factory, binds it,
 * then sets a fixed version label.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import android.os.Bundle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import shared.baselib.core.BaseLib
import shared.consumer.core.app.databinding.AboutBinding
import shared.consumer.core.app.ui.mine.setting.AboutViewModel

class AboutActivity : BaseActivity<AboutBinding, AboutViewModel>() {

    override fun getLayoutId(): Int = R.layout.app_activity_about

    override fun getBgColor(): Int = R.color.app_color_white

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Passing this activity as owner scopes the view model to it, so the view model survives
        // configuration changes.
        val viewModelFactory = SavedStateViewModelFactory(BaseLib.getApp(), this)
        val viewModel = ViewModelProvider(this, viewModelFactory)[AboutViewModel::class.java]

        cusBindViewModel(viewModel)

        // The label is a literal, so it stays the same until this line is edited.
        mViewBinding.tvVersion.text = "版本 0.0.3"
    }
}
