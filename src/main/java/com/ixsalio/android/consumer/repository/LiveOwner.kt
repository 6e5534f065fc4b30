/*
 * Maps each live owner kind to the integer code it carries.
 */
package com.ixsalio.android.consumer.repository

enum class LiveOwner(val value: Int) {
    PLATFORM(1),
    MERCHANT(2)
}
