// Base of ProjectDetailBinding (layout app_fragment_promotion_team_result): the views it hands up and the variable it binds, as the generated binding base has them.
// Named for what PromotionTeamResultFragment reads (titleBar, clGoods, flContainer, avatarView, tvRule and the buttons).
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProjectDetailBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar titleBar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clGoods;

    @NonNull
    public final android.widget.FrameLayout flContainer;

    @NonNull
    public final android.widget.FrameLayout flPromotionTeamResult2;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImageView;

    @NonNull
    public final android.widget.LinearLayout llPromotionTeamResult;

    @NonNull
    public final android.widget.ScrollView statusFourView;

    @NonNull
    public final android.widget.TextView tvBtnBottom;

    @NonNull
    public final android.widget.TextView currentPriceText;

    @NonNull
    public final android.widget.TextView tvViewAllMember;

    @NonNull
    public final android.widget.TextView goodsNameText;

    @NonNull
    public final android.widget.TextView tvViewOrderDetail;

    @NonNull
    public final android.widget.TextView originalPriceText;

    @NonNull
    public final android.widget.TextView tvOpenVendor;

    @NonNull
    public final android.widget.TextView tvRule;

    @NonNull
    public final android.widget.TextView countdownTitleText;

    @NonNull
    public final android.widget.TextView tvViewOrderDetailX;

    @NonNull
    public final android.widget.TextView teamFullExtraView;

    @NonNull
    public final android.widget.TextView tvRefresh;

    @NonNull
    public final android.widget.TextView tvViewOrderDetailXx;

    @NonNull
    public final com.ixsalio.android.consumer.widget.TeamMembersAvatarView avatarView;

    @Nullable
    protected app.order.ui.TeamResultViewModel viewModel;

    public ProjectDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar titleBar
            , androidx.constraintlayout.widget.ConstraintLayout clGoods
            , android.widget.FrameLayout flContainer
            , android.widget.FrameLayout flPromotionTeamResult2
            , com.solbebex.baselib.widget.RoundImageView goodsImageView
            , android.widget.LinearLayout llPromotionTeamResult
            , android.widget.ScrollView statusFourView
            , android.widget.TextView tvBtnBottom
            , android.widget.TextView currentPriceText
            , android.widget.TextView tvViewAllMember
            , android.widget.TextView goodsNameText
            , android.widget.TextView tvViewOrderDetail
            , android.widget.TextView originalPriceText
            , android.widget.TextView tvOpenVendor
            , android.widget.TextView tvRule
            , android.widget.TextView countdownTitleText
            , android.widget.TextView tvViewOrderDetailX
            , android.widget.TextView teamFullExtraView
            , android.widget.TextView tvRefresh
            , android.widget.TextView tvViewOrderDetailXx
            , com.ixsalio.android.consumer.widget.TeamMembersAvatarView avatarView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.clGoods = clGoods;
        this.flContainer = flContainer;
        this.flPromotionTeamResult2 = flPromotionTeamResult2;
        this.goodsImageView = goodsImageView;
        this.llPromotionTeamResult = llPromotionTeamResult;
        this.statusFourView = statusFourView;
        this.tvBtnBottom = tvBtnBottom;
        this.currentPriceText = currentPriceText;
        this.tvViewAllMember = tvViewAllMember;
        this.goodsNameText = goodsNameText;
        this.tvViewOrderDetail = tvViewOrderDetail;
        this.originalPriceText = originalPriceText;
        this.tvOpenVendor = tvOpenVendor;
        this.tvRule = tvRule;
        this.countdownTitleText = countdownTitleText;
        this.tvViewOrderDetailX = tvViewOrderDetailX;
        this.teamFullExtraView = teamFullExtraView;
        this.tvRefresh = tvRefresh;
        this.tvViewOrderDetailXx = tvViewOrderDetailXx;
        this.avatarView = avatarView;
    }

    public abstract void setViewModel(@Nullable app.order.ui.TeamResultViewModel viewModel);

    @Nullable
    public app.order.ui.TeamResultViewModel getViewModel() {
        return viewModel;
    }
}
