/*
 * Binds the goods detail layout, which declares no variables and observes no fields. The
 * constructor locates the views and hands them to GoodsDetailBindingBase, and later passes do
 * nothing beyond clearing the flag. The static map sends nineteen view ids to array slots 1
 * through 19, with the root in slot 0. Because nothing is observed, the dirty flag only records
 * whether a pass is still owed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.NToolbar;

public class GoodsDetailBinding extends GoodsDetailBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers decide where mapBindings stores each view; the casts in the
        // constructor must use the same numbers, not the order of this list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.d_loading_mask, 2);
        sViewsWithIds.put(R.id.d_loading_img, 3);
        sViewsWithIds.put(R.id.d_error_mask, 4);
        sViewsWithIds.put(R.id.d_error_msg, 5);
        sViewsWithIds.put(R.id.d_error_btn, 6);
        sViewsWithIds.put(R.id.d_empty_mask, 7);
        sViewsWithIds.put(R.id.d_quantity_zone, 8);
        sViewsWithIds.put(R.id.d_quantity_minus, 9);
        sViewsWithIds.put(R.id.d_quantity_txt, 10);
        sViewsWithIds.put(R.id.d_quantity_plus, 11);
        sViewsWithIds.put(R.id.d_buy_box, 12);
        sViewsWithIds.put(R.id.d_buy_button, 13);
        sViewsWithIds.put(R.id.d_cart_button, 14);
        sViewsWithIds.put(R.id.d_shop_icon, 15);
        sViewsWithIds.put(R.id.d_images, 16);
        sViewsWithIds.put(R.id.d_title, 17);
        sViewsWithIds.put(R.id.d_price, 18);
        sViewsWithIds.put(R.id.d_variant, 19);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;

    public GoodsDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: the root plus the nineteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    public GoodsDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots; the views are passed in the base class's parameter
        // order, which is why the slot numbers appear out of sequence.
        super(bindingComponent, root, 0
            , (NToolbar) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[14]
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (ImageView) bindings[13]
            , (ImageView) bindings[15]
            , (ImageView) bindings[19]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit is enough because nothing is tracked per field.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change ever requests a pass.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag and writes no view; after the first pass, hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
