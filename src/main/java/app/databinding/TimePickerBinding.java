/*
 * Abstract base binding for a time picker panel: it keeps the cover image, the TimeWheelPicker and
 * the confirm text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.picker.TimeWheelPicker;

public abstract class TimePickerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TimeWheelPicker timePicker;
    @NonNull
    public final TextView confirmText;

    /**
     * Passes the component, root and local field count to ViewDataBinding before storing the view
     * references.
     */
    public TimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView coverImage
        , TimeWheelPicker timePicker, TextView confirmText, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.timePicker = timePicker;
        this.confirmText = confirmText;
    }
}
