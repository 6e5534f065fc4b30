// Keeps a goods page's leave-message entries (the buyer's notes the goods asks for): they are filled in the page's
// spec dialog, which this helper owns, and read when the order is placed.
package leavemsg

import app.spec.GoodsSpecDialog
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity

class LeaveMsgHelper {

    /** The spec dialog whose leave-message rows edit the entries. */
    val specDialog = GoodsSpecDialog()

    /** The entries as last filled in the spec dialog (empty before it was opened). */
    fun messages(): List<LeaveMsgEntity> = specDialog.leaveMsgList
}
