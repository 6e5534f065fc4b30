/*
 * Abstract binding for a row made of a container LinearLayout and two TextViews. It only stores
 * the three views that TwoTextItemBindingImpl resolves and passes in, and declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoTextItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView lftText;

  @NonNull
  public final TextView rightText;

  public TwoTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView lftText, TextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.lftText = lftText;
    this.rightText = rightText;
  }
}
