/*
 * A function object that returns the fragment it was constructed with on every call.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
