/*
 * Binding base for a screen with a toolbar, a swipe-to-refresh wrapper and a RecyclerView list.
 * The constructor stores the three views passed by the implementing subclass as final fields, and
 * the base constructor keeps the binding component, root and field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class RefreshListBinding extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    public RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 NToolbar toolbar, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

}
