/*
 * Fills the vendor confirmation dialog: cancel closes it, OK asks the fragment's view model to
 * bind the vendor, and the found vendor's banner, logo and name are shown.
 */
package com.ixsalio.android.consumer.ui.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.VendorEntity
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.image.buildOssUrl
import app.image.loadPlaceholder
import app.image.loadResizedImage

class VendorDialogBinder(
    private val entity: VendorEntity,
    private val fragment: AddVendorFragment
) : BaseDialogView() {
    override fun convertView(contentView: View, dialog: DialogFragment) {
        contentView.findViewById<TextView>(R.id.tv_dialog_cancel)
            .setOnClickListener { dialog.dismiss() }
        contentView.findViewById<TextView>(R.id.tv_dialog_ok)
            .setOnClickListener { fragment.viewModel.bindVendor() }

        // The banner URL is sized to 250 by 100 through buildOssUrl, then a blur suffix is
        // appended, so the background shows a blurred banner with a default image until it loads.
        val ossUrl = entity.banner.buildOssUrl(250f, 100f).plus("/blur,r_15,s_15")
        contentView.findViewById<ImageView>(R.id.iv_vendor_bg).loadPlaceholder(
            url = ossUrl,
            placeholder = R.drawable.login_shop_default_logo_bg
        )

        // The logo is requested at 40 by 40, with its own placeholder shown until it loads.
        contentView.findViewById<ImageView>(R.id.iv_vendor_logo).loadResizedImage(
            url = entity.logo,
            width = 40f,
            height = 40f,
            placeholder = R.drawable.close_login_close_gray
        )

        contentView.findViewById<TextView>(R.id.tv_name).text = entity.name
    }
}
