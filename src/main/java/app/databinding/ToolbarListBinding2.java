/*
 * Abstract base binding for a toolbar list layout. It keeps the toolbar, root layout, list and
 * title view that a subclass passes to the constructor. It holds a bindable
 * NotifySettingsViewModel and declares setViewModel for the subclass to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.NToolbar;

import app.logout.NotifySettingsViewModel;

public abstract class ToolbarListBinding2 extends ViewDataBinding {

  @NonNull
  public final NToolbar toolbar;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final RecyclerView recyclerList;
  @NonNull
  public final TextView titleText;

  @Bindable
  public NotifySettingsViewModel viewModel;

  public ToolbarListBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, NToolbar toolbar, ConstraintLayout rootLayout, RecyclerView recyclerList,
      TextView placeholder, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.rootLayout = rootLayout;
    this.recyclerList = recyclerList;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable NotifySettingsViewModel viewModel);
}
