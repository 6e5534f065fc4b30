// Base of RefundDetailBinding (layout app_fragment_refund_detail): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, since setViewModel has no body; it keeps thirty-five views and one nullable
 * RefundDetailViewModel2 slot in mViewModel.
 */
public abstract class RefundDetailBindingBase extends ViewDataBinding {

    /**
     * The NToolbar comes from the app's widget package; the other fields are stock Android,
     * flexbox, RecyclerView or baselib types.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    /**
     * The three action fields are TextViews rather than Buttons, so clicks are attached with the
     * ordinary View listener.
     */
    @NonNull
    public final android.widget.TextView btnLeft;

    @NonNull
    public final android.widget.TextView btnMiddle;

    @NonNull
    public final android.widget.TextView btnRight;

    /**
     * FlexboxLayout from the Google flexbox library wraps its children onto new lines as space
     * runs out; no children are added in this class.
     */
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout flexbox;

    /**
     * RoundImageView from the baselib widget package; the image is not loaded in this class.
     */
    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImage;

    /**
     * llBottom and rlRefundDetail are layout containers, so they group other views rather than
     * show content.
     */
    @NonNull
    public final android.widget.LinearLayout llBottom;

    @NonNull
    public final android.widget.RelativeLayout rlRefundDetail;

    /**
     * A RecyclerView shows items only once an adapter and layout manager are attached, and this
     * class attaches neither.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView certificationList;

    /**
     * A plain ScrollView may have only one direct child, so everything it scrolls sits under that
     * child.
     */
    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.widget.TextView noNegotiationText;

    /**
     * Plain TextViews despite the copy wording; this class sets no click behaviour on them.
     */
    @NonNull
    public final android.widget.TextView tvCopyOrderNumber;

    @NonNull
    public final android.widget.TextView tvCopyRefundNumber;

    @NonNull
    public final android.widget.TextView goodsNameText;

    @NonNull
    public final android.widget.TextView goodsStatusText;

    @NonNull
    public final android.widget.TextView tvConsultHistory;

    /**
     * Label fields and their matching text fields, such as refundReasonLabel and refundReasonText,
     * are separate views, so hiding one leaves the other on screen.
     */
    @NonNull
    public final android.widget.TextView certificationLabel;

    @NonNull
    public final android.widget.TextView goodsStatusLabel;

    /**
     * tvRefundDetail6 and tvRefundDetail7 are ordinary TextViews identified only by number; their
     * place in the constructor fixes which view each receives.
     */
    @NonNull
    public final android.widget.TextView tvRefundDetail6;

    @NonNull
    public final android.widget.TextView refundExplainLabel;

    @NonNull
    public final android.widget.TextView refundGoodsNumLabel;

    @NonNull
    public final android.widget.TextView refundReasonLabel;

    @NonNull
    public final android.widget.TextView tvRefundDetail7;

    /**
     * The price, count and amount fields are TextViews. Passing an int to setText looks it up as a
     * string resource, so a number must be turned into a String before display.
     */
    @NonNull
    public final android.widget.TextView goodsPriceText;

    @NonNull
    public final android.widget.TextView goodsNumText;

    @NonNull
    public final android.widget.TextView refundAmountText;

    @NonNull
    public final android.widget.TextView refundShippingFeeText;

    @NonNull
    public final android.widget.TextView refundExplainText;

    @NonNull
    public final android.widget.TextView refundGoodsNumText;

    @NonNull
    public final android.widget.TextView refundReasonText;

    @NonNull
    public final android.widget.TextView refundTypeText;

    @NonNull
    public final android.widget.TextView returnAddressText;

    @NonNull
    public final android.widget.TextView returnMobileText;

    @NonNull
    public final android.widget.TextView returnReceiverText;

    @NonNull
    public final android.widget.TextView goodsSpecDescText;

    /**
     * Uses the m prefix; getViewModel reads this field, which the constructor leaves null.
     */
    @Nullable
    protected app.refund.RefundDetailViewModel2 mViewModel;

