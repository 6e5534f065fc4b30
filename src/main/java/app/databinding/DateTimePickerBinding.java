/*
 * Abstract base binding that keeps final references to a date-time wheel picker, an image view and
 * a label text view. Each concrete subclass resolves these views from its own layout and hands
 * them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.picker.DateTimeWheelPicker;

public abstract class DateTimePickerBinding extends ViewDataBinding {
    @NonNull
    public final DateTimeWheelPicker dateTimePicker;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView labelView;

    public DateTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , DateTimeWheelPicker dateTimePicker
        , TextView textViewLabel
        , TextView toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateTimePicker = dateTimePicker;
        this.imageView = imageView;
        this.labelView = textViewLabel;
    }
}
