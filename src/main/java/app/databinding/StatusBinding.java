/*
 * Drives a four-tab bottom bar from one IntLiveData status on a SavedViewModel. The tab whose
 * index equals the status gets its selected icon and the first text color, and the other tabs get
 * the plain icon and the second color. The tab containers, bottom bar and view pager are found by
 * id and passed to the base class, while the four icon and label pairs are taken here from
 * binding-tag slots 1 to 8. A status emission sets bit 0x1, a new view model 0x2 and invalidateAll
 * 0x4; executeBindings acts on any of the three and then rewrites all eight views together.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import app.cart.SavedViewModel;
import app.data.IntLiveData;

import com.ixsalio.android.consumer.widget.StaticViewPager;

public class StatusBinding extends StatusBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 9 to 14 are id lookups, and the constructor must read the same indices; for
        // example, bindings[9] is cast to the StaticViewPager.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 9);
        sViewsWithIds.put(R.id.ll_bottom, 10);
        sViewsWithIds.put(R.id.tab_home, 11);
        sViewsWithIds.put(R.id.tab_live, 12);
        sViewsWithIds.put(R.id.tab_cart, 13);
        sViewsWithIds.put(R.id.tab_mine, 14);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView labelD;
    @NonNull
    public final TextView labelA;
    @NonNull
    public final TextView labelC;
    @NonNull
    public final ImageView iconD;
    @NonNull
    public final ImageView iconB;
    @NonNull
    public final ImageView iconC;
    @NonNull
    public final TextView labelB;
    @NonNull
    public final ImageView iconA;
    /**
     * Pending bits shared with the change handler and setViewModel. They are touched inside
     * synchronized(this) everywhere except the constructor's initial assignment.
     */
    public long dirtyFlags;

    public StatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0, each icon at an odd slot from 1 to 7 with its label right
        // after, and the id-mapped views at 9 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public StatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single local field id, used for the status LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[14]
                , (StaticViewPager) bindings[9]
        );
        this.dirtyFlags = 0xffffffffffffffffL;

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.iconA = (ImageView) bindings[1];
        this.iconA.setTag(null);

        this.labelA = (TextView) bindings[2];
        this.labelA.setTag(null);

        this.iconB = (ImageView) bindings[3];
        this.iconB.setTag(null);

        this.labelB = (TextView) bindings[4];
        this.labelB.setTag(null);

        this.iconC = (ImageView) bindings[5];
        this.iconC.setTag(null);

        this.labelC = (TextView) bindings[6];
        this.labelC.setTag(null);

        this.iconD = (ImageView) bindings[7];
        this.iconD.setTag(null);

        this.labelD = (TextView) bindings[8];
        this.labelD.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false and leaves the model
        // unchanged.
        if (3 == variableId) {
            setViewModel((app.cart.SavedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.cart.SavedViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x2 falls inside mask 0x7, so the next pass re-reads the status from the new model
            // and re-registers it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces pending bits with 0x4, which alone is enough to pass the 0x7 guard.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStatusChanged((IntLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Reacts only to fieldId 0, setting bit 0x1; other fieldIds return false and cause no rebind.
     */
    public final boolean onStatusChanged(IntLiveData StatusLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are snapshotted and cleared under the lock, so a status change during the view
        // writes sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SavedViewModel viewModelValue = this.viewModel;
        Drawable iconADrawable = null;
        Drawable iconBDrawable = null;
        Drawable iconCDrawable = null;
        Drawable iconDDrawable = null;
        int labelAColor = 0;
        int labelBColor = 0;
        int labelCColor = 0;
        int labelDColor = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            IntLiveData viewModelStatus = null;
            if (viewModelValue != null) {
                // read viewModel.status
                viewModelStatus = viewModelValue.getStatus();
            }
            // The registration comes before the value is read, so later emissions reach
            // onStatusChanged. A null model passes null here and stops observing slot 0.
            updateLiveDataRegistration(0, viewModelStatus);

            // each of the four steps is highlighted when the status equals its index
            int status = ViewDataBinding.safeUnbox(viewModelStatus != null ? viewModelStatus.getValue() : null);
            // safeUnbox turns a null value into 0, so a null model, a null LiveData or an unset
            // value all select tab A. A status outside 0 to 3, such as 5, makes all four flags
            // false, so no tab is shown as selected.
            boolean isStatusOne = status == 1;
            boolean isStatusThree = status == 3;
            boolean isStatusZero = status == 0;
            boolean isStatusTwo = status == 2;

            if ((dirtyFlags & 0x7L) != 0) {
                if (isStatusOne) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (isStatusThree) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (isStatusZero) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (isStatusTwo) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }

            // The drawables and colors for all four tabs are computed on every pass. A change from
            // status 1 to 2 therefore deselects tab B and selects tab C in one rebind.
            iconBDrawable = AppCompatResources.getDrawable(iconB.getContext(), isStatusOne ? R.drawable.app_ic_nav_live_selected : R.drawable.app_ic_nav_live);

            // All four labels share one pair of color resources: R.color.app_color_333 for the current step
            // and R.color.app_color_999 otherwise.
            labelBColor = isStatusOne ? ViewDataBinding.getColorFromResource(labelB, R.color.app_color_333)
                    : ViewDataBinding.getColorFromResource(labelB, R.color.app_color_999);

            labelDColor = isStatusThree ? ViewDataBinding.getColorFromResource(labelD, R.color.app_color_333)
                    : ViewDataBinding.getColorFromResource(labelD, R.color.app_color_999);

            iconDDrawable = AppCompatResources.getDrawable(iconD.getContext(), isStatusThree ? R.drawable.app_ic_nav_mine_selected : R.drawable.app_ic_nav_mine);

            iconADrawable = isStatusZero ? AppCompatResources.getDrawable(iconA.getContext(), R.drawable.app_ic_nav_home_selected)
                    : AppCompatResources.getDrawable(iconA.getContext(), R.drawable.app_ic_nav_home);

            labelAColor = isStatusZero ? ViewDataBinding.getColorFromResource(labelA, R.color.app_color_333)
                    : ViewDataBinding.getColorFromResource(labelA, R.color.app_color_999);

            labelCColor = isStatusTwo ? ViewDataBinding.getColorFromResource(labelC, R.color.app_color_333)
                    : ViewDataBinding.getColorFromResource(labelC, R.color.app_color_999);

            iconCDrawable = AppCompatResources.getDrawable(iconC.getContext(), isStatusTwo ? R.drawable.app_ic_nav_cart_selected : R.drawable.app_ic_nav_cart);
        }
        // All eight views are written under one mask because every value depends on the one
        // status. With status 0, iconA gets the selected home drawable and labelA the selected
        // color, while the other three pairs get the plain ones.
        if ((dirtyFlags & 0x7L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconA, iconADrawable);
            this.labelA.setTextColor(labelAColor);
            ImageViewBindingAdapter.setImageDrawable(this.iconB, iconBDrawable);
            this.labelB.setTextColor(labelBColor);
            ImageViewBindingAdapter.setImageDrawable(this.iconC, iconCDrawable);
            this.labelC.setTextColor(labelCColor);
            ImageViewBindingAdapter.setImageDrawable(this.iconD, iconDDrawable);
            this.labelD.setTextColor(labelDColor);
        }
    }
}
