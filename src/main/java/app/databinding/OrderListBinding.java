/*
 * Abstract binding for a list screen with search and price inputs, three sort buttons, result and
 * sort labels, an empty-state container and a refreshable list. It also holds a bindable
 * PromotionDetailViewModel. A subclass supplies the views to the constructor, which stores them in
 * final fields and passes the rest to ViewDataBinding. The subclass also implements setViewModel
 * to take the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalio.android.consumer.widget.NToolbar;
import com.ixsalio.android.consumer.widget.button.FilterSortButton;
import com.ixsalio.android.consumer.widget.button.IntegrateSortButton;
import com.ixsalio.android.consumer.widget.button.PriceSortButton;

import app.promotion.PromotionDetailViewModel;

public abstract class OrderListBinding extends ViewDataBinding {

    @Bindable
    public PromotionDetailViewModel mViewModel;

    @NonNull
    public final NToolbar toolbar;

    @NonNull
    public final FilterSortButton filterSortButton;

    @NonNull
    public final IntegrateSortButton integrateSortButton;

    @NonNull
    public final PriceSortButton priceSortButton;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final EditText priceInput;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView resultText;

    @NonNull
    public final TextView sortPriceText;

    @NonNull
    public final TextView sortNameText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final View emptyView;

    /**
     * Views arrive in the listed order, and each one that has a field is assigned to it. The local
     * field count goes to ViewDataBinding and sets how many observer slots it keeps.
     */
    public OrderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NToolbar toolbar
        , FilterSortButton filterSortButton
        , IntegrateSortButton integrateSortButton
        , PriceSortButton priceSortButton
        , ConstraintLayout constraintLayout
        , EditText searchInput, EditText priceInput, View divider, LinearLayout emptyContainer, SwipeRefreshLayout refreshLayout
        , RecyclerView recyclerView, TextView totalText, TextView resultText, TextView sortPriceText, TextView sortNameText
        , TextView textView, TextView textView2, TextView emptyText, TextView hintText, View emptyView
    ) {
        // The base constructor must run first. Java requires it before any field assignment, and
        // the final fields are assigned only afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.filterSortButton = filterSortButton;
        this.integrateSortButton = integrateSortButton;
        this.priceSortButton = priceSortButton;
        this.searchInput = searchInput;
        this.priceInput = priceInput;
        this.divider = divider;
        this.emptyContainer = emptyContainer;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.totalText = totalText;
        this.resultText = resultText;
        this.sortPriceText = sortPriceText;
        this.sortNameText = sortNameText;
        this.emptyText = emptyText;
        this.hintText = hintText;
        this.emptyView = emptyView;
    }

    public abstract void setViewModel(@Nullable PromotionDetailViewModel viewModel);
}
