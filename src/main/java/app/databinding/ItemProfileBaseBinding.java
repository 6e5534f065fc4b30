// Base of RoundAvatarItemBinding (layout app_widget_goods_detail_promotion_team_join_item): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for one team-join row: an avatar, four TextViews and a GoodsDetailViewModel
 * variable.
 */
public abstract class ItemProfileBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView ivTeamAvatar;

    @NonNull
    public final android.widget.TextView tvTeamJoin;

    @NonNull
    public final android.widget.TextView tvTeamName;

    @NonNull
    public final android.widget.TextView tvTeamLack;

    @NonNull
    public final android.widget.TextView tvRemainTime;

    /**
     * Protected for the subclass setter; nothing here assigns it, so it starts null.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel mViewModel;

    /**
     * Five views in field order; _localFieldCount goes unchanged to ViewDataBinding.
     */
    public ItemProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.solbebex.baselib.widget.RoundImageView ivTeamAvatar
            , android.widget.TextView tvTeamJoin
            , android.widget.TextView tvTeamName
            , android.widget.TextView tvTeamLack
            , android.widget.TextView tvRemainTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTeamAvatar = ivTeamAvatar;
        this.tvTeamJoin = tvTeamJoin;
        this.tvTeamName = tvTeamName;
        this.tvTeamLack = tvTeamLack;
        this.tvRemainTime = tvRemainTime;
    }

    /**
     * The subclass stores the model into mViewModel; null is allowed.
     */
    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    /**
     * Returns mViewModel, or null before any set.
     */
    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return mViewModel;
    }
}
