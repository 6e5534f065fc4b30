/*
 * Binds a frame and its divider to a CartItem.SpacerItem: the divider is shown while the item's
 * expanded flag is true. setOption marks bit 0x2, a change to the observed ObservableBoolean marks
 * 0x1 and invalidateAll marks 0x4. Any of these makes executeBindings re-read the flag,
 * re-register it at slot 0 and set the divider's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.cart.CartItem;
import app.common.BindingAdapters;

public class ToggleFrameBinding extends DialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sparseIdViews = null;

    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final View dividerView;
    /**
     * All ones at first; the invalidateAll call in the constructor replaces it with 0x4.
     */
    public long dirtyFlags = -1;

    public ToggleFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the frame at 0 and the divider at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, sparseIdViews));
    }

    public ToggleFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the expanded flag, registered at slot 0.
        super(bindingComponent, root, 1);
        this.frameContainer = (FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOption(@Nullable CartItem.SpacerItem option) {
        this.mOption = option;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // 1 is the variable id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onVisibleChanged((ObservableBoolean) object, fieldId);

        }
        return false;
    }

    public final boolean onVisibleChanged(ObservableBoolean altVisible, int fieldId) {
        // Only fieldId 0 counts as a change of the flag's value; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        ObservableBoolean v = null;
        boolean get = false;
        long dirtyFlags0 = 0L;
        synchronized (this) {
            dirtyFlags0 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CartItem.SpacerItem option1 = this.mOption;
        // 0x7 covers all three bits, so any dirty bit makes this pass re-read the flag. With a
        // null option or a null flag, get stays false and the divider is hidden.
        if ((dirtyFlags0 & 0x7L) != 0) {
            v = option1 != null ? option1.getExpandedFlag() : null;
            // Re-registering moves observation to the current item's flag, so after a new option
            // is set, the previous item's flag no longer triggers updates.
            updateRegistration(0, v);
            get = (v != null) ? v.get() : false;
        }
        if ((dirtyFlags0 & 0x7L) != 0) {
            BindingAdapters.setVisible(this.dividerView, get);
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
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        switch (i) {
            case 1:
                setOption((CartItem.SpacerItem) o);
                return true;
        }
        return false;
    }
}
