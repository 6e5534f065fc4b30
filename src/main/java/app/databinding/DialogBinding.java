/*
 * Abstract binding that holds one bindable CartItem.SpacerItem option for a dialog layout, with
 * setOption left for a subclass to implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.cart.CartItem;

public abstract class DialogBinding extends ViewDataBinding {
  @Bindable
  public CartItem.SpacerItem mOption;

  public DialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOption(@Nullable CartItem.SpacerItem option);
}
