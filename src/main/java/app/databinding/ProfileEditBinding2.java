/*
 * Abstract base for a profile edit form's binding. It keeps final references to the name and phone
 * inputs, the save and hint texts, and two separator views. The LoginViewModel in profile is set
 * through setProfile, which a subclass implements to bind the views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.widget.NToolbar;

import app.login.LoginViewModel;

public abstract class ProfileEditBinding2 extends ViewDataBinding {

    @Bindable
    public LoginViewModel profile;
    @NonNull
    public final View divider;
    @NonNull
    public final View line;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView saveText;
    @NonNull
    public final TextView hintText;

    /**
     * Only the component, root and field count go to ViewDataBinding; each separator, input and
     * text argument is stored in its matching field.
     */
    public ProfileEditBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , NToolbar header, View divider, View line, EditText nameInput, EditText phoneInput
        , RoundImageView profileImage, TextView saveText, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.line = line;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.saveText = saveText;
        this.hintText = hintText;
    }

    public abstract void setProfile(@Nullable LoginViewModel profile);
}
