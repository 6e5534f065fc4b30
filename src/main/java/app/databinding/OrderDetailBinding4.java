/*
 * Binds seven LiveData values of a GoodsDetailViewModel to one image view and six text views. The
 * constructor maps the layout into a 13-slot view array, passes the views to TeamBinding and
 * schedules a first rebind. Setting the view model, or a change in any observed LiveData, sets a
 * bit in mDirtyFlags under a lock on this binding. executeBindings then copies and clears those
 * bits. It rereads only the LiveData whose bit, or the view-model or full-refresh bit, is set,
 * re-registers observation of each one it reads, and writes the fresh values to the matching
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.ixsalio.android.consumer.R;

import app.common.BindingAdapters;
import app.data.StringLiveData;
import app.goods.detail.GoodsDetailViewModel;
import app.image.ImageLoadKt;

public class OrderDetailBinding4 extends TeamBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public  static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to array slots 8 to 12. Slot 0 is the root, slots 1 to 6 are the text views
     * and slot 7 is the image view that executeBindings writes.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Each put pairs a layout id with its slot index, so mapBindings can place that view at
        // the index the array constructor reads.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.centerView, 8);
        viewsWithIds.put(R.id.wrapDateView, 9);
        viewsWithIds.put(R.id.wrapStatusView, 10);
        viewsWithIds.put(R.id.infoView, 11);
        viewsWithIds.put(R.id.wrapDiscountView, 12);
    }
    // views
    @NonNull
    public final LinearLayout root;

    /**
     * 13 is one past the highest slot index used, 12. The array is built from the inflated root
     * and handed to the array constructor.
     */
    public OrderDetailBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }
    /**
     * Passes 7 as the local field count: one observer slot for each LiveData registered in
     * executeBindings under ids 0 to 6.
     */
    public     OrderDetailBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag of each bound view and of the root, so the tag used to find the view
        // during mapping does not stay on it.
        this.groupRuleImage.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.limitCountText.setTag(null);
        this.groupMemberText.setTag(null);
        this.storeStateText.setTag(null);
        this.priceDisplayText.setTag(null);
        this.activityTagText.setTag(null);
        this.skuNameText.setTag(null);
        // Links the root view to this binding, so the binding can be looked up from the view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view, even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. Bit 0x100 alone is enough because every block mask in
                // executeBindings (0x181, 0x182, 0x184, 0x188, 0x190, 0x1a0, 0x1c0) includes it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set: from construction until the first executeBindings,
     * and again after any change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled, and it is routed to setViewModel. A non-null object of
        // another type throws ClassCastException. Any other id returns false, telling the caller
        // this binding has no such variable.
        if (3 == variableId) {
            setViewModel((GoodsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GoodsDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x80 is part of every block mask, so a new model causes all seven LiveData to be
            // reread and re-registered. With a null model, each value stays null.
            mDirtyFlags |= 0x80L;
        }
        // Property id 3 matches the id that setVariable accepts, so property listeners see the
        // view-model change before the rebind runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a LiveData change by its observer slot, the same index passed to
        // updateLiveDataRegistration in executeBindings. An unknown slot returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstLiveData((StringLiveData) object, fieldId);
            case 1 :
                return onChangeTotalLiveData((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onChangeCountLiveData((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 3 :
                return onChangePriceLiveData((StringLiveData) object, fieldId);
            case 4 :
                return onChangeDiscountLiveData((StringLiveData) object, fieldId);
            case 5 :
                return onChangeRemarkLiveData((StringLiveData) object, fieldId);
            case 6 :
                return onChangeStatusLiveData((StringLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange method sets its dirty bit only when fieldId is 0, meaning the whole value
     * changed, and returns true so a rebind is scheduled. For example, slot 0 sets 0x1, which only
     * the 0x181 block tests, so only activityTagText is rewritten.
     */
    public final boolean onChangeFirstLiveData(StringLiveData firstLiveData, int fieldId) {
        if (fieldId == 0) {
            // The lock stops this OR from interleaving with executeBindings copying and zeroing
            // the flags; otherwise the bit could be lost.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2. Only the 0x182 block tests it, and that block rewrites storeStateText.
     */
    public final boolean onChangeTotalLiveData(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> totalLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4. Only the 0x184 block tests it, and that block rewrites priceDisplayText.
     */
    public final boolean onChangeCountLiveData(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> countLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8. Only the 0x188 block tests it, and that block rewrites skuNameText.
     */
    public final boolean onChangePriceLiveData(StringLiveData priceLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10. Only the 0x190 block tests it, and that block recomputes both the text and
     * the empty flag of limitCountText.
     */
    public final boolean onChangeDiscountLiveData(StringLiveData discountLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20. Only the 0x1a0 block tests it, and that block rewrites groupMemberText.
     */
    public final boolean onChangeRemarkLiveData(StringLiveData remarkLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets 0x40. Only the 0x1c0 block tests it, and that block reloads groupRuleImage.
     */
    public final boolean onChangeStatusLiveData(StringLiveData statusLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed together under the lock. A change that arrives while the
        // rest of this method runs sets a fresh bit and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mViewModel once into a local, so every block in this pass uses the same model.
        GoodsDetailViewModel viewModel = mViewModel;
        // These locals default to null or false. A null model or a null LiveData therefore writes
        // null text, and the limit-count empty flag stays false unless its block runs.
        java.lang.String viewModelActivityTagStateValue = null;
        java.lang.CharSequence viewModelPriceDisplayValue = null;
        java.lang.String viewModelSkuNameStateValue = null;
        java.lang.String viewModelGroupMemberTextValue = null;
        java.lang.CharSequence viewModelStoreStateLiveDataValue = null;
        java.lang.String viewModelGroupRuleImageValue = null;
        boolean viewModelLimitCountStateValueEmpty = false;
        java.lang.String viewModelLimitCountStateString = null;

        // 0x1ff covers bits 0 to 8. When none is set, every read is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // Each mask combines one LiveData bit with 0x80 (new model) and 0x100 (full refresh).
            // For example, dirtyFlags 0x4 passes only the 0x184 test, so only priceDisplayText is
            // reread and rewritten.
            if ((dirtyFlags & 0x181L) != 0) {
                    StringLiveData viewModelActivityTagState = null;
                    if (viewModel != null) {
                        // read viewModel.activityTagState
                        viewModelActivityTagState = viewModel.getReminderTextState();
                    }
                    // Registering even a null LiveData replaces whatever slot 0 observed before,
                    // so the LiveData of a replaced model stops triggering this binding.
                    updateLiveDataRegistration(0, viewModelActivityTagState);

                    if (viewModelActivityTagState != null) {
                        viewModelActivityTagStateValue = viewModelActivityTagState.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    // The LiveData from getStrikePriceDisplay is observed in slot 1, and its value
                    // goes to storeStateText.
                    LiveData<CharSequence> viewModelStoreStateLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.storeStateLiveData
                        viewModelStoreStateLiveData = viewModel.getStrikePriceDisplay();
                    }
                    updateLiveDataRegistration(1, viewModelStoreStateLiveData);

                    if (viewModelStoreStateLiveData != null) {
                        viewModelStoreStateLiveDataValue = viewModelStoreStateLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    // The price LiveData is observed in slot 2, and its value goes to
                    // priceDisplayText.
                    LiveData<CharSequence> viewModelPriceDisplay = null;
                    if (viewModel != null) {
                        // read viewModel.priceDisplay
                        viewModelPriceDisplay = viewModel.getPriceDisplay();
                    }
                    updateLiveDataRegistration(2, viewModelPriceDisplay);

                    if (viewModelPriceDisplay != null) {
                        viewModelPriceDisplayValue = viewModelPriceDisplay.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    // The LiveData from getSkuNameText is observed in slot 3, and its value goes
                    // to skuNameText.
                    StringLiveData viewModelSkuNameState = null;
                    if (viewModel != null) {
                        // read viewModel.skuNameState
                        viewModelSkuNameState = viewModel.getSkuNameText();
                    }
                    updateLiveDataRegistration(3, viewModelSkuNameState);

                    if (viewModelSkuNameState != null) {
                        viewModelSkuNameStateValue = viewModelSkuNameState.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    // The limit-count LiveData is observed in slot 4. Both a text and an empty
                    // flag are derived from its single value.
                    StringLiveData viewModelLimitCountState = null;
                    java.lang.String viewModelLimitCountStateValue = null;
                    if (viewModel != null) {
                        // read viewModel.limitCountState
                        viewModelLimitCountState = viewModel.getLimitCountText();
                    }
                    updateLiveDataRegistration(4, viewModelLimitCountState);

                    if (viewModelLimitCountState != null) {
                        viewModelLimitCountStateValue = viewModelLimitCountState.getValue();
                    }

                    // Null counts as length 0, so the empty flag is true for both null and "". The
                    // text puts the value between a fixed prefix and suffix. Java concatenation
                    // puts a null value in as the letters null, while the empty flag is true.
                    int viewModelLimitCountStateValueLength = (viewModelLimitCountStateValue != null) ? (viewModelLimitCountStateValue.length()) : (0);
                    viewModelLimitCountStateValueEmpty = (viewModelLimitCountStateValueLength) == (0);
                    // read ("每人限" + viewModel.limitCountState.getValue()) + "件"
                    viewModelLimitCountStateString = "\u6bcf\u4eba\u9650" + viewModelLimitCountStateValue + "\u4ef6";
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    // The group member LiveData is observed in slot 5, and its value goes to
                    // groupMemberText.
                    StringLiveData viewModelGroupMemberText = null;
                    if (viewModel != null) {
                        // read viewModel.groupMemberText
                        viewModelGroupMemberText = viewModel.getGroupMemberText();
                    }
                    updateLiveDataRegistration(5, viewModelGroupMemberText);

                    if (viewModelGroupMemberText != null) {
                        viewModelGroupMemberTextValue = viewModelGroupMemberText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                    // The rule image LiveData is observed in slot 6. Its value is used as the
                    // image source.
                    StringLiveData viewModelGroupRuleImage = null;
                    if (viewModel != null) {
                        // read viewModel.groupRuleImage
                        viewModelGroupRuleImage = viewModel.getGroupRuleImage();
                    }
                    updateLiveDataRegistration(6, viewModelGroupRuleImage);

                    if (viewModelGroupRuleImage != null) {
                        viewModelGroupRuleImageValue = viewModelGroupRuleImage.getValue();
                    }
            }
        }
        // batch finished
            if ((dirtyFlags & 0x1c0L) != 0) {
                // Each write below uses the same mask as its read above, so a view is written only
                // in a pass where its value was reread. Here the possibly null image value is
                // loaded into groupRuleImage, with the fixed arguments 1080 and 144.
                ImageLoadKt.loadImageFromBinding(this.groupRuleImage, viewModelGroupRuleImageValue, 1080.0f, 144.0f, false, null, null);
            }
            if ((dirtyFlags & 0x190L) != 0) {
                // parentShowShop receives the empty flag computed with the text, so the flag and
                // the text always come from the same value.
                BindingAdapters.parentShowShop(this.limitCountText, viewModelLimitCountStateValueEmpty);
                TextViewBindingAdapter.setText(this.limitCountText, viewModelLimitCountStateString);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                // The TextViewBindingAdapter setter is given the value read in this pass; a null
                // value comes from a null model or null LiveData.
                TextViewBindingAdapter.setText(this.groupMemberText, viewModelGroupMemberTextValue);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                TextViewBindingAdapter.setText(this.storeStateText, viewModelStoreStateLiveDataValue);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                TextViewBindingAdapter.setText(this.priceDisplayText, viewModelPriceDisplayValue);
            }
            if ((dirtyFlags & 0x181L) != 0) {
                TextViewBindingAdapter.setText(this.activityTagText, viewModelActivityTagStateValue);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                TextViewBindingAdapter.setText(this.skuNameText, viewModelSkuNameStateValue);
            }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.activityTagState
        flag 1 (0x2L): viewModel.storeStateLiveData
        flag 2 (0x4L): viewModel.priceDisplay
        flag 3 (0x8L): viewModel.skuNameState
        flag 4 (0x10L): viewModel.limitCountState
        flag 5 (0x20L): viewModel.groupMemberText
        flag 6 (0x40L): viewModel.groupRuleImage
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
