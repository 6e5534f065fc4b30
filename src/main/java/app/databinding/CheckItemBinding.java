/*
 * Binds a row made of a checkable box, a text label and a badge to one item and five observable
 * slots read from that item. setItem or a change on any observed value sets a bit in mDirtyFlags
 * and asks for a rebind. executeBindings later copies and clears those bits under the object lock,
 * then re-reads, re-registers and writes back only the groups whose bits are set, so a name change
 * touches only the label. The badge needs two reads, and the second is made only when the first is
 * true.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.R;

import app.cart.CartItem;
import app.common.BindingAdapters;

public class CheckItemBinding extends CheckableItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The divider is the only view looked up by id and goes to index 4; the constructor reads
        // indices 0 to 3 for the root and the three views it writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 4);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public CheckItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 is one past the highest index the constructor reads, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public CheckItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 5 is the count of observable slots, matching cases 0 to 4 in onFieldChange and the
        // slots passed to updateRegistration; it is not the array size above.
        super(bindingComponent, root, 5
            , (android.widget.CheckedTextView) bindings[1]
            , (android.view.View) bindings[4]
            , (com.ixsalio.android.consumer.widget.RoundTextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared on the root and on every view executeBindings writes to, and setRootTag
        // then marks the root so the binding can be found from it.
        this.checkBox.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badge.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 appears in every group mask (0x61, 0x62, 0x68, 0x74), so this single bit
                // makes the next pass refresh every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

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
        // Only variable id 1 is accepted; other ids return false, and a value of another type
        // fails the cast.
        if (1 == variableId) {
            setItem((CartItem.VendorHeaderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CartItem.VendorHeaderItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x20 is also in every group mask, so a new item re-reads all its observables and
            // moves each slot's registration onto them.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the first argument to updateRegistration in executeBindings; a
        // handler returning true means a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemBadgeAllowed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeItemBadgeLimited((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItemChecked(androidx.databinding.ObservableBoolean ItemChecked, int fieldId) {
        // Observable fields report changes with field id 0, so only that id sets the bit; slot 0
        // maps to 0x1, which mask 0x61 reads for the checked state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemEnabled(androidx.databinding.ObservableBoolean ItemEnabled, int fieldId) {
        // Slot 1 maps to 0x2, which only the 0x62 group for the box's enabled state reads.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemBadgeAllowed(androidx.databinding.ObservableBoolean ItemBadgeAllowed, int fieldId) {
        // Slot 2 maps to 0x4, found only in the badge mask 0x74.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemName(androidx.databinding.ObservableField<java.lang.String> ItemName, int fieldId) {
        // Slot 3 maps to 0x8, which only the 0x68 label group reads.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemBadgeLimited(androidx.databinding.ObservableBoolean ItemBadgeLimited, int fieldId) {
        // Slot 4 maps to 0x10, also part of the badge mask 0x74.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that lands mid-pass sets a fresh bit
        // and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemCheckedGet = false;
        boolean itemEnabledGet = false;
        java.lang.String itemNameGet = null;
        boolean itemBadgeLimitedNotSet = false;
        boolean itemBadgeAllowedGet = false;
        boolean badgeVisible = false;
        CartItem.VendorHeaderItem item = this.mItem;

        // 0x7f covers bits 0x1 to 0x40; 0x80 and 0x100 are added only during this pass.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Example: a flipped checked flag sets only 0x1, which matches 0x61 but not 0x62, 0x68
            // or 0x74, so only setChecked runs.
            if ((dirtyFlags & 0x61L) != 0) {
                androidx.databinding.ObservableBoolean itemChecked = null;
                if (item != null) {
                    itemChecked = item.getCheckedFlag();
                }
                // Re-registering on each read keeps slot 0 on the current item's observable; with
                // no item the slot gets null and the box is written unchecked.
                updateRegistration(0, itemChecked);
                if (itemChecked != null) {
                    itemCheckedGet = itemChecked.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                androidx.databinding.ObservableBoolean itemEnabled = null;
                if (item != null) {
                    itemEnabled = item.getHasSelectedGoods();
                }
                updateRegistration(1, itemEnabled);
                if (itemEnabled != null) {
                    itemEnabledGet = itemEnabled.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> itemName = null;
                if (item != null) {
                    itemName = item.getVendorNameField();
                }
                updateRegistration(3, itemName);
                if (itemName != null) {
                    itemNameGet = itemName.get();
                }
            }
            if ((dirtyFlags & 0x74L) != 0) {
                androidx.databinding.ObservableBoolean itemBadgeLimited = null;
                if (item != null) {
                    itemBadgeLimited = item.getHasCoupon();
                }
                updateRegistration(4, itemBadgeLimited);
                // A null observable counts as false, which hides the badge.
                itemBadgeLimitedNotSet = !(itemBadgeLimited != null ? itemBadgeLimited.get() : false);
                // 0x80 asks for the badge-allowed value below
                if (itemBadgeLimitedNotSet) {
                        // When not limited, the badge stays hidden, so badge-allowed is not read.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // Runs only when the branch above added 0x80; otherwise slot 2 keeps its previous
        // registration.
        if ((dirtyFlags & 0x80L) != 0) {
            androidx.databinding.ObservableBoolean itemBadgeAllowed = null;
            if (item != null) {
                itemBadgeAllowed = item.getHasCoupon();
            }
            updateRegistration(2, itemBadgeAllowed);
            if (itemBadgeAllowed != null) {
                itemBadgeAllowedGet = itemBadgeAllowed.get();
            }
        }
        if ((dirtyFlags & 0x74L) != 0) {
            // The badge shows only when limited and allowed: both read hasCoupon, so 领券 shows
            // for a store with coupons to claim.
            badgeVisible = itemBadgeLimitedNotSet ? false : itemBadgeAllowedGet;
        }

        if ((dirtyFlags & 0x61L) != 0) {
            this.checkBox.setChecked(itemCheckedGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.checkBox.setEnabled(itemEnabledGet);
        }
        if ((dirtyFlags & 0x74L) != 0) {
            BindingAdapters.setShown(this.badge, badgeVisible);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Passes null when there is no item or the field holds null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemNameGet);
        }
    }
    // dirty flags: one bit per observed field (0x1..0x10), 0x20 for the item, 0x40 for a full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
