// Base of OrderDetailBinding2 (layout app_fragment_vendor_goods): the views it hands up and the variable it binds, as the generated binding base has them. Field names of the views the vendor-goods screen uses (vp, ivSearch, tabVendorClassify ...) are the ones VendorGoodsFragment reads.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract: stores the layout's views and a nullable VendorViewModel, and leaves to a subclass
 * what setting the model does and how the views are bound.
 */
public abstract class FragmentVendorGoodsBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout followButton;

    @NonNull
    public final android.widget.ImageView ivSearch;

    @NonNull
    public final android.widget.ImageView ivCart;

    @NonNull
    public final android.widget.ImageView ivGoTop;

    @NonNull
    public final android.widget.ImageView callButton;

    @NonNull
    public final android.widget.ImageView ivFloatingButton;

    @NonNull
    public final android.widget.ImageView ivVendorGoods5;

    @NonNull
    public final android.widget.LinearLayout llBottom;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout chatButton;

    @NonNull
    public final android.widget.LinearLayout shareButton;

    /**
     * closeButton is typed MyNestedScrollView and shoppingCartImgView is a TextView; code using
     * these fields gets those types whatever the names suggest, so it must go by the type.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.MyNestedScrollView closeButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout searchEnterButton;

    /**
     * tabLayout and vp are separate fields and nothing here links them; any pairing of tabs to
     * pages has to be done by the code that uses this binding.
     */
    @NonNull
    public final github.xuqk.kdtablayout.KDTabLayout tabLayout;

    @NonNull
    public final android.widget.LinearLayout tabVendorClassify;

    @NonNull
    public final android.widget.RelativeLayout rlVendorGoods;

    @NonNull
    public final android.widget.LinearLayout tabVendorCustomerService;

    @NonNull
    public final android.widget.TextView shoppingCartImgView;

    @NonNull
    public final android.widget.TextView tvCartCount;

    @NonNull
    public final android.widget.TextView tvGoToMine;

    @NonNull
    public final android.widget.TextView tvRemoveVendor;

    @NonNull
    public final android.widget.TextView tvVendorGoods4;

    @NonNull
    public final android.widget.TextView descriptionView;

    @NonNull
    public final android.widget.TextView titleTextView;

    @NonNull
    public final android.view.View viewVendorGoods;

    @NonNull
    public final com.ixsalio.android.consumer.widget.KDTabLayoutViewPager vp;

    /**
     * Starts null; only this class or a subclass can assign it, and getViewModel returns it as is.
     */
    @Nullable
    protected promotion.VendorViewModel viewModel;

    /**
     * Arguments are positional: twenty-six views in this order after the component, root and slot
     * count. Several share a type (six ImageViews, seven TextViews, four LinearLayouts, three
     * ConstraintLayouts), so swapping two of them compiles but stores each view in the other's
     * field.
     */
    public FragmentVendorGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout followButton
            , android.widget.ImageView ivSearch
            , android.widget.ImageView ivCart
            , android.widget.ImageView ivGoTop
            , android.widget.ImageView callButton
            , android.widget.ImageView ivFloatingButton
            , android.widget.ImageView ivVendorGoods5
            , android.widget.LinearLayout llBottom
            , androidx.constraintlayout.widget.ConstraintLayout chatButton
            , android.widget.LinearLayout shareButton
            , com.ixsalio.android.consumer.widget.MyNestedScrollView closeButton
            , androidx.constraintlayout.widget.ConstraintLayout searchEnterButton
            , github.xuqk.kdtablayout.KDTabLayout tabLayout
            , android.widget.LinearLayout tabVendorClassify
            , android.widget.RelativeLayout rlVendorGoods
            , android.widget.LinearLayout tabVendorCustomerService
            , android.widget.TextView shoppingCartImgView
            , android.widget.TextView tvCartCount
            , android.widget.TextView tvGoToMine
            , android.widget.TextView tvRemoveVendor
            , android.widget.TextView tvVendorGoods4
            , android.widget.TextView descriptionView
            , android.widget.TextView titleTextView
            , android.view.View viewVendorGoods
            , com.ixsalio.android.consumer.widget.KDTabLayoutViewPager vp
    ) {
        // _localFieldCount is passed through unchanged; it fixes how many observable slots the
        // subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.followButton = followButton;
        this.ivSearch = ivSearch;
        this.ivCart = ivCart;
        this.ivGoTop = ivGoTop;
        this.callButton = callButton;
        this.ivFloatingButton = ivFloatingButton;
        this.ivVendorGoods5 = ivVendorGoods5;
        this.llBottom = llBottom;
        this.chatButton = chatButton;
        this.shareButton = shareButton;
        this.closeButton = closeButton;
        this.searchEnterButton = searchEnterButton;
        this.tabLayout = tabLayout;
        this.tabVendorClassify = tabVendorClassify;
        this.rlVendorGoods = rlVendorGoods;
        this.tabVendorCustomerService = tabVendorCustomerService;
        this.shoppingCartImgView = shoppingCartImgView;
        this.tvCartCount = tvCartCount;
        this.tvGoToMine = tvGoToMine;
        this.tvRemoveVendor = tvRemoveVendor;
        this.tvVendorGoods4 = tvVendorGoods4;
        this.descriptionView = descriptionView;
        this.titleTextView = titleTextView;
        this.viewVendorGoods = viewVendorGoods;
        // The view fields are final, so these assignments are the only place a view reference is
        // set; viewModel is left null here.
        this.vp = vp;
    }

    /**
     * No body here: a subclass defines what setting the model does, and since getViewModel only
     * reads the protected field, a subclass that never assigns viewModel leaves the getter
     * returning null.
     */
    public abstract void setViewModel(@Nullable promotion.VendorViewModel viewModel);

    @Nullable
    public promotion.VendorViewModel getViewModel() {
        // Returns null until a model has been assigned to the field.
        return viewModel;
    }
}
