/*
 * Binds each group-buy team member row (name, join time, avatar, divider and background) by its
 * adapter position, with position 0 shown as the member who opened the group.
 */
package app.order.ui

import android.graphics.Color
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.mm_dd_hh_mm
import app.util.parseLongOr
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbebex.baselib.widget.RoundImageView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.TeamMemberEntity

class TeamMemberAdapter : DebounceQuickAdapter<TeamMemberEntity, BaseViewHolder>(R.layout.goods_item_team_member, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: TeamMemberEntity) {
        holder.setText(R.id.adapter_team_member_name, item.name)
            .setText(R.id.adapter_team_member_time, item.joinTime.parseLongOr().mm_dd_hh_mm() + if (holder.adapterPosition == 0) "开团" else "参团")

        val iv = holder.getView<RoundImageView>(R.id.team_member_avatar)
        iv.loadResizedImage(item.avatar, 50f, 50f, R.drawable.default_avatar)
        // Row 0 gets a white avatar stroke and every other row gets color_C3D5FF.
        iv.setStrokeColorRes(if (holder.adapterPosition == 0) R.color.color_ffffff else R.color.color_C3D5FF)

        // Both branches set both views because recycled holders keep the visibility left by an
        // earlier position.
        if (holder.adapterPosition == 0) {
            holder.setVisible(R.id.divider, false).setVisible(R.id.team_member_first, true)
        } else {
            holder.setVisible(R.id.divider, true).setVisible(R.id.team_member_first, false)
        }

        // With more than one item, row 0 gets the header stroke, the last row gets the footer
        // stroke and middle rows get plain white. With three items, rows 0, 1 and 2 get header,
        // white and footer. A list of one item gets the full stroke instead.
        when(data.size > 1) {
            true -> {
                when(holder.adapterPosition) {
                    0 -> holder.itemView.setBackgroundResource(R.drawable.goods_bg_team_member_header_stroke)
                    data.size - 1 -> holder.itemView.setBackgroundResource(R.drawable.goods_bg_team_member_footer_stroke)
                    else -> holder.itemView.setBackgroundColor(Color.WHITE)
                }
            }
            else-> holder.itemView.setBackgroundResource(R.drawable.goods_bg_team_member_stroke)
        }

    }
}
