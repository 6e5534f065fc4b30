/*
 * Binds a profile edit form to a BindPhoneViewModel in both directions. Four LiveData values of
 * the model (avatar, loading, mobile safe code and mobile) are registered as local fields 0 to 3.
 * A change in one of them, setViewModel or invalidateAll sets bits in mDirtyFlags and requests a
 * rebind, and executeBindings takes the bits under the lock, recomputes only what depends on them
 * and writes to the views. Typing in the two inputs flows back through two InverseBindingListeners
 * into the mobile and safe code values, and the clear button calls clearMobile.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandlers;

import com.ixsalio.android.consumer.R;

public class ProfileEditBindingImpl extends ProfileEditBinding implements ClickHandlers.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Views found only by id go into slots 7 to 10, after slots 0 to 6 that the constructor
        // reads for the other views; mapBindings is told there are 11 slots in all.
        viewsWithIds.put(R.id.toolbar, 7);
        viewsWithIds.put(R.id.hint_text, 8);
        viewsWithIds.put(R.id.top_view, 9);
        viewsWithIds.put(R.id.bottom_view, 10);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView clearButton;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    // Inverse Binding Event Handlers
    public InverseBindingListener nameChangeListener = new InverseBindingListener() {
        // Runs when firstInput's text changes and copies that text into viewModel.mobile. A null
        // model or a null mobile drops the edit.
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstInput);
            // localize variables for thread safety
            // viewModel.mobile
            app.data.StringLiveData vmMobile = null;
            // viewModel
            app.login.BindPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNotNull = false;
            // viewModel.mobile != null
            boolean vmMobileJavaLangObjectNotNull = false;



            viewModelJavaLangObjectNotNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNotNull) {


                vmMobile = viewModel.getMobile();

                vmMobileJavaLangObjectNotNull = (vmMobile) != (null);
                if (vmMobileJavaLangObjectNotNull) {




                    // Since mobile is registered as local field 3, this setValue comes back
                    // through onNameChanged as bit 0x8, which refreshes the clear button and the
                    // label states.
                    vmMobile.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    public InverseBindingListener phoneChangeListener = new InverseBindingListener() {
        // Same pattern for secondInput: the text goes into viewModel.mobileSafeCode, which is
        // registered as local field 2, so onPhoneChanged then sets bit 0x4.
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(secondInput);
            // localize variables for thread safety
            // viewModel.mobileSafeCode != null
            boolean vmMobileSafeCodeJavaLangObjectNotNull = false;
            // viewModel
            app.login.BindPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNotNull = false;
            // viewModel.mobileSafeCode
            app.data.StringLiveData viewModelMobileSafeCode = null;

            viewModelJavaLangObjectNotNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNotNull) {


                viewModelMobileSafeCode = viewModel.getMobileSafeCode();

                vmMobileSafeCodeJavaLangObjectNotNull = (viewModelMobileSafeCode) != (null);
                if (vmMobileSafeCodeJavaLangObjectNotNull) {



                    viewModelMobileSafeCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bits: 0x1 avatar, 0x2 loading, 0x4 safe code, 0x8 mobile, 0x10 view model, 0x20 full
     * refresh. Bits from 0x40 up are set only on executeBindings' local copy, to record the branch
     * taken; 0x800 means the mobile starts with 1, and 0x80 and 0x2000 mean a valid mobile for the
     * first and second label.
     */
    public long mDirtyFlags = -1L;

    public ProfileEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    public ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observed fields match registration ids 0 to 3. Slots: 7 toolbar, 9 and 10 the two
        // plain views, 2 and 4 the inputs, 1 the avatar, 6 firstLabel, 5 secondLabel, 8 the hint
        // text.
        super(bindingComponent, root, 4
                , (com.ixsalio.android.consumer.widget.NToolbar) bindings[7]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[10]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[4]
                , (com.solbebex.baselib.widget.RoundImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
        );
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clearButton = (android.widget.ImageView) bindings[3];
        this.clearButton.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new app.callback.ClickHandlers(this, 1);
        // clickListener is built before this call, because the first bind attaches it to
        // clearButton.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask, and it is the only bit that installs the text watchers
            // and the click listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((app.login.BindPhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.login.BindPhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x10 is in every mask, so a new model rereads all four values and moves their
            // registrations.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match updateLiveDataRegistration: 0 avatar, 1 loading, 2 safe code, 3
        // mobile. Each handler sets its bit only for fieldId 0.
        switch (localFieldId) {
            case 0:
                return onCodeChanged((app.data.StringLiveData) object, fieldId);
            case 1:
                return onFlagChanged((app.data.BooleanLiveData) object, fieldId);
            case 2:
                return onPhoneChanged((app.data.StringLiveData) object, fieldId);
            case 3:
                return onNameChanged((app.data.StringLiveData) object, fieldId);
        }
        return false;
    }

    public final boolean onCodeChanged(app.data.StringLiveData ViewModelAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFlagChanged(app.data.BooleanLiveData ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onPhoneChanged(app.data.StringLiveData ViewModelMobileSafeCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onNameChanged(app.data.StringLiveData ViewModelMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under one lock, so a change that arrives mid-pass schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.login.BindPhoneViewModel viewModel = mViewModel;
        app.data.StringLiveData viewModelAvatar = null;
        java.lang.String viewModelAvatarGetValue = null;
        app.data.StringLiveData viewModelMobileSafeCode = null;
        java.lang.String viewModelMobileSafeCodeGetValue = null;
        app.data.StringLiveData viewModelMobile = null;
        java.lang.String viewModelMobileGetValue = null;
        int viewModelMobileGetValueLength = 0;
        boolean viewModelMobileGetValueLengthEq0 = false;
        int clearButtonVisibility = 0;
        boolean viewModelMobileGetValueStartsWith1 = false;
        boolean viewModelMobileValid = false;
        app.data.BooleanLiveData viewModelLoading = null;
        boolean firstLabelEnabled = false;
        boolean secondLabelEnabled = false;
        int secondLabelTextColor = 0;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31: an avatar change, a new model or a full refresh.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
                updateLiveDataRegistration(0, viewModelAvatar);
                if (viewModelAvatar != null) {
                    // read viewModel.avatar.getValue()
                    viewModelAvatarGetValue = viewModelAvatar.getValue();
                }
            }
            // 0x34: a safe code change, a new model or a full refresh.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mobileSafeCode
                    viewModelMobileSafeCode = viewModel.getMobileSafeCode();
                }
                updateLiveDataRegistration(2, viewModelMobileSafeCode);
                if (viewModelMobileSafeCode != null) {
                    // read viewModel.mobileSafeCode.getValue()
                    viewModelMobileSafeCodeGetValue = viewModelMobileSafeCode.getValue();
                }
            }
            // 0x3e: the mobile value is needed for every bit except an avatar-only change, since
            // both label states, the input text and the clear button depend on it.
            if ((dirtyFlags & 0x3eL) != 0) {
                if (viewModel != null) {
                    // read viewModel.mobile
                    viewModelMobile = viewModel.getMobile();
                }
                updateLiveDataRegistration(3, viewModelMobile);
                if (viewModelMobile != null) {
                    // read viewModel.mobile.getValue()
                    viewModelMobileGetValue = viewModelMobile.getValue();
                }
                // 0x38 limits the input text and clear button work to mobile, model or refresh
                // changes. A null value keeps length 0, so "" and null both give INVISIBLE, while
                // "ab" gives VISIBLE.
                if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModelMobileGetValue != null) {
                        // read viewModel.mobile.getValue().length()
                        viewModelMobileGetValueLength = viewModelMobileGetValue.length();
                    }
                    // read (viewModel.mobile.getValue().length()) == (0)
                    viewModelMobileGetValueLengthEq0 = viewModelMobileGetValueLength == 0;
                    if (viewModelMobileGetValueLengthEq0) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                    // read ((viewModel.mobile.getValue().length()) == (0)) ? INVISIBLE : VISIBLE
                    clearButtonVisibility = viewModelMobileGetValueLengthEq0 ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
                }
                if (viewModelMobileGetValue != null) {
                    // read viewModel.mobile.getValue().startsWith("1")
                    viewModelMobileGetValueStartsWith1 = viewModelMobileGetValue.startsWith("1");
                }
                // Only the 0x800 branch goes on to the length check; a null value never starts
                // with 1.
                if (viewModelMobileGetValueStartsWith1) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
        }

        // Example: "12345678901" starts with 1 and has length 11, so it is valid; "12345" starts
        // with 1 but fails the length test.
        if ((dirtyFlags & 0x800L) != 0) {
            // read viewModel.mobile.getValue().length() == 11
            viewModelMobileValid = ((viewModelMobileGetValue != null) ? viewModelMobileGetValue.length() : viewModelMobileGetValueLength) == 11;
        }
        // The valid flag requires both tests, so any mobile not starting with 1 is invalid
        // whatever its length.
        if ((dirtyFlags & 0x3eL) != 0) {
            // read viewModel.mobile.getValue().startsWith("1") && viewModel.mobile.getValue().length() == 11
            if (!viewModelMobileGetValueStartsWith1) {
                viewModelMobileValid = false;
            }
            // Under firstLabel's mask 0x3c, a valid mobile chooses 0x80, which rereads the safe
            // code below.
            if ((dirtyFlags & 0x3cL) != 0) {
                if (viewModelMobileValid) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Under secondLabel's mask 0x3a, a valid mobile chooses 0x2000, which reads loading
            // below.
            if ((dirtyFlags & 0x3aL) != 0) {
                if (viewModelMobileValid) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        else {
            // When no mobile-related bit is set, the flag stays false.
            viewModelMobileValid = false;
        }

        // Loading is read and registered only on this branch. safeUnbox turns a null value into
        // false, so a missing loading value leaves the label enabled.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (viewModel != null) {
                // read viewModel.loading
                viewModelLoading = viewModel.getLoading();
            }
            updateLiveDataRegistration(1, viewModelLoading);
            // read !viewModel.loading.getValue()
            secondLabelEnabled = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
        }
        // Example: a valid mobile with safe code "1234" enables firstLabel; an empty or null code
        // gives length 0 and disables it.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                // read viewModel.mobileSafeCode
                viewModelMobileSafeCode = viewModel.getMobileSafeCode();
            }
            updateLiveDataRegistration(2, viewModelMobileSafeCode);
            if (viewModelMobileSafeCode != null) {
                // read viewModel.mobileSafeCode.getValue()
                viewModelMobileSafeCodeGetValue = viewModelMobileSafeCode.getValue();
            }
            // read (viewModel.mobileSafeCode.getValue().length()) != (0)
            firstLabelEnabled = ((viewModelMobileSafeCodeGetValue != null) ? viewModelMobileSafeCodeGetValue.length() : 0) != 0;
        }
        // Forces false when firstLabel's inputs are untouched or the mobile is invalid, so the
        // label needs a valid mobile and a nonempty code.
        if ((dirtyFlags & 0x3cL) == 0 || !viewModelMobileValid) {
            firstLabelEnabled = false;
        }
        // secondLabel is enabled only for a valid mobile while loading is not true. The enabled
        // state also picks the first of the two color resources, and the disabled state picks the
        // second.
        if ((dirtyFlags & 0x3aL) != 0) {
            if (!viewModelMobileValid) {
                secondLabelEnabled = false;
            }
            if (secondLabelEnabled) {
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x100L;
            }
            secondLabelTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(secondLabel, secondLabelEnabled ? R.color.app_color_333 : R.color.app_color_999);
        }
        else {
            secondLabelEnabled = false;
        }

        // The view writes follow all reads, each under the mask that computed its value.
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstInput, viewModelMobileGetValue);
            this.clearButton.setVisibility(clearButtonVisibility);
        }
        // The watchers and click listener are installed only on a full refresh. They read
        // mViewModel when they fire, so a new model needs no new listeners.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameChangeListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneChangeListener);
            this.clearButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondInput, viewModelMobileSafeCodeGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Passes the avatar value, two sizes of 60 and the default avatar drawable, loaded
            // from the image view's context, to loadImageFromBinding.
            app.image.ImageLoadKt.loadImageFromBinding(this.avatarImage, viewModelAvatarGetValue, 60.0f, 60.0f, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.app_ic_avatar_default), null);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            this.firstLabel.setEnabled(firstLabelEnabled);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            this.secondLabel.setEnabled(secondLabelEnabled);
            this.secondLabel.setTextColor(secondLabelTextColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        app.login.BindPhoneViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNotNull = false;



        // sourceId is ignored, so every click routed here clears the mobile; with no view model, a
        // click does nothing. Copying mViewModel to a local keeps the null check and the call on
        // the same object.
        viewModelJavaLangObjectNotNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNotNull) {



            viewModel.clearMobile();
        }
    }
}
