/*
 * Declares the views of the order search layout and the bindable viewModel field shared with
 * SearchListActivityBinding, which maps the views, passes them to this constructor and implements
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;

import app.order.OrderSearchViewModel;

public abstract class SearchListBinding extends ViewDataBinding {
	// views
	@NonNull
	public final EditText searchInput;
	@NonNull
	public final Group emptyGroup;
	@NonNull
	public final ImageView clearButton;
	@NonNull
	public final ImageView backButton;
	@NonNull
	public final SwipeRefreshLayout refreshLayout;
	@NonNull
	public final RecyclerView listView;
	@NonNull
	public final RecyclerView resultList;
	@NonNull
	public final TextView emptyText;
	// variables
	@Bindable
	public OrderSearchViewModel viewModel;

	/**
	 * The parameters follow the order in which SearchListActivityBinding passes its mapped views.
	 * The local field count goes to ViewDataBinding; SearchListActivityBinding passes 1, for its
	 * keyword observer.
	 */
	public SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, FakeStatusBar statusBar
		, EditText searchInput
		, Group emptyGroup
		, ImageView clearButton
		, ImageView backButton
		, SwipeRefreshLayout refreshLayout
		, RecyclerView listView
		, RecyclerView resultList
		, TextView emptyText
		, TextView findButton
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.searchInput = searchInput;
		this.emptyGroup = emptyGroup;
		this.clearButton = clearButton;
		this.backButton = backButton;
		this.refreshLayout = refreshLayout;
		this.listView = listView;
		this.resultList = resultList;
		this.emptyText = emptyText;
	}

	/**
	 * SearchListActivityBinding's version stores the model in viewModel, sets dirty bit 0x2 and
	 * requests a rebind. setVariable routes variable id 3 here.
	 */
	public abstract void setViewModel(@Nullable OrderSearchViewModel viewModel);
}
