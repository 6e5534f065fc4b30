// Base of OrderDetailBinding3 (layout app_fragment_order_detail): the views it hands up and the variable it binds, as the generated binding base has them.
// Named for what OrderDetailFragment reads (recyclerView, teamMembersView, flTeamMembers, ivSelfPickupQr, tvVendorName, llDeliveryInfo, the three operate buttons tvBtnLeft/Middle/Right, tvContactPickupPoint, tvCopyOrderNumber, tvRefundString).
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class OrderDetailBindingBase2 extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout toolbar2;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;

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

    @NonNull
    public final android.widget.FrameLayout flTeamMembers;

    @NonNull
    public final android.widget.ImageView ivOrderDetail;

    @NonNull
    public final android.widget.ImageView imageFrame;

    @NonNull
    public final android.widget.ImageView ivOrderDetail2;

    @NonNull
    public final android.widget.ImageView ivSelfPickupQr;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llDeliveryInfo;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final android.widget.TextView cardLayout;

    @NonNull
    public final com.ixsalio.android.consumer.widget.RoundTextView tvBtnLeft;

    @NonNull
    public final com.ixsalio.android.consumer.widget.RoundTextView tvBtnMiddle;

    @NonNull
    public final com.ixsalio.android.consumer.widget.RoundTextView tvBtnRight;

    @NonNull
    public final android.widget.TextView tagPrimary;

    @NonNull
    public final android.widget.TextView tvContactPickupPoint;

    @NonNull
    public final android.widget.TextView tagTertiary;

    @NonNull
    public final android.widget.TextView labelText;

    @NonNull
    public final android.widget.TextView memoText;

    @NonNull
    public final android.widget.TextView discountText;

    @NonNull
    public final android.widget.TextView tvCopyOrderNumber;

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
    public final android.widget.TextView tvRefundString;

    @NonNull
    public final android.widget.TextView shippingText;

    @NonNull
    public final android.widget.TextView feeText;

    @NonNull
    public final android.widget.TextView actionThree;

    @NonNull
    public final android.widget.TextView expireText;

    @NonNull
    public final android.widget.TextView tvVendorName;

    @NonNull
    public final com.ixsalio.android.consumer.widget.TeamMembersAvatarView teamMembersView;

    @Nullable
    protected app.order.ui.OrderDetailViewModel mViewModel;

    public OrderDetailBindingBase2(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout toolbar2
            , androidx.constraintlayout.widget.ConstraintLayout footerLayout
            , android.view.View viewOrderDetail
            , android.view.View viewOrderDetail2
            , android.view.View refundLine
            , android.view.View actionLeft
            , android.view.View timeDivider
            , android.widget.FrameLayout flTeamMembers
            , android.widget.ImageView ivOrderDetail
            , android.widget.ImageView imageFrame
            , android.widget.ImageView ivOrderDetail2
            , android.widget.ImageView ivSelfPickupQr
            , androidx.constraintlayout.widget.ConstraintLayout llDeliveryInfo
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , androidx.core.widget.NestedScrollView scrollView
            , android.widget.TextView cardLayout
            , com.ixsalio.android.consumer.widget.RoundTextView tvBtnLeft
            , com.ixsalio.android.consumer.widget.RoundTextView tvBtnMiddle
            , com.ixsalio.android.consumer.widget.RoundTextView tvBtnRight
            , android.widget.TextView tagPrimary
            , android.widget.TextView tvContactPickupPoint
            , android.widget.TextView tagTertiary
            , android.widget.TextView labelText
            , android.widget.TextView memoText
            , android.widget.TextView discountText
            , android.widget.TextView tvCopyOrderNumber
            , android.widget.TextView labelView
            , android.widget.TextView tvOrderDetail6
            , android.widget.TextView hintText
            , android.widget.TextView actionTwo
            , android.widget.TextView timeLabel
            , android.widget.TextView stepText
            , android.widget.TextView totalText
            , android.widget.TextView tvRefundString
            , android.widget.TextView shippingText
            , android.widget.TextView feeText
            , android.widget.TextView actionThree
            , android.widget.TextView expireText
            , android.widget.TextView tvVendorName
            , com.ixsalio.android.consumer.widget.TeamMembersAvatarView teamMembersView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.toolbar2 = toolbar2;
        this.footerLayout = footerLayout;
        this.viewOrderDetail = viewOrderDetail;
        this.viewOrderDetail2 = viewOrderDetail2;
        this.refundLine = refundLine;
        this.actionLeft = actionLeft;
        this.timeDivider = timeDivider;
        this.flTeamMembers = flTeamMembers;
        this.ivOrderDetail = ivOrderDetail;
        this.imageFrame = imageFrame;
        this.ivOrderDetail2 = ivOrderDetail2;
        this.ivSelfPickupQr = ivSelfPickupQr;
        this.llDeliveryInfo = llDeliveryInfo;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.cardLayout = cardLayout;
        this.tvBtnLeft = tvBtnLeft;
        this.tvBtnMiddle = tvBtnMiddle;
        this.tvBtnRight = tvBtnRight;
        this.tagPrimary = tagPrimary;
        this.tvContactPickupPoint = tvContactPickupPoint;
        this.tagTertiary = tagTertiary;
        this.labelText = labelText;
        this.memoText = memoText;
        this.discountText = discountText;
        this.tvCopyOrderNumber = tvCopyOrderNumber;
        this.labelView = labelView;
        this.tvOrderDetail6 = tvOrderDetail6;
        this.hintText = hintText;
        this.actionTwo = actionTwo;
        this.timeLabel = timeLabel;
        this.stepText = stepText;
        this.totalText = totalText;
        this.tvRefundString = tvRefundString;
        this.shippingText = shippingText;
        this.feeText = feeText;
        this.actionThree = actionThree;
        this.expireText = expireText;
        this.tvVendorName = tvVendorName;
        this.teamMembersView = teamMembersView;
    }

    public abstract void setViewModel(@Nullable app.order.ui.OrderDetailViewModel viewModel);

    @Nullable
    public app.order.ui.OrderDetailViewModel getViewModel() {
        return mViewModel;
    }
}
