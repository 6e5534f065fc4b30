// Base of OrderDetailBinding3 (layout app_fragment_order_detail): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds forty-one view references and one nullable view-model slot. The setter is left abstract,
 * so only a concrete subclass can be constructed.
 */
public abstract class OrderDetailBindingBase2 extends ViewDataBinding {

    /**
     * The views are grouped by declared type, not by their place on screen, and each field's type
     * fixes which methods callers reach without a cast.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    /**
     * Declared as a ConstraintLayout, not as NToolbar like the field above, so toolbar methods are
     * not reachable through it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout toolbar2;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;

    /**
     * These five fields are typed as plain View, which gives only the generic View methods such as
     * visibility and click handling.
     */
    @NonNull
    public final android.view.View viewOrderDetail;

    @NonNull
    public final android.view.View viewOrderDetail2;

    @NonNull
    public final android.view.View refundLine;

    @NonNull
    public final android.view.View actionLeft;

    @NonNull
    public final android.view.View timeDivider;

    /**
     * Declared as a FrameLayout container, not a text view, so content is shown as child views
     * rather than set as text.
     */
    @NonNull
    public final android.widget.FrameLayout countdownView;

    @NonNull
    public final android.widget.ImageView ivOrderDetail;

    @NonNull
    public final android.widget.ImageView imageFrame;

    @NonNull
    public final android.widget.ImageView ivOrderDetail2;

    @NonNull
    public final android.widget.ImageView avatarImage;

    /**
     * Declared as a ConstraintLayout although the name says image; casting it to ImageView would
     * throw ClassCastException at run time.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout iconImage;

    /**
     * A RecyclerView shows nothing until an adapter and layout manager are attached, and neither
     * is set in this class.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView4;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    /**
     * Declared as a TextView, so it offers text methods rather than layout ones.
     */
    @NonNull
    public final android.widget.TextView cardLayout;

    /**
     * The three RoundTextView fields come from the app's widget package and are typed apart from
     * the plain TextView fields that follow, so each keeps its own constructor slot and type.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.RoundTextView tvOrderDetail;

    @NonNull
    public final com.ixsalio.android.consumer.widget.RoundTextView tvOrderDetail2;

    @NonNull
    public final com.ixsalio.android.consumer.widget.RoundTextView tvOrderDetail3;

    /**
     * From here to buyerText come twenty plain TextView fields in a row, matching twenty TextView
     * parameters in the same order in the constructor.
     */
    @NonNull
    public final android.widget.TextView tagPrimary;

    @NonNull
    public final android.widget.TextView tvOrderDetail4;

    @NonNull
    public final android.widget.TextView tagTertiary;

    @NonNull
    public final android.widget.TextView labelText;

    @NonNull
    public final android.widget.TextView memoText;

    @NonNull
    public final android.widget.TextView discountText;

    @NonNull
    public final android.widget.TextView tvOrderDetail5;

    @NonNull
    public final android.widget.TextView labelView;

    @NonNull
    public final android.widget.TextView tvOrderDetail6;

    @NonNull
    public final android.widget.TextView hintText;

    @NonNull
    public final android.widget.TextView actionTwo;

    @NonNull
    public final android.widget.TextView timeLabel;

    @NonNull
    public final android.widget.TextView stepText;

    @NonNull
    public final android.widget.TextView totalText;

    @NonNull
    public final android.widget.TextView tvOrderDetail7;

    @NonNull
    public final android.widget.TextView shippingText;

    @NonNull
    public final android.widget.TextView feeText;

    @NonNull
    public final android.widget.TextView actionThree;

    @NonNull
    public final android.widget.TextView expireText;

    @NonNull
    public final android.widget.TextView buyerText;

    @NonNull
    public final com.ixsalio.android.consumer.widget.TeamMembersAvatarView teamMembersAvatarView;

    /**
     * Named mViewModel here; getViewModel reads this field, and it stays null until something
     * assigns it, since the constructor leaves it alone.
     */
    @Nullable
    protected app.order.ui.OrderDetailViewModel mViewModel;

