// Base of StatusDetailBinding (layout app_fragment_my_account_info): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for a toolbar and five LinearLayouts, plus a ProfileViewModel variable that the
 * subclass's setter fills.
 */
public abstract class ItemDetailBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    /**
     * Five LinearLayouts numbered by suffix; their order on screen comes from the layout, not from
     * these names.
     */
    @NonNull
    public final android.widget.LinearLayout llMyAccountInfo;

    @NonNull
    public final android.widget.LinearLayout llMyAccountInfo2;

    @NonNull
    public final android.widget.LinearLayout llMyAccountInfo3;

    @NonNull
    public final android.widget.LinearLayout llMyAccountInfo4;

    @NonNull
    public final android.widget.LinearLayout llMyAccountInfo5;

    /**
     * Null until the subclass's setViewModel stores a model.
     */
    @Nullable
    protected app.logout.ProfileViewModel viewModel;

    /**
     * Six views in field order; _localFieldCount passes unchanged to ViewDataBinding.
     */
    public ItemDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.LinearLayout llMyAccountInfo
            , android.widget.LinearLayout llMyAccountInfo2
            , android.widget.LinearLayout llMyAccountInfo3
            , android.widget.LinearLayout llMyAccountInfo4
            , android.widget.LinearLayout llMyAccountInfo5
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.llMyAccountInfo = llMyAccountInfo;
        this.llMyAccountInfo2 = llMyAccountInfo2;
        this.llMyAccountInfo3 = llMyAccountInfo3;
        this.llMyAccountInfo4 = llMyAccountInfo4;
        this.llMyAccountInfo5 = llMyAccountInfo5;
    }

    /**
     * Implemented by the subclass; accepts null.
     */
    public abstract void setViewModel(@Nullable app.logout.ProfileViewModel viewModel);

    /**
     * Returns the last stored ProfileViewModel, or null.
     */
    @Nullable
    public app.logout.ProfileViewModel getViewModel() {
        return viewModel;
    }
}
