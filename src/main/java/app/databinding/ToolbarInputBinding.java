/*
 * Binds a phone-login form to the LoginViewModel held in profile. The phone number fills nameInput
 * and shows iconView when it is non-empty, the safe code fills phoneInput, and the verify-code
 * text labels saveText. Edits in both inputs are written back to the view model. saveText is
 * enabled only for a complete number while the countdown is not running, and hintText only for a
 * complete number with a non-empty safe code. Changes only set dirtyFlags bits. executeBindings
 * drains them under the lock, derives branch bits in its local copy and updates the affected
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickHandlers;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.login.LoginViewModel;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.NToolbar;

public class ToolbarInputBinding extends ProfileEditBinding2 implements ClickHandlers.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.input_container, 6);
        viewIdMap.put(R.id.user_slogan, 7);
        viewIdMap.put(R.id.underline_left, 8);
        viewIdMap.put(R.id.underline_right, 9);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    /**
     * Built in the constructor with this binding as its handler and event code 1. It is set on
     * iconView only during the full-refresh pass (bit 0x20).
     */
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Writes nameInput's text into the view model's phone number, making nameInput two-way bound
     * to getPhoneNumber. It does nothing when profile or that live data is null.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInput = TextViewBindingAdapter.getTextString(nameInput);
            LoginViewModel viewModel = profile;
            StringLiveData phoneNumberData = null;
            int viewCond = (null != viewModel) ? 1 : 0;
            if (viewCond != 0) {
                phoneNumberData = viewModel.getPhoneNumber();
                int dataCond = (null == phoneNumberData) ? 0 : 1;
                if (dataCond != 0) {
                    phoneNumberData.setValue(textInput);
                }
            }
        }
    };
    /**
     * The same pattern for phoneInput and getSafeCode: the typed text is stored as the safe code
     * when both are non-null.
     */
    public InverseBindingListener priceListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInput = TextViewBindingAdapter.getTextString(phoneInput);
            LoginViewModel viewModel = profile;
            StringLiveData safeCodeData = null;
            int viewCond = (null != viewModel) ? 1 : 0;
            if (viewCond != 0) {
                safeCodeData = viewModel.getSafeCode();
                int dataCond = (null == safeCodeData) ? 0 : 1;
                if (dataCond != 0) {
                    safeCodeData.setValue(textInput);
                }
            }
        }
    };
    /**
     * Source bits: 0x1 verify-code text, 0x2 countdown running, 0x4 phone number, 0x8 safe code,
     * 0x10 profile replaced, 0x20 invalidateAll. executeBindings ORs branch bits from 0x40 to
     * 0x8000 into its local copy only, to record which way each derived condition went.
     */
    public long dirtyFlags = -1;

    public ToolbarInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    public ToolbarInputBinding(DataBindingComponent bindingComponent, View root, Object[] viewBindings) {
        super(bindingComponent, root, 4,
                (NToolbar) viewBindings[6],
                (View) viewBindings[8],
                (View) viewBindings[9],
                (EditText) viewBindings[1],
                (EditText) viewBindings[3],
                (RoundImageView) viewBindings[7],
                (TextView) viewBindings[4],
                (TextView) viewBindings[5]);
        // Clears the tags on the bound views and marks the root. invalidateAll then sets 0x20 for
        // a first full pass.
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.rootLayout = (ConstraintLayout) viewBindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) viewBindings[2];
        this.iconView.setTag(null);
        this.saveText.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandlers(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshots and clears the bits under the lock, so a change arriving mid-pass is
            // handled by the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int nameVisibility = 0;
        String verifyText = null;
        String phoneText = null;
        String safeText = null;
        LoginViewModel viewModel = profile;
        StringLiveData safeCodeData = null;
        StringLiveData phoneNumberData = null;
        StringLiveData verifyCodeData = null;
        boolean sendEnabled = false;
        int nameDone = 0;
        boolean hasLen = false;
        boolean phoneReady = false;
        boolean startsWithOne = false;
        BooleanLiveData buttonState = null;
        boolean modelCond = (0x3FL & flags) != 0;
        if (modelCond) {
            // 0x31 is the verify-code bit plus the profile and full-refresh bits. The value read
            // here later becomes saveText's label.
            boolean textCond = (flags & 0x31L) != 0;
            if (textCond) {
                if (viewModel != null) {
                    verifyCodeData = viewModel.getVerifyCodeText();
                }
                updateLiveDataRegistration(0, verifyCodeData);
                if (verifyCodeData != null) {
                    verifyText = verifyCodeData.getValue();
                }
            }
            // 0x3E includes the countdown (0x2) and safe-code (0x8) bits because their sections
            // also need startsWithOne and hasLen. The number is therefore re-read when either of
            // them changes.
            boolean phoneCond = (flags & 0x3EL) != 0;
            if (phoneCond) {
                if (viewModel != null) {
                    phoneNumberData = viewModel.getPhoneNumber();
                }
                updateLiveDataRegistration(2, phoneNumberData);
                if (phoneNumberData != null) {
                    phoneText = phoneNumberData.getValue();
                }
                // Records the outcome as 0x800 (starts with "1") or 0x400 (null or another first
                // character). Only 0x800 lets the length check below run.
                startsWithOne = phoneText != null && phoneText.startsWith("1");
                if (phoneCond) {
                    flags |= startsWithOne ? 0x800 : 0x400;
                }
                boolean emptyCond = (flags & 0x34L) != 0;
                if (emptyCond) {
                    // An empty or null number hides iconView with INVISIBLE; anything else shows
                    // it.
                    boolean lenEmpty = (phoneText != null ? phoneText.length() : 0) == 0;
                    if (emptyCond) {
                        flags |= lenEmpty ? 0x8000 : 0x4000;
                    }
                    nameVisibility = lenEmpty ? View.INVISIBLE : View.VISIBLE;
                }
            }
            if ((flags & 0x38L) != 0) {
                if (viewModel != null) {
                    safeCodeData = viewModel.getSafeCode();
                }
                updateLiveDataRegistration(3, safeCodeData);
                if (safeCodeData != null) {
                    safeText = safeCodeData.getValue();
                }
            }
        }
        // the number counts as complete when it starts with "1" and has 11 digits
        boolean phoneLenCond = (flags & 0x800L) != 0;
        // Example: "12345678901" has bit 0x800 and length 11, so phoneReady is true. "1234" leaves
        // it false, as does any pass that did not re-read the number, because 0x800 was never set.
        if (phoneLenCond && (phoneText != null ? phoneText.length() : 0) == 11) {
            phoneReady = true;
        }
        if ((flags & 0x3EL) != 0) {
            // hasLen selects the branch bits: 0x80 (allows the safe-code length read) or 0x40 for
            // the hint section, and 0x2000 (allows the countdown read) or 0x1000 for the send
            // section.
            hasLen = startsWithOne && phoneReady;
            if ((flags & 0x3CL) != 0) {
                flags |= hasLen ? 0x80 : 0x40;
            }
            if ((flags & 0x36L) != 0) {
                flags |= hasLen ? 0x2000 : 0x1000;
            }
        }
        // The countdown live data is read and registered only when the number is complete.
        // safeUnbox makes a null value count as not running, so sendEnabled then starts true.
        if ((flags & 0x2000) != 0) {
            if (viewModel != null) {
                buttonState = viewModel.getCountdownRunning();
            }
            updateLiveDataRegistration(1, buttonState);
            sendEnabled = !safeUnbox(buttonState != null ? buttonState.getValue() : null);
        }
        // The safe code is read again because the 0x38 section may have been skipped. A
        // phone-number change alone (0x4) reaches this point without safeText having been read.
        if ((flags & 0x80) != 0) {
            if (viewModel != null) {
                safeCodeData = viewModel.getSafeCode();
            }
            updateLiveDataRegistration(3, safeCodeData);
            if (safeCodeData != null) {
                safeText = safeCodeData.getValue();
            }
            // nameDone is the safe code's length, 0 for null.
            nameDone = safeText != null ? safeText.length() : 0;
        }
        // enabled only for a complete number with a non-empty code
        boolean hintEnabled = nameDone != 0 && (flags & 0x3CL) != 0 && hasLen;
        // Example: a complete number with the countdown false gives sendEnabled true and
        // colorHintPrimary. A running countdown or an incomplete number gives false and
        // colorLinkPrimary.
        boolean sendGate = (flags & 0x36L) != 0;
        int sendColor = 0;
        if (sendGate) {
            sendEnabled = sendEnabled && hasLen;
            sendColor = getColorFromResource(this.saveText, sendEnabled ? R.color.colorHintPrimary : R.color.colorLinkPrimary);
            if (sendGate) {
                flags |= sendEnabled ? 0x200 : 0x100;
            }
        }
        // Writes under 0x34, the same mask that computed nameVisibility. The default value 0 is
        // therefore never written to iconView without being computed.
        if ((flags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, phoneText);
            this.iconView.setVisibility(nameVisibility);
        }
        // Full-refresh pass only: attaches both inverse listeners and the click listener once, not
        // again on a profile change.
        if ((flags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.textListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, this.priceListener);
            this.iconView.setOnClickListener(this.clickListener);
        }
        // phoneInput shows the safe code whenever that value or the profile changes.
        if ((flags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.phoneInput, safeText);
        }
        // saveText's enabled state and its color are set together, so the color always matches the
        // state computed in this pass.
        if (sendGate) {
            this.saveText.setEnabled(sendEnabled);
            this.saveText.setTextColor(sendColor);
        }
        if ((flags & 0x31L) != 0) {
            // saveText's label comes from the verify-code text, independent of whether the button
            // is enabled.
            TextViewBindingAdapter.setText(this.saveText, verifyText);
        }
        if ((flags & 0x3CL) != 0) {
            // Rewritten whenever the phone number, safe code or profile changes (0x3C).
            // hintEnabled needs both hasLen and a non-empty safe code.
            this.hintText.setEnabled(hintEnabled);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers match the registration slots: 0 verify-code text (bit 0x1), 1 countdown
        // (0x2), 2 phone number (0x4), 3 safe code (0x8). Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onThirdStringChanged(
                        (StringLiveData) object,
                        fieldId);
            case 1:
                return onBooleanChanged(
                        (BooleanLiveData) object,
                        fieldId);
            case 2:
                return onFirstStringChanged(
                        (StringLiveData) object,
                        fieldId);
            case 3:
                return onSecondStringChanged(
                        (StringLiveData) object,
                        fieldId);
        }
        return false;
    }

    public final boolean onBooleanChanged(BooleanLiveData booleanLiveData, int fieldId) {
        // Only field id 0 counts. Setting 0x2 reruns the phone section (0x3E), so hasLen is
        // recomputed before the countdown is read again.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        return true;
    }

    public final boolean onFirstStringChanged(StringLiveData stringLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x4 reruns the phone section, the hint and send gates, and nameInput's text with
            // iconView's visibility.
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onSecondStringChanged(StringLiveData stringLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x8 rewrites phoneInput and re-derives hintText's and saveText's state.
            this.dirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onThirdStringChanged(StringLiveData stringLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x1 only refreshes saveText's label (mask 0x31).
            this.dirtyFlags |= 1;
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
            // Sets exactly 0x20, which lies in every section mask, so the next pass rewrites all
            // views and attaches the listeners.
            this.dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Variable id 3 is the only one handled; others return false.
        if (3 == variableId) {
            setProfile((LoginViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setProfile(@Nullable LoginViewModel value) {
        this.profile = value;
        synchronized (this) {
            // 0x10 lies in every section mask, so all sections that read the view model rerun
            // against the new one.
            this.dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int eventCode, View view) {
        // Ignores eventCode and view: every call clears the phone number when profile is set, and
        // does nothing when it is null.
        LoginViewModel viewModel = profile;
        int viewCond = (null != viewModel) ? 1 : 0;
        if (viewCond != 0) {
            viewModel.clearPhoneNumber();
        }
    }
}
