/*
 * Hosts the cart screen as a standalone activity: initView gets CartViewModel from a saved-state
 * factory, then shows CartFragment.newInstance(true) through showFragment, and loadData is empty,
 * so the activity itself starts no loading.
 */
package com.ixsalio.android.consumer.ui.store

import android.os.Bundle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.ixsalio.android.consumer.base.BaseFragmentActivity
import com.ixsalio.android.consumer.ui.main.CartFragment
import common.baselib.core.BaseLib
import common.consumer.app.module.cart.CartViewModel

class IndividualCartActivity : BaseFragmentActivity<CartViewModel>() {

    override fun loadData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this)).get(CartViewModel::class.java)
        showFragment(CartFragment.newInstance(true), false)
    }

}
