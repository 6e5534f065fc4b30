/*
 * Shows or hides the list's constraint layout from a Boolean LiveData on a
 * NotifySettingsViewModel. Setting the view model, a change in that LiveData, or invalidateAll
 * each set a bit in mDirtyFlags and request a rebind. executeBindings reads the Boolean and sets
 * rootLayout to VISIBLE or GONE.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

import app.data.BooleanLiveData;
import app.logout.NotifySettingsViewModel;

public class FragmentMsgNotifySettingBinding extends ToolbarListBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout2;
    /**
     * Bit 1 marks a change in the LiveData from getPushEnabled (local id 0), bit 2 a new view
     * model, and bit 4 a full rebind; invalidateAll in the constructor replaces the starting -1.
     */
    public long mDirtyFlags = -1L;

    public FragmentMsgNotifySettingBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Collects 6 views; sViewsWithIds gives indices 2 to 5, and index 0 is the outer layout
        // held in rootLayout2.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    public FragmentMsgNotifySettingBinding(DataBindingComponent component, View root, Object[] bindings) {
        // A single local observable slot, used for the pushEnabled LiveData.
        super(component, root, 1
            , (NToolbar)bindings[2]
            , (ConstraintLayout)bindings[1]
            , (RecyclerView)bindings[5]
            , (TextView)bindings[3]
            , (TextView)bindings[4]);
        // rootLayout is the inherited field filled from bindings[1] via super; it is the view
        // whose visibility executeBindings controls.
        this.rootLayout.setTag(null);
        this.rootLayout2 = (ConstraintLayout)bindings[0];
        this.rootLayout2.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable NotifySettingsViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        NotifySettingsViewModel model = this.viewModel;
        boolean visible = false;
        // Mask 7 covers all three bits, so any of them re-reads the value; safeUnbox turns a null
        // value or missing model into false, which makes the layout VISIBLE.
        if ((flags & 7L) != 0L) {
            BooleanLiveData goodsModel = model != null ? model.getPushEnabled() : null;
            this.updateLiveDataRegistration(0, goodsModel);
            boolean safeUnboxGoods = androidx.databinding.ViewDataBinding.safeUnbox(goodsModel != null ? goodsModel.getValue() : null);
            if ((flags & 7L) != 0L) {
                if (safeUnboxGoods) {
                    flags |= 16L;
                } else {
                    flags |= 8L;
                }
            }

            // For example, if the value is true, visible becomes false and the layout is set to
            // GONE.
            visible = !safeUnboxGoods;
        }

        // the layout is hidden while the value is true
        if ((flags & 7L) != 0L) {
            this.rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside mask 7, so the first pass always sets the visibility.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public final boolean onVisibilityChanged(BooleanLiveData liveData, int fieldId) {
        // Only field id 0 marks the LiveData bit; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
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
                return this.onVisibilityChanged((BooleanLiveData)observable, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        NotifySettingsViewModel viewModel;
        boolean variableSet;
        // Only variable id 3 is taken, matching the id passed to notifyPropertyChanged in
        // setViewModel.
        if (3 == variableId) {
            viewModel = (NotifySettingsViewModel)variable;
            variableSet = true;
            this.setViewModel(viewModel);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view id -> index in the bindings array
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.placeholder, 3);
        sViewsWithIds.put(R.id.title_text_2, 4);
        sViewsWithIds.put(R.id.recycler_list_2, 5);
    }
}
