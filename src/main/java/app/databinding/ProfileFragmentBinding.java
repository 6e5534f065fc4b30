/*
 * Abstract base for the profile screen binding: it keeps typed references to eight of the views
 * handed to its constructor and declares two bindable view models. ProfileFragmentBindingImpl
 * resolves the views, passes them in and implements both setters. Each setter stores its model,
 * marks it dirty and requests a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;
import com.solbebex.baselib.widget.RoundImageView;

import app.cart.HomeViewModel;
import app.cart.MineViewModel;

public abstract class ProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView header;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final RecyclerView tabList;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * The implementation reads the login state, the nickname and the avatar URL live data from this
   * model to fill text1 and avatar.
   */
  @Bindable
  public MineViewModel mProfileViewModel;

  /**
   * Only the loading flag of this model is read; it decides whether header is visible.
   */
  @Bindable
  public HomeViewModel mLoginViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers;
   * ProfileFragmentBindingImpl passes 4, one for each live data it watches.
   */
  public ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FakeStatusBar container, ConstraintLayout layoutUserInfo, ConstraintLayout layoutWallet,
      View line, RoundImageView avatar, ImageView badge, ImageView header, ImageView image961,
      RecyclerView menuList, RecyclerView tabList, TextView textView3, TextView textView39,
      TextView text1, TextView text2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.avatar = avatar;
    this.badge = badge;
    this.header = header;
    this.menuList = menuList;
    this.tabList = tabList;
    this.text1 = text1;
    this.text2 = text2;
  }

  public abstract void setProfileViewModel(@Nullable MineViewModel profileViewModel);

  public abstract void setLoginViewModel(@Nullable HomeViewModel loginViewModel);
}
