/*
 * Shows each common question's text in a row and hides the divider below the last row.
 */
package app.consumer.ui

import app.adapter.DebounceQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.WelcomeAndQuestionEntity.UsualQuestionEntity

class UsualQuestionAdapter(data: MutableList<UsualQuestionEntity>) :
    DebounceQuickAdapter<UsualQuestionEntity, BaseViewHolder>(
        R.layout.rv_usual_question_item,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: UsualQuestionEntity) {
        // The position equal to itemCount - 1 is the last row. With 3 items, only position 2 hides
        // its divider.
        holder.setText(R.id.tvContent, item.question)
            .setVisible(R.id.divider, holder.adapterPosition != itemCount - 1)
    }
}
