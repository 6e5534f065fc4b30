/*
 * Abstract binding for a toolbar page with two RecyclerViews and an empty-state view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ToolbarDualListBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  /**
   * The toolbar argument is accepted but not stored, so this binding exposes only the two lists
   * and the empty view.
   */
  public ToolbarDualListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NToolbar toolbar, RecyclerView recyclerOne, RecyclerView recyclerTwo, View emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.emptyView = emptyView;
  }
}
