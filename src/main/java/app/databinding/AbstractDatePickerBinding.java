/*
 * Base binding for a layout with an icon ImageView, a DateWheelPicker and a label TextView. A
 * subclass finds these views and passes them in, and the base keeps them as final public fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDatePickerBinding extends ViewDataBinding {
    
    // views
    @androidx.annotation.NonNull
    public final android.widget.ImageView icon;
    @androidx.annotation.NonNull
    public final com.ixsalio.android.consumer.widget.picker.DateWheelPicker datePicker;
    @androidx.annotation.NonNull
    public final android.widget.TextView label;
    
    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observed data sources from
     * it.
     */
    public AbstractDatePickerBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView icon, com.ixsalio.android.consumer.widget.picker.DateWheelPicker datePicker, android.widget.TextView label, android.widget.TextView tvCityPicker2) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.datePicker = datePicker;
        this.label = label;
    }
}
