/*
 * Binds an image, name, price, quantity and spec text to five StringLiveData sources of a
 * RefundRequestViewModel. Emissions from those sources and setViewModel only set bits in
 * dirtyFlags and request a rebind. executeBindings snapshots and clears the bits, re-reads and
 * re-registers the affected sources, then updates only the matching views. Bits 0x1 to 0x10 belong
 * to local fields 0 to 4, 0x20 to a new view model and 0x40 to invalidateAll, and each mask joins
 * one field bit with 0x60.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ProfileBinding extends ProfileBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Four views with no binding expression, among them the toolbar and the scroll view, are
        // found by id into slots 6 to 9. Slots 0 to 5 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.ll_request_refund_type_select_2, 8);
        sViewsWithIds.put(R.id.ll_request_refund_type_select, 9);
    }
    public long dirtyFlags;

    public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots, indices 0 to 9. The indices read in the constructor below must stay within
        // this range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of local field ids, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
                , (com.ixsalio.android.consumer.widget.NToolbar) bindings[6]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (com.solbebex.baselib.widget.RoundImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.core.widget.NestedScrollView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        this.dirtyFlags = 0xffffffffffffffffL;

        this.goodsImage.setTag(null);

        this.rootLayout.setTag(null);

        this.nameText.setTag(null);

        this.priceText.setTag(null);

        this.numText.setTag(null);

        this.specText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 3 is accepted, and it must hold a RefundRequestViewModel or the cast
        // throws. Other ids return false.
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((app.refund.RefundRequestViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.refund.RefundRequestViewModel ViewModel) {
        // Bit 0x20 sits in all five masks, so every view is recomputed and every source
        // re-registered against the new model. A null model stops all five observations.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any pending bits with 0x40, which every mask includes, so a full pass
            // follows.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the registration id from executeBindings: id 0 is getGoodsPriceStr
        // feeding priceText, 1 is getGoodsSpecDesc feeding specText, 2 is getGoodsNum feeding
        // numText, 3 is getGoodsImageUrl feeding goodsImage, and 4 is getGoodsName feeding
        // nameText.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((app.data.StringLiveData) object, fieldId);
            case 1 :
                return onTitleChanged((app.data.StringLiveData) object, fieldId);
            case 2 :
                return onCountChanged((app.data.StringLiveData) object, fieldId);
            case 3 :
                return onAvatarChanged((app.data.StringLiveData) object, fieldId);
            case 4 :
                return onNoteChanged((app.data.StringLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Reacts only to fieldId 0. Bit 0x1 is matched by mask 0x61 alone, so only priceText is
     * rewritten.
     */
    public final boolean onNameChanged(app.data.StringLiveData StringLiveData, int fieldId) {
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
    public final boolean onTitleChanged(app.data.StringLiveData StringLiveData, int fieldId) {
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
    public final boolean onCountChanged(app.data.StringLiveData StringLiveData, int fieldId) {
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
    /**
     * Bit 0x8 is matched only by 0x68, so an emission here reloads the image and touches no text
     * view.
     */
    public final boolean onAvatarChanged(app.data.StringLiveData StringLiveData, int fieldId) {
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
    public final boolean onNoteChanged(app.data.StringLiveData StringLiveData, int fieldId) {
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

    @Override
    public void executeBindings() {
        // The bits are snapshotted and cleared under the lock, so an emission during the view
        // writes sets a new bit for the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String auto0 = null;
        java.lang.String viewModelNoteGetValue3 = null;
        java.lang.String viewModelCountGetValue6 = null;
        java.lang.String viewModelTitleGetValue4 = null;
        java.lang.String viewModelNameGetValue5 = null;
        java.lang.String viewModelAvatarGetValue2 = null;
        app.refund.RefundRequestViewModel viewModel = this.viewModel;
        // 0x7f covers every bit. Trace: getGoodsNum emits and id 2 sets 0x4. Here 0x4 & 0x64 is
        // non-zero, so only that source is read. Below, only numText changes, because 0x4 misses
        // 0x61, 0x62, 0x68 and 0x70.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                    app.data.StringLiveData viewModelNote = null;
                    if (viewModel != null) {
                        // read viewModel.note
                        viewModelNote = viewModel.getGoodsPriceStr();
                    }
                    // The registration comes before the value read, so a later emission from this
                    // LiveData calls onFieldChange with id 0 and triggers the next pass.
                    updateLiveDataRegistration(0, viewModelNote);

                    if (viewModelNote != null) {
                        // read viewModel.note.getValue()
                        viewModelNoteGetValue3 = viewModelNote.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    app.data.StringLiveData viewModelCount = null;
                    if (viewModel != null) {
                        // read viewModel.count
                        viewModelCount = viewModel.getGoodsSpecDesc();
                    }
                    updateLiveDataRegistration(1, viewModelCount);

                    if (viewModelCount != null) {
                        // read viewModel.count.getValue()
                        viewModelCountGetValue6 = viewModelCount.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    app.data.StringLiveData viewModelTitle = null;
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getGoodsNum();
                    }
                    updateLiveDataRegistration(2, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue4 = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    app.data.StringLiveData viewModelName = null;
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getGoodsImageUrl();
                    }
                    updateLiveDataRegistration(3, viewModelName);

                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGetValue5 = viewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    app.data.StringLiveData viewModelAvatar = null;
                    if (viewModel != null) {
                        // read viewModel.avatar
                        viewModelAvatar = viewModel.getGoodsName();
                    }
                    updateLiveDataRegistration(4, viewModelAvatar);

                    if (viewModelAvatar != null) {
                        // read viewModel.avatar.getValue()
                        viewModelAvatarGetValue2 = viewModelAvatar.getValue();
                    }
            }
            // The quantity text uses the same mask as its source, so it is rebuilt exactly when
            // the count is re-read; a value of "2" gives "x2".
            if ((dirtyFlags & 0x64L) != 0) {
                    // read ("x") + (viewModelTitleGetValue4)
                    auto0 = ("x") + (viewModelTitleGetValue4);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The placeholder drawable is resolved from goodsImage's context on each image rebind.
            // It is passed to the loader together with the URL string read from id 3.
            app.image.ImageLoadKt.loadImageFromBinding(this.goodsImage, viewModelNameGetValue5, 72f, 72f, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.goodsImage.getContext(), R.drawable.app_bg_holder), null);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelAvatarGetValue2);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelNoteGetValue3);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numText, auto0);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.specText, viewModelCountGetValue6);
        }
    }
}
