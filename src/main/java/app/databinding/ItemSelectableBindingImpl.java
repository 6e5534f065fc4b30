/*
 * Binds one GoodsStatusItem to a row with a check mark, avatar, title, subtitle and status text.
 * Setting the item, or a change in one of its five observables, ORs a bit into pendingFlags and
 * requests a rebind. executeBindings takes the bits, rereads only the observables whose masks
 * match, re-registers them under local field indices 0 to 4 and updates only the views that depend
 * on them. The bits are 0x1 for the expanded flag, 0x2 the image URL, 0x4 the goods name, 0x8 the
 * checked flag, 0x10 the status text, 0x20 a replaced item and 0x40 full invalidation.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ItemSelectableBindingImpl extends ItemSelectableBinding {
  /**
   * The include Layout Block is null.
   */
  @Nullable
  public static final IncludedLayouts includes = null;

  /**
   * No view is looked up by id; all six slots, 0 to 5, come from tagged views.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView statusText;

  // dependency flags
  public long pendingFlags = -1;

  public ItemSelectableBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
  }

  public ItemSelectableBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count of five local fields matches the five updateRegistration indices used in
    // executeBindings.
    super(bindingComponent, root, 5
        , (android.widget.CheckedTextView) bindings[1]
        , (com.solbebex.baselib.widget.RoundImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.checkedText.setTag(null);
    this.avatar.setTag(null);
    // rootLayout and statusText are held here rather than in the abstract parent.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.statusText = (android.widget.TextView) bindings[5];
    this.statusText.setTag(null);
    this.title.setTag(null);
    this.subtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 lies inside every mask below, so the first pass after construction refreshes every
        // view.
        pendingFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is the item; any other id is reported as not set.
    if (1 == variableId) {
      setItem((app.cart.CartItem.GoodsStatusItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable app.cart.CartItem.GoodsStatusItem Item) {
    this.item = Item;
    synchronized(this) {
      // 0x20 lies inside every item mask, so a new item rereads and re-registers all five
      // observables.
      pendingFlags |= 0x20L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The cases follow the updateRegistration indices: 0 is the expanded flag, 1 the image URL, 2
    // the goods name, 3 the checked flag and 4 the status text.
    switch (localFieldId) {
      case 0 :
        return onHiddenChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 4 :
        return onStatusChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  public final boolean onHiddenChanged(androidx.databinding.ObservableBoolean ItemHidden, int fieldId) {
    // fieldId 0 is a whole-object change notification; any other fieldId is ignored and returns
    // false.
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ItemSubtitle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ItemTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onCheckedChanged(androidx.databinding.ObservableBoolean Item$checkedChanged, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  public final boolean onStatusChanged(androidx.databinding.ObservableField<java.lang.String> ItemStatus, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock lets a change that arrives mid-pass set new
      // bits for the next pass.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    app.cart.CartItem.GoodsStatusItem Item = item;
    int subtitleVisibility = 0;
    boolean notHidden = false;
    java.lang.String itemStatusGet = null;
    androidx.databinding.ObservableField<java.lang.String> itemStatus = null;
    androidx.databinding.ObservableBoolean itemHidden = null;
    java.lang.String itemTitleGet = null;
    java.lang.String itemImageUrlGet = null;
    androidx.databinding.ObservableField<java.lang.String> itemTitle = null;
    androidx.databinding.ObservableField<java.lang.String> itemImageUrl = null;
    androidx.databinding.ObservableBoolean itemChecked = null;
    boolean itemCheckedGet = false;
    boolean itemStatusEmpty = false;

    // Example: if only the checked flag toggles, dirtyFlags is 0x8. Then 0x7f and 0x68 match, so
    // only checkedText.setChecked runs, and the title, image and status are left untouched.
    if ((dirtyFlags & 0x7fL) != 0) {


        if ((dirtyFlags & 0x61L) != 0) {

                if (Item != null) {
                    // read Item.hidden
                    itemHidden = Item.getExpandedFlag();
                }
                // Registering the current observable, or null when the item is missing, moves the
                // listener so that a replaced item's changes stop reaching this row.
                updateRegistration(0, itemHidden);

                // The item's expandedFlag (set in edit mode) is what shows the subtitle and makes
                // the invalid row selectable; a missing observable counts as not expanded.
                notHidden = (itemHidden != null) ? itemHidden.get() : false;
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= notHidden ? 0x100L : 0x80L;
                }
                // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
                subtitleVisibility = notHidden ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x62L) != 0) {

                if (Item != null) {
                    // read Item.imageUrl
                    itemImageUrl = Item.getImageUrl();
                }
                updateRegistration(1, itemImageUrl);


                if (itemImageUrl != null) {
                    // read Item.imageUrl.get()
                    itemImageUrlGet = itemImageUrl.get();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (Item != null) {
                    // read Item.title
                    itemTitle = Item.getGoodsName();
                }
                updateRegistration(2, itemTitle);


                if (itemTitle != null) {
                    // read Item.title.get()
                    itemTitleGet = itemTitle.get();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (Item != null) {
                    // read Item.checked
                    itemChecked = Item.getCheckedFlag();
                }
                updateRegistration(3, itemChecked);


                if (itemChecked != null) {
                    // read Item.checked.get()
                    itemCheckedGet = itemChecked.get();
                }
        }
        if ((dirtyFlags & 0x70L) != 0) {

                if (Item != null) {
                    // read Item.status
                    itemStatus = Item.getStatusText();
                }
                updateRegistration(4, itemStatus);


                if (itemStatus != null) {
                    // read Item.status.get()
                    itemStatusGet = itemStatus.get();
                }
                // A null status leaves itemStatusEmpty false; only a non-null empty string sets it
                // true.
                if (itemStatusGet != null) {
                    itemStatusEmpty = itemStatusGet.isEmpty();
                }
        }
    }
    if ((dirtyFlags & 0x61L) != 0) {
        app.common.BindingAdapters.setCheckable(this.checkedText, notHidden);
        this.subtitle.setVisibility(subtitleVisibility);
    }
    if ((dirtyFlags & 0x68L) != 0) {
        this.checkedText.setChecked(itemCheckedGet);
    }
    if ((dirtyFlags & 0x62L) != 0) {
        // This runs only under 0x62, so toggling the check mark or changing the title does not
        // reload the image.
        app.image.ImageLoadKt.loadImageFromBinding(this.avatar, itemImageUrlGet, 80.0F, 80.0F, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.app_bg_holder), null);
    }
    if ((dirtyFlags & 0x70L) != 0) {
        app.common.BindingAdapters.setGone(this.statusText, itemStatusEmpty);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, itemStatusGet);
    }
    if ((dirtyFlags & 0x64L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitleGet);
    }
  }
}
