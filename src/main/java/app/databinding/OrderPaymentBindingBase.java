// Base of OrderPaymentBinding (layout app_fragment_pay): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, since setViewModel has no body; it carries ten view references and one nullable
 * PayViewModel slot.
 */
public abstract class OrderPaymentBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final android.widget.ImageView imageView;

    /**
     * Declared as a RecyclerView, so it needs an adapter to show items and offers no text methods.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView singleSkuStatus;

    @NonNull
    public final android.widget.TextView singleSkuSuitName;

    @NonNull
    public final android.widget.TextView tvPay;

    @NonNull
    public final android.widget.TextView tvPay2;

    @NonNull
    public final android.widget.TextView singleSkuSuitPrice;

    @NonNull
    public final android.widget.TextView singleSkuTitle;

    @NonNull
    public final android.widget.TextView tvPay3;

    /**
     * A TextView rather than a Button, so clicks are handled through the general View listener
     * API.
     */
    @NonNull
    public final android.widget.TextView addToCartButton;

    /**
     * Null after construction; getViewModel returns it as is.
     */
    @Nullable
    protected app.order.ui.PayViewModel mViewModel;

    /**
     * The ten views are taken by position into same-named fields. Seven TextView parameters are
     * adjacent, from singleSkuSuitName to addToCartButton, so a swapped pair compiles but binds
     * wrongly.
     */
    public OrderPaymentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.ImageView imageView
            , androidx.recyclerview.widget.RecyclerView singleSkuStatus
            , android.widget.TextView singleSkuSuitName
            , android.widget.TextView tvPay
            , android.widget.TextView tvPay2
            , android.widget.TextView singleSkuSuitPrice
            , android.widget.TextView singleSkuTitle
            , android.widget.TextView tvPay3
            , android.widget.TextView addToCartButton
    ) {
        // Must precede the field writes; the count sizes the base class's table of observed
        // variables.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.imageView = imageView;
        this.singleSkuStatus = singleSkuStatus;
        this.singleSkuSuitName = singleSkuSuitName;
        this.tvPay = tvPay;
        this.tvPay2 = tvPay2;
        this.singleSkuSuitPrice = singleSkuSuitPrice;
        this.singleSkuTitle = singleSkuTitle;
        this.tvPay3 = tvPay3;
        this.addToCartButton = addToCartButton;
    }

    /**
     * A subclass supplies the body, and null is an accepted argument.
     */
    public abstract void setViewModel(@Nullable app.order.ui.PayViewModel viewModel);

    @Nullable
    public app.order.ui.PayViewModel getViewModel() {
        return mViewModel;
    }
}
