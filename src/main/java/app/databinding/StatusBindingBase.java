// Base of StatusBinding (layout app_fragment_main): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the layout's views, which the subclass passes to the constructor once, so callers reach
 * them as final fields instead of calling findViewById.
 */
public abstract class StatusBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llBottom;

    @NonNull
    public final android.widget.LinearLayout tabCart;

    @NonNull
    public final android.widget.LinearLayout tabHome;

    @NonNull
    public final android.widget.LinearLayout tabLive;

    @NonNull
    public final android.widget.LinearLayout tabMine;

    @NonNull
    public final com.ixsalio.android.consumer.widget.StaticViewPager viewPager;

    /**
     * Null until setViewModel stores a model; getViewModel returns it as is.
     */
    @Nullable
    protected app.cart.SavedViewModel viewModel;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields by
     * it; the views are stored in argument order.
     */
    public StatusBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout llBottom
            , android.widget.LinearLayout tabCart
            , android.widget.LinearLayout tabHome
            , android.widget.LinearLayout tabLive
            , android.widget.LinearLayout tabMine
            , com.ixsalio.android.consumer.widget.StaticViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llBottom = llBottom;
        this.tabCart = tabCart;
        this.tabHome = tabHome;
        this.tabLive = tabLive;
        this.tabMine = tabMine;
        this.viewPager = viewPager;
    }

    /**
     * Abstract: the subclass decides how assigning a model updates the views.
     */
    public abstract void setViewModel(@Nullable app.cart.SavedViewModel viewModel);

    @Nullable
    public app.cart.SavedViewModel getViewModel() {
        return viewModel;
    }
}
