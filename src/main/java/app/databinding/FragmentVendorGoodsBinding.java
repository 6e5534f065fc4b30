// Base of OrderDetailBinding2 (layout app_fragment_vendor_goods): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentVendorGoodsBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout followButton;

    @NonNull
    public final android.widget.ImageView ivVendorGoods;

    @NonNull
    public final android.widget.ImageView ivVendorGoods2;

    @NonNull
    public final android.widget.ImageView ivVendorGoods3;

    @NonNull
    public final android.widget.ImageView callButton;

    @NonNull
    public final android.widget.ImageView ivVendorGoods4;

    @NonNull
    public final android.widget.ImageView ivVendorGoods5;

    @NonNull
    public final android.widget.LinearLayout llBottom;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout chatButton;

    @NonNull
    public final android.widget.LinearLayout shareButton;

    @NonNull
    public final com.ixsalio.android.consumer.widget.MyNestedScrollView closeButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout searchEnterButton;

    @NonNull
    public final github.xuqk.kdtablayout.KDTabLayout tabLayout;

    @NonNull
    public final android.widget.LinearLayout llVendorGoods;

    @NonNull
    public final android.widget.RelativeLayout rlVendorGoods;

    @NonNull
    public final android.widget.LinearLayout llVendorGoods2;

    @NonNull
    public final android.widget.TextView shoppingCartImgView;

    @NonNull
    public final android.widget.TextView tvVendorGoods;

    @NonNull
    public final android.widget.TextView tvVendorGoods2;

    @NonNull
    public final android.widget.TextView tvVendorGoods3;

    @NonNull
    public final android.widget.TextView tvVendorGoods4;

    @NonNull
    public final android.widget.TextView descriptionView;

    @NonNull
    public final android.widget.TextView titleTextView;

    @NonNull
    public final android.view.View viewVendorGoods;

    @NonNull
    public final com.ixsalio.android.consumer.widget.KDTabLayoutViewPager viewPager;

    @Nullable
    protected promotion.VendorViewModel viewModel;

    public FragmentVendorGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout followButton
            , android.widget.ImageView ivVendorGoods
            , android.widget.ImageView ivVendorGoods2
            , android.widget.ImageView ivVendorGoods3
            , android.widget.ImageView callButton
            , android.widget.ImageView ivVendorGoods4
            , android.widget.ImageView ivVendorGoods5
            , android.widget.LinearLayout llBottom
            , androidx.constraintlayout.widget.ConstraintLayout chatButton
            , android.widget.LinearLayout shareButton
            , com.ixsalio.android.consumer.widget.MyNestedScrollView closeButton
            , androidx.constraintlayout.widget.ConstraintLayout searchEnterButton
            , github.xuqk.kdtablayout.KDTabLayout tabLayout
            , android.widget.LinearLayout llVendorGoods
            , android.widget.RelativeLayout rlVendorGoods
            , android.widget.LinearLayout llVendorGoods2
            , android.widget.TextView shoppingCartImgView
            , android.widget.TextView tvVendorGoods
            , android.widget.TextView tvVendorGoods2
            , android.widget.TextView tvVendorGoods3
            , android.widget.TextView tvVendorGoods4
            , android.widget.TextView descriptionView
            , android.widget.TextView titleTextView
            , android.view.View viewVendorGoods
            , com.ixsalio.android.consumer.widget.KDTabLayoutViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.followButton = followButton;
        this.ivVendorGoods = ivVendorGoods;
        this.ivVendorGoods2 = ivVendorGoods2;
        this.ivVendorGoods3 = ivVendorGoods3;
        this.callButton = callButton;
        this.ivVendorGoods4 = ivVendorGoods4;
        this.ivVendorGoods5 = ivVendorGoods5;
        this.llBottom = llBottom;
        this.chatButton = chatButton;
        this.shareButton = shareButton;
        this.closeButton = closeButton;
        this.searchEnterButton = searchEnterButton;
        this.tabLayout = tabLayout;
        this.llVendorGoods = llVendorGoods;
        this.rlVendorGoods = rlVendorGoods;
        this.llVendorGoods2 = llVendorGoods2;
        this.shoppingCartImgView = shoppingCartImgView;
        this.tvVendorGoods = tvVendorGoods;
        this.tvVendorGoods2 = tvVendorGoods2;
        this.tvVendorGoods3 = tvVendorGoods3;
        this.tvVendorGoods4 = tvVendorGoods4;
        this.descriptionView = descriptionView;
        this.titleTextView = titleTextView;
        this.viewVendorGoods = viewVendorGoods;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable promotion.VendorViewModel viewModel);

    @Nullable
    public promotion.VendorViewModel getViewModel() {
        return viewModel;
    }
}
