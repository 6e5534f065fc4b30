/*
 * Binds seven observable fields of a CartItem.GiftItem to an image view and six text views of a
 * row. It also adjusts several views according to a validity flag. The constructor maps eight
 * views, passes four to UserInfoBinding, keeps the rest and schedules a first rebind. setItem, or
 * a change in any registered observable, sets a bit in mDirtyFlags under a lock. executeBindings
 * copies and clears the bits, rereads only the fields whose bits are set, re-registers each
 * observable it reads and writes the results. The validity flag drives the parentShowShop calls
 * and the color of nameText.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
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
import app.common.BindingAdapters;
import app.image.ImageLoadKt;

public class ProductItemBinding extends UserInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No view is mapped by id, so all eight slots come from the views bound in the layout.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final TextView nameText2;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView stockText;

    public ProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers slots 0 to 7. Slot 0 is root, slot 1 is avatar, slots 2, 6 and 7 are the
        // text views kept here, and slots 3 to 5 are the text views passed to UserInfoBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    public  ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count: one observer slot for each observable registered in
        // executeBindings under ids 0 to 6.
        super(bindingComponent, root, 7
            , (com.solbebex.baselib.widget.RoundImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag of each mapped view and of the root, so the tag used to find the view
        // during mapping does not stay on it.
        this.avatar.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.nameText2 = (android.widget.TextView) bindings[2];
        this.nameText2.setTag(null);
        this.priceText = (android.widget.TextView) bindings[6];
        this.priceText.setTag(null);
        this.stockText = (android.widget.TextView) bindings[7];
        this.stockText.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. Bit 0x100 is part of every block mask in
                // executeBindings, so it alone makes every view refresh.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings zeroes the flags, and becomes true again after any
        // change.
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
        // Only variable id 1 is handled, and it is routed to setItem. A non-null object of another
        // type throws ClassCastException. Any other id returns false.
        if (1 == variableId) {
            setItem((CartItem.GiftItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CartItem.GiftItem item) {
        this.item = item;
        synchronized(this) {
            // Bit 0x80 is part of every block mask, so a new item causes all seven fields to be
            // reread and re-registered. A null item leaves the texts null, the count at "x0" and
            // the validity false.
            mDirtyFlags |= 0x80L;
        }
        // Property id 1 matches the id that setVariable accepts, so listeners see the change of
        // item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change by its observer slot, the same index passed to updateRegistration in
        // executeBindings. An unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeName((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onChangePriceLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeOrderCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange method sets its bit only when fieldId is 0, meaning the whole value changed,
     * and returns true to request a rebind. For example, slot 6 sets 0x40, which only the 0x1c0
     * block tests, so only the count label is rebuilt.
     */
    public final boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.CharSequence> title, int fieldId) {
        if (fieldId == 0) {
            // The lock stops this OR from interleaving with executeBindings copying and zeroing
            // the flags.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2. Only the 0x182 block tests it, and that block rewrites statusText.
     */
    public final boolean onChangeDescription(androidx.databinding.ObservableField<java.lang.String> description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSelected(androidx.databinding.ObservableBoolean selected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10. Only the 0x190 block tests it, and that block rewrites phoneText with the
     * price text.
     */
    public final boolean onChangeName(androidx.databinding.ObservableField<java.lang.CharSequence> name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePriceLabel(androidx.databinding.ObservableField<java.lang.String> priceLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is the only ObservableInt. A change in it rebuilds the "x" count label.
     */
    public final boolean onChangeOrderCount(androidx.databinding.ObservableInt orderCount, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed together under the lock. Any later change sets a new
            // bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the item once, so every block in this pass uses the same object even if setItem
        // runs meanwhile.
        CartItem.GiftItem item = this.item;
        // These defaults apply when the item or a field is null: text null, both validity flags
        // false, color 0, count label unset.
        java.lang.CharSequence itemGiftNameTextGet = null;
        java.lang.String itemSpecDescGet = null;
        boolean itemValidGetNot = false;
        java.lang.CharSequence itemPriceTextGet = null;
        java.lang.String itemInvalidReasonGet = null;
        java.lang.String itemImageUrlGet = null;
        java.lang.String itemNumString = null;
        int itemValidNameTextColor = 0;
        boolean itemValidGet = false;

        if ((dirtyFlags & 0x1ffL) != 0) {

            // Each mask combines one field bit with 0x80 (new item) and 0x100 (full refresh). For
            // example, dirtyFlags 0x10 passes only the 0x190 test, so only phoneText is rewritten.
            if ((dirtyFlags & 0x181L) != 0) {
                    ObservableField<CharSequence> itemGiftNameText = null;
                    if (item != null) {
                        // read item.giftNameText
                        itemGiftNameText = item.getGiftNameText();
                    }
                    // Registering even a null observable replaces the previous observer in slot 0,
                    // so the fields of a replaced item stop triggering this binding.
                    updateRegistration(0, itemGiftNameText);

                    if (itemGiftNameText != null) {
                        itemGiftNameTextGet = itemGiftNameText.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    ObservableField<String> itemSpecDesc = null;
                    if (item != null) {
                        // read item.specDesc
                        itemSpecDesc = item.getSpecDesc();
                    }
                    updateRegistration(1, itemSpecDesc);

                    if (itemSpecDesc != null) {
                        itemSpecDescGet = itemSpecDesc.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    ObservableBoolean itemValid = null;
                    if (item != null) {
                        // read item.valid
                        itemValid = item.getValidFlag();
                    }
                    updateRegistration(2, itemValid);

                    // A null item or a null validity field leaves itemValidGet false, so the row
                    // takes the invalid branch.
                    if (itemValid != null) {
                        itemValidGet = itemValid.get();
                    }

                if((dirtyFlags & 0x184L) != 0) {
                    if(itemValidGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // The color resource is chosen by validity: app_color_333 when valid,
                    // app_color_999 otherwise. It is resolved through nameText.
                    itemValidNameTextColor = getColorFromResource(nameText, itemValidGet ? R.color.app_color_333 : R.color.app_color_999);
                    // The inverse flag feeds the parentShowShop calls for priceText, phoneText and
                    // statusText.
                    itemValidGetNot = !itemValidGet;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    ObservableField<String> itemImageUrl = null;
                    if (item != null) {
                        // read item.imageUrl
                        itemImageUrl = item.getImageUrl();
                    }
                    updateRegistration(3, itemImageUrl);

                    if (itemImageUrl != null) {
                        itemImageUrlGet = itemImageUrl.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    ObservableField<CharSequence> itemPriceText = null;
                    if (item != null) {
                        // read item.priceText
                        itemPriceText = item.getPriceText();
                    }
                    updateRegistration(4, itemPriceText);

                    if (itemPriceText != null) {
                        itemPriceTextGet = itemPriceText.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    ObservableField<String> itemInvalidReason = null;
                    if (item != null) {
                        // read item.invalidReason
                        itemInvalidReason = item.getInvalidReason();
                    }
                    updateRegistration(5, itemInvalidReason);

                    if (itemInvalidReason != null) {
                        itemInvalidReasonGet = itemInvalidReason.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                    ObservableInt itemNum = null;
                    if (item != null) {
                        // read item.num
                        itemNum = item.getNumField();
                    }
                    // Registers the count field in slot 6 and builds the label "x" plus the count.
                    // A null field gives "x0", and a count of 3 gives "x3".
                    updateRegistration(6, itemNum);

                    // read "x" + item.num.get()
                    itemNumString = "x" + (itemNum != null ? itemNum.get() : 0);
            }
        }
        // batch finished
            if ((dirtyFlags & 0x188L) != 0) {
                // Loads the image URL into avatar with the arguments 80 and 80 and the
                // app_bg_holder drawable, which is resolved from the avatar's context on each
                // load.
                ImageLoadKt.loadImageFromBinding(this.avatar, itemImageUrlGet, 80.0f, 80.0f, false, AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.app_bg_holder), null);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                // The two flags split the views into two groups. nameText2 and stockText get the
                // valid flag, while priceText, phoneText and statusText get its inverse. With
                // valid false, for example, the first pair gets false, the other three get true,
                // and nameText is colored with app_color_999.
                BindingAdapters.parentShowShop(this.nameText2, itemValidGet);
                BindingAdapters.parentShowShop(this.priceText, itemValidGetNot);
                BindingAdapters.parentShowShop(this.stockText, itemValidGet);
                this.nameText.setTextColor(itemValidNameTextColor);
                BindingAdapters.parentShowShop(this.phoneText, itemValidGetNot);
                BindingAdapters.parentShowShop(this.statusText, itemValidGetNot);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                // The count label is written to priceText, which also receives the inverse
                // validity flag above.
                TextViewBindingAdapter.setText(this.priceText, itemNumString);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                // stockText shows the invalid-reason text and, above, receives the valid flag.
                TextViewBindingAdapter.setText(this.stockText, itemInvalidReasonGet);
            }
            if ((dirtyFlags & 0x181L) != 0) {
                // The gift name goes to nameText, the view whose color follows validity.
                TextViewBindingAdapter.setText(this.nameText, itemGiftNameTextGet);
            }
            if ((dirtyFlags & 0x190L) != 0) {
                TextViewBindingAdapter.setText(this.phoneText, itemPriceTextGet);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                TextViewBindingAdapter.setText(this.statusText, itemSpecDescGet);
            }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.giftNameText
        flag 1 (0x2L): item.specDesc
        flag 2 (0x4L): item.valid
        flag 3 (0x8L): item.imageUrl
        flag 4 (0x10L): item.priceText
        flag 5 (0x20L): item.invalidReason
        flag 6 (0x40L): item.num
        flag 7 (0x80L): item
        flag 8 (0x100L): null
        flag 9 (0x200L): item.valid.get() is false
        flag 10 (0x400L): item.valid.get() is true
    flag mapping end*/
}
