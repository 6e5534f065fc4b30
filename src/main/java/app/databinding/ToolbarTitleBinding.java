/*
 * Holds the toolbar and title text views of a toolbar layout as final fields that a concrete
 * binding fills through the constructor, passing the local field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.NToolbar;

abstract public class ToolbarTitleBinding extends ViewDataBinding {
	// views
	@NonNull
	public final NToolbar toolbar;
	@NonNull
	public final android.widget.TextView titleText;

	public ToolbarTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, android.widget.ImageView searchIcon
		, android.widget.TextView shareButton
		, android.widget.TextView openButton
		, android.widget.TextView titleText

	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.toolbar = toolbar;
		this.titleText = titleText;
	}
}
