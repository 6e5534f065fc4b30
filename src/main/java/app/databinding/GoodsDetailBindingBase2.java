// Base of GoodsDetailBinding2 (layout app_dialog_goods_spec_select): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for eighteen views of the spec-select dialog, filled by a subclass constructor;
 * it declares no variable accessor, so nothing is bound through this base.
 */
public abstract class GoodsDetailBindingBase2 extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout specSelector;

    /**
     * Declared a LinearLayout whatever its name says, so only LinearLayout methods apply without a
     * cast.
     */
    @NonNull
    public final android.widget.LinearLayout nestedScrollView;

    /**
     * Custom quantity widget; its API is defined outside this binding.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.GoodQuantityController quantityController;

    /**
     * line and nCollapsingToolbarLayout are typed as plain View, so callers get only View methods
     * unless they cast.
     */
    @NonNull
    public final android.view.View line;

    @NonNull
    public final android.view.View nCollapsingToolbarLayout;

    /**
     * An ImageView, not a Button.
     */
    @NonNull
    public final android.widget.ImageView buyNow;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImage;

    /**
     * The field actually typed NestedScrollView is this one, notice.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView notice;

    /**
     * Typed as the custom SpecSelectorView, not a scroll view.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.spec.SpecSelectorView scrollView2;

    @NonNull
    public final android.widget.TextView ldAd2;

    @NonNull
    public final android.widget.TextView ldAd3;

    @NonNull
    public final android.widget.TextView ldAd4;

    @NonNull
    public final android.widget.TextView btnShare;

    /**
     * cartImage, and nToolbar below, are TextViews despite their names.
     */
    @NonNull
    public final android.widget.TextView cartImage;

    @NonNull
    public final android.widget.TextView addToCart;

    @NonNull
    public final android.widget.TextView nToolbar;

    @NonNull
    public final android.widget.TextView header;

    @NonNull
    public final android.widget.TextView goodsHeader;

    /**
     * Arguments map one-to-one onto the fields in declaration order; _localFieldCount passes to
     * ViewDataBinding unchanged.
     */
    public GoodsDetailBindingBase2(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout specSelector
            , android.widget.LinearLayout nestedScrollView
            , com.ixsalio.android.consumer.widget.GoodQuantityController quantityController
            , android.view.View line
            , android.view.View nCollapsingToolbarLayout
            , android.widget.ImageView buyNow
            , com.solbebex.baselib.widget.RoundImageView goodsImage
            , androidx.core.widget.NestedScrollView notice
            , com.ixsalio.android.consumer.widget.spec.SpecSelectorView scrollView2
            , android.widget.TextView ldAd2
            , android.widget.TextView ldAd3
            , android.widget.TextView ldAd4
            , android.widget.TextView btnShare
            , android.widget.TextView cartImage
            , android.widget.TextView addToCart
            , android.widget.TextView nToolbar
            , android.widget.TextView header
            , android.widget.TextView goodsHeader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.specSelector = specSelector;
        this.nestedScrollView = nestedScrollView;
        this.quantityController = quantityController;
        this.line = line;
        this.nCollapsingToolbarLayout = nCollapsingToolbarLayout;
        this.buyNow = buyNow;
        this.goodsImage = goodsImage;
        this.notice = notice;
        this.scrollView2 = scrollView2;
        this.ldAd2 = ldAd2;
        this.ldAd3 = ldAd3;
        this.ldAd4 = ldAd4;
        this.btnShare = btnShare;
        this.cartImage = cartImage;
        this.addToCart = addToCart;
        this.nToolbar = nToolbar;
        this.header = header;
        this.goodsHeader = goodsHeader;
    }
}
