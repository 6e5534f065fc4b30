/*
 * Holds the toolbar, list, title, subtitle and action views of a toolbar-with-list layout as final
 * fields, so a concrete binding such as ToolbarListBinding3 can map the inflated views once and
 * hand them over through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.NToolbar;

public abstract class BaseToolbarListBinding extends ViewDataBinding {
	// views
	@NonNull
	public final NToolbar toolbar;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView recyclerView;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.TextView subtitleText;
	@NonNull
	public final android.widget.TextView actionText;

	/**
	 * The subclass decides which mapped view goes to each parameter. The local field count is
	 * passed on to ViewDataBinding, and ToolbarListBinding3 passes 0 because it observes nothing.
	 */
	public BaseToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, androidx.recyclerview.widget.RecyclerView recyclerView
		, android.widget.TextView titleText
		, android.widget.TextView subtitleText
		, android.widget.TextView actionText
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.toolbar = toolbar;
		this.recyclerView = recyclerView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.actionText = actionText;
	}
}
