/*
 * Binds a team-avatar item layout whose views are found once by id and handed to
 * ItemProfileBaseBinding, with no data expressions to apply. The dirty flag only tracks whether a
 * rebind is pending: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.goods.detail.GoodsDetailViewModel;

public class RoundAvatarItemBinding extends ItemProfileBaseBinding {

	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

	static {
		// Each id fills one slot of the array that mapBindings returns. Slot 0 is the root, so the
		// size passed below is 6, for slots 0-5.
		sViewsWithIds.put(R.id.iv_team_avatar, 1);
		sViewsWithIds.put(R.id.tv_team_name, 2);
		sViewsWithIds.put(R.id.tv_team_lack, 3);
		sViewsWithIds.put(R.id.tv_remain_time, 4);
		sViewsWithIds.put(R.id.tv_team_join, 5);
	}

	// views
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

	public long mDirtyFlags = -1L;

	public RoundAvatarItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	public RoundAvatarItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Views go in the superclass's parameter order, not slot order: slot 5 comes right after
		// the avatar, ahead of slots 2-4.
		super(bindingComponent, root, 0
				, (com.solbebex.baselib.widget.RoundImageView) bindings[1]
				, (android.widget.TextView) bindings[5]
				, (android.widget.TextView) bindings[2]
				, (android.widget.TextView) bindings[3]
				, (android.widget.TextView) bindings[4]
		);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value keeps hasPendingBindings true until the next executeBindings
			// resets it to 0.
			mDirtyFlags = 2;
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
		// Only variable id 3 is taken, cast to GoodsDetailViewModel; any other id returns false so
		// the caller knows it was not used.
		if (3 == variableId) {
			setViewModel((GoodsDetailViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(@Nullable GoodsDetailViewModel ViewModel) {
		// The layout binds no expression to this variable.
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No live data is registered (the local field count is 0), so no change is handled here.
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
