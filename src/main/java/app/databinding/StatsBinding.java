/*
 * Abstract base binding for a row of four text views built from a CartItem.FullReductionItem,
 * which a subclass stores through setStatsItem.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.cart.CartItem;

public abstract class StatsBinding extends ViewDataBinding {

    @Bindable
    public CartItem.FullReductionItem statsItem;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView unitText;

    /**
     * _localFieldCount goes to ViewDataBinding, and the four text views are stored in the fields
     * matching their parameter names.
     */
    public StatsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView labelText, TextView subtitleText, TextView valueText, TextView unitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
    }

    public abstract void setStatsItem(@Nullable CartItem.FullReductionItem statsItem);
}
