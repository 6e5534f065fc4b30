// Base of CartItemBinding (layout app_item_cart_valid_goods): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes one cart row's views as final fields and keeps the GoodsItem the row shows, which the
 * concrete binding sets through setItem.
 */
public abstract class CartItemBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout checkboxContainer;

    @NonNull
    public final android.widget.CheckedTextView checkBox;

    @NonNull
    public final android.widget.FrameLayout teamPromotionContainer;

    /**
     * Both step controls in this row are TextViews, not ImageViews, so only TextView methods reach
     * them without a cast.
     */
    @NonNull
    public final android.widget.TextView increaseButton;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImage;

    @NonNull
    public final android.widget.TextView decreaseButton;

    @NonNull
    public final android.widget.TextView goodsNameView;

    @NonNull
    public final android.widget.TextView salePriceView;

    @NonNull
    public final android.widget.TextView activityPriceView;

    @NonNull
    public final android.widget.TextView countView;

    @NonNull
    public final android.widget.TextView stockView;

    /**
     * Protected and not assigned here. It stays null until the subclass's setItem stores a
     * GoodsItem, and the annotations allow binding a row with null.
     */
    @Nullable
    protected app.cart.CartItem.GoodsItem item;

    /**
     * ViewDataBinding receives the component, root and slot count first. Each of the eleven views
     * then goes into its field in parameter order, and none may be null.
     */
    public CartItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.FrameLayout checkboxContainer
            , android.widget.CheckedTextView checkBox
            , android.widget.FrameLayout teamPromotionContainer
            , android.widget.TextView increaseButton
            , com.solbebex.baselib.widget.RoundImageView goodsImage
            , android.widget.TextView decreaseButton
            , android.widget.TextView goodsNameView
            , android.widget.TextView salePriceView
            , android.widget.TextView activityPriceView
            , android.widget.TextView countView
            , android.widget.TextView stockView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkboxContainer = checkboxContainer;
        this.checkBox = checkBox;
        this.teamPromotionContainer = teamPromotionContainer;
        this.increaseButton = increaseButton;
        this.goodsImage = goodsImage;
        this.decreaseButton = decreaseButton;
        this.goodsNameView = goodsNameView;
        this.salePriceView = salePriceView;
        this.activityPriceView = activityPriceView;
        this.countView = countView;
        this.stockView = stockView;
    }

    /**
     * Abstract, so the concrete binding decides how a new item marks the row for rebinding.
     */
    public abstract void setItem(@Nullable app.cart.CartItem.GoodsItem item);

    /**
     * Reads back the stored item without touching any view or pending binding.
     */
    @Nullable
    public app.cart.CartItem.GoodsItem getItem() {
        return item;
    }
}
