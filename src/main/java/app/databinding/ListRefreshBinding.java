/*
 * Abstract binding that holds a layout's NToolbar, swipe-to-refresh container and RecyclerView in
 * final fields. A subclass passes the three views to the constructor, which forwards the other
 * arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ListRefreshBinding extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public ListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NToolbar toolbar
        , SwipeRefreshLayout refreshLayout
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }
}
