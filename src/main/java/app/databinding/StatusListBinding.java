/*
 * Abstract binding for a home screen with a status-bar spacer, a divider, back, share and more
 * images, a pull-to-refresh list, a title and a bindable HomeViewModel. StatusListBindingImpl
 * implements both setters and drives the more image from the view model's loading LiveData.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cart.HomeStoreViewModel;
import app.cart.HomeViewModel;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;

public abstract class StatusListBinding extends ViewDataBinding {
   @NonNull
   public final View statusBarSpace;
   @NonNull
   public final View divider;
   @NonNull
   public final ImageView backImage;
   @NonNull
   public final ImageView shareImage;
   @NonNull
   public final ImageView moreImage;
   @NonNull
   public final SwipeRefreshLayout refreshLayout;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final TextView titleText;
   /**
    * Null until setViewModel assigns it; the implementation reads it when a rebind runs.
    */
   @Bindable
   public HomeViewModel mViewModel;

   /**
    * Receives the FakeStatusBar as toolbar alongside the other views; the remaining eight views
    * are kept as given.
    */
   public StatusListBinding(Object _bindingComponent, View _root, int _localFieldCount, FakeStatusBar toolbar, View statusBarSpace, View divider, ImageView backImage, ImageView shareImage, ImageView moreImage, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, TextView titleText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.statusBarSpace = statusBarSpace;
      this.divider = divider;
      this.backImage = backImage;
      this.shareImage = shareImage;
      this.moreImage = moreImage;
      this.refreshLayout = refreshLayout;
      this.recyclerView = recyclerView;
      this.titleText = titleText;
   }

   public abstract void setViewModel(@Nullable HomeViewModel viewmodel);

   public abstract void setEventHandler(@Nullable HomeStoreViewModel eventhandler);
}
