// Base of ListPageBinding (layout app_fragment_vendor_goods_list): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListPageBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clStoreGoodsList;

    @NonNull
    public final android.widget.ImageView ivStoreGoodsList;

    @NonNull
    public final android.widget.ImageView ivStoreGoodsList2;

    @NonNull
    public final android.view.View viewStoreGoodsList;

    @NonNull
    public final android.view.View viewStoreGoodsList2;

    @NonNull
    public final android.view.View viewStoreGoodsList3;

    @NonNull
    public final android.view.View viewStoreGoodsList4;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvStoreGoodsList2;

    @NonNull
    public final android.widget.TextView tvStoreGoodsList3;

    @NonNull
    public final android.widget.TextView tvStoreGoodsList4;

    @NonNull
    public final android.widget.TextView tvStoreGoodsList5;

    public ListPageBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout clStoreGoodsList
            , android.widget.ImageView ivStoreGoodsList
            , android.widget.ImageView ivStoreGoodsList2
            , android.view.View viewStoreGoodsList
            , android.view.View viewStoreGoodsList2
            , android.view.View viewStoreGoodsList3
            , android.view.View viewStoreGoodsList4
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView tvStoreGoodsList2
            , android.widget.TextView tvStoreGoodsList3
            , android.widget.TextView tvStoreGoodsList4
            , android.widget.TextView tvStoreGoodsList5
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.clStoreGoodsList = clStoreGoodsList;
        this.ivStoreGoodsList = ivStoreGoodsList;
        this.ivStoreGoodsList2 = ivStoreGoodsList2;
        this.viewStoreGoodsList = viewStoreGoodsList;
        this.viewStoreGoodsList2 = viewStoreGoodsList2;
        this.viewStoreGoodsList3 = viewStoreGoodsList3;
        this.viewStoreGoodsList4 = viewStoreGoodsList4;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.tvStoreGoodsList2 = tvStoreGoodsList2;
        this.tvStoreGoodsList3 = tvStoreGoodsList3;
        this.tvStoreGoodsList4 = tvStoreGoodsList4;
        this.tvStoreGoodsList5 = tvStoreGoodsList5;
    }
}
