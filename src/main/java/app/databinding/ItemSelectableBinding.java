/*
 * Abstract binding for a selectable row that shows a check mark, an image, a title and a subtitle
 * for a CartItem.GoodsStatusItem. A subclass supplies the item setter and the code that pushes the
 * item into these views.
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

import com.solbebex.baselib.widget.RoundImageView;

public abstract class ItemSelectableBinding extends ViewDataBinding {
  @NonNull
  public final CheckedTextView checkedText;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @Bindable
  public CartItem.GoodsStatusItem item;

  public ItemSelectableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckedTextView checkedText, RoundImageView avatar, TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedText = checkedText;
    this.avatar = avatar;
    this.title = title;
    this.subtitle = subtitle;
  }

  public abstract void setItem(@Nullable CartItem.GoodsStatusItem item);
}
