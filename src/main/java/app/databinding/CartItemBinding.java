/*
 * Keeps one cart row's views in step with a CartItem.GoodsItem. Calling setItem, or a change in
 * any of the item's eleven observable fields, sets a bit in mDirtyFlags, and a later
 * executeBindings pass reads the dirty item fields and writes the results into the views. Bits 0x1
 * through 0x400 each stand for one observed field, matching its updateRegistration id and its
 * onFieldChange case. 0x800 marks a new item and 0x1000 a full refresh, and every block that
 * writes a view tests both of them. During a pass, higher bits are added to a local copy to record
 * which side of a derived condition was taken, so a second value is read only when the result
 * depends on it.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.cart.CartItem;
import com.solbebex.baselib.widget.RoundImageView;
import app.common.BindingAdapters;
import app.image.ImageLoadKt;

/**
 * Binding for one cart row; the row's views and the current item live in inherited fields, and
 * this class fills them and keeps them current.
 */
public class CartItemBinding extends CartItemBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-to-slot map, only views carrying binding tags are placed in the array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Pending-work bit set; the starting value of -1 is replaced when the constructor calls
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView nameText;

    /**
     * Builds a 14-slot array from the inflated root: slot 0 is the root layout and slots 1 to 13
     * are the bound child views.
     */
    public CartItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * The 11 passed up is the number of observable slots, ids 0 to 10, used by updateRegistration;
     * each cast must match the view that mapBindings put in that slot, or a ClassCastException
     * follows.
     */
    public CartItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (FrameLayout) bindings[4]
            , (CheckedTextView) bindings[1]
            , (FrameLayout) bindings[12]
            , (TextView) bindings[11]
            , (RoundImageView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            );
        // Clears the tag each view carried when the array was built.
        this.checkboxContainer.setTag(null);
        this.checkBox.setTag(null);
        this.teamPromotionContainer.setTag(null);
        this.increaseButton.setTag(null);
        this.goodsImage.setTag(null);
        this.decreaseButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[13];
        this.subtitleText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.goodsNameView.setTag(null);
        this.salePriceView.setTag(null);
        this.activityPriceView.setTag(null);
        this.countView.setTag(null);
        this.stockView.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Schedules a first pass that fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1000 is in every mask that writes a view, so the next pass refreshes the whole
                // row; assigning instead of OR-ing also drops any older bits.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from invalidateAll, setItem or a field change, means a pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1, the item, is accepted; a value of another type there throws
        // ClassCastException, and any other id returns false so the caller knows it was not
        // handled.
        if (1 == variableId) {
            setItem((CartItem.GoodsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CartItem.GoodsItem Item) {
        // 0x800 appears in every view-writing mask, so a new item, or null, refreshes the whole
        // row on the next pass.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells listeners on this binding that variable 1 changed; requestRebind then schedules
        // the pass rather than running it here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change that lands during this
            // pass sets fresh bits and earns another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null item every observable stays null and the locals keep their defaults: stock
        // is 0, so outOfStock becomes true and the count controls are hidden.
        CartItem.GoodsItem item = this.item;
        ObservableInt storeCountField = null;
        ObservableBoolean enabledField = null;
        int storeCount = 0;
        String stockText = null;
        String goodsNumText = null;
        String goodsStatus = null;
        String imageUrl = null;
        String teamPromotionText = null;
        CharSequence activityPriceText = null;
        CharSequence goodsNameText = null;
        CharSequence salePriceText = null;
        boolean outOfStock = false;
        boolean belowStock = false;
        boolean goodsNumBelowTwo = false;
        boolean goodsNumAboveOne = false;
        boolean notAboveStock = false;
        boolean noSpec = false;
        boolean salePriceEmpty = false;
        boolean teamPromotionEmpty = false;
        boolean checked = false;
        boolean enabled = false;
        int countColor = 0;
        // 0x1fff covers all base bits, so derived bits alone never enter this section.
        if ((dirtyFlags & 0x1fffL) != 0L) {
            // Stock and goods count are read together because several values compare them; both
            // are re-registered even when null, which drops any listener on an old item's
            // observable.
            if ((dirtyFlags & 0x1c11L) != 0L) {
                ObservableInt goodsNumField = null;
                if (item != null) {
                    storeCountField = item.getStoreCountInt();
                    goodsNumField = item.getGoodsNum();
                }
                updateRegistration(0, storeCountField);
                updateRegistration(4, goodsNumField);
                if (storeCountField != null) {
                    storeCount = storeCountField.get();
                }
                int goodsNum = 0;
                if (goodsNumField != null) {
                    goodsNum = goodsNumField.get();
                }
                // Example: storeCount 0 gives outOfStock true; storeCount 4 gives a stock label
                // containing 4.
                if ((dirtyFlags & 0x1801L) != 0L) {
                    outOfStock = storeCount <= 0;
                    stockText = "当前库存" + storeCount + "件";
                }
                // belowStock gates the increase button; its true bit 0x40000 makes the later block
                // read the stock flag, which the increase state also needs.
                belowStock = goodsNum < storeCount;
                dirtyFlags |= belowStock ? 0x40000L : 0x20000L;
                if ((dirtyFlags & 0x1c10L) != 0L) {
                    // Example: goodsNum 1 sets 0x100000 and 0x8000000; goodsNum 3 sets 0x80000 and
                    // 0x10000000, which later pull in the enabled flag for the decrease button.
                    goodsNumBelowTwo = goodsNum < 2;
                    goodsNumAboveOne = goodsNum > 1;
                    dirtyFlags |= goodsNumBelowTwo ? 0x100000L : 0x80000L;
                    dirtyFlags |= goodsNumAboveOne ? 0x10000000L : 0x8000000L;
                }
                if ((dirtyFlags & 0x1811L) != 0L) {
                    // A true notAboveStock hides the stock label outright; its false bit 0x800000
                    // makes the later block compute outOfStock even when stock itself did not
                    // change. Example: goodsNum 6 with storeCount 4 gives false.
                    notAboveStock = goodsNum <= storeCount;
                    dirtyFlags |= notAboveStock ? 0x1000000L : 0x800000L;
                }
                if ((dirtyFlags & 0x1810L) != 0L) {
                    goodsNumText = String.valueOf(goodsNum);
                }
            }
            if ((dirtyFlags & 0x1802L) != 0L) {
                ObservableBoolean hasSpecField = null;
                if (item != null) {
                    hasSpecField = item.getHasSpec();
                }
                updateRegistration(1, hasSpecField);
                // A missing hasSpec observable counts as false, so noSpec is true and the checkbox
                // container is made invisible.
                noSpec = !(hasSpecField != null ? hasSpecField.get() : false);
            }
            if ((dirtyFlags & 0x1804L) != 0L) {
                ObservableField<String> goodsStatusField = null;
                if (item != null) {
                    goodsStatusField = item.getSpecText();
                }
                updateRegistration(2, goodsStatusField);
                if (goodsStatusField != null) {
                    goodsStatus = goodsStatusField.get();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0L) {
                ObservableField<CharSequence> activityPriceTextField = null;
                if (item != null) {
                    activityPriceTextField = item.getActivityPriceText();
                }
                updateRegistration(3, activityPriceTextField);
                if (activityPriceTextField != null) {
                    activityPriceText = activityPriceTextField.get();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0L) {
                ObservableField<String> imageUrlField = null;
                if (item != null) {
                    imageUrlField = item.getImageUrl();
                }
                updateRegistration(5, imageUrlField);
                if (imageUrlField != null) {
                    imageUrl = imageUrlField.get();
                }
            }
            if ((dirtyFlags & 0x1840L) != 0L) {
                ObservableField<CharSequence> goodsNameTextField = null;
                if (item != null) {
                    goodsNameTextField = item.getGoodsNameText();
                }
                updateRegistration(6, goodsNameTextField);
                if (goodsNameTextField != null) {
                    goodsNameText = goodsNameTextField.get();
                }
            }
            if ((dirtyFlags & 0x1881L) != 0L) {
                ObservableField<CharSequence> salePriceTextField = null;
                if (item != null) {
                    salePriceTextField = item.getSalePriceText();
                }
                updateRegistration(7, salePriceTextField);
                if (salePriceTextField != null) {
                    salePriceText = salePriceTextField.get();
                }
                // A null sale price counts as empty. The non-empty bit 0x8000 makes the later
                // block compute outOfStock, because a non-empty price is still hidden when nothing
                // is in stock.
                salePriceEmpty = (salePriceText != null ? salePriceText.length() : 0) == 0;
                dirtyFlags |= salePriceEmpty ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x1900L) != 0L) {
                ObservableField<String> teamPromotionTextField = null;
                if (item != null) {
                    teamPromotionTextField = item.getTeamPromotionText();
                }
                updateRegistration(8, teamPromotionTextField);
                if (teamPromotionTextField != null) {
                    teamPromotionText = teamPromotionTextField.get();
                }
                // Null and empty text both count as empty here, and either hides the team
                // promotion container.
                teamPromotionEmpty = TextUtils.isEmpty(teamPromotionText);
            }
            if ((dirtyFlags & 0x1a00L) != 0L) {
                ObservableBoolean checkedField = null;
                if (item != null) {
                    checkedField = item.getCheckedFlag();
                }
                updateRegistration(9, checkedField);
                if (checkedField != null) {
                    checked = checkedField.get();
                }
            }
            if ((dirtyFlags & 0x1c00L) != 0L) {
                if (item != null) {
                    enabledField = item.getHasStock();
                }
                updateRegistration(10, enabledField);
                if (enabledField != null) {
                    enabled = enabledField.get();
                }
                dirtyFlags |= enabled ? 0x4000000L : 0x2000000L;
                // The count text uses app_color_333 when the item has stock and app_color_999 when
                // it does not.
                countColor = enabled
                        ? ViewDataBinding.getColorFromResource(countView, R.color.app_color_333)
                        : ViewDataBinding.getColorFromResource(countView, R.color.app_color_999);
            }
        }
        // the stock count is needed here even when only the sale price or the count limit changed
        if ((dirtyFlags & 0x808000L) != 0L) {
            // Re-reads the stock observable from the item when there is one; a null observable
            // falls back to the storeCount local, which is 0 if it was never read.
            ObservableInt storeCountRead = item != null ? item.getStoreCountInt() : storeCountField;
            updateRegistration(0, storeCountRead);
            outOfStock = (storeCountRead != null ? storeCountRead.get() : storeCount) <= 0;
        }
        // the enabled state is needed here even when only the goods count changed
        boolean decreaseDisabled = false;
        // 0x100c0000 matches a goods count above one or a count below stock, the two cases where a
        // button's state follows the stock flag.
        if ((dirtyFlags & 0x100c0000L) != 0L) {
            if (item != null) {
                enabledField = item.getHasStock();
            }
            updateRegistration(10, enabledField);
            if (enabledField != null) {
                enabled = enabledField.get();
            }
            // The enabled bit is only re-recorded when the earlier hasStock block ran in this
            // pass.
            if ((dirtyFlags & 0x1c00L) != 0L) {
                dirtyFlags |= enabled ? 0x4000000L : 0x2000000L;
            }
            // With goodsNum 2 or more, the decrease button is disabled exactly when the item has
            // no stock.
            if ((dirtyFlags & 0x80000L) != 0L) {
                decreaseDisabled = !enabled;
            }
        }
        boolean hideSalePrice = false;
        if ((dirtyFlags & 0x1881L) != 0L) {
            // Example: an empty price hides the view whatever the stock; a non-empty price with
            // stock 0 is hidden too.
            hideSalePrice = salePriceEmpty ? true : outOfStock;
        }
        boolean increaseEnabled = false;
        int increaseColor = 0;
        if ((dirtyFlags & 0x1c11L) != 0L) {
            // Example: goodsNum 5 with storeCount 5 gives belowStock false, so increase is off and
            // grey; goodsNum 2 with storeCount 5 follows the stock flag.
            increaseEnabled = belowStock ? enabled : false;
            dirtyFlags |= increaseEnabled ? 0x400000L : 0x200000L;
            increaseColor = ViewDataBinding.getColorFromResource(increaseButton, increaseEnabled ? R.color.app_color_333 : R.color.app_color_999);
        }
        boolean decreaseEnabled = false;
        int decreaseColor = 0;
        if ((dirtyFlags & 0x1c10L) != 0L) {
            // A count below two disables decrease whatever the stock, overriding the value set
            // above; decreaseEnabled needs both a count above one and stock. Example: goodsNum 1
            // gives disabled and app_color_999.
            if (goodsNumBelowTwo) {
                decreaseDisabled = true;
            }
            decreaseEnabled = goodsNumAboveOne ? enabled : false;
            dirtyFlags |= decreaseDisabled ? 0x4000L : 0x2000L;
            decreaseColor = ViewDataBinding.getColorFromResource(decreaseButton, decreaseDisabled ? R.color.app_color_999 : R.color.app_color_333);
        }
        // Taken after all derived bits are set. The label is hidden when goodsNum is at most
        // storeCount or nothing is in stock, so it shows only when the count exceeds a positive
        // stock, for example goodsNum 6 with storeCount 4.
        long stockFlags = dirtyFlags & 0x1811L;
        boolean hideStock = stockFlags != 0L ? (notAboveStock ? true : outOfStock) : false;
        if ((dirtyFlags & 0x1802L) != 0L) {
            BindingAdapters.setInvisible(this.checkboxContainer, noSpec);
        }
        if ((dirtyFlags & 0x1a00L) != 0L) {
            this.checkBox.setChecked(checked);
        }
        if ((dirtyFlags & 0x1c00L) != 0L) {
            this.checkBox.setEnabled(enabled);
            this.countView.setTextColor(countColor);
        }
        if ((dirtyFlags & 0x1900L) != 0L) {
            BindingAdapters.setGone(this.teamPromotionContainer, teamPromotionEmpty);
            TextViewBindingAdapter.setText(this.subtitleText, teamPromotionText);
        }
        // Out of stock hides the count controls and the activity price, but the stock label text
        // is still written.
        if ((dirtyFlags & 0x1801L) != 0L) {
            BindingAdapters.setInvisible(this.increaseButton, outOfStock);
            BindingAdapters.setInvisible(this.decreaseButton, outOfStock);
            BindingAdapters.setGone(this.activityPriceView, outOfStock);
            BindingAdapters.setInvisible(this.countView, outOfStock);
            TextViewBindingAdapter.setText(this.stockView, stockText);
        }
        if ((dirtyFlags & 0x1c11L) != 0L) {
            this.increaseButton.setEnabled(increaseEnabled);
            this.increaseButton.setTextColor(increaseColor);
        }
        if ((dirtyFlags & 0x1820L) != 0L) {
            // On each image change the app_bg_holder drawable is resolved from the view's context
            // and passed to the loader along with fixed arguments.
            ImageView image = this.goodsImage;
            ImageLoadKt.loadImageFromBinding(image, imageUrl, 80.0F, 80.0F, false,
                    AppCompatResources.getDrawable(image.getContext(), R.drawable.app_bg_holder), null);
        }
        if ((dirtyFlags & 0x1c10L) != 0L) {
            this.decreaseButton.setEnabled(decreaseEnabled);
            this.decreaseButton.setTextColor(decreaseColor);
        }
        // nameText receives the spec text; the goods name goes to goodsNameView.
        if ((dirtyFlags & 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, goodsStatus);
        }
        if ((dirtyFlags & 0x1840L) != 0L) {
            TextViewBindingAdapter.setText(this.goodsNameView, goodsNameText);
        }
        if ((dirtyFlags & 0x1881L) != 0L) {
            BindingAdapters.setGone(this.salePriceView, hideSalePrice);
        }
        // The text mask leaves out 0x1 because only the visibility above depends on stock.
        if ((dirtyFlags & 0x1880L) != 0L) {
            TextViewBindingAdapter.setText(this.salePriceView, salePriceText);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            TextViewBindingAdapter.setText(this.activityPriceView, activityPriceText);
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            TextViewBindingAdapter.setText(this.countView, goodsNumText);
        }
        if (stockFlags != 0L) {
            BindingAdapters.setInvisible(this.stockView, hideStock);
        }
    }

    /**
     * As in every onChange method here, only fieldId 0 sets the observable's bit; any other id
     * returns false and sets nothing. Local id 0, the stock count, maps to 0x1.
     */
    public final boolean onChangeItemCount(ObservableInt ItemStockNumberJavaLangInteger, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Called for local id 7, the sale price text observable; sets 0x80.
     */
    public final boolean onChangeItemNote(ObservableField<CharSequence> ItemStockNumberJavaLangCharSequence, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemHasSpec(ObservableBoolean ItemHasSpecGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemGoodsStatus(ObservableField<String> ItemGoodsStatusGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemImageUrl(ObservableField<String> ItemImageUrlGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Called for local id 8, the team promotion text; sets 0x100.
     */
    public final boolean onChangeItemStatus(ObservableField<String> ItemStatusGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemActivityPriceText(ObservableField<CharSequence> ItemActivityPriceTextGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemChecked(ObservableBoolean item_checked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Called for local id 10, the hasStock flag; sets 0x400.
     */
    public final boolean onChangeItemEnabled(ObservableBoolean item_enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Called for local id 4, the goods count; sets 0x10.
     */
    public final boolean onChangeItemStockNumber(ObservableInt itemStockNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Called for local id 6, the goods name text; sets 0x40.
     */
    public final boolean onChangeItemSalePriceText(ObservableField<CharSequence> ItemSalePriceTextGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each case goes to the method
        // whose bit is 1 shifted left by that id, so id 7 maps to 0x80. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeItemCount((ObservableInt) object, fieldId);
            case 1:
                return onChangeItemHasSpec((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeItemGoodsStatus((ObservableField) object, fieldId);
            case 3:
                return onChangeItemActivityPriceText((ObservableField) object, fieldId);
            case 4:
                return onChangeItemStockNumber((ObservableInt) object, fieldId);
            case 5:
                return onChangeItemImageUrl((ObservableField) object, fieldId);
            case 6:
                return onChangeItemSalePriceText((ObservableField) object, fieldId);
            case 7:
                return onChangeItemNote((ObservableField) object, fieldId);
            case 8:
                return onChangeItemStatus((ObservableField) object, fieldId);
            case 9:
                return onChangeItemChecked((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeItemEnabled((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }
}
