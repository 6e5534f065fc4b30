// Base of DiscountItemBinding (layout app_item_cart_pay): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds three text views and the StoreSummaryItem they show.
 */
public abstract class DiscountBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView actualAmountText;

    @NonNull
    public final android.widget.TextView discountText;

    @NonNull
    public final android.widget.TextView totalGoodCountText;

    /**
     * Named mViewModel although it holds a StoreSummaryItem. It is null until the subclass's
     * setViewModel stores one.
     */
    @Nullable
    protected app.cart.CartItem.StoreSummaryItem mViewModel;

    /**
     * All three views are TextViews, so parameter order alone decides which field each one lands
     * in.
     */
    public DiscountBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView actualAmountText
            , android.widget.TextView discountText
            , android.widget.TextView totalGoodCountText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actualAmountText = actualAmountText;
        this.discountText = discountText;
        this.totalGoodCountText = totalGoodCountText;
    }

    public abstract void setViewModel(@Nullable app.cart.CartItem.StoreSummaryItem viewModel);

    /**
     * Returns the stored item or null, and binds nothing.
     */
    @Nullable
    public app.cart.CartItem.StoreSummaryItem getViewModel() {
        return mViewModel;
    }
}
