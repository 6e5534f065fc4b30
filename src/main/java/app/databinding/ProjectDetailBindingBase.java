// Base of ProjectDetailBinding (layout app_fragment_promotion_team_result): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract since setViewModel has no body; it carries twenty-one views and one nullable
 * TeamResultViewModel slot.
 */
public abstract class ProjectDetailBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPromotionTeamResult;

    /**
     * Two FrameLayout containers told apart only by a numeric suffix. The constructor binds them
     * in that order, so their parameter order decides which view lands in which field.
     */
    @NonNull
    public final android.widget.FrameLayout flPromotionTeamResult;

    @NonNull
    public final android.widget.FrameLayout flPromotionTeamResult2;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImageView;

    @NonNull
    public final android.widget.LinearLayout llPromotionTeamResult;

    /**
     * Declared as a ScrollView, which may hold only one direct child, so its content is laid out
     * inside that child.
     */
    @NonNull
    public final android.widget.ScrollView statusFourView;

    /**
     * Thirteen TextView fields run from here to tvPromotionTeamResult5, mixing numbered names with
     * descriptive ones; all are plain TextView.
     */
    @NonNull
    public final android.widget.TextView tvPromotionTeamResult;

    @NonNull
    public final android.widget.TextView currentPriceText;

    /**
     * notFullView, teamFullView and teamFullExtraView are TextViews, so showing or hiding them
     * goes through the standard View visibility calls.
     */
    @NonNull
    public final android.widget.TextView notFullView;

    @NonNull
    public final android.widget.TextView goodsNameText;

    @NonNull
    public final android.widget.TextView tvPromotionTeamResult2;

    @NonNull
    public final android.widget.TextView originalPriceText;

    @NonNull
    public final android.widget.TextView tvPromotionTeamResult3;

    @NonNull
    public final android.widget.TextView teamRuleText;

    @NonNull
    public final android.widget.TextView countdownTitleText;

    @NonNull
    public final android.widget.TextView teamFullView;

    @NonNull
    public final android.widget.TextView teamFullExtraView;

    @NonNull
    public final android.widget.TextView tvPromotionTeamResult4;

    @NonNull
    public final android.widget.TextView tvPromotionTeamResult5;

    /**
     * The same TeamMembersAvatarView widget type the order detail base uses; here it is the last
     * constructor argument.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.TeamMembersAvatarView teamMembersAvatarView;

    /**
     * Named viewModel, without the m prefix used by some sibling bases; it stays null until
     * something assigns it.
     */
    @Nullable
    protected app.order.ui.TeamResultViewModel viewModel;

    /**
     * Takes twenty-one views in order. The thirteen TextView parameters in a row are where a
     * swapped argument still compiles but fills the wrong field.
     */
    public ProjectDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout clPromotionTeamResult
            , android.widget.FrameLayout flPromotionTeamResult
            , android.widget.FrameLayout flPromotionTeamResult2
            , com.solbebex.baselib.widget.RoundImageView goodsImageView
            , android.widget.LinearLayout llPromotionTeamResult
            , android.widget.ScrollView statusFourView
            , android.widget.TextView tvPromotionTeamResult
            , android.widget.TextView currentPriceText
            , android.widget.TextView notFullView
            , android.widget.TextView goodsNameText
            , android.widget.TextView tvPromotionTeamResult2
            , android.widget.TextView originalPriceText
            , android.widget.TextView tvPromotionTeamResult3
            , android.widget.TextView teamRuleText
            , android.widget.TextView countdownTitleText
            , android.widget.TextView teamFullView
            , android.widget.TextView teamFullExtraView
            , android.widget.TextView tvPromotionTeamResult4
            , android.widget.TextView tvPromotionTeamResult5
            , com.ixsalio.android.consumer.widget.TeamMembersAvatarView teamMembersAvatarView
    ) {
        // Must come first; _localFieldCount sizes the base class's observed-variable table before
        // any field is written.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is written once here, and reassigning one later is a compile error, so
        // the view set fixed at construction stays for the binding's life.
        this.toolbar = toolbar;
        this.clPromotionTeamResult = clPromotionTeamResult;
        this.flPromotionTeamResult = flPromotionTeamResult;
        this.flPromotionTeamResult2 = flPromotionTeamResult2;
        this.goodsImageView = goodsImageView;
        this.llPromotionTeamResult = llPromotionTeamResult;
        this.statusFourView = statusFourView;
        this.tvPromotionTeamResult = tvPromotionTeamResult;
        this.currentPriceText = currentPriceText;
        this.notFullView = notFullView;
        this.goodsNameText = goodsNameText;
        this.tvPromotionTeamResult2 = tvPromotionTeamResult2;
        this.originalPriceText = originalPriceText;
        this.tvPromotionTeamResult3 = tvPromotionTeamResult3;
        this.teamRuleText = teamRuleText;
        this.countdownTitleText = countdownTitleText;
        this.teamFullView = teamFullView;
        this.teamFullExtraView = teamFullExtraView;
        this.tvPromotionTeamResult4 = tvPromotionTeamResult4;
        this.tvPromotionTeamResult5 = tvPromotionTeamResult5;
        this.teamMembersAvatarView = teamMembersAvatarView;
    }

    /**
     * Abstract, so the subclass defines storage and any refresh that follows.
     */
    public abstract void setViewModel(@Nullable app.order.ui.TeamResultViewModel viewModel);

    /**
     * Returns the field directly; null is a normal result before a model is set.
     */
    @Nullable
    public app.order.ui.TeamResultViewModel getViewModel() {
        return viewModel;
    }
}
