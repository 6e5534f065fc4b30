/*
 * Base binding that holds a single FrameLayout: a subclass finds the view and passes it in, and
 * the base keeps it in frame.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFrameBinding extends ViewDataBinding {
    
    // views
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frame;
    
    public AbstractFrameBinding(Object bindingComponent, View root, int localFieldCount, android.widget.FrameLayout frame) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
    }
}
