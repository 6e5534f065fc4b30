/*
 * Abstract binding for a live-player layout that holds its panels, icons, texts, comment list,
 * heart animation view and video view, plus a bindable LiveNoticeViewModel. A subclass passes each
 * view in the constructor's fixed argument order and implements setViewModel to store the model
 * and refresh the views that depend on it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixsalio.android.consumer.widget.FlutteringHeartView;

import app.live.LiveNoticeViewModel;

public abstract class LivePlayerBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final LinearLayout bottomLeftPanel;

  @NonNull
  public final LinearLayout bottomRightPanel;

  @NonNull
  public final LinearLayout toolPanel;

  @NonNull
  public final FlutteringHeartView heartView;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TXCloudVideoView playerView;

  @Bindable
  public LiveNoticeViewModel mViewModel;

  /**
   * Argument order must match the subclass call exactly. The status bar, loading view and message
   * view arguments get no field.
   */
  public LivePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FakeStatusBar fakeStatusBar, View backgroundView, LinearLayout bottomLeftPanel,
      LinearLayout bottomRightPanel, LinearLayout toolPanel, FlutteringHeartView heartView,
      ImageView giftIcon, ImageView likeIcon, ImageView shareIcon, ImageView closeIcon,
      TextView titleText, ProgressBar loadingView, RecyclerView commentList, TextView nameText,
      TextView countText, TextView timeText, TextView tvMessage, TXCloudVideoView playerView) {
    // Fields are assigned in a different order than the arguments arrive, which has no effect
    // because each is a single final assignment; only the argument positions matter to callers.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.bottomLeftPanel = bottomLeftPanel;
    this.bottomRightPanel = bottomRightPanel;
    this.toolPanel = toolPanel;
    this.heartView = heartView;
    this.giftIcon = giftIcon;
    this.likeIcon = likeIcon;
    this.shareIcon = shareIcon;
    this.closeIcon = closeIcon;
    this.commentList = commentList;
    this.nameText = nameText;
    this.countText = countText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.playerView = playerView;
  }

  /**
   * Left abstract so each concrete binding supplies its own storage, dirty bit and rebind request;
   * TabRefreshBindingImpl follows the same pattern for its view model.
   */
  public abstract void setViewModel(@Nullable LiveNoticeViewModel viewModel);
}
