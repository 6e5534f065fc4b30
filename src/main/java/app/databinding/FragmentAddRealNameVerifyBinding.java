/*
 * Binds the add-real-name layout through its ActivityProfileEditBinding parent, handing up the
 * mapped views and keeping the ID-card images, two id-mapped EditTexts and the save button itself.
 * Each pass observes the view model's two StringLiveData inputs and copies their values into the
 * text fields, while two InverseBindingListeners carry typed text back. Dirty bits, changed under
 * the binding's lock, drive this: 0x1 is a full invalidate, 0x2 a new view model and 0x4 a changed
 * input.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.data.StringLiveData;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_add_real_name_verify (the add-real-name screen):
 * ActivityProfileEditBinding's views with ids; the name and ID number inputs (nicknameInput,
 * phoneInput) show and write back the view model's nameInput and idCardInput.
 */
public class FragmentAddRealNameVerifyBinding extends ActivityProfileEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here fix which bindings entry each constructor cast reads, so changing one
     * means changing its cast too.
     */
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
    public final android.widget.EditText etIdNumber;
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.ImageView ivIdCardNegative;
    @NonNull
    public final android.widget.ImageView ivIdCardPositive;
    @NonNull
    public final android.widget.TextView tvSave;

    /**
     * All bits are set, so a bind counts as pending until the constructor's invalidateAll narrows
     * this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentAddRealNameVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentAddRealNameVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, one per StringLiveData. Slots 1 to 9 go up in the parent's
        // parameter order, and each null fills a parameter for which this layout passes no view.
        super(bindingComponent, root, 2,
                (com.ixsalio.android.consumer.widget.NToolbar) bindings[1], null, null,
                (android.view.View) bindings[2], (android.widget.EditText) bindings[3],
                (android.widget.EditText) bindings[4], (com.solbebex.baselib.widget.RoundImageView) bindings[5], null,
                (com.solbebex.baselib.widget.RoundImageView) bindings[6], null, (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8], null, null, null, (android.widget.TextView) bindings[9]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.etIdNumber = (android.widget.EditText) bindings[10];
        this.etName = (android.widget.EditText) bindings[11];
        this.ivIdCardNegative = (android.widget.ImageView) bindings[12];
        this.ivIdCardPositive = (android.widget.ImageView) bindings[13];
        this.tvSave = (android.widget.TextView) bindings[14];
        // Clears the plain tag that mapBindings used on the root. setRootTag then stores this
        // binding on the root so DataBindingUtil.getBinding can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The watcher fields already exist at this point, because field initializers run after the
        // parent constructor and before this body.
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
    public void setViewModel(@Nullable app.realname.RealNameViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Sets only the model bit, so the text watchers are not reattached.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is nameInput, slot 1 idCardInput: either change rebinds both texts.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        app.realname.RealNameViewModel viewModel = this.viewModel;
        StringLiveData name = viewModel != null ? viewModel.getNameInput() : null;
        StringLiveData idCard = viewModel != null ? viewModel.getIdCardInput() : null;
        // Moves slot 0's observer to the current LiveData and drops any earlier one. A null model
        // leaves the slot unobserved, and observing needs a lifecycle owner set on the binding.
        updateLiveDataRegistration(0, name);
        updateLiveDataRegistration(1, idCard);
        // Runs on every pass whatever the bits. setText skips text equal to what is shown, so when
        // typing "Al" makes the watcher store "Al", the 0x4 rebind that follows leaves the field
        // and cursor alone.
        TextViewBindingAdapter.setText(nicknameInput, name != null ? name.getValue() : null);
        TextViewBindingAdapter.setText(phoneInput, idCard != null ? idCard.getValue() : null);
        // Only a full invalidate attaches the watchers. setTextWatcher replaces the listener it
        // attached before rather than adding a second one.
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewBindingAdapter.setTextWatcher(nicknameInput, null, null, null, nameWatcher);
            TextViewBindingAdapter.setTextWatcher(phoneInput, null, null, null, idCardWatcher);
        }
    }

    // Typed text goes back to the view model's inputs.
    private final InverseBindingListener nameWatcher = () -> {
        // With no view model, the typed text is not stored.
        if (viewModel != null) viewModel.getNameInput().setValue(TextViewBindingAdapter.getTextString(nicknameInput));
    };

    private final InverseBindingListener idCardWatcher = () -> {
        if (viewModel != null) viewModel.getIdCardInput().setValue(TextViewBindingAdapter.getTextString(phoneInput));
    };
}
