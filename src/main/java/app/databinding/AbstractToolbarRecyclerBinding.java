/*
 * Base binding for a screen with an NToolbar above a RecyclerView. A subclass finds both views and
 * passes them to the constructor, which keeps them as final public fields that callers configure
 * directly.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarRecyclerBinding extends ViewDataBinding {
    
    // views
    @androidx.annotation.NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    
    public AbstractToolbarRecyclerBinding(Object bindingComponent, View root, int localFieldCount, com.ixsalio.android.consumer.widget.NToolbar toolbar, androidx.recyclerview.widget.RecyclerView list) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.list = list;
    }
}
