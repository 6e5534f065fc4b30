/*
 * Abstract binding that exposes a toolbar and a RecyclerView, stored from the constructor's last
 * two arguments.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ToolbarGridBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NToolbar toolbar;

  /**
   * The toolbar comes before the list, and both are kept as final fields.
   */
  public ToolbarGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NToolbar toolbar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }
}
