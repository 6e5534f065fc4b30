// Base of GoodsItemBinding (layout app_widget_goods_detail_params_and_store): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the params-and-store widget: twenty-three views plus one
 * GoodsDetailViewModel variable, whose setter the subclass must supply.
 */
public abstract class GoodsItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clParamsAndStore;

    /**
     * Seven plain View fields follow (dividers and two viewParamsAndStore views); they are typed
     * View, so visibility and layout calls work without a cast.
     */
    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.view.View remarkDivider;

    @NonNull
    public final android.view.View viewParamsAndStore;

    @NonNull
    public final android.view.View deliveryDivider;

    @NonNull
    public final android.view.View specDivider;

    @NonNull
    public final android.view.View viewParamsAndStore2;

    @NonNull
    public final android.view.View storeEntryDivider;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView vendorAvatarView;

    /**
     * Most TextViews come in label/value pairs (remark, shipping fee, delivery, spec, store
     * entry), so showing or hiding a row usually means touching both views of a pair.
     */
    @NonNull
    public final android.widget.TextView remarkTextView;

    @NonNull
    public final android.widget.TextView remarkLabelView;

    @NonNull
    public final android.widget.TextView tvParamsAndStore;

    @NonNull
    public final android.widget.TextView tvParamsAndStore2;

    @NonNull
    public final android.widget.TextView shippingFeeTextView;

    @NonNull
    public final android.widget.TextView shippingFeeLabelView;

    @NonNull
    public final android.widget.TextView deliveryTextView;

    @NonNull
    public final android.widget.TextView deliveryLabelView;

    @NonNull
    public final android.widget.TextView specTextView;

    @NonNull
    public final android.widget.TextView specLabelView;

    @NonNull
    public final android.widget.TextView vendorNameView;

    @NonNull
    public final android.widget.TextView vendorSpuCountView;

    @NonNull
    public final android.widget.TextView storeEntryLabelView;

    /**
     * A TextView used under a button name; click listeners attach to it like any View.
     */
    @NonNull
    public final android.widget.TextView storeEntryButtonView;

    /**
     * Protected so the subclass's setViewModel can write it; nothing here assigns it, so it stays
     * null until that setter runs.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel mViewModel;

    /**
     * Twenty-three views in field order; _localFieldCount goes unchanged to ViewDataBinding, which
     * sizes its observed-field table from it.
     */
    public GoodsItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout clParamsAndStore
            , android.view.View divider
            , android.view.View remarkDivider
            , android.view.View viewParamsAndStore
            , android.view.View deliveryDivider
            , android.view.View specDivider
            , android.view.View viewParamsAndStore2
            , android.view.View storeEntryDivider
            , com.solbebex.baselib.widget.RoundImageView vendorAvatarView
            , android.widget.TextView remarkTextView
            , android.widget.TextView remarkLabelView
            , android.widget.TextView tvParamsAndStore
            , android.widget.TextView tvParamsAndStore2
            , android.widget.TextView shippingFeeTextView
            , android.widget.TextView shippingFeeLabelView
            , android.widget.TextView deliveryTextView
            , android.widget.TextView deliveryLabelView
            , android.widget.TextView specTextView
            , android.widget.TextView specLabelView
            , android.widget.TextView vendorNameView
            , android.widget.TextView vendorSpuCountView
            , android.widget.TextView storeEntryLabelView
            , android.widget.TextView storeEntryButtonView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clParamsAndStore = clParamsAndStore;
        this.divider = divider;
        this.remarkDivider = remarkDivider;
        this.viewParamsAndStore = viewParamsAndStore;
        this.deliveryDivider = deliveryDivider;
        this.specDivider = specDivider;
        this.viewParamsAndStore2 = viewParamsAndStore2;
        this.storeEntryDivider = storeEntryDivider;
        this.vendorAvatarView = vendorAvatarView;
        this.remarkTextView = remarkTextView;
        this.remarkLabelView = remarkLabelView;
        this.tvParamsAndStore = tvParamsAndStore;
        this.tvParamsAndStore2 = tvParamsAndStore2;
        this.shippingFeeTextView = shippingFeeTextView;
        this.shippingFeeLabelView = shippingFeeLabelView;
        this.deliveryTextView = deliveryTextView;
        this.deliveryLabelView = deliveryLabelView;
        this.specTextView = specTextView;
        this.specLabelView = specLabelView;
        this.vendorNameView = vendorNameView;
        this.vendorSpuCountView = vendorSpuCountView;
        this.storeEntryLabelView = storeEntryLabelView;
        this.storeEntryButtonView = storeEntryButtonView;
    }

    /**
     * Abstract: the subclass stores the model in mViewModel and schedules a rebind; null is
     * allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    /**
     * Returns mViewModel as last stored, or null before any setViewModel call.
     */
    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return mViewModel;
    }
}
