/*
 * Binds a time picker layout that has no data expressions. The constructor finds the title, close,
 * confirm and wheel views by id and passes them to TimePickerBinding. The dirty flag only records
 * that a rebind is pending until executeBindings clears it.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TimePickerBinding2 extends TimePickerBinding  {

	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Each id fills one slot of the array from mapBindings. Slot 0 is the root, hence the size
		// of 5 below.
		sViewsWithIds.put(R.id.tv_title, 1);
		sViewsWithIds.put(R.id.iv_close, 2);
		sViewsWithIds.put(R.id.tv_confirm, 3);
		sViewsWithIds.put(R.id.wheel_picker, 4);
	}

	public long mDirtyFlags = -1L;
	@NonNull
	public final ConstraintLayout rootLayout;

	public TimePickerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
				5, sIncludes, sViewsWithIds));
	}
	public TimePickerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Views go in the superclass's parameter order: close (slot 2), wheel picker (4), confirm
		// (3), title (1). The local field count is 0 because nothing is observed.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[2]
			, (com.ixsalio.android.consumer.widget.picker.TimeWheelPicker) bindings[4]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[1]
		);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Any nonzero value makes hasPendingBindings return true until executeBindings sets it
			// back to 0.
			mDirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		// Nothing is bound; only the dirty flags are cleared.
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
