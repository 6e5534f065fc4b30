/*
 * Abstract binding base for a screen with two RecyclerViews and one more view kept as footerView;
 * the toolbar is accepted as a parameter too. A subclass passes in the mapped views,
 * ViewDataBinding receives the root and field count, and no variables are declared.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TwoListToolbarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final View footerView;
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final RecyclerView secondList;

    public TwoListToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.consumer.widget.NToolbar toolbar
        , RecyclerView firstList
        , RecyclerView secondList
        , View footerView
    ) {
        // The three kept views are final, so a subclass supplies them at construction.
        super(_bindingComponent, _root, _localFieldCount);

        this.firstList = firstList;
        this.secondList = secondList;
        this.footerView = footerView;
    }
}
