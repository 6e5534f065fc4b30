/*
 * Abstract base for a placeholder view's binding; the constructor passes only the component, root
 * and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.solbebex.baselib.widget.RoundImageView;

public abstract class PlaceholderBinding extends ViewDataBinding {

    public PlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundImageView image
        , TextView topLeftText, TextView topText, TextView topRightText, TextView bottomText) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
