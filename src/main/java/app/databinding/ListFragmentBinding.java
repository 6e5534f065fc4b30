/*
 * Holds references to the views of a list screen without binding any data to them. The constructor
 * maps sixteen view ids to indices 1 to 16 of a seventeen-slot array, with the root scroll view at
 * index 0, and passes them to the superclass in its own parameter order. There are no variables
 * and no observable slots, so the dirty flag only tracks the first pass: invalidateAll sets it and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListFragmentBinding extends FragmentGoodsListBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indices must stay unique and below the 17 passed to mapBindings; an added id needs its
        // own index and a larger array size.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_store_goods_list, 1);
        sViewsWithIds.put(R.id.tv_store_goods_list, 2);
        sViewsWithIds.put(R.id.rv_coupons, 3);
        sViewsWithIds.put(R.id.cl_store_goods_list, 4);
        sViewsWithIds.put(R.id.tv_store_goods_list_4, 5);
        sViewsWithIds.put(R.id.view_store_goods_list_3, 6);
        sViewsWithIds.put(R.id.tv_store_goods_list_2, 7);
        sViewsWithIds.put(R.id.view_store_goods_list, 8);
        sViewsWithIds.put(R.id.tv_store_goods_list_5, 9);
        sViewsWithIds.put(R.id.view_store_goods_list_4, 10);
        sViewsWithIds.put(R.id.tv_store_goods_list_3, 11);
        sViewsWithIds.put(R.id.iv_store_goods_list_2, 12);
        sViewsWithIds.put(R.id.iv_store_goods_list, 13);
        sViewsWithIds.put(R.id.view_store_goods_list_2, 14);
        sViewsWithIds.put(R.id.refresh_layout, 15);
        sViewsWithIds.put(R.id.recycler_view, 16);
    }

    public ListFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not index order: bindings[4], the
        // ConstraintLayout mapped from cl_store_goods_list, comes first, and the root bindings[0]
        // comes ninth.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            , (com.ixsalio.android.consumer.widget.MyNestedScrollView) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[15]
            , (com.ixsalio.android.consumer.widget.DraggableRecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Only the root's tag is cleared here, since every other view was found by id; setRootTag
        // then marks the root for this binding.
        this.nestedScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; it keeps hasPendingBindings true until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
