// Base of ProductSortBinding (layout app_fragment_search_full_reduction_and_coupon_goods_list): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because setViewModel is unimplemented; it exposes twenty-three views and a nullable
 * PromotionDetailViewModel2 slot.
 */
public abstract class ProductSortBindingBase extends ViewDataBinding {

    /**
     * Typed as FakeStatusBar from the baselib widget package; statusBarHolder at the end is a
     * separate plain View.
     */
    @NonNull
    public final com.solbebex.baselib.widget.dialog.FakeStatusBar fakeStatusBar;

    /**
     * The three sort buttons each have their own custom type, so passing them to the constructor
     * in the wrong order fails to compile, unlike the TextView run later.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.button.FilterSortButton filterSortButton;

    @NonNull
    public final com.ixsalio.android.consumer.widget.button.IntegrateSortButton btnIntegrate;

    @NonNull
    public final com.ixsalio.android.consumer.widget.button.PriceSortButton btnPrice;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llFilter;

    /**
     * Both price bounds are EditText fields, so getText() returns the raw user input as an
     * Editable. Nothing in this class parses it or checks that the minimum is below the maximum.
     */
    @NonNull
    public final android.widget.EditText etMaxPrice;

    @NonNull
    public final android.widget.EditText etMinPrice;

    @NonNull
    public final android.widget.EditText searchInput;

    /**
     * A ConstraintLayout Group draws nothing itself, and changing its visibility or elevation is
     * applied to every view it references, so this is not a button despite the name.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group filterSortButton2;

    @NonNull
    public final android.widget.ImageView clearButton;

    @NonNull
    public final android.view.View viewShadow;

    @NonNull
    public final android.widget.LinearLayout sortLayout;

    /**
     * SwipeRefreshLayout reports pull gestures to a listener and shows a spinner until
     * setRefreshing(false) is called; no listener is set in this class.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Eight TextView fields follow in a row, ending with divider, which is also a TextView here
     * rather than a plain View.
     */
    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView tvCancel;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.TextView nBadgeView;

    @NonNull
    public final android.widget.TextView tvDoFilter;

    @NonNull
    public final android.widget.TextView tvReset;

    @NonNull
    public final android.widget.TextView tvGoCart;

    @NonNull
    public final android.widget.TextView divider;

    @NonNull
    public final android.view.View statusBarHolder;

    /**
     * Left null by the constructor; getViewModel hands back whatever is stored here.
     */
    @Nullable
    protected app.promotion.PromotionDetailViewModel2 viewModel;

    /**
     * Views are matched to fields by position only; the eight TextView parameters side by side are
     * where a swapped argument would compile unnoticed.
     */
    public ProductSortBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.solbebex.baselib.widget.dialog.FakeStatusBar fakeStatusBar
            , com.ixsalio.android.consumer.widget.button.FilterSortButton filterSortButton
            , com.ixsalio.android.consumer.widget.button.IntegrateSortButton btnIntegrate
            , com.ixsalio.android.consumer.widget.button.PriceSortButton btnPrice
            , androidx.constraintlayout.widget.ConstraintLayout llFilter
            , android.widget.EditText etMaxPrice
            , android.widget.EditText etMinPrice
            , android.widget.EditText searchInput
            , androidx.constraintlayout.widget.Group filterSortButton2
            , android.widget.ImageView clearButton
            , android.view.View viewShadow
            , android.widget.LinearLayout sortLayout
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView titleText
            , android.widget.TextView tvCancel
            , android.widget.TextView countText
            , android.widget.TextView nBadgeView
            , android.widget.TextView tvDoFilter
            , android.widget.TextView tvReset
            , android.widget.TextView tvGoCart
            , android.widget.TextView divider
            , android.view.View statusBarHolder
    ) {
        // Runs before the field writes, as Java requires; _localFieldCount sizes the base's
        // observed-variable table.
        super(_bindingComponent, _root, _localFieldCount);
        this.fakeStatusBar = fakeStatusBar;
        this.filterSortButton = filterSortButton;
        this.btnIntegrate = btnIntegrate;
        this.btnPrice = btnPrice;
        this.llFilter = llFilter;
        this.etMaxPrice = etMaxPrice;
        this.etMinPrice = etMinPrice;
        this.searchInput = searchInput;
        this.filterSortButton2 = filterSortButton2;
        this.clearButton = clearButton;
        this.viewShadow = viewShadow;
        this.sortLayout = sortLayout;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.tvCancel = tvCancel;
        this.countText = countText;
        this.nBadgeView = nBadgeView;
        this.tvDoFilter = tvDoFilter;
        this.tvReset = tvReset;
        this.tvGoCart = tvGoCart;
        this.divider = divider;
        this.statusBarHolder = statusBarHolder;
    }

    /**
     * Abstract, so a subclass defines what storing a view model does.
     */
    public abstract void setViewModel(@Nullable app.promotion.PromotionDetailViewModel2 viewModel);

    @Nullable
    public app.promotion.PromotionDetailViewModel2 getViewModel() {
        return viewModel;
    }
}
