/*
 * Binds controls once BaseDialog has created the layout; it is Parcelable, but writeToParcel
 * writes no fields.
 */
package com.solbebex.baselib.widget.dialog

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * 弹窗内容的绑定器：BaseDialog 创建布局后调用 convertView 绑定控件
 */
abstract class BaseDialogView : Parcelable {

    abstract fun convertView(view: View, dialog: DialogFragment)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
