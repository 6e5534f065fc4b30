package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_self_pickup_qr_code (the self-pickup code):
 * the root and the views with ids; no bound variables, so nothing is observed or written.
 */
public class FragmentSelfPickupQrCodeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @Nullable
    protected app.order.OrderPickupViewModel mViewModel;

    private long mDirtyFlags = -1L;

    public FragmentSelfPickupQrCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentSelfPickupQrCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.toolbar = (com.ixsalio.android.consumer.widget.NToolbar) bindings[1];
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[2];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /** The screen's view model, set by SelfPickupQrCodeFragment; the layout binds none of its texts yet. */
    public void setViewModel(@Nullable app.order.OrderPickupViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public app.order.OrderPickupViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
