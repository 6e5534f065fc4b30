/*
 * Binds a LiveRoomViewModel to a title layout. The count-down text live data fills titleText, and
 * the remind boolean live data picks both the text and the background of actionText. setViewModel
 * and the two change handlers set bits in mDirtyFlags and request a rebind; executeBindings takes
 * and clears the bits and refreshes only the views whose bits are set. The two live data values
 * are observed through slots 0 and 1, which onFieldChange routes back to their handlers.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.live.LiveRoomViewModel;

import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.NToolbar;

public class TitleBinding extends TitleBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the toolbar, recycler view and divider are found by id. titleText and actionText take
     * slots 1 and 2 through their view tags, which the constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    // Bits 0x1 and 0x2 mark the observed live data, 0x4 the view model itself.
    public long mDirtyFlags = -1L;

    public TitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, the two bound text views at 1 and 2, and the id-only views at 3
        // to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root, 6, sIncludes, sViewsWithIds));
    }

    public TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of live data observer slots, matching the ids used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2, (NToolbar) bindings[3], (View) bindings[5],
                (RecyclerView) bindings[4], (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.actionText.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is in both masks 0xd and 0xe, so a new view model refreshes both the title and the
     * action button.
     */
    @Override
    public void setViewModel(@Nullable LiveRoomViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        Drawable actionTextBackground = null;
        Boolean viewModelCheckedDataGetValue = null;
        String viewModelTitleDataGetValue = null;
        LiveRoomViewModel viewModel = this.viewModel;
        String actionTextString = null;
        boolean viewModelCheckedDataGetValueBoolean = false;
        StringLiveData viewModelTitleData1 = null;
        BooleanLiveData viewModelCheckedData = null;

        // Masks: 0xd is 0x1 (title data) | 0x4 (view model) | 0x8 (invalidateAll), 0xe is 0x2
        // (remind data) | 0x4 | 0x8, and 0xf covers all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelTitleData1 = viewModel.getCountDownText();
                    }
                    // Points slot 0 at the current count-down live data, replacing or dropping any
                    // earlier observer, so its changes reach onChangeTitleData.
                    updateLiveDataRegistration(0, viewModelTitleData1);


                    if (viewModelTitleData1 != null) {
                        viewModelTitleDataGetValue = viewModelTitleData1.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelCheckedData = viewModel.getRemind();
                    }
                    updateLiveDataRegistration(1, viewModelCheckedData);


                    if (viewModelCheckedData != null) {
                        viewModelCheckedDataGetValue = viewModelCheckedData.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so a missing view model, live
                    // data or value is treated as not reminded.
                    viewModelCheckedDataGetValueBoolean = ViewDataBinding.safeUnbox(viewModelCheckedDataGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelCheckedDataGetValueBoolean) {
                            dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }

                    // Example: remind true gives R.string.app_live_subscribed with
                    // R.drawable.app_bg_btn_000_r24_stroke; false gives R.string.live_subscribe
                    // with R.drawable.app_bg_btn_yellow_r24. Both are loaded through actionText's
                    // own resources and context.
                    actionTextString = actionText.getResources().getString(viewModelCheckedDataGetValueBoolean ? R.string.app_live_subscribed : R.string.live_subscribe);
                    actionTextBackground = AppCompatResources.getDrawable(actionText.getContext(), viewModelCheckedDataGetValueBoolean ? R.drawable.app_bg_btn_000_r24_stroke : R.drawable.app_bg_btn_yellow_r24);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
                TextViewBindingAdapter.setText(this.titleText, viewModelTitleDataGetValue);
        }
        // Background and text are set under one mask, so both always reflect the same remind
        // value.
        if ((dirtyFlags & 0xeL) != 0) {
                ViewBindingAdapter.setBackground(this.actionText, actionTextBackground);
                TextViewBindingAdapter.setText(this.actionText, actionTextString);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((LiveRoomViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the invalidate-all bit and sits in every mask, so the next pass rebinds both
            // views.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((StringLiveData) object, fieldId);
            case 1 :
                return onChangeCheckedData((BooleanLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleData(StringLiveData TitleData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x2; other field ids return false, so no rebind is requested.
     */
    public final boolean onChangeCheckedData(BooleanLiveData CheckedData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
}
