/*
 * Abstract binding base for a profile edit form: two text inputs, two labels, a round avatar
 * image, two plain views and a BindPhoneViewModel variable. A subclass supplies the views from its
 * mapped slots and implements setViewModel. ProfileEditBindingImpl's version stores the model in
 * mViewModel and requests the rebind that pushes the model's values into these views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.login.BindPhoneViewModel;

import com.solbebex.baselib.widget.RoundImageView;

public abstract class ProfileEditBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EditText firstInput;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final RoundImageView avatarImage;
    @NonNull
    public final View bottomView;
    @NonNull
    public final EditText secondInput;
    @NonNull
    public final View topView;
    // variables
    @Bindable
    public BindPhoneViewModel mViewModel;

    public ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.consumer.widget.NToolbar toolbar
        , View topView
        , View bottomView
        , EditText firstInput
        , EditText secondInput
        , RoundImageView avatarImage
        , TextView firstLabel
        , TextView secondLabel
        , TextView hintText
    ) {
        // The subclass's slot casts decide which view lands in each field, so the order of
        // parameters here must match them.
        super(_bindingComponent, _root, _localFieldCount);

        this.topView = topView;
        this.bottomView = bottomView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.avatarImage = avatarImage;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
    // getters and setters
    public abstract void setViewModel(@Nullable app.login.BindPhoneViewModel viewModel);
}
