// Base of ProfileBinding (layout app_fragment_request_refund_type_select): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because setViewModel has no body; it keeps ten typed views and a nullable
 * RefundRequestViewModel.
 */
public abstract class ProfileBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    /**
     * Both choices are LinearLayout containers, not buttons, so taps are caught with the View
     * click listener on the container.
     */
    @NonNull
    public final android.widget.LinearLayout btnMoneyAndGoods;

    @NonNull
    public final android.widget.LinearLayout btnOnlyMoney;

    /**
     * A RoundImageView from the baselib widget package; the image itself is not set in this class.
     */
    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView priceText;

    @NonNull
    public final android.widget.TextView numText;

    @NonNull
    public final android.widget.TextView specText;

    /**
     * Null after construction, since the constructor does not set it; getViewModel returns the
     * stored value unchanged.
     */
    @Nullable
    protected app.refund.RefundRequestViewModel viewModel;

    /**
     * Stores ten views by position into the same-named fields. The last four are all TextView, so
     * swapping two of them compiles but binds the wrong view.
     */
    public ProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.LinearLayout btnMoneyAndGoods
            , android.widget.LinearLayout btnOnlyMoney
            , com.solbebex.baselib.widget.RoundImageView goodsImage
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , androidx.core.widget.NestedScrollView scrollView
            , android.widget.TextView nameText
            , android.widget.TextView priceText
            , android.widget.TextView numText
            , android.widget.TextView specText
    ) {
        // Has to run before the assignments; the count sizes the base class's observed-variable
        // table.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.btnMoneyAndGoods = btnMoneyAndGoods;
        this.btnOnlyMoney = btnOnlyMoney;
        this.goodsImage = goodsImage;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.numText = numText;
        this.specText = specText;
    }

    /**
     * A subclass implements it, and null is allowed.
     */
    public abstract void setViewModel(@Nullable app.refund.RefundRequestViewModel viewModel);

    @Nullable
    public app.refund.RefundRequestViewModel getViewModel() {
        return viewModel;
    }
}
