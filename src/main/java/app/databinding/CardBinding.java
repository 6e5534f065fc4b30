/*
 * Binding base that keeps one view reference, rootView, next to the binding component, root and
 * observed-field count stored by the ViewDataBinding constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CardBinding extends ViewDataBinding {

    @NonNull
    public final View rootView;

    public CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          View rootView, TextView itemHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
    }

}
