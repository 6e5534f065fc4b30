/*
 * Base binding exposing a toolbar, a swipe-refresh container and a recycler view from one layout.
 * A subclass supplies the views and the binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class RefreshListBinding4 extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * _localFieldCount passes straight to ViewDataBinding, which sizes its observer slots by it.
     * The three views are stored as given.
     */
    public RefreshListBinding4(Object _bindingComponent, View _root, int _localFieldCount, NToolbar toolbar, SwipeRefreshLayout swipeRefreshLayout,
             RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

}
