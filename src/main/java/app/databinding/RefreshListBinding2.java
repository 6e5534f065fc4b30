/*
 * Abstract binding for a cart list screen with a toolbar, a pull-to-refresh RecyclerView, an
 * empty-state block, title and action texts, and a bindable CartViewModel. The constructor only
 * stores view references. RefreshListBindingImpl implements setViewModel and reads the view
 * model's LiveData to update these views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cart.CartViewModel;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class RefreshListBinding2 extends ViewDataBinding {
   @NonNull
   public final NToolbar toolbar;
   @NonNull
   public final ConstraintLayout container;
   @NonNull
   public final View divider;
   @NonNull
   public final LinearLayout emptyLayout;
   @NonNull
   public final SwipeRefreshLayout refreshLayout;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final TextView emptyText;
   @NonNull
   public final TextView actionText;
   /**
    * Null until setViewModel assigns it; the implementation reads it when a rebind runs, not when
    * it is set.
    */
   @Bindable
   public CartViewModel mViewModel;

   /**
    * The view arguments come in a fixed order that the subclass matches against its bindings
    * array. Swapping two arguments of the same type would bind the wrong view without any error.
    */
   public RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount, NToolbar toolbar, ConstraintLayout container, View divider, LinearLayout emptyLayout, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, TextView titleText, TextView emptyText, TextView actionText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.toolbar = toolbar;
      this.container = container;
      this.divider = divider;
      this.emptyLayout = emptyLayout;
      this.refreshLayout = refreshLayout;
      this.recyclerView = recyclerView;
      this.titleText = titleText;
      this.emptyText = emptyText;
      this.actionText = actionText;
   }

   public abstract void setViewModel(@Nullable CartViewModel viewmodel);
}
