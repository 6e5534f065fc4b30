// Base of OrderDetailBinding (layout app_widget_goods_detail_discount_info): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because setViewModel has no body here. The data binding base class it extends keeps the
 * root view and the observer slots, while this layer adds only typed view references and one
 * variable.
 */
public abstract class OrderDetailBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout countContainer;

    @NonNull
    public final android.widget.LinearLayout priceContainer;

    @NonNull
    public final android.widget.LinearLayout remarkContainer;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.ImageView ivDiscountInfo;

    @NonNull
    public final android.widget.TextView addressText;

    @NonNull
    public final android.widget.TextView stateText;

    @NonNull
    public final android.widget.TextView phoneText;

    @NonNull
    public final android.widget.TextView dateText;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView tvDiscountInfo;

    @NonNull
    public final android.widget.TextView priceText;

    @NonNull
    public final android.widget.TextView remarkText;

    /**
     * Starts as null because the constructor never assigns it, so getViewModel returns null until
     * something stores a value here.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel viewModel;

    /**
     * Takes fourteen views by position and stores each in the field of the same name. Nine
     * TextView parameters sit side by side, so swapping two of them still compiles but wires the
     * wrong view.
     */
    public OrderDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout countContainer
            , android.widget.LinearLayout priceContainer
            , android.widget.LinearLayout remarkContainer
            , android.view.View divider
            , android.widget.ImageView ivDiscountInfo
            , android.widget.TextView addressText
            , android.widget.TextView stateText
            , android.widget.TextView phoneText
            , android.widget.TextView dateText
            , android.widget.TextView countText
            , android.widget.TextView nameText
            , android.widget.TextView tvDiscountInfo
            , android.widget.TextView priceText
            , android.widget.TextView remarkText
    ) {
        // The super call has to come first; _localFieldCount sizes the table ViewDataBinding keeps
        // for observed variables.
        super(_bindingComponent, _root, _localFieldCount);
        this.countContainer = countContainer;
        this.priceContainer = priceContainer;
        this.remarkContainer = remarkContainer;
        this.divider = divider;
        this.ivDiscountInfo = ivDiscountInfo;
        this.addressText = addressText;
        this.stateText = stateText;
        this.phoneText = phoneText;
        this.dateText = dateText;
        this.countText = countText;
        this.nameText = nameText;
        this.tvDiscountInfo = tvDiscountInfo;
        this.priceText = priceText;
        this.remarkText = remarkText;
    }

    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return viewModel;
    }
}
