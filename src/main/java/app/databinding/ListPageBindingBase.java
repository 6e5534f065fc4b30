// Base of ListPageBinding (layout app_fragment_vendor_goods_list): the views it hands up and the variable it binds, as the generated binding base has them. View names are the ones classify.VendorGoodsListFragment reads (headerBar, rvGoods, tvRecommend ... ivPriceUp, ivPriceDown).
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the vendor goods list screen's fourteen views; it declares no variable
 * accessor, so any data reaches these views through its users rather than through binding
 * expressions.
 */
public abstract class ListPageBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar headerBar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clStoreGoodsList;

    /**
     * A pair of price arrows, separate ImageViews, so up and down states can be shown or hidden
     * one at a time.
     */
    @NonNull
    public final android.widget.ImageView ivPriceUp;

    @NonNull
    public final android.widget.ImageView ivPriceDown;

    /**
     * One underline View per sort tab (recommend, new, sales, price), matched by name to the four
     * TextViews below.
     */
    @NonNull
    public final android.view.View lineUnderTvRecommend;

    @NonNull
    public final android.view.View lineUnderTvNewProduct;

    @NonNull
    public final android.view.View lineUnderTvSales;

    @NonNull
    public final android.view.View lineUnderTvPrice;

    /**
     * SwipeRefreshLayout around the list; its refresh listener and setRefreshing state are set on
     * this field.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    /**
     * The goods RecyclerView; its adapter and layout manager are set through this field.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGoods;

    @NonNull
    public final android.widget.TextView tvRecommend;

    @NonNull
    public final android.widget.TextView tvNewProduct;

    @NonNull
    public final android.widget.TextView tvSales;

    @NonNull
    public final android.widget.TextView tvPrice;

    /**
     * Fourteen views in field order; the four line and four tab views share types, so misordered
     * arguments compile and misplace views.
     */
    public ListPageBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar headerBar
            , androidx.constraintlayout.widget.ConstraintLayout clStoreGoodsList
            , android.widget.ImageView ivPriceUp
            , android.widget.ImageView ivPriceDown
            , android.view.View lineUnderTvRecommend
            , android.view.View lineUnderTvNewProduct
            , android.view.View lineUnderTvSales
            , android.view.View lineUnderTvPrice
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
            , androidx.recyclerview.widget.RecyclerView rvGoods
            , android.widget.TextView tvRecommend
            , android.widget.TextView tvNewProduct
            , android.widget.TextView tvSales
            , android.widget.TextView tvPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBar = headerBar;
        this.clStoreGoodsList = clStoreGoodsList;
        this.ivPriceUp = ivPriceUp;
        this.ivPriceDown = ivPriceDown;
        this.lineUnderTvRecommend = lineUnderTvRecommend;
        this.lineUnderTvNewProduct = lineUnderTvNewProduct;
        this.lineUnderTvSales = lineUnderTvSales;
        this.lineUnderTvPrice = lineUnderTvPrice;
        this.refreshLayout = refreshLayout;
        this.rvGoods = rvGoods;
        this.tvRecommend = tvRecommend;
        this.tvNewProduct = tvNewProduct;
        this.tvSales = tvSales;
        this.tvPrice = tvPrice;
    }
}
