/*
 * Abstract binding for a tabbed promotion page that exposes a swipe-refresh container, a draggable
 * list, a plain list and a tab layout, plus a bindable PromotionViewModel. TabRefreshBindingImpl
 * supplies the views and implements setViewModel, whose model decides which of the two lists is
 * visible.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.widget.DraggableRecyclerView;
import com.ixsalio.android.consumer.widget.KDSwipeRefreshLayout;

import github.xuqk.kdtablayout.KDTabLayout;

import promotion.PromotionViewModel;

public abstract class TabRefreshBinding extends ViewDataBinding {
  @NonNull
  public final DraggableRecyclerView draggableList;

  @NonNull
  public final KDSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final KDTabLayout tabLayout;

  @Bindable
  public PromotionViewModel mViewModel;

  /**
   * The dev action layout argument is accepted but kept in no field.
   */
  public TabRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout devActionLayout, KDSwipeRefreshLayout refreshLayout,
      DraggableRecyclerView draggableList, RecyclerView recyclerView, KDTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.draggableList = draggableList;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable PromotionViewModel viewModel);
}
