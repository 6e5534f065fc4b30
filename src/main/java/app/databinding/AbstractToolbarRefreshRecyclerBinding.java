/*
 * Base binding holding an NToolbar, a SwipeRefreshLayout, a RecyclerView and a title TextView. All
 * four are supplied by a subclass and kept in final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarRefreshRecyclerBinding extends ViewDataBinding {
    
    // views
    @androidx.annotation.NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;
    @androidx.annotation.NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @androidx.annotation.NonNull
    public final android.widget.TextView title;
    
    /**
     * Views arrive in this fixed order: toolbar, refresh layout, list, title. A subclass must cast
     * its found views into these slots whatever their index in its own table.
     */
    public AbstractToolbarRefreshRecyclerBinding(Object bindingComponent, View root, int localFieldCount, com.ixsalio.android.consumer.widget.NToolbar toolbar, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView list, android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.list = list;
        this.title = title;
    }
}
