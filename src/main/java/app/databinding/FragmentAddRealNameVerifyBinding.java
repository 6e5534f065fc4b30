package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_add_real_name_verify (the add-real-name screen):
 * the root and the views with ids; no bound variables, so nothing is observed or written.
 */
public class FragmentAddRealNameVerifyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.nickname_input, 3);
        sViewsWithIds.put(R.id.phone_input, 4);
        sViewsWithIds.put(R.id.avatar, 5);
        sViewsWithIds.put(R.id.cover_image, 6);
        sViewsWithIds.put(R.id.name_label, 7);
        sViewsWithIds.put(R.id.phone_label, 8);
        sViewsWithIds.put(R.id.email_label, 9);
        sViewsWithIds.put(R.id.et_id_number, 10);
        sViewsWithIds.put(R.id.et_name, 11);
        sViewsWithIds.put(R.id.iv_id_card_negative, 12);
        sViewsWithIds.put(R.id.iv_id_card_positive, 13);
        sViewsWithIds.put(R.id.tv_save, 14);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.EditText nicknameInput;
    @NonNull
    public final android.widget.EditText phoneInput;
    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView avatar;
    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView coverImage;
    @NonNull
    public final android.widget.TextView nameLabel;
    @NonNull
    public final android.widget.TextView phoneLabel;
    @NonNull
    public final android.widget.TextView emailLabel;
    @NonNull
    public final android.widget.EditText etIdNumber;
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.ImageView ivIdCardNegative;
    @NonNull
    public final android.widget.ImageView ivIdCardPositive;
    @NonNull
    public final android.widget.TextView tvSave;

    private long mDirtyFlags = -1L;

    public FragmentAddRealNameVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentAddRealNameVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.toolbar = (com.ixsalio.android.consumer.widget.NToolbar) bindings[1];
        this.divider = (android.view.View) bindings[2];
        this.nicknameInput = (android.widget.EditText) bindings[3];
        this.phoneInput = (android.widget.EditText) bindings[4];
        this.avatar = (com.solbebex.baselib.widget.RoundImageView) bindings[5];
        this.coverImage = (com.solbebex.baselib.widget.RoundImageView) bindings[6];
        this.nameLabel = (android.widget.TextView) bindings[7];
        this.phoneLabel = (android.widget.TextView) bindings[8];
        this.emailLabel = (android.widget.TextView) bindings[9];
        this.etIdNumber = (android.widget.EditText) bindings[10];
        this.etName = (android.widget.EditText) bindings[11];
        this.ivIdCardNegative = (android.widget.ImageView) bindings[12];
        this.ivIdCardPositive = (android.widget.ImageView) bindings[13];
        this.tvSave = (android.widget.TextView) bindings[14];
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
