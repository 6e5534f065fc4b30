// Base of OrderDetailBinding4 (layout app_widget_goods_detail_promotion_team_title): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the promotion title layout's views, which the subclass passes to the constructor once, so
 * callers reach them as final fields instead of calling findViewById.
 */
public abstract class TeamBinding extends ViewDataBinding {

    /**
     * infoView and centerView are typed only as View, so code needing a subtype has to cast.
     */
    @NonNull
    public final android.view.View infoView;

    @NonNull
    public final android.view.View centerView;

    /**
     * The FrameLayout and LinearLayout wraps are containers; none of their children are fields of
     * this class.
     */
    @NonNull
    public final android.widget.FrameLayout wrapDiscountView;

    @NonNull
    public final android.widget.FrameLayout wrapDateView;

    @NonNull
    public final android.widget.ImageView groupRuleImage;

    @NonNull
    public final android.widget.LinearLayout wrapStatusView;

    @NonNull
    public final android.widget.TextView limitCountText;

    @NonNull
    public final android.widget.TextView groupMemberText;

    @NonNull
    public final android.widget.TextView storeStateText;

    @NonNull
    public final android.widget.TextView priceDisplayText;

    @NonNull
    public final android.widget.TextView activityTagText;

    @NonNull
    public final android.widget.TextView skuNameText;

    /**
     * Null until setViewModel stores a model; getViewModel returns it as is.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields by
     * it; the twelve views are stored in argument order.
     */
    public TeamBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.view.View infoView
            , android.view.View centerView
            , android.widget.FrameLayout wrapDiscountView
            , android.widget.FrameLayout wrapDateView
            , android.widget.ImageView groupRuleImage
            , android.widget.LinearLayout wrapStatusView
            , android.widget.TextView limitCountText
            , android.widget.TextView groupMemberText
            , android.widget.TextView storeStateText
            , android.widget.TextView priceDisplayText
            , android.widget.TextView activityTagText
            , android.widget.TextView skuNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoView = infoView;
        this.centerView = centerView;
        this.wrapDiscountView = wrapDiscountView;
        this.wrapDateView = wrapDateView;
        this.groupRuleImage = groupRuleImage;
        this.wrapStatusView = wrapStatusView;
        this.limitCountText = limitCountText;
        this.groupMemberText = groupMemberText;
        this.storeStateText = storeStateText;
        this.priceDisplayText = priceDisplayText;
        this.activityTagText = activityTagText;
        this.skuNameText = skuNameText;
    }

    /**
     * Abstract: the subclass decides how assigning a GoodsDetailViewModel updates the views.
     */
    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return mViewModel;
    }
}
