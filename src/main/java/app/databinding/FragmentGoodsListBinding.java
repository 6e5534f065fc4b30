// Base of ListFragmentBinding (layout app_fragment_store_goods_list): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract: holds the layout's views in public final fields and declares no bound variable, setter
 * or binding logic of its own; a subclass supplies the views through the constructor and does any
 * binding.
 */
public abstract class FragmentGoodsListBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llNavBar;

    @NonNull
    public final android.widget.FrameLayout flCouponContainer;

    @NonNull
    public final android.widget.ImageView ivSortDown;

    @NonNull
    public final android.widget.ImageView ivSortUp;

    @NonNull
    public final android.view.View lineUnderTvNewProduct;

    @NonNull
    public final android.view.View lineUnderTvPrice;

    @NonNull
    public final android.view.View lineUnderTvRecommend;

    @NonNull
    public final android.view.View lineUnderTvSales;

    /**
     * nestedScrollView and rvCoupons are typed as app widget classes, not stock ones; if the
     * layout changes either widget, this field type and the matching constructor parameter must
     * change with it.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.MyNestedScrollView nestedScrollView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final com.ixsalio.android.consumer.widget.DraggableRecyclerView rvCoupons;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGoods;

    @NonNull
    public final android.widget.TextView statusBarView;

    @NonNull
    public final android.widget.TextView tvTabHot;

    @NonNull
    public final android.widget.TextView tvTabNew;

    @NonNull
    public final android.widget.TextView tvTabPrice;

    @NonNull
    public final android.widget.TextView tvTabSales;

    /**
     * Views are taken by position, so a subclass must pass them in exactly this order; ivSortDown
     * and ivSortUp, the four lineUnderTv* views and the five TextViews share types, so swapping
     * two of them compiles but stores each view in the other's field.
     */
    public FragmentGoodsListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout llNavBar
            , android.widget.FrameLayout flCouponContainer
            , android.widget.ImageView ivSortDown
            , android.widget.ImageView ivSortUp
            , android.view.View lineUnderTvNewProduct
            , android.view.View lineUnderTvPrice
            , android.view.View lineUnderTvRecommend
            , android.view.View lineUnderTvSales
            , com.ixsalio.android.consumer.widget.MyNestedScrollView nestedScrollView
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
            , com.ixsalio.android.consumer.widget.DraggableRecyclerView rvCoupons
            , androidx.recyclerview.widget.RecyclerView rvGoods
            , android.widget.TextView statusBarView
            , android.widget.TextView tvTabHot
            , android.widget.TextView tvTabNew
            , android.widget.TextView tvTabPrice
            , android.widget.TextView tvTabSales
    ) {
        // _localFieldCount goes to ViewDataBinding unchanged and fixes how many observable slots
        // the subclass may register; the fields are final, so the assignments below are the only
        // place they are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.llNavBar = llNavBar;
        this.flCouponContainer = flCouponContainer;
        this.ivSortDown = ivSortDown;
        this.ivSortUp = ivSortUp;
        this.lineUnderTvNewProduct = lineUnderTvNewProduct;
        this.lineUnderTvPrice = lineUnderTvPrice;
        this.lineUnderTvRecommend = lineUnderTvRecommend;
        this.lineUnderTvSales = lineUnderTvSales;
        this.nestedScrollView = nestedScrollView;
        this.refreshLayout = refreshLayout;
        this.rvCoupons = rvCoupons;
        this.rvGoods = rvGoods;
        this.statusBarView = statusBarView;
        this.tvTabHot = tvTabHot;
        this.tvTabNew = tvTabNew;
        this.tvTabPrice = tvTabPrice;
        this.tvTabSales = tvTabSales;
    }
}
