/*
 * Binds six text views to six LiveData text sources of a GoodsDetailViewModel, and refreshes each
 * view only when its own source, the view model or the whole binding is marked dirty. Setting the
 * view model, or an emission from a source, only sets bits in dirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits, re-reads the affected sources,
 * re-registers their observers and writes the text. Bits 0x1 to 0x20 belong to local fields 0 to
 * 5, 0x40 to a new view model and 0x80 to invalidateAll, and every mask in executeBindings joins
 * one field bit with 0xc0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DetailTextBinding extends DetailTextBindingBase  {

    /**
     * Both tables are null: the layout includes no nested binding layouts, and no view is looked
     * up by plain id, so mapBindings fills its seven slots from binding tags alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView titleText;
    /**
     * Pending-work bits shared by the change handlers, setViewModel, invalidateAll and
     * executeBindings. Those methods touch it only inside synchronized(this), because emissions
     * and rebinding can run at different times.
     */
    public long dirtyFlags;

    public DetailTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 tells mapBindings how many slots the bindings array needs. Index 3 becomes
        // titleText here, and the other six indices go to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public DetailTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable field ids. It matches cases 0 to 5 in
        // onFieldChange and the six registration ids used in executeBindings.
        super(bindingComponent, root, 6
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        // All bits are set first so the binding counts as pending at once; invalidateAll below
        // then narrows the value to 0x80.
        this.dirtyFlags = 0xffffffffffffffffL;

        // Clearing each tag removes the binding marker that mapBindings used to find the view, so
        // the tag is free for other uses.
        this.rootLayout.setTag(null);

        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);

        this.labelD.setTag(null);

        this.labelB.setTag(null);

        this.labelA.setTag(null);

        this.labelC.setTag(null);

        this.labelE.setTag(null);

        // setRootTag links the root view to this binding. invalidateAll then schedules the first
        // full bind, so the views get text only once executeBindings runs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock makes the read consistent with the snapshot-and-clear in executeBindings.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 3 is accepted; it is also the id that setViewModel passes to
        // notifyPropertyChanged. Any other id changes nothing and returns false. A value of the
        // wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((app.goods.detail.GoodsDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel ViewModel) {
        // Bit 0x40 sits in all six masks, so the next pass re-reads every source from the new
        // model and re-registers each one. Passing null stops all six observations and sets each
        // text to null.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending field bits are replaced. That loses
            // nothing, because 0x80 is in every mask and all six sources are re-read anyway.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the registration id from executeBindings. For example, id 0
        // (getReminderTextState) sets bit 0x1, which writes labelC, and id 5 (getCollected) sets
        // 0x20, which writes titleText.
        switch (localFieldId) {
            case 0 :
                return onLabelAChanged((app.data.StringLiveData) object, fieldId);
            case 1 :
                return onLabelBChanged((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onLabelCChanged((app.data.StringLiveData) object, fieldId);
            case 3 :
                return onLabelDChanged((app.data.StringLiveData) object, fieldId);
            case 4 :
                return onLabelEChanged((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onTitleChanged((app.data.StringLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the source dirty; any other fieldId is ignored and returns false. Bit
     * 0x1 is tested only by mask 0xc1, so an emission here refreshes labelC and nothing else.
     */
    public final boolean onLabelAChanged(app.data.StringLiveData StringLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLabelBChanged(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> MutableLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLabelCChanged(app.data.StringLiveData StringLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLabelDChanged(app.data.StringLiveData StringLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 is tested only by mask 0xd0, which reads getStrikePriceDisplay and writes labelB.
     */
    public final boolean onLabelEChanged(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> MutableLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20 is tested only by mask 0xe0, which reads getCollected and writes titleText.
     */
    public final boolean onTitleChanged(app.data.StringLiveData StringLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are snapshotted and cleared under the lock. An emission that arrives while the
        // views are being written then sets a fresh bit for the next pass instead of being wiped
        // out.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTagStateGetValue6 = null;
        java.lang.CharSequence viewModelPriceDisplayGetValue3 = null;
        java.lang.CharSequence viewModelStoreStateValue1 = null;
        app.goods.detail.GoodsDetailViewModel viewModel = this.viewModel;
        java.lang.String viewModelCollectedGetValue2 = null;
        java.lang.String viewModelActivityTagStateGetValue = null;
        java.lang.String viewModelSkuNameStateGetValue5 = null;
        androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelStoreStateLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelPriceDisplay = null;
        app.data.StringLiveData viewModelActivityTagState = null;
        app.data.StringLiveData viewModelSkuNameState = null;
        app.data.StringLiveData viewModelCollected = null;
        app.data.StringLiveData viewModelTagText = null;
        // The outer guard 0xff is the union of all eight bits. Trace: priceDisplay emits and
        // onFieldChange(1, ..., 0) sets 0x2. Here 0x2 & 0xc2 is non-zero, so only that source is
        // read. Below, only labelA is set, because 0x2 misses 0xc1, 0xc4, 0xc8, 0xd0 and 0xe0.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.activityTagState
                        viewModelActivityTagState = viewModel.getReminderTextState();
                    }
                    // The registration is redone on every matching pass, so a model that now
                    // returns a different LiveData instance gets observed. With a null model this
                    // passes null, slot 0 stops observing, and the text stays null.
                    updateLiveDataRegistration(0, viewModelActivityTagState);


                    if (viewModelActivityTagState != null) {
                        // read viewModel.activityTagState.getValue()
                        viewModelActivityTagStateGetValue = viewModelActivityTagState.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.priceDisplay
                        viewModelPriceDisplay = viewModel.getPriceDisplay();
                    }
                    updateLiveDataRegistration(1, viewModelPriceDisplay);


                    if (viewModelPriceDisplay != null) {
                        // read viewModel.priceDisplay.getValue()
                        viewModelPriceDisplayGetValue3 = viewModelPriceDisplay.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.skuNameState
                        viewModelSkuNameState = viewModel.getSkuNameText();
                    }
                    updateLiveDataRegistration(2, viewModelSkuNameState);


                    if (viewModelSkuNameState != null) {
                        // read viewModel.skuNameState.getValue()
                        viewModelSkuNameStateGetValue5 = viewModelSkuNameState.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.tagText
                        viewModelTagText = viewModel.getTagText();
                    }
                    updateLiveDataRegistration(3, viewModelTagText);


                    if (viewModelTagText != null) {
                        // read viewModel.tagText.getValue()
                        viewModelTagStateGetValue6 = viewModelTagText.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.storeStateLiveData
                        viewModelStoreStateLiveData = viewModel.getStrikePriceDisplay();
                    }
                    updateLiveDataRegistration(4, viewModelStoreStateLiveData);


                    if (viewModelStoreStateLiveData != null) {
                        // read viewModel.storeStateLiveData.getValue()
                        viewModelStoreStateValue1 = viewModelStoreStateLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.collected
                        viewModelCollected = viewModel.getCollected();
                    }
                    updateLiveDataRegistration(5, viewModelCollected);


                    if (viewModelCollected != null) {
                        // read viewModel.collected.getValue()
                        viewModelCollectedGetValue2 = viewModelCollected.getValue();
                    }
            }
        }
        // Writes start only after all reads. Each write uses the same mask as its read, so a view
        // is set only when its value was just fetched, or is null because the model or the
        // LiveData was null.
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelCollectedGetValue2);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelD, viewModelTagStateGetValue6);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelB, viewModelStoreStateValue1);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelA, viewModelPriceDisplayGetValue3);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelC, viewModelActivityTagStateGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelE, viewModelSkuNameStateGetValue5);
        }
    }
}
