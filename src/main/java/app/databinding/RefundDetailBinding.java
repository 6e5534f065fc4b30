/*
 * Binds a refund detail screen to a RefundDetailViewModel2. It takes views out of the inflated
 * layout, observes two LiveData values from the view model, and copies their contents into text,
 * image and visibility adapters. Changes arrive through setViewModel or through the LiveData
 * observers registered in executeBindings. Each of these sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then reads and clears the flags under the object lock and refreshes only
 * the view groups whose bits were set. The refund entity drives almost every view, while the
 * sub-status Spanned feeds one text view.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.repository.entity.RefundDetailEntity;
import com.ixsalio.android.consumer.widget.NToolbar;

import app.common.BindingAdapters;
import app.image.ImageLoadKt;
import app.refund.RefundDetailViewModel2;

import java.util.List;

/**
 * Extends RefundDetailBindingBase, which holds the view fields passed to its constructor and the
 * inherited mViewModel field. The unchecked warnings come from the casts of observed objects in
 * onFieldChange.
 */
@SuppressWarnings("unchecked")
public class RefundDetailBinding extends RefundDetailBindingBase  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expressions are placed by layout id into slots 35 to 47 of the
        // bindings array. Slots 0 to 34 are filled by mapBindings from the views' tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 35);
        sViewsWithIds.put(R.id.scroll_view, 36);
        sViewsWithIds.put(R.id.tv_refund_detail_5, 37);
        sViewsWithIds.put(R.id.flexbox, 38);
        sViewsWithIds.put(R.id.rl_refund_detail, 39);
        sViewsWithIds.put(R.id.tv_refund_detail_7, 40);
        sViewsWithIds.put(R.id.tv_refund_detail_6, 41);
        sViewsWithIds.put(R.id.tv_order_detail_4, 42);
        sViewsWithIds.put(R.id.tv_refund_detail_4, 43);
        sViewsWithIds.put(R.id.ll_bottom, 44);
        sViewsWithIds.put(R.id.tv_refund_detail, 45);
        sViewsWithIds.put(R.id.tv_refund_detail_2, 46);
        sViewsWithIds.put(R.id.tv_refund_detail_3, 47);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Shows the entity's status string. mboundView2 below shows the view model's sub-status
     * Spanned, and it is the only view refreshed by bit 0x2.
     */
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final View statusDivider;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final View refundNumDivider;
    @NonNull
    public final View explainDivider;
    @NonNull
    public final View certificationDivider;
    @NonNull
    public final ConstraintLayout negotiateLayout;
    @NonNull
    public final TextView orderSnText;
    @NonNull
    public final TextView refundSnText;
    @NonNull
    public final TextView applyTimeText;
    @NonNull
    public final LinearLayout negotiateContainer;
    @NonNull
    public final TextView refuseReasonText;
    // control flags
    // bits: 0x1 refund detail data, 0x2 sub status text, 0x4 view model, 0x8 invalidate all
    public long mDirtyFlags = -1L;
    /**
     * ctor
     * @param bindingComponent bindingComponent
     * @param root root
     */
    public RefundDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates a 48-slot array with one slot per mapped view before delegating. The slot
        // indexes read in the other constructor must match those assigned here and in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    public RefundDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 tells the base class how many observed local fields to track. Slot 0 is the refund
        // detail LiveData and slot 1 is the sub-status LiveData, matching the ids used in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (NToolbar) bindings[35]
            , (TextView) bindings[45]
            , (TextView) bindings[46]
            , (TextView) bindings[47]
            , (FlexboxLayout) bindings[38]
            , (RoundImageView) bindings[10]
            , (LinearLayout) bindings[44]
            , (RelativeLayout) bindings[39]
            , (RecyclerView) bindings[31]
            , (ScrollView) bindings[36]
            , (TextView) bindings[9]
            , (TextView) bindings[42]
            , (TextView) bindings[43]
            , (TextView) bindings[11]
            , (TextView) bindings[17]
            , (TextView) bindings[37]
            , (TextView) bindings[30]
            , (TextView) bindings[16]
            , (TextView) bindings[41]
            , (TextView) bindings[27]
            , (TextView) bindings[19]
            , (TextView) bindings[24]
            , (TextView) bindings[40]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[28]
            , (TextView) bindings[20]
            , (TextView) bindings[25]
            , (TextView) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            );
        // Clearing each bound view's tag removes the tag that mapBindings used to place that view
        // in the array.
        this.goodsImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.statusDivider = (View) bindings[18];
        this.statusDivider.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.refundNumDivider = (View) bindings[21];
        this.refundNumDivider.setTag(null);
        this.explainDivider = (View) bindings[26];
        this.explainDivider.setTag(null);
        this.certificationDivider = (View) bindings[29];
        this.certificationDivider.setTag(null);
        this.negotiateLayout = (ConstraintLayout) bindings[3];
        this.negotiateLayout.setTag(null);
        this.orderSnText = (TextView) bindings[32];
        this.orderSnText.setTag(null);
        this.refundSnText = (TextView) bindings[33];
        this.refundSnText.setTag(null);
        this.applyTimeText = (TextView) bindings[34];
        this.applyTimeText.setTag(null);
        this.negotiateContainer = (LinearLayout) bindings[7];
        this.negotiateContainer.setTag(null);
        this.refuseReasonText = (TextView) bindings[8];
        this.refuseReasonText.setTag(null);
        this.certificationList.setTag(null);
        this.noNegotiationText.setTag(null);
        this.goodsNameText.setTag(null);
        this.goodsStatusText.setTag(null);
        this.certificationLabel.setTag(null);
        this.goodsStatusLabel.setTag(null);
        this.refundExplainLabel.setTag(null);
        this.refundGoodsNumLabel.setTag(null);
        this.refundReasonLabel.setTag(null);
        this.goodsPriceText.setTag(null);
        this.goodsNumText.setTag(null);
        this.refundAmountText.setTag(null);
        this.refundShippingFeeText.setTag(null);
        this.refundExplainText.setTag(null);
        this.refundGoodsNumText.setTag(null);
        this.refundReasonText.setTag(null);
        this.refundTypeText.setTag(null);
        this.returnAddressText.setTag(null);
        this.returnMobileText.setTag(null);
        this.returnReceiverText.setTag(null);
        this.goodsSpecDescText.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules the
        // first full bind, so views are filled even before any LiveData emits.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 alone is enough because both masks tested in
                // executeBindings (0xd and 0xe) include it, so every view group is rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 present before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the view model, is accepted. Any other id leaves state unchanged and
        // returns false, so the caller learns that the variable does not belong to this layout.
        if (3 == variableId) {
            setViewModel((RefundDetailViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RefundDetailViewModel2 ViewModel) {
        // The field is written before the lock is taken. Bit 0x4 is in both masks, so the next
        // executeBindings re-reads both LiveData values from the new view model and moves the
        // observers onto them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding for id 3 before scheduling the rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids come from the updateLiveDataRegistration calls: 0 is the refund detail
        // LiveData and 1 is the sub-status LiveData. Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRefundDetailData((MutableLiveData<RefundDetailEntity>) object, fieldId);
            case 1 :
                return onChangeValueData((MutableLiveData<Spanned>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeRefundDetailData(MutableLiveData<RefundDetailEntity> RefundDetailData, int fieldId) {
        // Field id 0 means the LiveData value itself changed. Only then is bit 0x1 set and true
        // returned, which tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeValueData(MutableLiveData<Spanned> ValueData, int fieldId) {
        // Follows the same rule as onChangeRefundDetailData but sets bit 0x2. Only the 0xe
        // branches test that bit, so a new sub-status updates just mboundView2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock. A change that lands while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RefundDetailViewModel2 viewModel = mViewModel;
        String orderSnLabel = null;
        boolean showNegotiateContainer = false;
        boolean refundExplainEmpty = false;
        boolean showNegotiateLayout = false;
        Spanned subStatusText = null;
        String refundTypeStr = null;
        String refundShippingFeeLabel = null;
        String returnMobile = null;
        String refundExplain = null;
        boolean refundShippingFeeEmpty = false;
        boolean noNegotiation = false;
        boolean certificationsEmpty = false;
        boolean refundGoodsNumEmpty = false;
        String refuseReason = null;
        String refundGoodsNum = null;
        String goodsPriceStr = null;
        String refundAmountStr = null;
        String returnAddress = null;
        String goodsImageUrl = null;
        String refundReason = null;
        String goodsSpecDesc = null;
        String goodsStatusStr = null;
        String returnReceiver = null;
        String goodsNumLabel = null;
        boolean goodsStatusEmpty = false;
        String applyTimeLabel = null;
        String refundSnLabel = null;
        String statusStr = null;
        String goodsName = null;
        boolean refundReasonEmpty = false;

        // 0xf covers every bit. With none set, nothing is read and neither view block below runs.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd is 0x1, 0x4 and 0x8. The entity branch runs on a new entity, a new view
                // model or a full invalidate, but not when only the sub-status changed (0x2).
                if ((dirtyFlags & 0xdL) != 0) {
                        LiveData<RefundDetailEntity> refundDetailData = null;
                        RefundDetailEntity refundDetailEntity = null;
                        String refundShippingFeeStr = null;
                        List<String> certifications = null;
                        String createTime = null;
                        String refundSn = null;
                        String status = null;
                        String orderSn = null;
                        String goodsNum = null;
                        String negotiateExist = null;

                        // With no view model the LiveData stays null, all strings stay null and
                        // every flag stays false.
                        if (viewModel != null) {
                            // read viewModel.refundDetail
                            refundDetailData = viewModel.getRefundDetailData();
                        }
                        // Always called, even with null, so the slot 0 observer moves to the
                        // current LiveData or is dropped when there is none.
                        updateLiveDataRegistration(0, refundDetailData);

                        if (refundDetailData != null) {
                            // read viewModel.refundDetail.getValue()
                            refundDetailEntity = refundDetailData.getValue();
                        }

                        // Every field is read from one entity snapshot, so all views in this pass
                        // reflect the same value.
                        if (refundDetailEntity != null) {
                            returnMobile = refundDetailEntity.getReturnMobile();
                            refundShippingFeeStr = refundDetailEntity.getRefundShippingFeeStr();
                            goodsName = refundDetailEntity.getGoodsName();
                            createTime = refundDetailEntity.getCreateTime();
                            refuseReason = refundDetailEntity.getRefuseReason();
                            refundGoodsNum = refundDetailEntity.getRefundGoodsNum();
                            goodsPriceStr = refundDetailEntity.getGoodsPriceStr();
                            refundSn = refundDetailEntity.getRefundSn();
                            refundAmountStr = refundDetailEntity.getRefundAmountStr();
                            returnAddress = refundDetailEntity.getReturnAddress();
                            status = refundDetailEntity.getStatus();
                            orderSn = refundDetailEntity.getOrderSn();
                            goodsNum = refundDetailEntity.getGoodsNum();
                            refundTypeStr = refundDetailEntity.getRefundTypeStr();
                            statusStr = refundDetailEntity.getStatusStr();
                            goodsImageUrl = refundDetailEntity.getGoodsImageUrl();
                            negotiateExist = refundDetailEntity.getNegotiateExist();
                            refundExplain = refundDetailEntity.getRefundExplain();
                            refundReason = refundDetailEntity.getRefundReason();
                            goodsSpecDesc = refundDetailEntity.getGoodsSpecDesc();
                            goodsStatusStr = refundDetailEntity.getGoodsStatusStr();
                            returnReceiver = refundDetailEntity.getReturnReceiver();
                            certifications = refundDetailEntity.getCertifications();
                        }

                        // Each empty flag stays false for a null value. Only a non-null empty
                        // string or list sets it, so a missing field is treated differently from a
                        // blank one.
                        if(refundShippingFeeStr != null) {
                            refundShippingFeeEmpty = refundShippingFeeStr.isEmpty();
                        }
                        // Labels are built by concatenating fixed prefixes with the field values.
                        // For example, a goods number of "3" gives the label "x3".
                        String refundShippingFeePrefix = "（含运费" + refundShippingFeeStr;
                        applyTimeLabel = "申请时间：" + createTime;
                        refundSnLabel = "退款编号：" + refundSn;
                        orderSnLabel = "订单编号：" + orderSn;
                        goodsNumLabel = "x" + goodsNum;

                        if(refundGoodsNum != null) {
                            refundGoodsNumEmpty = refundGoodsNum.isEmpty();
                        }
                        // contentEquals compares exact text. Status "7" turns on the negotiate
                        // container and "4" turns on the negotiate layout. Any other value, or
                        // null, leaves both flags false.
                        if(status != null) {
                            showNegotiateContainer = status.contentEquals("7");
                            showNegotiateLayout = status.contentEquals("4");
                        }
                        // Only the exact value "0" sets noNegotiation. Null or any other text
                        // leaves it false.
                        if(negotiateExist != null) {
                            noNegotiation = negotiateExist.contentEquals("0");
                        }
                        if(refundExplain != null) {
                            refundExplainEmpty = refundExplain.isEmpty();
                        }
                        if(refundReason != null) {
                            refundReasonEmpty = refundReason.isEmpty();
                        }
                        if(goodsStatusStr != null) {
                            goodsStatusEmpty = goodsStatusStr.isEmpty();
                        }
                        // One emptiness flag for the certification list is later shared by the
                        // list, its label and its divider.
                        if(certifications != null) {
                            certificationsEmpty = certifications.isEmpty();
                        }
                        // Closes the shipping-fee text with a full-width parenthesis that pairs
                        // with the opening one in refundShippingFeePrefix.
                        refundShippingFeeLabel = refundShippingFeePrefix + "）";
                }
                // 0xe is 0x2, 0x4 and 0x8. The sub-status is reread on its own change, on a new
                // view model or on a full invalidate.
                if ((dirtyFlags & 0xeL) != 0) {
                        LiveData<Spanned> subStatusData = null;

                        if (viewModel != null) {
                            // read viewModel.subStatusText
                            subStatusData = viewModel.getSubStatusText();
                        }
                        // Registers slot 1 so later sub-status changes reach onChangeValueData.
                        updateLiveDataRegistration(1, subStatusData);

                        if (subStatusData != null) {
                            subStatusText = subStatusData.getValue();
                        }
                }
        }
        // Uses the same 0xd mask as the read step, so these setters run only when the values above
        // were computed. Otherwise they would write the null defaults over the screen.
        if ((dirtyFlags & 0xdL) != 0) {
            // Loads the goods image at 80 by 80, with a placeholder drawable resolved from the
            // goods image's own context.
            ImageLoadKt.loadImageFromBinding(this.goodsImage, goodsImageUrl, 80.0f, 80.0f, false, AppCompatResources.getDrawable(this.goodsImage.getContext(), R.drawable.app_bg_holder), null);
            TextViewBindingAdapter.setText(this.mboundView1, statusStr);
            BindingAdapters.goneIf(this.statusDivider, goodsStatusEmpty);
            BindingAdapters.goneIf(this.refundNumDivider, refundGoodsNumEmpty);
            BindingAdapters.goneIf(this.explainDivider, refundExplainEmpty);
            BindingAdapters.goneIf(this.certificationDivider, certificationsEmpty);
            // The two negotiate views depend on different status values, so at most one of them
            // gets a true flag in a pass.
            BindingAdapters.visibleIf(this.negotiateLayout, showNegotiateLayout);
            TextViewBindingAdapter.setText(this.orderSnText, orderSnLabel);
            TextViewBindingAdapter.setText(this.refundSnText, refundSnLabel);
            TextViewBindingAdapter.setText(this.applyTimeText, applyTimeLabel);
            BindingAdapters.visibleIf(this.negotiateContainer, showNegotiateContainer);
            TextViewBindingAdapter.setText(this.refuseReasonText, refuseReason);
            // One certificationsEmpty flag drives the list, its label and its divider together.
            // The same pairing holds below for the goods status, refund goods count, explanation
            // and reason fields.
            BindingAdapters.goneIf(this.certificationList, certificationsEmpty);
            BindingAdapters.visibleIf(this.noNegotiationText, noNegotiation);
            TextViewBindingAdapter.setText(this.goodsNameText, goodsName);
            BindingAdapters.goneIf(this.goodsStatusText, goodsStatusEmpty);
            TextViewBindingAdapter.setText(this.goodsStatusText, goodsStatusStr);
            BindingAdapters.goneIf(this.certificationLabel, certificationsEmpty);
            BindingAdapters.goneIf(this.goodsStatusLabel, goodsStatusEmpty);
            BindingAdapters.goneIf(this.refundExplainLabel, refundExplainEmpty);
            BindingAdapters.goneIf(this.refundGoodsNumLabel, refundGoodsNumEmpty);
            BindingAdapters.goneIf(this.refundReasonLabel, refundReasonEmpty);
            TextViewBindingAdapter.setText(this.goodsPriceText, goodsPriceStr);
            TextViewBindingAdapter.setText(this.goodsNumText, goodsNumLabel);
            TextViewBindingAdapter.setText(this.refundAmountText, refundAmountStr);
            BindingAdapters.goneIf(this.refundShippingFeeText, refundShippingFeeEmpty);
            TextViewBindingAdapter.setText(this.refundShippingFeeText, refundShippingFeeLabel);
            BindingAdapters.goneIf(this.refundExplainText, refundExplainEmpty);
            TextViewBindingAdapter.setText(this.refundExplainText, refundExplain);
            BindingAdapters.goneIf(this.refundGoodsNumText, refundGoodsNumEmpty);
            TextViewBindingAdapter.setText(this.refundGoodsNumText, refundGoodsNum);
            BindingAdapters.goneIf(this.refundReasonText, refundReasonEmpty);
            TextViewBindingAdapter.setText(this.refundReasonText, refundReason);
            TextViewBindingAdapter.setText(this.refundTypeText, refundTypeStr);
            TextViewBindingAdapter.setText(this.returnAddressText, returnAddress);
            TextViewBindingAdapter.setText(this.returnMobileText, returnMobile);
            TextViewBindingAdapter.setText(this.returnReceiverText, returnReceiver);
            TextViewBindingAdapter.setText(this.goodsSpecDescText, goodsSpecDesc);
        }
        // Only the sub-status view is refreshed here, so a 0x2 change alone skips the whole entity
        // block above.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, subStatusText);
        }
    }
}
