// The team-buy rules of the goods detail page: the rule picture the goods' team promotion carries, shown over the
// page; a tap closes it.
package com.ixsalio.android.consumer.ui.vendor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.image.loadResizedImage

class TeamRuleDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = requireParentFragment() as GoodsDetailFragment
        return ImageView(inflater.context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            loadResizedImage(page.viewModel.groupRuleImage.value)
            setOnClickListener { dismiss() }
        }
    }
}
