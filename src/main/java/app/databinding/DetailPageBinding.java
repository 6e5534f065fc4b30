package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.widget.NToolbar;

import app.callback.ClickHandlers;
import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.image.ImageLoadKt;
import app.refund.RefundDetailViewModel;

public class DetailPageBinding extends BaseDetailBinding  implements ClickHandlers.ClickHandler {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag; each id maps to its index in the
     * bindings array, here indices 17 to 21.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 0 to 16 are the tagged views; these five are the remaining ones, giving the
        // array size of 22 used in the public constructor.
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.scroll_view, 18);
        sViewsWithIds.put(R.id.fl_request_refund, 19);
        sViewsWithIds.put(R.id.recycler_list, 20);
        sViewsWithIds.put(R.id.count_text, 21);
    }
    /**
     * Shows viewModel.goodsNum; refreshed on bit 0x8000 or a view-model bit.
     */
    @NonNull
    public final TextView mboundView14;
    /**
     * Shows viewModel.refundReason; refreshed on bit 0x2.
     */
    @NonNull
    public final TextView mboundView15;
    /**
     * Shows viewModel.refundTypeText; refreshed on bit 0x80.
     */
    @NonNull
    public final TextView mboundView6;
    /**
     * Shows viewModel.statusText; refreshed on bit 0x4000.
     */
    @NonNull
    public final TextView mboundView8;
    /**
     * Its visibility follows the refund-type test worked out at the end of the flag logic in
     * executeBindings.
     */
    @NonNull
    public final FrameLayout mboundView9;
    /**
     * Attached to increaseButton; built with id 2, which _internalCallbackOnClick maps to
     * increaseQuantity.
     */
    @Nullable
    public final View.OnClickListener mCallback59;
    /**
     * Attached to decreaseButton; built with id 1, which _internalCallbackOnClick maps to
     * decreaseQuantity.
     */
    @Nullable
    public final View.OnClickListener mCallback58;
    // Inverse Binding Event Handlers
    public InverseBindingListener titleWatcher = new InverseBindingListener() {
        // Writes text typed into etExplain back into viewModel.refundExplain. If the view
        // model or that live data is null, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.refundExplain.getValue()
            //         is viewModel.refundExplain.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etExplain);
            // localize variables for thread safety
            // viewModel
            RefundDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.refundExplain
            StringLiveData viewModelRefundExplain = null;
            // viewModel.refundExplain != null
            boolean viewModelRefundExplainJavaLangObjectNull = false;

            // The view model is read once into a local, so a concurrent setViewModel cannot swap
            // it between the null check and the call.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRefundExplain = viewModel.getRefundExplain();

                viewModelRefundExplainJavaLangObjectNull = (viewModelRefundExplain) != (null);
                if (viewModelRefundExplainJavaLangObjectNull) {

                    // Because slot 11 observes refundExplain, this write can come back as a rebind
                    // of etExplain with the text the view already holds.
                    viewModelRefundExplain.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back as titleWatcher, but from etRefundAmount into viewModel.refundAmount, with
     * the same null handling.
     */
    public InverseBindingListener subtitleWatcher = new InverseBindingListener() {
        // Reads the current text with TextViewBindingAdapter.getTextString before any null check,
        // so the text is taken even when it is then dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.refundAmount.getValue()
            //         is viewModel.refundAmount.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etRefundAmount);
            // localize variables for thread safety
            // viewModel.refundAmount
            StringLiveData viewModelRefundAmount = null;
            // viewModel.refundAmount != null
            boolean viewModelRefundAmountJavaLangObjectNull = false;
            // viewModel
            RefundDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRefundAmount = viewModel.getRefundAmount();

                viewModelRefundAmountJavaLangObjectNull = (viewModelRefundAmount) != (null);
                if (viewModelRefundAmountJavaLangObjectNull) {

                    // Slot 3 observes refundAmount, so this write can lead back to setting
                    // etRefundAmount to the same text on the next pass.
                    viewModelRefundAmount.setValue(callbackArg_0);
                }
            }
        }
    };
    // Dirty flags
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root and fills a 22-entry array, placing tagged views at
     * their tag index and id-only views at the indices from sViewsWithIds.
     */
    public DetailPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates so both constructors share the same cast-and-tag setup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type at that index in the layout; a mismatch throws
     * ClassCastException during construction.
     */
    public DetailPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 16 passed up is the number of observable slots, matching cases 0 to 15 in
        // onFieldChange and the slots given to updateLiveDataRegistration.
        super(bindingComponent, root, 16
            , (NToolbar) bindings[17]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[19]
            , (EditText) bindings[16]
            , (EditText) bindings[13]
            , (ImageView) bindings[12]
            , (RoundImageView) bindings[1]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[20]
            , (NestedScrollView) bindings[18]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[21]
            );
        // Clears the binding tags that mapBindings used to locate views, leaving the views' tags
        // free for other use.
        this.btnGoodsStatus.setTag(null);
        this.etExplain.setTag(null);
        this.etRefundAmount.setTag(null);
        this.increaseButton.setTag(null);
        this.ivGoodsImg.setTag(null);
        this.decreaseButton.setTag(null);
        // Views without their own field in the base binding are kept here, taken from the same
        // array by index.
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.layoutContent.setTag(null);
        this.tvRefundQuantity.setTag(null);
        this.tvGoodsName.setTag(null);
        this.tvGoodsPrice.setTag(null);
        this.tvGoodsCount.setTag(null);
        this.tvGoodsSpec.setTag(null);
        // Marks the root so the binding can later be found from its view.
        setRootTag(root);
        // listeners
        mCallback59 = new ClickHandlers(this, 2);
        mCallback58 = new ClickHandlers(this, 1);
        // Sets the full-invalidate bit and schedules the first executeBindings, which also
        // attaches watchers and click listeners.
        invalidateAll();
    }

    /**
     * Forces every binding to be recomputed on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value; 0x20000 alone is
                // enough because every field mask in executeBindings includes 0x30000.
                mDirtyFlags = 0x20000L;
        }
        // executeBindings runs later, not inside this call.
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including between a change and the scheduled pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that executeBindings uses to take and clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is known here; any other id returns false and leaves the binding
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the same id announced by notifyPropertyChanged in setViewModel.
        if (3 == variableId) {
            // A non-RefundDetailViewModel value throws ClassCastException.
            setViewModel((RefundDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null; executeBindings then passes null or default values to every view.
     */
    @Override
    public void setViewModel(@Nullable RefundDetailViewModel ViewModel) {
        // Written before the flag so the next pass sees the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10000 is in every mask of the form 0x3xxxx, so all live data are re-read from
            // the new view model and their observer registrations moved to it.
            mDirtyFlags |= 0x10000L;
        }
        // Tells observers of this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Called when an observed live-data slot reports a change; returning true schedules a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // and the cast must match the type registered there.
        switch (localFieldId) {
            case 0 :
                return onField0Changed((StringLiveData) object, fieldId);
            case 1 :
                return onField1Changed((StringLiveData) object, fieldId);
            case 2 :
                return onField2Changed((StringLiveData) object, fieldId);
            case 3 :
                return onField3Changed((StringLiveData) object, fieldId);
            case 4 :
                return onField4Changed((StringLiveData) object, fieldId);
            case 5 :
                return onField5Changed((BooleanLiveData) object, fieldId);
            case 6 :
                return onField6Changed((StringLiveData) object, fieldId);
            case 7 :
                return onField7Changed((StringLiveData) object, fieldId);
            case 8 :
                return onField8Changed((BooleanLiveData) object, fieldId);
            case 9 :
                return onField9Changed((StringLiveData) object, fieldId);
            case 10 :
                return onField10Changed((StringLiveData) object, fieldId);
            case 11 :
                return onField11Changed((StringLiveData) object, fieldId);
            case 12 :
                return onField12Changed((StringLiveData) object, fieldId);
            case 13 :
                return onField13Changed((BooleanLiveData) object, fieldId);
            case 14 :
                return onField14Changed((StringLiveData) object, fieldId);
            case 15 :
                return onField15Changed((StringLiveData) object, fieldId);
        }
        // Unknown slots return false, so no rebind is scheduled.
        return false;
    }
    /**
     * Slot 0, refundQuantity. Only fieldId 0 marks the bit and returns true; any other fieldId
     * returns false and causes no rebind. The same rule holds for every slot method below.
     */
    public final boolean onField0Changed(StringLiveData ViewModelRefundQuantity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 refreshes tvRefundQuantity.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, refundReason, bit 0x2, feeding mboundView15.
     */
    public final boolean onField1Changed(StringLiveData ViewModelRefundReason, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, orderStatus. Bit 0x4 re-runs the order-status test, which drives etRefundAmount
     * focus and the btnGoodsStatus decision.
     */
    public final boolean onField2Changed(StringLiveData ViewModelOrderStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, refundAmount, bit 0x8, feeding etRefundAmount.
     */
    public final boolean onField3Changed(StringLiveData ViewModelRefundAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, goodsImageUrl, bit 0x10, triggering a new image load into ivGoodsImg.
     */
    public final boolean onField4Changed(StringLiveData ViewModelGoodsImageUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, canIncrease, bit 0x20, controlling whether increaseButton is enabled.
     */
    public final boolean onField5Changed(BooleanLiveData ViewModelCanIncrease, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6, goodsName, bit 0x40, feeding tvGoodsName.
     */
    public final boolean onField6Changed(StringLiveData ViewModelGoodsName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7, refundTypeText, bit 0x80, feeding mboundView6.
     */
    public final boolean onField7Changed(StringLiveData ViewModelRefundTypeText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8, goodsLabelFlag. Bit 0x100 appears only in mask 0x30104, so a change re-reads
     * orderStatus and recomputes the whole label decision rather than just this value.
     */
    public final boolean onField8Changed(BooleanLiveData ViewModelGoodsLabelFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9, goodsSpecDesc, bit 0x200, feeding tvGoodsSpec.
     */
    public final boolean onField9Changed(StringLiveData ViewModelGoodsSpecDesc, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10, maxQuantity, bit 0x400, feeding tvGoodsCount.
     */
    public final boolean onField10Changed(StringLiveData ViewModelMaxQuantity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 11, refundExplain, bit 0x800, feeding etExplain.
     */
    public final boolean onField11Changed(StringLiveData ViewModelRefundExplain, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 12, goodsPriceStr, bit 0x1000, feeding tvGoodsPrice.
     */
    public final boolean onField12Changed(StringLiveData ViewModelGoodsPriceStr, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 13, canDecrease, bit 0x2000, controlling whether decreaseButton is enabled.
     */
    public final boolean onField13Changed(BooleanLiveData ViewModelCanDecrease, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 14, statusText, bit 0x4000, feeding mboundView8.
     */
    public final boolean onField14Changed(StringLiveData ViewModelStatusText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 15, goodsNum, bit 0x8000, feeding mboundView14.
     */
    public final boolean onField15Changed(StringLiveData ViewModelGoodsNum, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies pending changes: reads values for the set bits, then writes each view only if one of
     * its bits is set. Branch bits from 0x40000 up are added to the local copy only and never
     * written back.
     */
    @Override
    public void executeBindings() {
        // Bits set by another thread after the copy go into mDirtyFlags and lead to a further
        // pass, so no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One read of mViewModel, so the whole pass uses a single view model.
        RefundDetailViewModel viewModel = mViewModel;
        StringLiveData viewModelRefundQuantity = null;
        java.lang.String viewModelRefundQuantityGetValue = null;
        StringLiveData viewModelRefundReason = null;
        java.lang.String viewModelRefundReasonGetValue = null;
        StringLiveData viewModelOrderStatus = null;
        java.lang.String viewModelOrderStatusGetValue = null;
        boolean viewModelOrderStatusNotEquals20 = false;
        StringLiveData viewModelRefundAmount = null;
        java.lang.String viewModelRefundAmountGetValue = null;
        StringLiveData viewModelGoodsImageUrl = null;
        java.lang.String viewModelGoodsImageUrlGetValue = null;
        BooleanLiveData viewModelCanIncrease = null;
        boolean viewModelCanIncreaseGetValueBoolean = false;
        StringLiveData viewModelGoodsName = null;
        java.lang.String viewModelGoodsNameGetValue = null;
        java.lang.String viewModelRefundType = null;
        boolean viewModelRefundTypeEquals1 = false;
        StringLiveData viewModelRefundTypeText = null;
        java.lang.String viewModelRefundTypeTextGetValue = null;
        StringLiveData viewModelGoodsSpecDesc = null;
        java.lang.String viewModelGoodsSpecDescGetValue = null;
        StringLiveData viewModelMaxQuantity = null;
        java.lang.String viewModelMaxQuantityGetValueX = null;
        StringLiveData viewModelRefundExplain = null;
        java.lang.String viewModelRefundExplainGetValue = null;
        StringLiveData viewModelGoodsPriceStr = null;
        java.lang.String viewModelGoodsPriceStrGetValue = null;
        BooleanLiveData viewModelCanDecrease = null;
        boolean viewModelCanDecreaseGetValueBoolean = false;
        StringLiveData viewModelStatusText = null;
        java.lang.String viewModelStatusTextGetValue = null;
        StringLiveData viewModelGoodsNumLiveData = null;
        java.lang.String viewModelGoodsNum = null;
        boolean viewModelOrderStatusNotEquals20AndRefundTypeEquals1 = false;
        BooleanLiveData viewModelGoodsLabelFlag = null;
        boolean viewModelGoodsLabelFlagNotSet = false;
        java.lang.String viewModelGoodsStatus = null;
        boolean viewModelGoodsStatusEquals3 = false;

        // 0x3ffff covers the sixteen slot bits plus the two view-model bits; with none set, only
        // the branch logic below runs.
        if ((dirtyFlags & 0x3ffffL) != 0) {

                // Each block runs on its own slot bit or either view-model bit. For example, a
                // refundQuantity change sets just 0x1, so only this block and the tvRefundQuantity
                // update run.
                if ((dirtyFlags & 0x30001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refundQuantity
                        viewModelRefundQuantity = viewModel.getRefundQuantity();
                    }
                    // Called even with null, which drops any earlier observer for slot 0 when
                    // there is no view model.
                    updateLiveDataRegistration(0, viewModelRefundQuantity);

                    if (viewModelRefundQuantity != null) {
                        // read viewModel.refundQuantity.getValue()
                        viewModelRefundQuantityGetValue = viewModelRefundQuantity.getValue();
                    }
                }
                if ((dirtyFlags & 0x30002L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refundReason
                        viewModelRefundReason = viewModel.getRefundReason();
                    }
                    updateLiveDataRegistration(1, viewModelRefundReason);

                    if (viewModelRefundReason != null) {
                        // read viewModel.refundReason.getValue()
                        viewModelRefundReasonGetValue = viewModelRefundReason.getValue();
                    }
                }
                // Mask includes 0x100 as well as 0x4, since the btnGoodsStatus result depends on
                // both orderStatus and goodsLabelFlag.
                if ((dirtyFlags & 0x30104L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.orderStatus
                        viewModelOrderStatus = viewModel.getOrderStatus();
                    }
                    updateLiveDataRegistration(2, viewModelOrderStatus);

                    if (viewModelOrderStatus != null) {
                        // read viewModel.orderStatus.getValue()
                        viewModelOrderStatusGetValue = viewModelOrderStatus.getValue();
                    }
                    // read !viewModel.orderStatus.getValue().contentEquals("20")
                    viewModelOrderStatusNotEquals20 = !((viewModelOrderStatusGetValue != null) ? (viewModelOrderStatusGetValue.contentEquals("20")) : (false));
                    if ((dirtyFlags & 0x30104L) != 0) {
                        // Picks the branch bit: 0x80000 when the status is not "20", so the refund
                        // type must be examined next; 0x40000 otherwise.
                        if (viewModelOrderStatusNotEquals20) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x30008L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refundAmount
                        viewModelRefundAmount = viewModel.getRefundAmount();
                    }
                    updateLiveDataRegistration(3, viewModelRefundAmount);

                    if (viewModelRefundAmount != null) {
                        // read viewModel.refundAmount.getValue()
                        viewModelRefundAmountGetValue = viewModelRefundAmount.getValue();
                    }
                }
                if ((dirtyFlags & 0x30010L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.goodsImageUrl
                        viewModelGoodsImageUrl = viewModel.getGoodsImageUrl();
                    }
                    updateLiveDataRegistration(4, viewModelGoodsImageUrl);

                    if (viewModelGoodsImageUrl != null) {
                        // read viewModel.goodsImageUrl.getValue()
                        viewModelGoodsImageUrlGetValue = viewModelGoodsImageUrl.getValue();
                    }
                }
                if ((dirtyFlags & 0x30020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.canIncrease
                        viewModelCanIncrease = viewModel.getCanIncrease();
                    }
                    // safeUnbox turns a null live data or null value into false, leaving
                    // increaseButton disabled.
                    updateLiveDataRegistration(5, viewModelCanIncrease);

                    // read safeUnbox(viewModel.canIncrease.getValue())
                    viewModelCanIncreaseGetValueBoolean = ViewDataBinding.safeUnbox((viewModelCanIncrease != null) ? (viewModelCanIncrease.getValue()) : (null));
                }
                if ((dirtyFlags & 0x30040L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.goodsName
                        viewModelGoodsName = viewModel.getGoodsName();
                    }
                    updateLiveDataRegistration(6, viewModelGoodsName);

                    if (viewModelGoodsName != null) {
                        // read viewModel.goodsName.getValue()
                        viewModelGoodsNameGetValue = viewModelGoodsName.getValue();
                    }
                }
                // refundType is a plain getter with no observer slot, so it is read only when the
                // view model is set or all is invalidated.
                if ((dirtyFlags & 0x30000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refundType
                        viewModelRefundType = viewModel.getRefundType();
                    }
                    // A null refundType leaves the flag false, the same as any value other than
                    // "1".
                    if (viewModelRefundType != null) {
                        // read viewModel.refundType.contentEquals("1")
                        viewModelRefundTypeEquals1 = viewModelRefundType.contentEquals("1");
                    }
                    if ((dirtyFlags & 0x30000L) != 0) {
                        // Records the refund-type outcome as 0x200000 for "1" and 0x100000
                        // otherwise, for the later steps to test.
                        if (viewModelRefundTypeEquals1) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    // The second-level bits 0x800000 and 0x400000 depend on 0x100000 being set
                    // here.
                    if ((dirtyFlags & 0x100000L) != 0) {
                        if (viewModelRefundTypeEquals1) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x30080L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refundTypeText
                        viewModelRefundTypeText = viewModel.getRefundTypeText();
                    }
                    updateLiveDataRegistration(7, viewModelRefundTypeText);

                    if (viewModelRefundTypeText != null) {
                        // read viewModel.refundTypeText.getValue()
                        viewModelRefundTypeTextGetValue = viewModelRefundTypeText.getValue();
                    }
                }
                if ((dirtyFlags & 0x30200L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.goodsSpecDesc
                        viewModelGoodsSpecDesc = viewModel.getGoodsSpecDesc();
                    }
                    updateLiveDataRegistration(9, viewModelGoodsSpecDesc);

                    if (viewModelGoodsSpecDesc != null) {
                        // read viewModel.goodsSpecDesc.getValue()
                        viewModelGoodsSpecDescGetValue = viewModelGoodsSpecDesc.getValue();
                    }
                }
                if ((dirtyFlags & 0x30400L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.maxQuantity
                        viewModelMaxQuantity = viewModel.getMaxQuantity();
                    }
                    updateLiveDataRegistration(10, viewModelMaxQuantity);

                    // read "x" + viewModel.maxQuantity.getValue()
                    viewModelMaxQuantityGetValueX = "x" + ((viewModelMaxQuantity != null) ? (viewModelMaxQuantity.getValue()) : (null));
                }
                if ((dirtyFlags & 0x30800L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refundExplain
                        viewModelRefundExplain = viewModel.getRefundExplain();
                    }
                    updateLiveDataRegistration(11, viewModelRefundExplain);

                    if (viewModelRefundExplain != null) {
                        // read viewModel.refundExplain.getValue()
                        viewModelRefundExplainGetValue = viewModelRefundExplain.getValue();
                    }
                }
                if ((dirtyFlags & 0x31000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.goodsPriceStr
                        viewModelGoodsPriceStr = viewModel.getGoodsPriceStr();
                    }
                    updateLiveDataRegistration(12, viewModelGoodsPriceStr);

                    if (viewModelGoodsPriceStr != null) {
                        // read viewModel.goodsPriceStr.getValue()
                        viewModelGoodsPriceStrGetValue = viewModelGoodsPriceStr.getValue();
                    }
                }
                if ((dirtyFlags & 0x32000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.canDecrease
                        viewModelCanDecrease = viewModel.getCanDecrease();
                    }
                    // As with canIncrease, null becomes false, so decreaseButton is disabled.
                    updateLiveDataRegistration(13, viewModelCanDecrease);

                    // read safeUnbox(viewModel.canDecrease.getValue())
                    viewModelCanDecreaseGetValueBoolean = ViewDataBinding.safeUnbox((viewModelCanDecrease != null) ? (viewModelCanDecrease.getValue()) : (null));
                }
                if ((dirtyFlags & 0x34000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.getStatusText();
                    }
                    updateLiveDataRegistration(14, viewModelStatusText);

                    if (viewModelStatusText != null) {
                        // read viewModel.statusText.getValue()
                        viewModelStatusTextGetValue = viewModelStatusText.getValue();
                    }
                }
                if ((dirtyFlags & 0x38000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.goodsNum
                        viewModelGoodsNumLiveData = viewModel.getGoodsNum();
                    }
                    updateLiveDataRegistration(15, viewModelGoodsNumLiveData);

                    if (viewModelGoodsNumLiveData != null) {
                        // read viewModel.goodsNum.getValue()
                        viewModelGoodsNum = viewModelGoodsNumLiveData.getValue();
                    }
                }
        }

        // Runs when the status is not "20". In a pass started only by bit 0x4 or 0x100, the
        // refundType block above was skipped, so refundType is read again here.
        if ((dirtyFlags & 0x80000L) != 0) {
                // read viewModel.refundType
                java.lang.String viewModelRefundTypeRead = (viewModel != null) ? (viewModel.getRefundType()) : (viewModelRefundType);
                if (viewModelRefundTypeRead != null) {
                    // read viewModel.refundType.contentEquals("1")
                    viewModelRefundTypeEquals1 = viewModelRefundTypeRead.contentEquals("1");
                }
                // The branch bits are set only when a view-model bit is present, matching the
                // refundType block above.
                if ((dirtyFlags & 0x30000L) != 0) {
                    if (viewModelRefundTypeEquals1) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x100000L) != 0) {
                    if (viewModelRefundTypeEquals1) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
        }

        // Combines the two tests: true only when the status is not "20" and the refund type is
        // "1". Example: status "10" and type "1" give true; status "20" gives false whatever the
        // type.
        if ((dirtyFlags & 0x30104L) != 0) {
            // read (orderStatus != "20") ? (refundType == "1") : false
            viewModelOrderStatusNotEquals20AndRefundTypeEquals1 = (viewModelOrderStatusNotEquals20) ? (viewModelRefundTypeEquals1) : (false);
            if ((dirtyFlags & 0x30104L) != 0) {
                    // 0x2000000 means goodsLabelFlag must be read; 0x1000000 means it is not
                    // needed.
                    if (viewModelOrderStatusNotEquals20AndRefundTypeEquals1) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
            }
        }
        // Reads only the values that the chosen branch bits call for.
        if ((dirtyFlags & 0x2800000L) != 0) {
                if ((dirtyFlags & 0x2000000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.goodsLabelFlag
                            viewModelGoodsLabelFlag = viewModel.getGoodsLabelFlag();
                        }
                        // Slot 8 is registered only on this branch, so goodsLabelFlag is observed
                        // through the path that led here.
                        updateLiveDataRegistration(8, viewModelGoodsLabelFlag);

                        // read !safeUnbox(viewModel.goodsLabelFlag.getValue())
                        viewModelGoodsLabelFlagNotSet = !ViewDataBinding.safeUnbox((viewModelGoodsLabelFlag != null) ? (viewModelGoodsLabelFlag.getValue()) : (null));
                }
                if ((dirtyFlags & 0x800000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.goodsStatus
                            viewModelGoodsStatus = viewModel.getGoodsStatus();
                        }
                        if (viewModelGoodsStatus != null) {
                            // read viewModel.goodsStatus.contentEquals("3")
                            viewModelGoodsStatusEquals3 = viewModelGoodsStatus.contentEquals("3");
                        }
                }
        }
        // Clears the goods-status result unless the refund-type branch bit is set and the type is
        // "1".
        if ((dirtyFlags & 0x100000L) == 0 || !viewModelRefundTypeEquals1) {
            viewModelGoodsStatusEquals3 = false;
        }
        // Kept in a local because it gates both the reset below and the btnGoodsStatus update.
        long labelDirtyFlags = dirtyFlags & 0x30104L;
        // Without a relevant change, or when the combined test is false, btnGoodsStatus receives
        // false.
        if (labelDirtyFlags == 0 || !viewModelOrderStatusNotEquals20AndRefundTypeEquals1) {
            viewModelGoodsLabelFlagNotSet = false;
        }
        // Net result for mboundView9 when a view-model bit is set: "1" makes the value true here,
        // any other type stays false from the reset above, so the view follows refundType equals
        // "1".
        long refundTypeDirtyFlags = dirtyFlags & 0x30000L;
        if (refundTypeDirtyFlags != 0) {
            if (viewModelRefundTypeEquals1) {
                viewModelGoodsStatusEquals3 = true;
            }
        }
        else {
            viewModelGoodsStatusEquals3 = false;
        }

        if (labelDirtyFlags != 0) {
            // BindingAdapters.setShown receives the label result only when orderStatus,
            // goodsLabelFlag or the view model changed.
            BindingAdapters.setShown(this.btnGoodsStatus, viewModelGoodsLabelFlagNotSet);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the text is unchanged,
            // which stops the write-back from titleWatcher from looping and keeps the cursor in
            // place.
            TextViewBindingAdapter.setText(this.etExplain, viewModelRefundExplainGetValue);
        }
        // 0x20000 is only set by invalidateAll
        if ((dirtyFlags & 0x20000L) != 0) {

            // Watchers and click listeners are fixed objects, so they are attached once on a full
            // invalidate rather than on every pass.
            TextViewBindingAdapter.setTextWatcher(this.etExplain, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, titleWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etRefundAmount, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, subtitleWatcher);

            this.increaseButton.setOnClickListener(mCallback59);
            this.decreaseButton.setOnClickListener(mCallback58);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            // A status of "20" makes etRefundAmount non-focusable; any other value, or null,
            // leaves it focusable.
            this.etRefundAmount.setFocusable(viewModelOrderStatusNotEquals20);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            // Same unchanged-text check as etExplain, so edits passed back by subtitleWatcher do
            // not loop.
            TextViewBindingAdapter.setText(this.etRefundAmount, viewModelRefundAmountGetValue);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            this.increaseButton.setEnabled(viewModelCanIncreaseGetValueBoolean);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            ImageView goodsImageView = this.ivGoodsImg;
            // Loads the URL into ivGoodsImg, passing the app_bg_holder drawable resolved from the
            // view's own context along with the fixed arguments.
            ImageLoadKt.loadImageFromBinding(goodsImageView, viewModelGoodsImageUrlGetValue, 72.0F, 72.0F, false, AppCompatResources.getDrawable(goodsImageView.getContext(), R.drawable.app_bg_holder), null);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            this.decreaseButton.setEnabled(viewModelCanDecreaseGetValueBoolean);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, viewModelGoodsNum);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView15, viewModelRefundReasonGetValue);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, viewModelRefundTypeTextGetValue);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelStatusTextGetValue);
        }
        if (refundTypeDirtyFlags != 0) {
            // Driven by refundTypeDirtyFlags, so it is updated only when the view model is set or
            // all is invalidated.
            BindingAdapters.setVisible(this.mboundView9, viewModelGoodsStatusEquals3);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            TextViewBindingAdapter.setText(this.tvRefundQuantity, viewModelRefundQuantityGetValue);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            TextViewBindingAdapter.setText(this.tvGoodsName, viewModelGoodsNameGetValue);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            TextViewBindingAdapter.setText(this.tvGoodsPrice, viewModelGoodsPriceStrGetValue);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            // Shows the "x"-prefixed maxQuantity string built above.
            TextViewBindingAdapter.setText(this.tvGoodsCount, viewModelMaxQuantityGetValueX);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            TextViewBindingAdapter.setText(this.tvGoodsSpec, viewModelGoodsSpecDescGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the id each ClickHandlers was built with in the constructor; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                RefundDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Id 1 belongs to decreaseButton; with no view model the click is ignored.
                    viewModel.decreaseQuantity();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RefundDetailViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Id 2 belongs to increaseButton; with no view model the click is ignored.
                    viewModel.increaseQuantity();
                }
                break;
            }
        }
    }
}
