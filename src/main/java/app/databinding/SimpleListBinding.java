/*
 * Abstract binding holding only an NToolbar and a RecyclerView. Its constructor stores the two
 * views a subclass supplies and passes the other arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class SimpleListBinding extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    public SimpleListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NToolbar toolbar
        , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }
}
