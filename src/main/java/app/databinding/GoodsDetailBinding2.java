/*
 * Binds a goods detail layout that has no bound variables. The constructor finds its views through
 * the static id table, hands them to the base class and marks the binding dirty. Nothing is
 * observed or bound, so executeBindings only clears that flag. hasPendingBindings therefore
 * reports true only between invalidateAll and the next executeBindings.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.GoodQuantityController;
import com.ixsalio.android.consumer.widget.spec.SpecSelectorView;

public class GoodsDetailBinding2 extends GoodsDetailBindingBase2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sparseIdViews = new SparseIntArray();

    static {
        sparseIdViews.put(R.id.goodsImage, 1);
        sparseIdViews.put(R.id.buyNow, 2);
        sparseIdViews.put(R.id.cartImage, 3);
        sparseIdViews.put(R.id.addToCart, 4);
        sparseIdViews.put(R.id.goodsHeader, 5);
        sparseIdViews.put(R.id.header, 6);
        sparseIdViews.put(R.id.line, 7);
        sparseIdViews.put(R.id.notice, 8);
        sparseIdViews.put(R.id.scrollView2, 9);
        sparseIdViews.put(R.id.specSelector, 10);
        sparseIdViews.put(R.id.nCollapsingToolbarLayout, 11);
        sparseIdViews.put(R.id.nToolbar, 12);
        sparseIdViews.put(R.id.btnShare, 13);
        sparseIdViews.put(R.id.quantityController, 14);
        sparseIdViews.put(R.id.nestedScrollView, 15);
        sparseIdViews.put(R.id.ldAd2, 16);
        sparseIdViews.put(R.id.ldAd3, 17);
        sparseIdViews.put(R.id.ldAd4, 18);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the single
     * bit 0x1.
     */
    public long dirtyFlags = -1;

    public GoodsDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length: one more than 18, the highest slot used in the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, sparseIdViews));
    }

    public GoodsDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observed local fields, which is why
        // onFieldChange can return false unconditionally.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[10], (LinearLayout) bindings[15],
                (GoodQuantityController) bindings[14], (View) bindings[7], (View) bindings[11],
                (ImageView) bindings[2], (RoundImageView) bindings[1], (NestedScrollView) bindings[8],
                (SpecSelectorView) bindings[9], (TextView) bindings[16], (TextView) bindings[17],
                (TextView) bindings[18], (TextView) bindings[13], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[12], (TextView) bindings[6],
                (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root view has already been captured from slot 0 at this point, so its tag is cleared
        // here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a binding pass only resets the flag that invalidateAll set.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
