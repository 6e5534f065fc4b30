/*
 * Base binding that exposes a layout's toolbar and recycler view as fields. They are fixed at
 * construction, and a subclass does the binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ListBinding extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The views arrive already found by the caller and are stored unchanged.
     */
    public ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          NToolbar toolbar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

}
