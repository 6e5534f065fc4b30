package com.ixsalio.android.consumer.utils

import androidx.core.content.FileProvider

/**
 * **文件描述：** UCrop文件提供者
 */
class UCropFileProvider : FileProvider()
