/*
 * Binding base exposing a single FrameLayout, container, which FrameBindingImpl takes from the
 * root slot; the base constructor keeps the binding component, root and field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    public FrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

}
