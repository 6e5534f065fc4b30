/*
 * Abstract binding base that holds a toolbar and a RecyclerView handed in by a subclass;
 * ViewDataBinding receives the root and observed-field count, and no variables are declared.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ListToolbarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;

    public ListToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.consumer.widget.NToolbar toolbar
        , RecyclerView recyclerView
    ) {
        // Both fields are final and marked non-null, so a subclass supplies both views when it is
        // constructed.
        super(_bindingComponent, _root, _localFieldCount);

        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }
}
