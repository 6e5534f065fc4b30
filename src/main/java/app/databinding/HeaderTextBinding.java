/*
 * Abstract binding base for a header layout with three image views and eight text views. A
 * subclass passes them in, this class keeps the third text view as titleText, and ViewDataBinding
 * receives the component, root and field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderTextBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleText;

    public HeaderTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView img1
        , android.widget.ImageView img2
        , android.widget.ImageView img3
        , android.widget.TextView text1
        , android.widget.TextView text2
        , android.widget.TextView text3
        , android.widget.TextView text4
        , android.widget.TextView text5
        , android.widget.TextView text6
        , android.widget.TextView text7
        , android.widget.TextView text8
    ) {
        // Only the component, root and observed-field count reach ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);

        this.titleText = text3;
    }
}
