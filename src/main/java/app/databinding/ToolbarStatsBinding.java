/*
 * Abstract binding for a toolbar page with a stats container, a list, and title and count texts;
 * it stores each of the five views it is given.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ToolbarStatsBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NToolbar toolbar;

  /**
   * Argument order is toolbar, container, list, title, count; ToolbarStatsBindingImpl fills these
   * from slots 1, 2, 4, 5 and 3.
   */
  public ToolbarStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NToolbar toolbar, LinearLayout statsContainer, RecyclerView recyclerView, TextView titleText,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.statsContainer = statsContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.countText = countText;
  }
}
