// Base of PriceInfoBinding (layout app_widget_goods_detail_promotion_seckill_title): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for six TextViews and a GoodsDetailViewModel variable; the subclass supplies the
 * setter that fills viewModel.
 */
public abstract class GroupBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView limitText;

    @NonNull
    public final android.widget.TextView reminderText;

    @NonNull
    public final android.widget.TextView storeStateText;

    @NonNull
    public final android.widget.TextView priceDisplayText;

    @NonNull
    public final android.widget.TextView activityTagText;

    @NonNull
    public final android.widget.TextView skuNameText;

    /**
     * Named viewModel, without the m prefix the other goods-detail bases use; it stays null until
     * the subclass writes it.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel viewModel;

    /**
     * Six TextViews in field order; _localFieldCount goes unchanged to ViewDataBinding.
     */
    public GroupBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView limitText
            , android.widget.TextView reminderText
            , android.widget.TextView storeStateText
            , android.widget.TextView priceDisplayText
            , android.widget.TextView activityTagText
            , android.widget.TextView skuNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.limitText = limitText;
        this.reminderText = reminderText;
        this.storeStateText = storeStateText;
        this.priceDisplayText = priceDisplayText;
        this.activityTagText = activityTagText;
        this.skuNameText = skuNameText;
    }

    /**
     * The subclass implements this and stores into viewModel; null is accepted.
     */
    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    /**
     * Gives back the stored model, or null if none was set.
     */
    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return viewModel;
    }
}
