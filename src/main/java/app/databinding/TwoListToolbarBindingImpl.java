/*
 * Fills TwoListToolbarBinding from a layout whose views are found by id only. The static map puts
 * toolbar, refresh_layout, first_list and second_list into slots 1 to 4, and the root goes into
 * slot 0. With no variables and no observed fields, invalidateAll sets one bit and executeBindings
 * only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

public class TwoListToolbarBindingImpl extends TwoListToolbarBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // These slot numbers fix the indexes the constructor casts; changing one means changing
        // the matching bindings index.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.refresh_layout, 2);
        viewsWithIds.put(R.id.first_list, 3);
        viewsWithIds.put(R.id.second_list, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags = -1L;

    public TwoListToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public TwoListToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // footerView receives slot 2, the view with id refresh_layout, cast to a plain View.
        super(bindingComponent, root, 0
                , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.view.View) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses; it marks one pending pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, with nothing stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
