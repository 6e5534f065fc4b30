/*
 * Holds typed references to an area picker and its cancel and confirm text buttons for one layout.
 * The binding logic comes from the ViewDataBinding base and a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.picker.AreaPicker;

public abstract class AreaPickerBinding extends ViewDataBinding {

    @NonNull
    public final AreaPicker areaPicker;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    /**
     * Only stores the three views after the base constructor runs. No view is looked up or checked
     * here.
     */
    public AreaPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, AreaPicker areaPicker, TextView cancelButton,
             TextView confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.areaPicker = areaPicker;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

}