    /**
     * Takes thirty-five views by position. The twenty-five TextView parameters from
     * noNegotiationText to goodsSpecDescText are adjacent, so a swapped pair compiles but shows
     * content in the wrong view.
     */
    public RefundDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.TextView btnLeft
            , android.widget.TextView btnMiddle
            , android.widget.TextView btnRight
            , com.google.android.flexbox.FlexboxLayout flexbox
            , com.solbebex.baselib.widget.RoundImageView goodsImage
            , android.widget.LinearLayout llBottom
            , android.widget.RelativeLayout rlRefundDetail
            , androidx.recyclerview.widget.RecyclerView certificationList
            , android.widget.ScrollView scrollView
            , android.widget.TextView noNegotiationText
            , android.widget.TextView tvCopyOrderNumber
            , android.widget.TextView tvCopyRefundNumber
            , android.widget.TextView goodsNameText
            , android.widget.TextView goodsStatusText
            , android.widget.TextView tvConsultHistory
            , android.widget.TextView certificationLabel
            , android.widget.TextView goodsStatusLabel
            , android.widget.TextView tvRefundDetail6
            , android.widget.TextView refundExplainLabel
            , android.widget.TextView refundGoodsNumLabel
            , android.widget.TextView refundReasonLabel
            , android.widget.TextView tvRefundDetail7
            , android.widget.TextView goodsPriceText
            , android.widget.TextView goodsNumText
            , android.widget.TextView refundAmountText
            , android.widget.TextView refundShippingFeeText
            , android.widget.TextView refundExplainText
            , android.widget.TextView refundGoodsNumText
            , android.widget.TextView refundReasonText
            , android.widget.TextView refundTypeText
            , android.widget.TextView returnAddressText
            , android.widget.TextView returnMobileText
            , android.widget.TextView returnReceiverText
            , android.widget.TextView goodsSpecDescText
    ) {
        // Must come before the field writes; _localFieldCount sizes the observed-variable table in
        // ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter goes into its same-named final field. Dropping a line would not compile,
        // since every final field must be assigned exactly once.
        this.toolbar = toolbar;
        this.btnLeft = btnLeft;
        this.btnMiddle = btnMiddle;
        this.btnRight = btnRight;
        this.flexbox = flexbox;
        this.goodsImage = goodsImage;
        this.llBottom = llBottom;
        this.rlRefundDetail = rlRefundDetail;
        this.certificationList = certificationList;
        this.scrollView = scrollView;
        this.noNegotiationText = noNegotiationText;
        this.tvCopyOrderNumber = tvCopyOrderNumber;
        this.tvCopyRefundNumber = tvCopyRefundNumber;
        this.goodsNameText = goodsNameText;
        this.goodsStatusText = goodsStatusText;
        this.tvConsultHistory = tvConsultHistory;
        this.certificationLabel = certificationLabel;
        this.goodsStatusLabel = goodsStatusLabel;
        this.tvRefundDetail6 = tvRefundDetail6;
        this.refundExplainLabel = refundExplainLabel;
        this.refundGoodsNumLabel = refundGoodsNumLabel;
        this.refundReasonLabel = refundReasonLabel;
        this.tvRefundDetail7 = tvRefundDetail7;
        this.goodsPriceText = goodsPriceText;
        this.goodsNumText = goodsNumText;
        this.refundAmountText = refundAmountText;
        this.refundShippingFeeText = refundShippingFeeText;
        this.refundExplainText = refundExplainText;
        this.refundGoodsNumText = refundGoodsNumText;
        this.refundReasonText = refundReasonText;
        this.refundTypeText = refundTypeText;
        this.returnAddressText = returnAddressText;
        this.returnMobileText = returnMobileText;
        this.returnReceiverText = returnReceiverText;
        this.goodsSpecDescText = goodsSpecDescText;
    }

    /**
     * Abstract, so a subclass decides how the model is stored; the nullable annotation allows
     * null.
     */
    public abstract void setViewModel(@Nullable app.refund.RefundDetailViewModel2 viewModel);

    /**
     * Returns mViewModel directly, null included.
     */
    @Nullable
    public app.refund.RefundDetailViewModel2 getViewModel() {
        return mViewModel;
    }
}
