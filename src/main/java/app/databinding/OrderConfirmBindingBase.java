// Base of ConfirmOrderBinding (layout app_fragment_place_order): the views it hands up and the variable it binds, as the generated binding base has them.
// Named for what PlaceOrderFragment reads: clAddress shows for express delivery, clSelfPickupInfo for pickup; llGoodsList, llInvalidGoods and llInvalidGoodsList take the goods rows.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class OrderConfirmBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar titleBar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clAddress;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout typeLayout;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSelfPickupInfo;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout couponViewField;

    @NonNull
    public final android.view.View discountField;

    @NonNull
    public final android.view.View couponView;

    @NonNull
    public final android.widget.EditText etBuyerRemark;

    @NonNull
    public final android.widget.FrameLayout shippingPickupView;

    @NonNull
    public final android.widget.FrameLayout flVendorCoupon;

    @NonNull
    public final android.widget.FrameLayout flVendorDiscount;

    @NonNull
    public final android.widget.ImageView addressHintView;

    @NonNull
    public final android.widget.ImageView addressTextView;

    @NonNull
    public final android.widget.ImageView addressArrow;

    @NonNull
    public final android.widget.ImageView addressAdd;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView teamImage;

    @NonNull
    public final android.widget.LinearLayout llGoodsList;

    @NonNull
    public final android.widget.LinearLayout llInvalidGoods;

    @NonNull
    public final android.widget.LinearLayout llInvalidGoodsList;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final github.xuqk.kdtablayout.KDTabLayout tabLayout;

    @NonNull
    public final android.widget.TextView priceText;

    @NonNull
    public final android.widget.TextView addressText;

    @NonNull
    public final android.widget.TextView tvPickupPerson;

    @NonNull
    public final android.widget.TextView couponDiscountText;

    @NonNull
    public final android.widget.TextView amountDiscountText;

    @NonNull
    public final android.widget.TextView invalidTipsText;

    @NonNull
    public final android.widget.TextView discountView;

    @NonNull
    public final android.widget.TextView unavailableCouponText;

    @NonNull
    public final android.widget.TextView consigneeNameText;

    @NonNull
    public final android.widget.TextView consigneeMobileText;

    @NonNull
    public final android.widget.TextView pickupAddressText;

    @NonNull
    public final android.widget.TextView pickupNameText;

    @NonNull
    public final android.widget.TextView totalPriceText;

    @NonNull
    public final android.widget.TextView tvToPay;

    @NonNull
    public final android.widget.TextView teamImage2;

    @NonNull
    public final android.widget.TextView storeDiscountText;

    @NonNull
    public final android.widget.TextView vendorNameText;

    @Nullable
    protected app.order.ui.CheckoutViewModel viewModel;

    public OrderConfirmBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar titleBar
            , androidx.constraintlayout.widget.ConstraintLayout clAddress
            , androidx.constraintlayout.widget.ConstraintLayout typeLayout
            , androidx.constraintlayout.widget.ConstraintLayout clSelfPickupInfo
            , androidx.constraintlayout.widget.ConstraintLayout couponViewField
            , android.view.View discountField
            , android.view.View couponView
            , android.widget.EditText etBuyerRemark
            , android.widget.FrameLayout shippingPickupView
            , android.widget.FrameLayout flVendorCoupon
            , android.widget.FrameLayout flVendorDiscount
            , android.widget.ImageView addressHintView
            , android.widget.ImageView addressTextView
            , android.widget.ImageView addressArrow
            , android.widget.ImageView addressAdd
            , com.solbebex.baselib.widget.RoundImageView teamImage
            , android.widget.LinearLayout llGoodsList
            , android.widget.LinearLayout llInvalidGoods
            , android.widget.LinearLayout llInvalidGoodsList
            , androidx.core.widget.NestedScrollView scrollView
            , github.xuqk.kdtablayout.KDTabLayout tabLayout
            , android.widget.TextView priceText
            , android.widget.TextView addressText
            , android.widget.TextView tvPickupPerson
            , android.widget.TextView couponDiscountText
            , android.widget.TextView amountDiscountText
            , android.widget.TextView invalidTipsText
            , android.widget.TextView discountView
            , android.widget.TextView unavailableCouponText
            , android.widget.TextView consigneeNameText
            , android.widget.TextView consigneeMobileText
            , android.widget.TextView pickupAddressText
            , android.widget.TextView pickupNameText
            , android.widget.TextView totalPriceText
            , android.widget.TextView tvToPay
            , android.widget.TextView teamImage2
            , android.widget.TextView storeDiscountText
            , android.widget.TextView vendorNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.clAddress = clAddress;
        this.typeLayout = typeLayout;
        this.clSelfPickupInfo = clSelfPickupInfo;
        this.couponViewField = couponViewField;
        this.discountField = discountField;
        this.couponView = couponView;
        this.etBuyerRemark = etBuyerRemark;
        this.shippingPickupView = shippingPickupView;
        this.flVendorCoupon = flVendorCoupon;
        this.flVendorDiscount = flVendorDiscount;
        this.addressHintView = addressHintView;
        this.addressTextView = addressTextView;
        this.addressArrow = addressArrow;
        this.addressAdd = addressAdd;
        this.teamImage = teamImage;
        this.llGoodsList = llGoodsList;
        this.llInvalidGoods = llInvalidGoods;
        this.llInvalidGoodsList = llInvalidGoodsList;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.priceText = priceText;
        this.addressText = addressText;
        this.tvPickupPerson = tvPickupPerson;
        this.couponDiscountText = couponDiscountText;
        this.amountDiscountText = amountDiscountText;
        this.invalidTipsText = invalidTipsText;
        this.discountView = discountView;
        this.unavailableCouponText = unavailableCouponText;
        this.consigneeNameText = consigneeNameText;
        this.consigneeMobileText = consigneeMobileText;
        this.pickupAddressText = pickupAddressText;
        this.pickupNameText = pickupNameText;
        this.totalPriceText = totalPriceText;
        this.tvToPay = tvToPay;
        this.teamImage2 = teamImage2;
        this.storeDiscountText = storeDiscountText;
        this.vendorNameText = vendorNameText;
    }

    public abstract void setViewModel(@Nullable app.order.ui.CheckoutViewModel viewModel);

    @Nullable
    public app.order.ui.CheckoutViewModel getViewModel() {
        return viewModel;
    }
}
