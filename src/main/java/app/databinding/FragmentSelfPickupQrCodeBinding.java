/*
 * Shows a pickup point's address name and details, a bar code image, the pickup code text and a QR
 * code image from five StringLiveData fields of an OrderPickupViewModel. The constructor captures
 * eight views, clears their mapping tags and schedules a first bind; setViewModel stores the model
 * and schedules another. Each executeBindings pass clears the dirty flags, re-registers the five
 * live data objects in slots 0 to 4 so that their changes reach onFieldChange and request a
 * rebind, and then writes all five views from the current values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.data.StringLiveData;
import app.image.ImageLoadKt;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_self_pickup_qr_code (the self-pickup code):
 * the root, the views with ids, and the pickup address name and info, bar code image, pickup code
 * and QR code image that show the view model's addressName, addressInfo, barCode, pickupCode, qrCode.
 */
public class FragmentSelfPickupQrCodeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        // Only slots 1 and 2 come from ids; slots 3 to 7 are the bound views, found through their
        // layout tags, which is why the count passed to mapBindings is 8 though only two ids are
        // listed.
        sViewsWithIds.put(R.id.scroll_view, 2);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;

    /**
     * Null until setViewModel runs; executeBindings then passes null to all five views.
     */
    @Nullable
    protected app.order.OrderPickupViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentSelfPickupQrCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at index 0, the id-mapped views, then the bound views (binding_3..7).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentSelfPickupQrCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots, one for each StringLiveData registered in executeBindings.
        super(bindingComponent, root, 5);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.toolbar = (com.ixsalio.android.consumer.widget.NToolbar) bindings[1];
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[2];
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView0.setTag(null);
        // Clears the tags mapBindings matched, for the five bound views as for the root.
        for (View v : new View[] {mboundView3, mboundView4, mboundView5, mboundView6, mboundView7}) v.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough: executeBindings does not read the bits and rebinds every
            // view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /** The screen's view model, set by SelfPickupQrCodeFragment. */
    public void setViewModel(@Nullable app.order.OrderPickupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The rebind is scheduled, not run here, so repeated calls before it runs lead to one pass
        // with the last model.
        super.requestRebind();
    }

    @Nullable
    public app.order.OrderPickupViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so the model can only be set through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0..4 are addressName, addressInfo, barCode, pickupCode, qrCode: a change rebinds them.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        app.order.OrderPickupViewModel vm = mViewModel;
        StringLiveData name = vm != null ? vm.getAddressName() : null;
        StringLiveData info = vm != null ? vm.getAddressInfo() : null;
        StringLiveData bar = vm != null ? vm.getBarCode() : null;
        StringLiveData code = vm != null ? vm.getPickupCode() : null;
        StringLiveData qr = vm != null ? vm.getQrCode() : null;
        // Registering on each pass moves the observers to a new model's live data and, with a null
        // model, removes them; slot numbers must stay 0 to 4 to fit the count of 5 given to super.
        updateLiveDataRegistration(0, name);
        updateLiveDataRegistration(1, info);
        updateLiveDataRegistration(2, bar);
        updateLiveDataRegistration(3, code);
        updateLiveDataRegistration(4, qr);
        // A null live data object and a null value both pass null to the view.
        TextViewBindingAdapter.setText(mboundView3, name != null ? name.getValue() : null);
        TextViewBindingAdapter.setText(mboundView4, info != null ? info.getValue() : null);
        // The two image calls differ only in the view, the source value and the first two numbers
        // (240.0f and 80.0f here, 160.0f and 160.0f for the QR code); keep each pair with its
        // view.
        ImageLoadKt.loadImageFromBinding(mboundView5, bar != null ? bar.getValue() : null, 240.0f, 80.0f, false, null, null);
        TextViewBindingAdapter.setText(mboundView6, code != null ? code.getValue() : null);
        ImageLoadKt.loadImageFromBinding(mboundView7, qr != null ? qr.getValue() : null, 160.0f, 160.0f, false, null, null);
    }
}
