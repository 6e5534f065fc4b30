// Base of GoodsDetailBinding (layout app_fragment_my_msg): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GoodsDetailBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dLoadingMask;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dQuantityZone;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dCartButton;

    @NonNull
    public final android.widget.ImageView dLoadingImg;

    @NonNull
    public final android.widget.ImageView dEmptyMask;

    @NonNull
    public final android.widget.ImageView dQuantityMinus;

    @NonNull
    public final android.widget.ImageView dBuyButton;

    @NonNull
    public final android.widget.ImageView dShopIcon;

    @NonNull
    public final android.widget.ImageView dVariant;

    @NonNull
    public final android.widget.TextView dErrorBtn;

    @NonNull
    public final android.widget.TextView dErrorMsg;

    @NonNull
    public final android.widget.TextView dErrorMask;

    @NonNull
    public final android.widget.TextView dBuyBox;

    @NonNull
    public final android.widget.TextView dQuantityPlus;

    @NonNull
    public final android.widget.TextView dQuantityTxt;

    @NonNull
    public final android.widget.TextView dPrice;

    @NonNull
    public final android.widget.TextView dTitle;

    @NonNull
    public final android.widget.TextView dImages;

    public GoodsDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout dLoadingMask
            , androidx.constraintlayout.widget.ConstraintLayout dQuantityZone
            , androidx.constraintlayout.widget.ConstraintLayout dCartButton
            , android.widget.ImageView dLoadingImg
            , android.widget.ImageView dEmptyMask
            , android.widget.ImageView dQuantityMinus
            , android.widget.ImageView dBuyButton
            , android.widget.ImageView dShopIcon
            , android.widget.ImageView dVariant
            , android.widget.TextView dErrorBtn
            , android.widget.TextView dErrorMsg
            , android.widget.TextView dErrorMask
            , android.widget.TextView dBuyBox
            , android.widget.TextView dQuantityPlus
            , android.widget.TextView dQuantityTxt
            , android.widget.TextView dPrice
            , android.widget.TextView dTitle
            , android.widget.TextView dImages
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.dLoadingMask = dLoadingMask;
        this.dQuantityZone = dQuantityZone;
        this.dCartButton = dCartButton;
        this.dLoadingImg = dLoadingImg;
        this.dEmptyMask = dEmptyMask;
        this.dQuantityMinus = dQuantityMinus;
        this.dBuyButton = dBuyButton;
        this.dShopIcon = dShopIcon;
        this.dVariant = dVariant;
        this.dErrorBtn = dErrorBtn;
        this.dErrorMsg = dErrorMsg;
        this.dErrorMask = dErrorMask;
        this.dBuyBox = dBuyBox;
        this.dQuantityPlus = dQuantityPlus;
        this.dQuantityTxt = dQuantityTxt;
        this.dPrice = dPrice;
        this.dTitle = dTitle;
        this.dImages = dImages;
    }
}
