/*
 * Abstract binding for a list screen that exposes only its swipe-refresh container and the
 * RecyclerView inside it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;

public abstract class RefreshListBinding3 extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The fake status bar and title text arguments are accepted but not kept, so callers cannot
   * reach those views through this binding.
   */
  public RefreshListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      FakeStatusBar fakeStatusBar, TextView titleText, SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }
}
