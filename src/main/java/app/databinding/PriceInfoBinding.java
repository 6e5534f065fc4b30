/*
 * Binds six text views of a price panel to LiveData exposed by GoodsDetailViewModel. Each LiveData
 * source has a local field slot from 0 to 5 and a matching dirty bit from 0x1 to 0x20; the view
 * model uses 0x40 and invalidateAll uses 0x80. A LiveData change or setViewModel sets bits and
 * asks for a rebind. executeBindings then re-reads only the sources whose masks hit, re-registers
 * them and writes their values to the views. The limit text also gets its visibility from the
 * count string.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.BindingAdapters;
import app.data.StringLiveData;
import app.goods.detail.GoodsDetailViewModel;

public class PriceInfoBinding extends GroupBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sparseIdViews = null;

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts as all ones; the constructor's invalidateAll overwrites it with 0x80 so that the
     * first pass refreshes every view.
     */
    public long dirtyFlags = -1;

    public PriceInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: the root at 0 and the text views at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sparseIdViews));
    }

    public PriceInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, one per LiveData registered in
        // executeBindings, matching the six cases in onFieldChange.
        super(bindingComponent, root, 6, (TextView) bindings[3], (TextView) bindings[4],
                (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.limitText.setTag(null);
        this.reminderText.setTag(null);
        this.storeStateText.setTag(null);
        this.priceDisplayText.setTag(null);
        this.activityTagText.setTag(null);
        this.skuNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable GoodsDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 is part of every mask in executeBindings, so a new view model makes the
            // next pass re-read and re-register all six sources.
            this.dirtyFlags |= 0x40L;
        }
        // 3 is the same variable id that setVariable routes to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so case N handles the
        // source registered at slot N. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onNameChanged((StringLiveData) object, fieldId);
            case 1:
                return onTitleChanged((StringLiveData) object, fieldId);
            case 2:
                return onNoteChanged((MutableLiveData<CharSequence>) object, fieldId);
            case 3:
                return onSubtitleChanged((MutableLiveData<CharSequence>) object, fieldId);
            case 4:
                return onPriceChanged((StringLiveData) object, fieldId);
            case 5:
                return onCountChanged((StringLiveData) object, fieldId);
        }
        return false;
    }

    public final boolean onNameChanged(StringLiveData liveData, int fieldId) {
        // Only fieldId 0 counts as a change in each of these handlers. Any other id leaves the
        // flags alone and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onTitleChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onNoteChanged(MutableLiveData<CharSequence> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onSubtitleChanged(MutableLiveData<CharSequence> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onPriceChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onCountChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        boolean visible = false;
        String stock = null;
        String activityTag = null;
        CharSequence storeState = null;
        CharSequence priceDisplay = null;
        String skuName = null;
        String limitLabel = null;
        long dirtyFlags0 = 0L;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags0 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GoodsDetailViewModel viewModel1 = this.viewModel;
        // 0xFF covers all eight bits, and each inner mask is one source bit plus 0x40 and 0x80.
        // For example, a count change alone (0x20) matches only 0xE0 and leaves the other five
        // views untouched.
        if ((dirtyFlags0 & 0xFFL) != 0) {
            if ((dirtyFlags0 & 0xC1L) != 0) {
                StringLiveData reminderData = viewModel1 != null ? viewModel1.getReminderText() : null;
                // Registration moves the slot 0 observer to the current source, or drops it when
                // the view model is null; in that case the text becomes null.
                updateLiveDataRegistration(0, reminderData);
                stock = reminderData != null ? reminderData.getValue() : null;
            }
            if ((dirtyFlags0 & 0xC2L) != 0) {
                StringLiveData activityTagData = viewModel1 != null ? viewModel1.getReminderTextState() : null;
                updateLiveDataRegistration(1, activityTagData);
                activityTag = activityTagData != null ? activityTagData.getValue() : null;
            }
            if ((dirtyFlags0 & 0xC4L) != 0) {
                LiveData<CharSequence> storeStateData = viewModel1 != null ? viewModel1.getStrikePriceDisplay() : null;
                updateLiveDataRegistration(2, storeStateData);
                storeState = storeStateData != null ? storeStateData.getValue() : null;
            }
            if ((dirtyFlags0 & 0xC8L) != 0) {
                LiveData<CharSequence> priceData = viewModel1 != null ? viewModel1.getPriceDisplay() : null;
                updateLiveDataRegistration(3, priceData);
                priceDisplay = priceData != null ? priceData.getValue() : null;
            }
            if ((dirtyFlags0 & 0xD0L) != 0) {
                StringLiveData skuNameData = viewModel1 != null ? viewModel1.getSkuNameText() : null;
                updateLiveDataRegistration(4, skuNameData);
                skuName = skuNameData != null ? skuNameData.getValue() : null;
            }
            if ((dirtyFlags0 & 0xE0L) != 0) {
                StringLiveData countText = viewModel1 != null ? viewModel1.getLimitCountText() : null;
                updateLiveDataRegistration(5, countText);
                String spec = countText != null ? countText.getValue() : null;
                // When spec is null, Java string concatenation still builds a label containing the
                // text null, but maxLimit is 0, so the view is hidden.
                int maxLimit = spec != null ? spec.length() : 0;
                // Example: spec "5" gives the label "每人限5件", length 1, so visible is true.
                String limitPrefix = "每人限" + spec;
                // The limit text is visible only when the count string is non-null and non-empty.
                visible = maxLimit > 0;
                limitLabel = limitPrefix + "件";
            }
        }
        // Views are written outside the lock and only for the masks that fired, so each view keeps
        // its old value when its source did not change.
        if ((dirtyFlags0 & 0xE0L) != 0) {
            BindingAdapters.setVisible(this.limitText, visible);
            TextViewBindingAdapter.setText(this.limitText, limitLabel);
        }
        if ((dirtyFlags0 & 0xC1L) != 0) {
            TextViewBindingAdapter.setText(this.reminderText, stock);
        }
        if ((dirtyFlags0 & 0xC4L) != 0) {
            TextViewBindingAdapter.setText(this.storeStateText, storeState);
        }
        if ((dirtyFlags0 & 0xC8L) != 0) {
            TextViewBindingAdapter.setText(this.priceDisplayText, priceDisplay);
        }
        if ((dirtyFlags0 & 0xC2L) != 0) {
            TextViewBindingAdapter.setText(this.activityTagText, activityTag);
        }
        if ((dirtyFlags0 & 0xD0L) != 0) {
            TextViewBindingAdapter.setText(this.skuNameText, skuName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x80 is set only here and is in every mask, so a full rebind refreshes all six
            // views even while the view model is null.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        // Only variable id 3, the view model, is accepted; any other id returns false.
        switch (i) {
            case 3:
                setViewModel((GoodsDetailViewModel) o);
                return true;
        }
        return false;
    }
}
