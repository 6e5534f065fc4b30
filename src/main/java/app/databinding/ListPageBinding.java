/*
 * Holds the view references of a list page layout (a toolbar, a ConstraintLayout of text, image
 * and plain View children, a SwipeRefreshLayout and a RecyclerView) and binds no data to them.
 * sViewsWithIds maps fourteen view ids to slots 1 to 14 of the bindings array, with slot 0 for the
 * root ConstraintLayout. The constructor passes every slot except the root to the base class. With
 * no variables and no observed fields, the dirty-flag cycle only holds the invalidation bit 0x1,
 * which executeBindings clears.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListPageBinding extends ListPageBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // These views have no binding expression, so they are found by id. Each value is the slot
        // mapBindings writes the view into, so these numbers must match the bindings[] indices
        // passed to super.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.cl_store_goods_list, 2);
        sViewsWithIds.put(R.id.tv_store_goods_list_4, 3);
        sViewsWithIds.put(R.id.view_store_goods_list_3, 4);
        sViewsWithIds.put(R.id.tv_store_goods_list_2, 5);
        sViewsWithIds.put(R.id.view_store_goods_list, 6);
        sViewsWithIds.put(R.id.tv_store_goods_list_5, 7);
        sViewsWithIds.put(R.id.view_store_goods_list_4, 8);
        sViewsWithIds.put(R.id.tv_store_goods_list_3, 9);
        sViewsWithIds.put(R.id.iv_store_goods_list_2, 10);
        sViewsWithIds.put(R.id.iv_store_goods_list, 11);
        sViewsWithIds.put(R.id.view_store_goods_list_2, 12);
        sViewsWithIds.put(R.id.refresh_layout, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long dirtyFlags;

    public ListPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0 plus the fourteen id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public ListPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means this binding registers no observables, which is why onFieldChange can just
        // return false.
        super(bindingComponent, root, 0
                , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (android.view.View) bindings[6]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[8]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
        );
        this.dirtyFlags = 0xffffffffffffffffL;

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id; neither the id nor the value is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to write, so a pass only clears the pending bit. hasPendingBindings
        // then reports false until invalidateAll sets 0x1 again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
