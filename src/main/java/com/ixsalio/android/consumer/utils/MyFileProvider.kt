/*
 * Subclasses the AndroidX FileProvider without changing it; its companion object is empty.
 */
package com.ixsalio.android.consumer.utils

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider(){
    companion object {

    }
}
