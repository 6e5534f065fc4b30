// Base of ProductSortBinding (layout app_fragment_search_full_reduction_and_coupon_goods_list): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProductSortBindingBase extends ViewDataBinding {

    @NonNull
    public final com.solbebex.baselib.widget.dialog.FakeStatusBar fakeStatusBar;

    @NonNull
    public final com.ixsalio.android.consumer.widget.button.FilterSortButton filterSortButton;

    @NonNull
    public final com.ixsalio.android.consumer.widget.button.IntegrateSortButton integrateSortButton;

    @NonNull
    public final com.ixsalio.android.consumer.widget.button.PriceSortButton priceSortButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    @NonNull
    public final android.widget.EditText line3;

    @NonNull
    public final android.widget.EditText ivDetail;

    @NonNull
    public final android.widget.EditText searchInput;

    @NonNull
    public final androidx.constraintlayout.widget.Group filterSortButton2;

    @NonNull
    public final android.widget.ImageView clearButton;

    @NonNull
    public final android.view.View manWinter2;

    @NonNull
    public final android.widget.LinearLayout sortLayout;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView backButton;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.TextView nBadgeView;

    @NonNull
    public final android.widget.TextView textBonus;

    @NonNull
    public final android.widget.TextView textDiscount;

    @NonNull
    public final android.widget.TextView textMember;

    @NonNull
    public final android.widget.TextView divider;

    @NonNull
    public final android.view.View statusBarHolder;

    @Nullable
    protected app.promotion.PromotionDetailViewModel2 viewModel;

    public ProductSortBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.solbebex.baselib.widget.dialog.FakeStatusBar fakeStatusBar
            , com.ixsalio.android.consumer.widget.button.FilterSortButton filterSortButton
            , com.ixsalio.android.consumer.widget.button.IntegrateSortButton integrateSortButton
            , com.ixsalio.android.consumer.widget.button.PriceSortButton priceSortButton
            , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
            , android.widget.EditText line3
            , android.widget.EditText ivDetail
            , android.widget.EditText searchInput
            , androidx.constraintlayout.widget.Group filterSortButton2
            , android.widget.ImageView clearButton
            , android.view.View manWinter2
            , android.widget.LinearLayout sortLayout
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView titleText
            , android.widget.TextView backButton
            , android.widget.TextView countText
            , android.widget.TextView nBadgeView
            , android.widget.TextView textBonus
            , android.widget.TextView textDiscount
            , android.widget.TextView textMember
            , android.widget.TextView divider
            , android.view.View statusBarHolder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fakeStatusBar = fakeStatusBar;
        this.filterSortButton = filterSortButton;
        this.integrateSortButton = integrateSortButton;
        this.priceSortButton = priceSortButton;
        this.constraintLayout = constraintLayout;
        this.line3 = line3;
        this.ivDetail = ivDetail;
        this.searchInput = searchInput;
        this.filterSortButton2 = filterSortButton2;
        this.clearButton = clearButton;
        this.manWinter2 = manWinter2;
        this.sortLayout = sortLayout;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.backButton = backButton;
        this.countText = countText;
        this.nBadgeView = nBadgeView;
        this.textBonus = textBonus;
        this.textDiscount = textDiscount;
        this.textMember = textMember;
        this.divider = divider;
        this.statusBarHolder = statusBarHolder;
    }

    public abstract void setViewModel(@Nullable app.promotion.PromotionDetailViewModel2 viewModel);

    @Nullable
    public app.promotion.PromotionDetailViewModel2 getViewModel() {
        return viewModel;
    }
}
