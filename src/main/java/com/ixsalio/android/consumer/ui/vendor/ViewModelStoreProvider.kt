/*
 * Supplies a ViewModelStore by calling the owner producer on each invoke and returning that
 * owner's viewModelStore, so the owner is resolved only when the store is requested.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
