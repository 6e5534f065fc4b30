/*
 * Binds a refund-tracking form to a RefundExpressViewModel and keeps three StringLiveData values
 * in step with the views. Changes in the LiveData, a new view model, or invalidateAll each set
 * bits in mDirtyFlags and request a rebind. executeBindings then refreshes only the views whose
 * bits are set. titleText shows the name value one way only. searchInput and filterInput are
 * two-way: they show the memo and tracking-number values, and nameWatcher and phoneWatcher write
 * edited text back into those same LiveData.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

import app.data.StringLiveData;
import app.refund.RefundExpressViewModel;

public class FragmentFillExpressBinding extends ToolbarSearchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    /**
     * Bit set of pending work: 1, 2 and 4 mark changes in the name, memo and tracking-number
     * LiveData (local ids 0, 1, 2), 8 marks a new view model and 16 a full rebind; the
     * constructor's invalidateAll replaces the starting -1 with 16.
     */
    public long mDirtyFlags = -1L;

    public FragmentFillExpressBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Collects 9 views from the inflated tree; sViewsWithIds supplies indices 4 to 8, and
        // indices 0 to 3 are the bound views this class tags itself.
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, sIncludes, sViewsWithIds));
    }

    public FragmentFillExpressBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 3 is the number of local observable slots, one for each LiveData registered in
        // executeBindings.
        super(component, root, 3
            , (NToolbar)bindings[4]
            , (FrameLayout)bindings[6]
            , (EditText)bindings[3]
            , (EditText)bindings[2]
            , (RecyclerView)bindings[7]
            , (NestedScrollView)bindings[5]
            , (TextView)bindings[8]);
        // Tags that located these views during mapping are cleared once the references are held.
        this.searchInput.setTag(null);
        this.filterInput.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView)bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Sets only the full-rebind bit, which every mask in executeBindings includes, so the
        // first pass sets all texts and attaches the watchers.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable RefundExpressViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        // Uses property id 3, the same id setVariable accepts, then schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Copying and resetting the flags under the lock means a change arriving mid-pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RefundExpressViewModel model = this.viewModel;
        String nameValue = null;
        String historyValue = null;
        String memoValue = null;
        // 31 covers all five bits, and each inner mask joins one LiveData bit with 8 and 16; for
        // example, a memo change alone gives flags 2, and since 2 & 26 is nonzero but 2 & 25 and 2
        // & 28 are zero, only the memo value is read and only searchInput is updated.
        if ((flags & 31L) != 0L) {
            if ((flags & 25L) != 0L) {
                StringLiveData nameLive = model != null ? model.getExpressNameLive() : null;
                // Registering here on every relevant pass keeps slot 0 observing the current
                // model's LiveData; with no model, null is registered and the value stays null.
                this.updateLiveDataRegistration(0, nameLive);
                if (nameLive != null) {
                    nameValue = nameLive.getValue();
                }
            }

            if ((flags & 26L) != 0L) {
                StringLiveData memoLive = model != null ? model.getMemoLive() : null;
                this.updateLiveDataRegistration(1, memoLive);
                if (memoLive != null) {
                    historyValue = memoLive.getValue();
                }
            }

            if ((flags & 28L) != 0L) {
                StringLiveData trackNoLive = model != null ? model.getTrackNoLive() : null;
                this.updateLiveDataRegistration(2, trackNoLive);
                if (trackNoLive != null) {
                    memoValue = trackNoLive.getValue();
                }
            }
        }

        if ((flags & 26L) != 0L) {
            // searchInput shows the memo value, the same LiveData that nameWatcher writes to,
            // which makes this field two-way.
            TextViewBindingAdapter.setText(this.searchInput, historyValue);
        }

        // watchers are attached once, on a full rebind
        if ((flags & 16L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.filterInput, null, null, null, this.phoneWatcher);
        }

        if ((flags & 28L) != 0L) {
            // filterInput shows the tracking number, the LiveData that phoneWatcher writes back
            // into.
            TextViewBindingAdapter.setText(this.filterInput, memoValue);
        }

        if ((flags & 25L) != 0L) {
            // titleText has no watcher, so the name value only flows from the model to the view.
            TextViewBindingAdapter.setText(this.titleText, nameValue);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set means executeBindings still has work to do.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 16 alone already selects every update in
            // executeBindings.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public final boolean onNameChanged(StringLiveData liveData, int fieldId) {
        // Only field id 0 sets the bit; any other id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean onHistoryChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final boolean onResultChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Local ids match the slots passed to updateLiveDataRegistration, so each LiveData
                // change reaches the handler that sets its own dirty bit.
                return this.onNameChanged((StringLiveData)observable, fieldId);
            case 1:
                return this.onHistoryChanged((StringLiveData)observable, fieldId);
            case 2:
                return this.onResultChanged((StringLiveData)observable, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        RefundExpressViewModel viewModel;
        boolean variableSet;
        // Only variable id 3 is taken; returning true tells the caller the view model was stored
        // and a rebind was scheduled.
        if (3 == variableId) {
            viewModel = (RefundExpressViewModel)variable;
            variableSet = true;
            this.setViewModel(viewModel);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    // two-way binding: writes the edited text back into the view model
    public InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameValue = TextViewBindingAdapter.getTextString(FragmentFillExpressBinding.this.searchInput);
            RefundExpressViewModel viewModel = FragmentFillExpressBinding.this.viewModel;
            boolean hasViewModel = false;
            if (viewModel != null) {
                hasViewModel = true;
            }

            if (hasViewModel) {
                // Writing to the memo LiveData fires its slot-1 observer, which sets bit 2, so the
                // next pass rebinds searchInput from the value just typed.
                StringLiveData nameLive = viewModel.getMemoLive();
                boolean viewModelNameNotNull = nameLive != null;
                if (viewModelNameNotNull) {
                    nameLive.setValue(nameValue);
                }
            }

        }
    };
    public InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phoneValue = TextViewBindingAdapter.getTextString(FragmentFillExpressBinding.this.filterInput);
            RefundExpressViewModel viewModel = FragmentFillExpressBinding.this.viewModel;
            boolean hasViewModel = false;
            if (viewModel != null) {
                hasViewModel = true;
            }

            if (hasViewModel) {
                // Does the same for filterInput, but with the tracking-number LiveData, so it sets
                // bit 4 and the next pass refreshes filterInput.
                StringLiveData phoneLive = viewModel.getTrackNoLive();
                boolean viewModelPhoneNotNull = phoneLive != null;
                if (viewModelPhoneNotNull) {
                    phoneLive.setValue(phoneValue);
                }
            }

        }
    };

    static {
        // This layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view id -> index in the bindings array
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.recycler_list, 7);
        sViewsWithIds.put(R.id.count_text, 8);
    }
}
