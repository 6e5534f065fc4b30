// Base of DetailPageBinding (layout app_fragment_request_refund): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes this layout's views as final fields and keeps one nullable RefundDetailViewModel that
 * the concrete binding supplies. The base itself reads no data and writes nothing to any view.
 */
public abstract class BaseDetailBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final android.widget.FrameLayout btnGoodsStatus;

    @NonNull
    public final android.widget.FrameLayout btnReason;

    @NonNull
    public final android.widget.EditText etExplain;

    @NonNull
    public final android.widget.EditText etRefundAmount;

    @NonNull
    public final android.widget.ImageView increaseButton;

    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView ivGoodsImg;

    @NonNull
    public final android.widget.ImageView decreaseButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutContent;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvImages;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final android.widget.TextView tvRefundQuantity;

    @NonNull
    public final android.widget.TextView tvGoodsName;

    @NonNull
    public final android.widget.TextView tvGoodsPrice;

    @NonNull
    public final android.widget.TextView tvGoodsCount;

    @NonNull
    public final android.widget.TextView tvGoodsSpec;

    @NonNull
    public final android.widget.TextView tvSubmit;

    /**
     * Protected so that the subclass's setViewModel can store the model here. Nothing in this
     * class assigns it, so it stays null until that setter runs.
     */
    @Nullable
    protected app.refund.RefundDetailViewModel mViewModel;

    /**
     * Each view is copied into its field in this parameter order. Several arguments share a type,
     * such as the two ImageViews or the six TextViews, so swapping two of them would still compile
     * but would wire the wrong view.
     */
    public BaseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.FrameLayout btnGoodsStatus
            , android.widget.FrameLayout btnReason
            , android.widget.EditText etExplain
            , android.widget.EditText etRefundAmount
            , android.widget.ImageView increaseButton
            , com.solbebex.baselib.widget.RoundImageView ivGoodsImg
            , android.widget.ImageView decreaseButton
            , androidx.constraintlayout.widget.ConstraintLayout layoutContent
            , androidx.recyclerview.widget.RecyclerView rvImages
            , androidx.core.widget.NestedScrollView scrollView
            , android.widget.TextView tvRefundQuantity
            , android.widget.TextView tvGoodsName
            , android.widget.TextView tvGoodsPrice
            , android.widget.TextView tvGoodsCount
            , android.widget.TextView tvGoodsSpec
            , android.widget.TextView tvSubmit
    ) {
        // The binding component, the root and the observable-slot count go to ViewDataBinding
        // before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.btnGoodsStatus = btnGoodsStatus;
        this.btnReason = btnReason;
        this.etExplain = etExplain;
        this.etRefundAmount = etRefundAmount;
        this.increaseButton = increaseButton;
        this.ivGoodsImg = ivGoodsImg;
        this.decreaseButton = decreaseButton;
        this.layoutContent = layoutContent;
        this.rvImages = rvImages;
        this.scrollView = scrollView;
        this.tvRefundQuantity = tvRefundQuantity;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsPrice = tvGoodsPrice;
        this.tvGoodsCount = tvGoodsCount;
        this.tvGoodsSpec = tvGoodsSpec;
        this.tvSubmit = tvSubmit;
    }

    /**
     * Left to the subclass, which decides how storing a model affects pending bindings. The
     * annotation allows null.
     */
    public abstract void setViewModel(@Nullable app.refund.RefundDetailViewModel viewModel);

    /**
     * Returns the current mViewModel, or null if no subclass setter has stored one. Reading it
     * starts no bind.
     */
    @Nullable
    public app.refund.RefundDetailViewModel getViewModel() {
        return mViewModel;
    }
}
