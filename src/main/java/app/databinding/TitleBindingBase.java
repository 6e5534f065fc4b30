// Base of TitleBinding (layout app_fragment_live_notice): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the live-notice layout's views, which the subclass passes to the constructor once, so
 * callers reach them as final fields.
 */
public abstract class TitleBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView actionText;

    /**
     * Null until setViewModel stores a model; getViewModel returns it as is.
     */
    @Nullable
    protected app.live.LiveRoomViewModel viewModel;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its observable-field tracking by it.
     */
    public TitleBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.view.View divider
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView titleText
            , android.widget.TextView actionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.actionText = actionText;
    }

    /**
     * Abstract: the subclass decides how assigning the model updates the views.
     */
    public abstract void setViewModel(@Nullable app.live.LiveRoomViewModel viewModel);

    @Nullable
    public app.live.LiveRoomViewModel getViewModel() {
        return viewModel;
    }
}
