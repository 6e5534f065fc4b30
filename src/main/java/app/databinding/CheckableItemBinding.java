/*
 * Holds direct references to the check box, divider, badge and label of a checkable row, plus a
 * bindable vendor header item; concrete subclasses must supply setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.cart.CartItem;

import com.ixsalio.android.consumer.widget.RoundTextView;

public abstract class CheckableItemBinding extends ViewDataBinding {
   @NonNull
   public final CheckedTextView checkBox;
   @NonNull
   public final View divider;
   @NonNull
   public final RoundTextView badge;
   @NonNull
   public final TextView label;
   /**
    * Starts as null; nothing in this class assigns it.
    */
   @Bindable
   public CartItem.VendorHeaderItem mItem;

   public CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckedTextView checkBox, View divider, RoundTextView badge, TextView label) {
      super(_bindingComponent, _root, _localFieldCount);
      this.checkBox = checkBox;
      this.divider = divider;
      this.badge = badge;
      this.label = label;
   }

   /**
    * Left to subclasses; the item passed may be null.
    */
   public abstract void setItem(@Nullable CartItem.VendorHeaderItem item);
}
