package com.ixsalio.android.consumer.utils

import androidx.core.content.FileProvider

/**
 * **文件描述：** EasyPhotos文件提供者
 */
class EasyPhotosFileProvider : FileProvider()
