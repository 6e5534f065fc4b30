/*
 * Records HTTP request and response pairs in memory and shows them in a bottom dialog as a
 * searchable, expandable list. addEntry appends a new entity to the synchronized list and indexes
 * it by id. updateEntry later fills in the response through that index, changing the same object
 * the list holds. filterEntries copies the list, keeps entries matching the shared filterText and
 * returns them newest first; the dialog's adapter is filled from it on opening, filtering and
 * refresh. Expansion state and cached formatted bodies live on each entity, so they last until
 * clearEntries empties both collections.
 */
package app.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbebex.baselib.R
import java.util.Collections
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView

object NetInfoHelper {
    /**
     * Read only by updateEntry. A repeated id overwrites its map slot while the list keeps both
     * entities, so only the latest one receives the response.
     */
    val entriesById = mutableMapOf<String, HttpInfoEntity>()
    val entries = Collections.synchronizedList(arrayListOf<HttpInfoEntity>())
    /**
     * Held in the object, so a filter set in one dialog still applies the next time the dialog
     * opens.
     */
    var filterText = ""

    // Breaks JSON text into lines and indents nested blocks by two spaces
    private fun String.formatJson(): String {
        val newStr = this
            .replace(":{", ": {\n")
            .replace("{\"", "{\n\"")
            .replace(":[", ": [\n")
            .replace("{[", "{\n[")
            .replace("}", "\n}")
            .replace("]", "\n]")
            .replace(",", ",\n")
        val splitText = newStr.split("\n")
        val stringBuilder = StringBuilder()
        var indentCount = ""
        splitText.forEachIndexed { index, s ->
            val lastLineLast = splitText.getOrNull(index - 1)?.lastOrNull()
            val headChar = s.firstOrNull()
            // Indent grows after a line ending in { or [ and shrinks on a line starting with } or
            // ]. For {"a":1} the lines are {, "a":1 and }, so only "a":1 gets two spaces.
            if (lastLineLast != null && lastLineLast == '{' || lastLineLast != null && lastLineLast == '[') {
                indentCount += "  "
            }
            if (headChar != null && headChar == '}' || headChar != null && headChar == ']') {
                indentCount = indentCount.drop(2)
            }
            stringBuilder.append(indentCount).append(s).append("\n")
        }
        return stringBuilder.toString()
    }

    fun clearEntries() {
        entriesById.clear()
        entries.clear()
    }
    fun addEntry(id: String, method: String, url: String, requestBody: String, requestTime: Long) {
        val entity = HttpInfoEntity(
            id = id,
            method = method,
            url = url,
            requestBody = requestBody,
            requestTime = requestTime,
        )
        entries.add(entity)
        entriesById[id] = entity
    }

    fun filterEntries(): MutableList<HttpInfoEntity> {
        return try {
            // toList copies the list before filtering, and asReversed puts the newest entry first.
            // Any exception shows a toast and yields an empty list.
            entries.toList().filter { it.matchesFilter(filterText) }.toMutableList().asReversed()
        } catch (e: Exception) {
            ToastUtils.showToast("调取记录出错，请重试")
            return arrayListOf()
        }
    }

    fun updateEntry(id: String, code: Int, responseBody: String, responseTime: Long) {
        entriesById[id]?.run {
            this.code = code
            this.responseBody = responseBody
            // Unknown ids are ignored. The passed value is added to requestTime: with requestTime
            // 1000 and 250 passed, responseTime becomes 1250, and detailText shows 250ms.
            this.responseTime = this.requestTime + responseTime
        }
    }

    fun buildDialogConfig(): BaseDialog {
        // Each call builds a new full-width dialog anchored at the bottom, with a fresh converter
        // that wires its views.
        return BaseDialog(
            layoutId = R.layout.baselib_dialog_net_info,
            viewConverter = NetInfoDialogConverter(),
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            gravity = Gravity.BOTTOM,
        )
    }

    class NetInfoAdapter(data: MutableList<HttpInfoEntity>) :
        BaseQuickAdapter<HttpInfoEntity, BaseViewHolder>(
            R.layout.baselib_recycle_item_net_info,
            data,
        ) {
        private val indexSpan = ForegroundColorSpan(Color.RED)
        private val codeSpan = ForegroundColorSpan(Color.RED)
        private val boldSpan = StyleSpan(Typeface.BOLD)

        init {
            addChildClickViewIds(R.id.block_title)
        }

        override fun convert(holder: BaseViewHolder, item: HttpInfoEntity) {
            // Rows are numbered against the reversed list, so the newest row, at position 0, gets
            // the highest number: with 5 rows the top shows 4 and the bottom shows 0.
            val newIndex = (data.size - 1 - holder.adapterPosition).toString()
            // applySpan gets the red span with the index text. For any code other than 200 it also
            // gets the red and bold spans with the code text.
            val finalTitle = SpannableString("$newIndex ${item.summary}").applySpan(indexSpan, newIndex)
                .run { if (item.code != 200) applySpan(codeSpan, item.code.toString())
                    .applySpan(boldSpan, item.code.toString()) else this }

            holder.setText(R.id.tv_title, finalTitle)
            if (item.expended) {
                holder.setText(R.id.tv_content, item.detailText)
                    .setGone(R.id.tv_content, false)
            } else {
                holder.setGone(R.id.tv_content, true)
            }
            holder.getView<ImageView>(R.id.iv_arrow).rotation = if (item.expended) 0f else -90F
        }
    }