    /**
     * Forty-one views come in by position after the three values passed to ViewDataBinding. With
     * long runs of equal types, reordering arguments at a call site still compiles yet binds views
     * to the wrong fields.
     */
    public OrderDetailBindingBase2(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout toolbar2
            , androidx.constraintlayout.widget.ConstraintLayout footerLayout
            , android.view.View viewOrderDetail
            , android.view.View viewOrderDetail2
            , android.view.View refundLine
            , android.view.View actionLeft
            , android.view.View timeDivider
            , android.widget.FrameLayout countdownView
            , android.widget.ImageView ivOrderDetail
            , android.widget.ImageView imageFrame
            , android.widget.ImageView ivOrderDetail2
            , android.widget.ImageView avatarImage
            , androidx.constraintlayout.widget.ConstraintLayout iconImage
            , androidx.recyclerview.widget.RecyclerView recyclerView4
            , androidx.core.widget.NestedScrollView scrollView
            , android.widget.TextView cardLayout
            , com.ixsalio.android.consumer.widget.RoundTextView tvOrderDetail
            , com.ixsalio.android.consumer.widget.RoundTextView tvOrderDetail2
            , com.ixsalio.android.consumer.widget.RoundTextView tvOrderDetail3
            , android.widget.TextView tagPrimary
            , android.widget.TextView tvOrderDetail4
            , android.widget.TextView tagTertiary
            , android.widget.TextView labelText
            , android.widget.TextView memoText
            , android.widget.TextView discountText
            , android.widget.TextView tvOrderDetail5
            , android.widget.TextView labelView
            , android.widget.TextView tvOrderDetail6
            , android.widget.TextView hintText
            , android.widget.TextView actionTwo
            , android.widget.TextView timeLabel
            , android.widget.TextView stepText
            , android.widget.TextView totalText
            , android.widget.TextView tvOrderDetail7
            , android.widget.TextView shippingText
            , android.widget.TextView feeText
            , android.widget.TextView actionThree
            , android.widget.TextView expireText
            , android.widget.TextView buyerText
            , com.ixsalio.android.consumer.widget.TeamMembersAvatarView teamMembersAvatarView
    ) {
        // The super constructor has to run before any field is set; _localFieldCount sets how many
        // observed-variable slots the base keeps.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies one parameter into the final field of the same name, in
        // declaration order. Leaving any out would be a compile error, because every final field
        // must be set exactly once here.
        this.toolbar = toolbar;
        this.toolbar2 = toolbar2;
        this.footerLayout = footerLayout;
        this.viewOrderDetail = viewOrderDetail;
        this.viewOrderDetail2 = viewOrderDetail2;
        this.refundLine = refundLine;
        this.actionLeft = actionLeft;
        this.timeDivider = timeDivider;
        this.countdownView = countdownView;
        this.ivOrderDetail = ivOrderDetail;
        this.imageFrame = imageFrame;
        this.ivOrderDetail2 = ivOrderDetail2;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.recyclerView4 = recyclerView4;
        this.scrollView = scrollView;
        this.cardLayout = cardLayout;
        this.tvOrderDetail = tvOrderDetail;
        this.tvOrderDetail2 = tvOrderDetail2;
        this.tvOrderDetail3 = tvOrderDetail3;
        this.tagPrimary = tagPrimary;
        this.tvOrderDetail4 = tvOrderDetail4;
        this.tagTertiary = tagTertiary;
        this.labelText = labelText;
        this.memoText = memoText;
        this.discountText = discountText;
        this.tvOrderDetail5 = tvOrderDetail5;
        this.labelView = labelView;
        this.tvOrderDetail6 = tvOrderDetail6;
        this.hintText = hintText;
        this.actionTwo = actionTwo;
        this.timeLabel = timeLabel;
        this.stepText = stepText;
        this.totalText = totalText;
        this.tvOrderDetail7 = tvOrderDetail7;
        this.shippingText = shippingText;
        this.feeText = feeText;
        this.actionThree = actionThree;
        this.expireText = expireText;
        this.buyerText = buyerText;
        this.teamMembersAvatarView = teamMembersAvatarView;
    }

    /**
     * Abstract, so the subclass decides how a new view model is stored and what refresh follows;
     * the annotation allows null to be passed.
     */
    public abstract void setViewModel(@Nullable app.order.ui.OrderDetailViewModel viewModel);

    /**
     * Returns the current contents of mViewModel without side effects, and the result may be null.
     */
    @Nullable
    public app.order.ui.OrderDetailViewModel getViewModel() {
        return mViewModel;
    }
}
