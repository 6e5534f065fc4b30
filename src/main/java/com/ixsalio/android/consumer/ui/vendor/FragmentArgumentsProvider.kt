/*
 * Wraps a Fragment as a function that returns its arguments Bundle, and throws
 * IllegalStateException when no arguments were set.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException(
            "Fragment $fragment has null arguments"
        )
    }
}
