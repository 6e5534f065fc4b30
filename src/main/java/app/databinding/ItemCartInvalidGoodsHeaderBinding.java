/*
 * Wraps an inflated cart header row. The constructor has mapBindings collect the root and two
 * id-mapped TextViews into a three-slot array, casts them into fields, tags the root with this
 * binding, then marks it dirty. With no variables and no observed fields, a rebind only clears
 * mDirtyFlags under the object's lock, so the binding never writes to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_item_cart_invalid_goods_header (the cart's invalid-goods header):
 * the root and the views with ids; no bound variables, so nothing is observed or written.
 */
public class ItemCartInvalidGoodsHeaderBinding extends ViewDataBinding {

    /**
     * Null, so mapBindings resolves no included layouts into slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot map; slot 0 is not listed here and goes to the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tv_invalid_title fills slot 1, and deleteInAvailableText fills slot 2, which becomes
        // tvClearInvalid; the constructor reads the same indices, so changing one side alone puts
        // the wrong view in a field.
        sViewsWithIds.put(R.id.tv_invalid_title, 1);
        sViewsWithIds.put(R.id.deleteInAvailableText, 2);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvInvalidTitle;
    @NonNull
    public final android.widget.TextView tvClearInvalid;

    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x1, the only
     * bit a binding with no variables uses.
     */
    private long mDirtyFlags = -1L;

    public ItemCartInvalidGoodsHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemCartInvalidGoodsHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, matching onFieldChange having nothing to observe.
        super(bindingComponent, root, 0);
        // Unchecked casts: if the layout changes a view's type, construction fails here with
        // ClassCastException.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.tvInvalidTitle = (android.widget.TextView) bindings[1];
        this.tvClearInvalid = (android.widget.TextView) bindings[2];
        // Clears the tag on slot 0's view; setRootTag then tags root with this binding so it can
        // be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with hasPendingBindings and executeBindings so a 64-bit flag write is
        // never read half done from another thread.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variable ids, so every set is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, because there is no expression to evaluate: after invalidateAll,
        // 0x1 becomes 0 and hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
