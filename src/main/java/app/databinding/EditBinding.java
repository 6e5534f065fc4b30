/*
 * Declares the typed view references and the bindable view model for an address form with three
 * text inputs, a switch, a save text, labels, dividers and a toolbar. An implementing subclass
 * finds the views and passes them to the constructor. It also implements setViewModel, which
 * stores the model and schedules a rebind that pushes the model's values into these views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.NToolbar;

import shipping.AddShippingAddressViewModel;

public abstract class EditBinding extends ViewDataBinding {

    /**
     * View model read at the start of each rebind pass in EditBindingImpl; while it is null, every
     * bound input, the switch and the save text are cleared to null or false.
     */
    @Bindable
    public AddShippingAddressViewModel mViewModel;
    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final View thirdDivider;
    @NonNull
    public final View fourthDivider;
    @NonNull
    public final EditText titleInput;
    @NonNull
    public final EditText contentInput;
    @NonNull
    public final EditText valueInput;
    @NonNull
    public final SwitchCompat switchButton;
    @NonNull
    public final TextView saveText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;

    /**
     * Each view is captured once here, so the fields can stay final; the base constructor records
     * the binding component, the root and how many observable fields the subclass tracks.
     */
    public EditBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          NToolbar toolbar, View firstDivider, View secondDivider, View thirdDivider, View fourthDivider,
                          EditText titleInput, EditText contentInput, EditText valueInput, SwitchCompat switchButton, TextView saveText,
                          TextView firstLabel, TextView labelText, TextView secondLabel, TextView switchText, TextView title,
                          TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.titleInput = titleInput;
        this.contentInput = contentInput;
        this.valueInput = valueInput;
        this.switchButton = switchButton;
        this.saveText = saveText;
        this.labelText = labelText;
        this.hintText = hintText;
    }

    /**
     * Stores the model and schedules a rebind; null is allowed and empties the bound views.
     */
    public abstract void setViewModel(@Nullable AddShippingAddressViewModel viewModel);

}
