// Base of DetailTextBinding (layout app_widget_goods_detail_promotion_discount_title): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a root LinearLayout with five TextViews and a nullable GoodsDetailViewModel that the
 * concrete binding sets.
 */
public abstract class DetailTextBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.TextView labelD;

    @NonNull
    public final android.widget.TextView labelB;

    @NonNull
    public final android.widget.TextView labelA;

    @NonNull
    public final android.widget.TextView labelC;

    @NonNull
    public final android.widget.TextView labelE;

    /**
     * Named viewModel, without the m prefix the other bases use. It stays null until the
     * subclass's setter stores a model.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel viewModel;

    /**
     * The five labels arrive in the order D, B, A, C, E and are stored by name, so callers must
     * follow this order, not the alphabetical one.
     */
    public DetailTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout rootLayout
            , android.widget.TextView labelD
            , android.widget.TextView labelB
            , android.widget.TextView labelA
            , android.widget.TextView labelC
            , android.widget.TextView labelE
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.labelD = labelD;
        this.labelB = labelB;
        this.labelA = labelA;
        this.labelC = labelC;
        this.labelE = labelE;
    }

    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    /**
     * Returns the stored model or null without causing a rebind.
     */
    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return viewModel;
    }
}
