/*
 * Shows one page of an emoji keyboard as a seven-column grid. loadFaces slices the page's twenty
 * faces from FaceDataSource, pads a short page and appends a delete entry, making 21 cells in
 * three rows. GridSetupRunnable is posted to the RecyclerView so that it runs after layout. It
 * then centres the rows using the measured height and creates the adapter, whose clicks reach
 * itemCLickListener.
 */
package com.ixsalio.android.consumer.widget.emoji.faceboard

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import common.app.core.kit.ui.adapter.BaseAdapter
import common.app.core.kit.widget.emoji.face.FaceDataSource
import common.library.base.BaseLib

class FaceBoardFragment : Fragment() {
    companion object {
        fun newInstance(position: Int): FaceBoardFragment {
            val fragment = FaceBoardFragment()
            val args = Bundle()
            // Zero-based page index, which loadFaces reads back under the same key.
            args.putInt("facePage", position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read at click time, so it may be set any time before a tap. Filler blanks reach it as ("",
     * 0).
     */
    var itemCLickListener: (String, Int) -> Unit = { _, _ -> }
    private lateinit var rv: RecyclerView
    /**
     * Assigned only inside GridSetupRunnable.run, so it stays uninitialised until the posted
     * runnable has run.
     */
    private lateinit var gridAdapter: FaceAdapter

    fun loadFaces() {
        val pagePosition = arguments?.getInt("facePage") ?: 1

        val start = pagePosition * 20
        val end = (pagePosition + 1) * 20
        val faces = ArrayList<Pair<String, Int>>()
        // Capped at size - 1, so the exclusive subList end drops the final face, which the padding
        // below adds back. With 50 faces, page 2 gives start 40, end 60 and max 49, so it takes
        // faces 40 to 48.
        val max = if (end > FaceDataSource.faces().size - 1) FaceDataSource.faces().size - 1 else end
        faces.addAll(FaceDataSource.faces().toList().subList(start, max))

        // fill rest item
        val remainder = max % 20
        // For that page, remainder 9 gives 11 fillers: the last face, then ten blanks, making 20.
        // Page 0 has max 20, remainder 0 and max equal to end, so it gets no padding.
        if (remainder != 0 || max < end) {
            val restCount = 20 - remainder
            (0 until restCount).forEach {
                if (it == 0) {
                    faces.add(FaceDataSource.faces().toList().last())
                } else {
                    faces.add(Pair("", 0))
                }
            }
        }

        // add del label to the last single item
        faces.add(Pair("[emo_del]", R.drawable.emo_del))

        rv.setHasFixedSize(true)
        rv.layoutManager = GridLayoutManager(rv.context, 7)
        // Posted so the runnable reads the laid-out height; before layout the height would be 0.
        rv.post(GridSetupRunnable(rv, this, faces))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = RecyclerView(inflater.context)
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.layoutParams = FrameLayout.LayoutParams(-1, -1)
        rv = view

        loadFaces()
        return rv
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class FaceAdapter(data: MutableList<Pair<String, Int>>?) :
        BaseAdapter(R.layout.app_item_face, data) {
        private val itemId: Long = 0
        override fun getItemId(): Long {
            return itemId
        }

        override fun convertItem(helper: BaseViewHolder, item: Pair<String, Int>) {
            val view = helper.itemView as ImageView
            view.setImageResource(item.second)
            // Fillers with an empty code get a transparent background instead of the ripple.
            if (item.first.isEmpty()) {
                // empty
                view.setBackgroundColor(Color.TRANSPARENT)
            } else {
                view.setBackgroundResource(R.drawable.app_fg_btn_ripple_r5)
            }
        }
    }

    class GridSetupRunnable(
        private val view: RecyclerView,
        private val fragment: FaceBoardFragment,
        private val data: MutableList<Pair<String, Int>>
    ) : Runnable {
        override fun run() {
            val pageHeight = view.height
            val faceView = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f,
                BaseLib.context.resources.displayMetrics
            ).toInt()
            // 三行表情（每行 56dp）在页面中垂直居中
            val margin = (pageHeight - faceView * 3) / 2
            view.setPadding(0, margin, 0, margin)

            // create adapter here
            fragment.gridAdapter = FaceAdapter(data)
            fragment.gridAdapter.setOnItemClickListener { _, _, position ->
                val (code, res) = fragment.gridAdapter.getItem(position) as Pair<String, Int>
                fragment.itemCLickListener(code, res)
            }
            view.adapter = fragment.gridAdapter
        }
    }
}