    data class HttpInfoEntity(
        val index: Int = 1,
        val id: String = "",
        val method: String = "",
        val url: String = "",
        val requestBody: String = "",
        val requestTime: Long = 0L,
        var code: Int = 0,
        var responseTime: Long = 0L,
        var responseBody: String = "",
        var expended: Boolean = false,
        var formattedRequestBody: String = "",
        var formattedResponseBody: String = "",
    ) {
        /**
         * The code is left out only for 200. Before a response arrives code is 0, so the summary
         * reads GET 0 followed by the url.
         */
        val summary: String get() = if (code == 200) "$method $url" else "$method $code $url"
        val detailText: String get() {
            // Formatted bodies are computed on first read and cached on the entity.
            if (formattedRequestBody.isEmpty()) {
                formattedRequestBody = requestBody.formatJson()
            }
            if (formattedResponseBody.isEmpty()) {
                formattedResponseBody = responseBody.formatJson()
            }
            // GET entries omit the request body section. Both variants compute elapsed time as
            // responseTime minus requestTime.
            return if (method == "GET") {
                "发起时间：${TimeUtils.formatTime(requestTime)}\n" +
                    "响应时间：${TimeUtils.formatTime(responseTime)}\n" +
                    "请求耗时：${responseTime - requestTime}ms\n" +
                    "ResponseBody：\n$formattedResponseBody"
            } else {
                "发起时间：${TimeUtils.formatTime(requestTime)}\n" +
                    "响应时间：${TimeUtils.formatTime(responseTime)}\n" +
                    "请求耗时：${responseTime - requestTime}ms\n" +
                    "RequestBody：\n$formattedRequestBody\n" +
                    "ResponseBody：\n$formattedResponseBody"
            }
        }

        fun matchesFilter(searchKey: String): Boolean {
            // An empty key matches everything. Otherwise the trimmed key is searched
            // case-insensitively in the url and both bodies, so a key of only spaces also matches
            // every entry.
            return searchKey.isEmpty() ||
                url.contains(searchKey.trim(), true) ||
                requestBody.contains(searchKey.trim(), true) ||
                responseBody.contains(searchKey.trim(), true)
        }
    }

    class NetInfoDialogConverter : BaseDialogView() {
        private fun scrollToPosition(rv: RecyclerView, position: Int) {
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }

        private fun scrollToTop(rv: RecyclerView) {
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
                dialog.dismiss()
            }
            val rv = dialogView.findViewById<RecyclerView>(R.id.rv)
            // Clicking a title flips expended on the shared entity and redraws that row. After
            // layout it pins the row to the top of the list.
            val adapter = NetInfoAdapter(filterEntries()).apply {
                setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.block_title) {
                        val item = getItem(position)
                        item.expended = !item.expended
                        notifyItemChanged(position)
                        rv.post {
                            scrollToPosition(rv, position)
                        }
                    }
                }
            }

            rv.run {
                layoutManager = LinearLayoutManager(dialogView.context)
                // With no item animator, notifyItemChanged redraws the row without a change
                // animation.
                itemAnimator = null
                this.adapter = adapter
            }

            val filterContent = dialogView.findViewById<TextView>(R.id.tv_filter_content)
            filterContent.text = "筛选内容：$filterText"
            // This local shadows the object's filterText, which is why the handler below names
            // NetInfoHelper.filterText explicitly.
            val filterText = dialogView.findViewById<EditText>(R.id.et_filter)

            dialogView.findViewById<View>(R.id.btn_do_filter).setOnClickListener {
                NetInfoHelper.filterText = filterText.text.toString().trim()
                filterContent.text = "筛选内容：${NetInfoHelper.filterText}"
                adapter.setList(NetInfoHelper.filterEntries())
                rv.post {
                    scrollToTop(rv)
                }
            }

            dialogView.findViewById<View>(R.id.btn_copy_token).setOnClickListener {
                // Copies the value stored under sp_key_token, with an empty string as the default.
                ToastUtils.copyToClipboard(getUserValue("sp_key_token", ""))
                ToastUtils.showToast("TOKEN已复制")
            }

            dialogView.findViewById<View>(R.id.btn_collapse_all).setOnClickListener {
                // Only entries currently shown are collapsed. Entities hidden by the filter keep
                // their expended flag.
                adapter.data.forEach {
                    it.expended = false
                }
                adapter.notifyDataSetChanged()
            }

            dialogView.findViewById<View>(R.id.btn_refresh).setOnClickListener {
                adapter.setList(NetInfoHelper.filterEntries())
            }

            dialogView.findViewById<View>(R.id.btn_clear).setOnClickListener {
                clearEntries()
                // Empties both stored collections and the adapter; new requests appear after the
                // next refresh or filter.
                adapter.setNewInstance(null)
            }
        }
    }
}
