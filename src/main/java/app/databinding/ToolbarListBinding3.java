/*
 * Maps a layout with a toolbar, three text views and a list into BaseToolbarListBinding's fields.
 * No data is bound, so the dirty flag only marks a pending rebind between invalidateAll and
 * executeBindings.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.widget.NToolbar;

public class ToolbarListBinding3 extends BaseToolbarListBinding {

	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

	static {
		// Slot numbers index the array that mapBindings returns. Slot 0 is the root, so six slots
		// are requested.
		sViewsWithIds.put(R.id.toolbar, 1);
		sViewsWithIds.put(R.id.label_text, 2);
		sViewsWithIds.put(R.id.action_text, 3);
		sViewsWithIds.put(R.id.subtitle_text, 4);
		sViewsWithIds.put(R.id.rv_list_2, 5);
	}

	// views
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

	public long mDirtyFlags = -1L;

	public ToolbarListBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	public ToolbarListBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Traced against BaseToolbarListBinding: toolbar gets slot 1, recyclerView slot 5
		// (rv_list_2), titleText slot 2 (label_text), subtitleText slot 4 and actionText slot 3.
		// The local field count is 0 since no live data is observed.
		super(bindingComponent, root, 0
				, (NToolbar) bindings[1]
				, (androidx.recyclerview.widget.RecyclerView) bindings[5]
				, (android.widget.TextView) bindings[2]
				, (android.widget.TextView) bindings[4]
				, (android.widget.TextView) bindings[3]
		);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// A nonzero value keeps hasPendingBindings true until executeBindings resets it to 0.
			mDirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No live data is registered, so every local field id falls through to false.
		switch (localFieldId) {
			default:
				return false;
		}
	}

	@Override
	public void executeBindings() {
		// Nothing is bound; only the dirty flags are cleared.
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
