package com.ixsalio.android.consumer.utils.image

import android.content.Context
import g1.a_2
import k0.d_2

class MyAppGlideModule : a_2() {
    /**
     * Passes 6 to the builder's b; nothing else is set on the builder.
     */
    override fun a(context: Context, builder: d_2) {
        builder.b(6)
    }
}
