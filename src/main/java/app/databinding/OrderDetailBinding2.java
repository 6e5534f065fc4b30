/*
 * Keeps the views of a vendor goods layout in step with a VendorViewModel by tracking what changed
 * in a bit mask and redrawing only the affected views. The view model is set through setViewModel
 * or setVariable, and each of its five LiveData sources is registered in its own slot, 0 to 4. A
 * change in a slot reaches onFieldChange, which sets that slot's dirty bit. executeBindings then
 * takes and clears the mask, rereads only the sources whose bits (or the view-model or all bits)
 * are set, and writes texts and visibilities. Every write path is guarded by one lock on the
 * instance.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.IntLiveData;
import app.data.StringLiveData;
import com.ixsalio.android.consumer.widget.MarqueeTextView;
import promotion.VendorViewModel;

public class OrderDetailBinding2 extends FragmentVendorGoodsBinding {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its index in the bindings array; the indices, 11 to 27, match the casts
     * passed to the super constructor below.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * The layout root, taken from bindings[0].
     */
    @NonNull
    public final ConstraintLayout rootContainer;
    /**
     * Shows the vendor notice text, which executeBindings writes from getVendorNotice.
     */
    @NonNull
    public final MarqueeTextView titleView;

    static {
        viewsWithIds.put(R.id.toolbar, 11);
        viewsWithIds.put(R.id.tab_layout, 12);
        viewsWithIds.put(R.id.view_pager, 13);
        viewsWithIds.put(R.id.ll_bottom, 14);
        viewsWithIds.put(R.id.ll_vendor_goods_2, 15);
        viewsWithIds.put(R.id.ll_vendor_goods, 16);
        viewsWithIds.put(R.id.rl_vendor_goods, 17);
        viewsWithIds.put(R.id.iv_vendor_goods_4, 18);
        viewsWithIds.put(R.id.tv_vendor_goods_4, 19);
        viewsWithIds.put(R.id.view_vendor_goods, 20);
        viewsWithIds.put(R.id.iv_vendor_goods_5, 21);
        viewsWithIds.put(R.id.iv_vendor_goods, 22);
        viewsWithIds.put(R.id.iv_vendor_goods_3, 23);
        viewsWithIds.put(R.id.iv_vendor_goods_2, 24);
        viewsWithIds.put(R.id.tv_vendor_goods, 25);
        viewsWithIds.put(R.id.tv_vendor_goods_2, 26);
        viewsWithIds.put(R.id.tv_vendor_goods_3, 27);
    }

    public OrderDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 28 slots, indices 0 to 27, which covers every index that the other
        // constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includes, viewsWithIds));
    }

    public OrderDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots, 0 to 4, that onFieldChange dispatches on.
        super(bindingComponent, root, 5
                , (com.ixsalio.android.consumer.widget.NToolbar) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.LinearLayout) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[2]
                , (com.ixsalio.android.consumer.widget.MyNestedScrollView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (github.xuqk.kdtablayout.KDTabLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[20]
                , (com.ixsalio.android.consumer.widget.KDTabLayoutViewPager) bindings[13]
        );
        // Clearing the tags that mapBindings used to find these views leaves them free for other
        // uses.
        this.followButton.setTag(null);
        this.callButton.setTag(null);
        this.chatButton.setTag(null);
        this.shareButton.setTag(null);
        this.rootContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.titleView = (com.ixsalio.android.consumer.widget.MarqueeTextView) bindings[3];
        this.titleView.setTag(null);
        this.closeButton.setTag(null);
        this.searchEnterButton.setTag(null);
        this.shoppingCartImgView.setTag(null);
        this.descriptionView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so that the first pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 lies inside every mask that executeBindings tests, so each branch runs on the
            // next pass.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including a partial change such as only the count bit
            // 0x8.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted, and any other id returns false without changing state. A
        // wrong object type for id 3 fails at the cast.
        if (3 == variableId) {
            setViewModel((VendorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VendorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is part of every test mask in executeBindings, so a new view model causes all
            // five sources to be reread and re-registered.
            dirtyFlags |= 0x20L;
        }
        // Notifies listeners with the same id 3 that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to
        // updateLiveDataRegistration, so the slot order there must match these cases. Unknown
        // slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((StringLiveData) object, fieldId);
            case 1:
                return onChangeViewModelLabel((StringLiveData) object, fieldId);
            case 2:
                return onChangeViewModelEnabled((BooleanLiveData) object, fieldId);
            case 3:
                return onChangeViewModelCount((IntLiveData) object, fieldId);
            case 4:
                return onChangeViewModelDescription((StringLiveData) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelTitle(StringLiveData stringLiveData, int fieldId) {
        // Only fieldId 0, a change to the whole value, counts. Other ids leave the mask alone and
        // report no change.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelLabel(StringLiveData stringLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelEnabled(BooleanLiveData booleanLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelCount(IntLiveData intLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelDescription(StringLiveData stringLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied into a local and cleared under the lock, so a change arriving
        // mid-pass sets fresh bits for the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VendorViewModel viewModel = this.viewModel;
        String titleValue;
        boolean titleNotEmpty;
        String labelValue;
        boolean labelEmpty;
        boolean enabled;
        boolean notEnabled;
        Integer countValue;
        boolean countOver99;
        int countVisibility;
        String descriptionValue;
        StringLiveData descriptionData;
        // 0x7f covers the five source bits plus view model and all. Outside it, every value keeps
        // its default and no views are written.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x71 includes the description bit 0x10, so the title is reread when the description
            // changes, because the search button's visibility depends on both.
            if ((dirtyFlags & 0x71L) != 0) {
                StringLiveData titleData = viewModel != null ? viewModel.getBusinessStatusTitle() : null;
                updateLiveDataRegistration(0, titleData);
                titleValue = titleData != null ? titleData.getValue() : null;
                // Null counts as not empty here; only an actual "" title sets 0x80.
                titleNotEmpty = !(titleValue != null && titleValue.isEmpty());
                // The chosen bit is set only in the local mask and decides whether the description
                // fallback below runs.
                dirtyFlags |= titleNotEmpty ? 0x100L : 0x80L;
            } else {
                titleValue = null;
                titleNotEmpty = false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                StringLiveData labelData = viewModel != null ? viewModel.getVendorNotice() : null;
                updateLiveDataRegistration(1, labelData);
                labelValue = labelData != null ? labelData.getValue() : null;
                // Empty means a non-null "", so a null notice still shows the share button.
                labelEmpty = labelValue != null && labelValue.isEmpty();
            } else {
                labelValue = null;
                labelEmpty = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                BooleanLiveData enabledData = viewModel != null ? viewModel.getVendorOpenFlag() : null;
                updateLiveDataRegistration(2, enabledData);
                // A null or unset flag unboxes to false, so call, chat and close are shown and
                // follow is hidden.
                enabled = ViewDataBinding.safeUnbox(enabledData != null ? enabledData.getValue() : null);
                notEnabled = !enabled;
            } else {
                enabled = false;
                notEnabled = false;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                IntLiveData countData = viewModel != null ? viewModel.getCartGoodsCount() : null;
                updateLiveDataRegistration(3, countData);
                countValue = countData != null ? countData.getValue() : null;
                // A null count unboxes to 0. For example, 0 sets 0x200 and GONE, 5 sets 0x400 and
                // 0x800, and 150 sets 0x400 and 0x1000.
                int count = ViewDataBinding.safeUnbox(countValue);
                boolean countPositive = count > 0;
                countOver99 = count > 99;
                dirtyFlags |= countPositive ? 0x400L : 0x200L;
                dirtyFlags |= countOver99 ? 0x1000L : 0x800L;
                countVisibility = countPositive ? View.VISIBLE : View.GONE;
            } else {
                countValue = null;
                countOver99 = false;
                countVisibility = 0;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                descriptionData = viewModel != null ? viewModel.getBusinessStatusDesc() : null;
                updateLiveDataRegistration(4, descriptionData);
                descriptionValue = descriptionData != null ? descriptionData.getValue() : null;
            } else {
                descriptionValue = null;
                descriptionData = null;
            }
        } else {
            titleValue = null;
            labelValue = null;
            countValue = null;
            descriptionValue = null;
            descriptionData = null;
            titleNotEmpty = false;
            enabled = false;
            countOver99 = false;
            countVisibility = 0;
            notEnabled = false;
            labelEmpty = false;
        }
        // The count is turned into text only when it is 99 or below. For 5 this gives "5"; for 150
        // it stays null.
        String countText = (dirtyFlags & 0x800L) != 0 && countValue != null ? countValue.toString() : null;
        // shown when the title or, failing that, the description is not empty
        boolean titleOrDescriptionNotEmpty;
        // Runs only when the title is "". The description may not have been read above, so it is
        // fetched and registered again in slot 4 to read its current value.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                descriptionData = viewModel.getBusinessStatusDesc();
            }
            updateLiveDataRegistration(4, descriptionData);
            if (descriptionData != null) {
                descriptionValue = descriptionData.getValue();
            }
            // As with the title, null counts as not empty. Title "" with description "Closed"
            // gives true, and title "" with description "" gives false.
            titleOrDescriptionNotEmpty = !(descriptionValue != null && descriptionValue.isEmpty());
        } else {
            titleOrDescriptionNotEmpty = false;
        }
        if ((dirtyFlags & 0x71L) != 0) {
            // A non-empty title makes the result true whatever the description is.
            if (titleNotEmpty) {
                titleOrDescriptionNotEmpty = true;
            }
        } else {
            titleOrDescriptionNotEmpty = false;
        }
        // 150 becomes "99+" and 5 stays "5". A count of 0 gives "0", but the view is also set to
        // GONE below.
        String countLabel = (dirtyFlags & 0x68L) != 0 ? (countOver99 ? "99+" : countText) : null;
        // Follow and the other three buttons are opposites, so exactly one group is visible for a
        // given flag value.
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.setVisible(this.followButton, enabled);
            BindingAdapters.setVisible(this.callButton, notEnabled);
            BindingAdapters.setVisible(this.chatButton, notEnabled);
            BindingAdapters.setVisible(this.closeButton, notEnabled);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The share button is gone only when the notice is exactly "".
            BindingAdapters.setGone(this.shareButton, labelEmpty);
            TextViewBindingAdapter.setText(this.titleView, labelValue);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            BindingAdapters.setVisible(this.searchEnterButton, titleOrDescriptionNotEmpty);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.shoppingCartImgView, countLabel);
            // Visibility is applied after the text, and for counts of 0 or below it hides the
            // view.
            this.shoppingCartImgView.setVisibility(countVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, descriptionValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The mask is 0x61 rather than 0x71 because this text depends on the title alone, not
            // on the description.
            TextViewBindingAdapter.setText(this.titleTextView, titleValue);
        }
    }
    // dirty flag
    // 0x1-0x10: title, label, enabled, count, description; 0x20: viewModel; 0x40: all;
    // 0x80/0x100: title empty/not empty; 0x200/0x400: count > 0 false/true; 0x800/0x1000: count > 99 false/true
    public long dirtyFlags = 0xffffffffffffffffL;
}
