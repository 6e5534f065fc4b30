/*
 * Abstract binding that exposes a screen's NToolbar, a ConstraintLayout, two image views, a
 * refresh container, a RecyclerView and three text views, including tvViewMore. A subclass passes
 * each view to the constructor. The constructor stores each view in a final field and forwards the
 * binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ProfileHeaderBinding extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView tvViewMore;

    /**
     * No bindable variable is declared here, so the local field count the subclass passes sets how
     * many observer slots the base class keeps.
     */
    public ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NToolbar toolbar
        , ConstraintLayout contentLayout
        , ImageView imageFirst
        , ImageView imageSecond
        , SwipeRefreshLayout refreshLayout
        , RecyclerView recyclerView
        , TextView titleText
        , TextView subtitleText
        , TextView tvViewMore
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tvViewMore = tvViewMore;
    }
}
