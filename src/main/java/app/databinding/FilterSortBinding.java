/*
 * Binds a search-and-sort header to the SearchGoodsViewModel held in sortState. The view model's
 * search input fills keywordInput and decides whether arrowIcon shows, and its refresh state
 * decides sortBar's gone state. Edits typed into keywordInput are written back to the search
 * input. Setters, live-data callbacks and invalidateAll only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * views whose inputs changed. The slot numbers passed to updateLiveDataRegistration must match the
 * cases in onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.promotion.SearchGoodsViewModel;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;
import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.button.FilterSortButton;
import com.ixsalio.android.consumer.widget.button.IntegrateSortButton;
import com.ixsalio.android.consumer.widget.button.PriceSortButton;

public class FilterSortBinding extends GoodsListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots 4 to 21 of the 22-entry array that mapBindings fills. The
     * constructor casts each slot to a fixed view type, so a slot number here must agree with the
     * cast there.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.category_btn, 4);
        viewIdMap.put(R.id.search_input, 5);
        viewIdMap.put(R.id.search_text, 6);
        viewIdMap.put(R.id.list_mode_product, 7);
        viewIdMap.put(R.id.grid_mode_product, 8);
        viewIdMap.put(R.id.sort_bar, 9);
        viewIdMap.put(R.id.filter_btn, 10);
        viewIdMap.put(R.id.integrate_btn, 11);
        viewIdMap.put(R.id.price_btn, 12);
        viewIdMap.put(R.id.price_start_num, 13);
        viewIdMap.put(R.id.list_mode, 14);
        viewIdMap.put(R.id.list_mode_text, 15);
        viewIdMap.put(R.id.list_mode_icon, 16);
        viewIdMap.put(R.id.grid_mode_text, 17);
        viewIdMap.put(R.id.grid_mode_icon, 18);
        viewIdMap.put(R.id.integrate_text, 19);
        viewIdMap.put(R.id.price_text, 20);
        viewIdMap.put(R.id.spring_flats_view, 21);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Inverse half of the two-way text binding: it reads keywordInput's current text and stores it
     * in the view model's search input. It does nothing when sortState or its search input is
     * null. It is attached as a text watcher only on the full-refresh pass (bit 0x8).
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInput = TextViewBindingAdapter.getTextString(keywordInput);
            SearchGoodsViewModel viewModel = sortState;
            StringLiveData stringLiveData = null;
            int viewCond = (null != viewModel) ? 1 : 0;
            if (viewCond != 0) {
                stringLiveData = viewModel.getSearchInput();
                int dataCond = (null == stringLiveData) ? 0 : 1;
                if (dataCond != 0) {
                    stringLiveData.setValue(textInput);
                }
            }
        }
    };

    /**
     * Pending-change bits: 0x1 search input value, 0x2 refresh state value, 0x4 sortState
     * replaced, 0x8 full refresh. executeBindings may also OR 0x10 or 0x20 into its local copy for
     * a non-empty or empty search text. The field starts at -1 (all bits set), and the
     * constructor's invalidateAll then narrows it to 0x8.
     */
    public long dirtyFlags = -1;

    public FilterSortBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Lets mapBindings collect 22 view slots from root using viewIdMap, then hands the array
        // to the main constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includedLayouts, viewIdMap));
    }

    public FilterSortBinding(DataBindingComponent bindingComponent, View root, Object[] viewBindings) {
        super(
                bindingComponent,
                root,
                2,
                (FakeStatusBar) viewBindings[4],
                (FilterSortButton) viewBindings[12],
                (IntegrateSortButton) viewBindings[10],
                (PriceSortButton) viewBindings[11],
                (EditText) viewBindings[18],
                (EditText) viewBindings[16],
                (EditText) viewBindings[1],
                (Group) viewBindings[9],
                (Group) viewBindings[14],
                (ImageView) viewBindings[2],
                (ImageView) viewBindings[7],
                (View) viewBindings[17],
                (LinearLayout) viewBindings[3],
                (RecyclerView) viewBindings[8],
                (RecyclerView) viewBindings[13],
                (TextView) viewBindings[5],
                (TextView) viewBindings[20],
                (TextView) viewBindings[6],
                (TextView) viewBindings[15],
                (TextView) viewBindings[19],
                (View) viewBindings[21]
        );
        // Clears the tags on the bound views and marks the root. invalidateAll then sets 0x8, so
        // the first pass fills every view and attaches the text watcher.
        this.keywordInput.setTag(null);
        this.arrowIcon.setTag(null);
        this.sortBar.setTag(null);
        this.rootLayout = (ConstraintLayout) viewBindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Snapshots the pending bits and clears them under the lock. A change reported while views
        // are being updated sets new bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String stringData = null;
        int visibility = 0;
        BooleanLiveData modeState = null;
        int searchLen = 0;
        StringLiveData modeString = null;
        Boolean enabledFlag = null;
        boolean refreshResult = false;
        SearchGoodsViewModel viewModel = sortState;
        // Each mask combines a source bit with 0x4 (new view model) and 0x8 (full refresh). 0xD
        // covers the search text, 0xE covers the refresh state, and 0xF is their union.
        boolean modelCond = (0xFL & flags) != 0;
        if (modelCond) {
            boolean textCond = (flags & 0xDL) != 0;
            if (textCond) {
                if (viewModel != null) {
                    modeString = viewModel.getSearchInput();
                }
                // Moves local field slot 0 onto the current search input, so that a change to it
                // reaches onFieldChange case 0 and sets bit 0x1.
                updateLiveDataRegistration(0, modeString);
                if (modeString != null) {
                    stringData = modeString.getValue();
                }
                // A null value counts as length 0. Example: "shoe" gives 4, so arrowIcon becomes
                // VISIBLE; "" or null gives 0, so it becomes INVISIBLE.
                searchLen = stringData != null ? stringData.length() : 0;
                boolean lenCond = searchLen == 0;
                if (textCond) {
                    flags |= lenCond ? 0x20 : 0x10;
                }
                visibility = lenCond ? View.INVISIBLE : View.VISIBLE;
            }
            if ((flags & 0xEL) != 0) {
                if (viewModel != null) {
                    modeState = viewModel.getRefreshState();
                }
                updateLiveDataRegistration(1, modeState);
                if (modeState != null) {
                    enabledFlag = modeState.getValue();
                }
                // safeUnbox turns a null Boolean into false. refreshResult is therefore true when
                // the refresh state is false or unset, and false only when it is true.
                refreshResult = safeUnbox(enabledFlag) == false;
            }
        }
        // Views are written under the same masks that computed their values, so a default such as
        // visibility 0 is never written for an input that did not change.
        if ((0xDL & flags) != 0) {
            TextViewBindingAdapter.setText(this.keywordInput, stringData);
            this.arrowIcon.setVisibility(visibility);
        }
        if ((0x8L & flags) != 0) {
            // Runs only on the full-refresh pass, so replacing the view model (0x4) does not
            // attach the watcher again.
            TextViewBindingAdapter.setTextWatcher(this.keywordInput, null, null, null, this.textListener);
        }
        if ((flags & 0xEL) != 0) {
            // sortBar receives refreshResult, so its gone state follows the negated refresh state.
            BindingAdapters.setGone(this.sortBar, refreshResult);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots used in executeBindings: 0 for the search input and 1
        // for the refresh state. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onStringChanged(
                        (StringLiveData) object,
                        fieldId
                );
            case 1:
                return onBooleanChanged(
                        (BooleanLiveData) object,
                        fieldId
                );
        }
        return false;
    }

    public final boolean onBooleanChanged(BooleanLiveData booleanLiveData, int fieldId) {
        // Only a whole-value change (field id 0) counts. It sets 0x2, which reruns the
        // refresh-state section (mask 0xE) but not the search text.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        return true;
    }

    public final boolean onStringChanged(StringLiveData stringLiveData, int fieldId) {
        // Sets 0x1, which reruns the search-text section (mask 0xD): keywordInput's text and
        // arrowIcon's visibility.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them. 0x8 lies in every mask, so the next pass
            // rewrites all views and attaches the text watcher.
            this.dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Only variable id 3 is accepted; any other id returns false.
        if (3 == variableId) {
            setSortState((SearchGoodsViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setSortState(@Nullable SearchGoodsViewModel value) {
        this.sortState = value;
        synchronized (this) {
            // Bit 0x4 reruns both sections, so they read from, and register on, the new view
            // model's live data.
            this.dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
