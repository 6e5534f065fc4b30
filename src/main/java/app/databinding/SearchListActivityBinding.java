/*
 * Connects an order search screen to OrderSearchViewModel, binding the search box both ways to the
 * keyword live data and showing the clear button only while the keyword is non-empty. A new view
 * model or a keyword change sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits, re-registers on the current keyword live data and pushes the text
 * and visibility to the views. textWatcher carries edits back the other way.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.data.StringLiveData;
import app.order.OrderSearchViewModel;

public class SearchListActivityBinding extends SearchListBinding  {

	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Slots 3-10 come from these ids. Slots 1 and 2 (search input and clear button) are found
		// by binding tag, and slot 0 is the root, which gives an array size of 11.
		sViewsWithIds.put(R.id.fake_status_bar, 3);
		sViewsWithIds.put(R.id.empty_text, 4);
		sViewsWithIds.put(R.id.find_button, 5);
		sViewsWithIds.put(R.id.back_button, 6);
		sViewsWithIds.put(R.id.list_view, 7);
		sViewsWithIds.put(R.id.empty_group, 8);
		sViewsWithIds.put(R.id.refresh_layout, 9);
		sViewsWithIds.put(R.id.result_list, 10);
	}

	/**
	 * Bit 0x1 means the keyword live data changed, 0x2 means a new view model, and 0x4 means a
	 * full invalidation.
	 */
	public long mDirtyFlags = -1L;
	@NonNull
	public final ConstraintLayout rootLayout;

	public SearchListActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
				11, sIncludes, sViewsWithIds));
	}
	public SearchListActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// A local field count of 1 gives one observer slot, which index 0 uses for the keyword
		// live data.
		super(bindingComponent, root, 1
			, (com.solbebex.baselib.widget.dialog.FakeStatusBar) bindings[3]
			, (android.widget.EditText) bindings[1]
			, (androidx.constraintlayout.widget.Group) bindings[8]
			, (android.widget.ImageView) bindings[2]
			, (android.widget.ImageView) bindings[6]
			, (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
			, (androidx.recyclerview.widget.RecyclerView) bindings[7]
			, (androidx.recyclerview.widget.RecyclerView) bindings[10]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
		);
		// The binding tags that mapBindings used to find these views are cleared once the views
		// are stored.
		this.searchInput.setTag(null);
		this.clearButton.setTag(null);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 4;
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
		if (3 == variableId) {
			setViewModel((OrderSearchViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable OrderSearchViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			// Bit 0x2 alone passes the 0x7 mask in executeBindings, so the text and the
			// clear-button visibility are recomputed from the new model.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onTextLiveDataChanged((StringLiveData) object, fieldId);
		}
		return false;
	}
	public final boolean onTextLiveDataChanged(StringLiveData TextLiveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					// Only fieldId 0 sets bit 0x1; any other fieldId returns false and causes no
					// rebind.
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String textLiveDataValue = null;
		int clearButtonAndroidVisibilityEmpty = 0;
		StringLiveData textLiveData = null;
		int textLiveDataValueEmpty = 0;
		OrderSearchViewModel viewModel = this.viewModel;
		boolean textLiveDataValueEmptyBoolean = false;

		if ((dirtyFlags & 0x7L) != 0) {
			if (viewModel != null) {
				// read viewModel.keywordState
				textLiveData = viewModel.getKeywordState();
			}

			// Registering at slot 0 replaces the observer on any earlier keyword live data. With
			// no view model, null is passed and the old observer is simply dropped.
			updateLiveDataRegistration(0, textLiveData);

			if (textLiveData != null) {
				// read viewModel.keywordState.getValue()
				textLiveDataValue = textLiveData.getValue();
			}

			// read (viewModel.keywordState.getValue()).length()
			textLiveDataValueEmpty = ((textLiveDataValue) != null) ? (textLiveDataValue.length()) : 0;
			// read ((viewModel.keywordState.getValue()).length()) == (0)
			textLiveDataValueEmptyBoolean = ((textLiveDataValueEmpty) == (0));
			if((dirtyFlags & 0x7L) != 0) {
				if(textLiveDataValueEmptyBoolean) {
						dirtyFlags |= 0x10L;
				}
				else {
						dirtyFlags |= 0x8L;
				}
			}

			// read ((viewModel.keywordState.getValue()).length()) == (0) ? View.INVISIBLE : View.VISIBLE
			clearButtonAndroidVisibilityEmpty = ((textLiveDataValueEmptyBoolean) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
		}
		// Worked case: a keyword of "abc" has length 3, so the input shows "abc" and the clear
		// button is VISIBLE. A null keyword or a null view model gives length 0, null text and
		// INVISIBLE.
		if ((dirtyFlags & 0x7L) != 0) {
			// TextViewBindingAdapter.setText leaves the view alone when its text already matches,
			// so an edit echoed back through the live data does not rewrite what was typed.
			TextViewBindingAdapter.setText(this.searchInput, textLiveDataValue);
			this.clearButton.setVisibility(clearButtonAndroidVisibilityEmpty);
		}
		if ((dirtyFlags & 0x4L) != 0) {
			// This runs only on a full invalidation (bit 0x4), not on keyword or view-model
			// changes.
			TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, textWatcher);
		}
	}
	// Writes the edited search text back to the view model
	public InverseBindingListener textWatcher = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Edits are dropped while there is no view model or no keyword live data. Otherwise
			// setValue fires the slot 0 observer, which leads back to executeBindings.
			java.lang.String textLiveDataValue = TextViewBindingAdapter.getTextString(searchInput);
			// 	viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// 	viewModel.keywordState != null
			boolean viewModelTextStateJavaLangObjectNull = false;
			// 	viewModel.keywordState
			StringLiveData viewModelTextState = null;
			// 	viewModel
			OrderSearchViewModel viewModel = SearchListActivityBinding.this.viewModel;

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {

				viewModelTextState = viewModel.getKeywordState();

				viewModelTextStateJavaLangObjectNull = (viewModelTextState) != (null);
				if (viewModelTextStateJavaLangObjectNull) {

					viewModelTextState.setValue(((java.lang.String) (textLiveDataValue)));
				}
			}
		}
	};
}
