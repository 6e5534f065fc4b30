/*
 * Abstract base binding whose variable is a RefundExpressViewModel. The constructor stores the
 * toolbar, frame container, two text inputs, list and count text supplied by a subclass.
 * setViewModel is left for that subclass to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

import app.refund.RefundExpressViewModel;

public abstract class ToolbarSearchBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final EditText filterInput;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final TextView countText;
    @NonNull
    public final NToolbar toolbar;
    // variables
    @Bindable
    public RefundExpressViewModel viewModel;

    public ToolbarSearchBinding(Object _bindingComponent, View _root,
                                int _localFieldCount, NToolbar toolbar, FrameLayout container, EditText searchInput, EditText filterInput,
                                RecyclerView recyclerList, NestedScrollView ldAd, TextView countText) {
        // _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed
        // fields from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.container = container;
        this.searchInput = searchInput;
        this.filterInput = filterInput;
        this.recyclerList = recyclerList;
        this.countText = countText;
    }

    public abstract void setViewModel(@Nullable RefundExpressViewModel viewModel);
}
