/*
 * Abstract binding for a profile edit layout. It keeps the toolbar, inputs, images and labels that
 * a subclass passes in, and it declares a RealNameViewModel variable whose setter the subclass
 * supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.realname.RealNameViewModel;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class ActivityProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final NToolbar toolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText nicknameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final RoundImageView coverImage;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView emailLabel;

  @Bindable
  public RealNameViewModel viewModel;

  /**
   * A concrete subclass passes the views in the order of these parameters; of the eighteen views
   * received, only nine are stored as fields.
   */
  public ActivityProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NToolbar toolbar, LinearLayout divider1, ConstraintLayout profileMenu, View divider,
      EditText nicknameInput, EditText phoneInput, RoundImageView avatar, ImageView more,
      RoundImageView coverImage, ImageView more2, TextView nameLabel, TextView phoneLabel,
      TextView nameHint, TextView phoneHint, TextView emailHint, TextView emailLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.divider = divider;
    this.nicknameInput = nicknameInput;
    this.phoneInput = phoneInput;
    this.avatar = avatar;
    this.coverImage = coverImage;
    this.nameLabel = nameLabel;
    this.phoneLabel = phoneLabel;
    this.emailLabel = emailLabel;
  }

  /**
   * A subclass implements this and decides how the new view model reaches the views.
   */
  public abstract void setViewModel(@Nullable RealNameViewModel viewModel);
}
