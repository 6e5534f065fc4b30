/*
 * Base binding for a row with a container, title text and value text. It carries a
 * GoodsDetailViewModel that a subclass must apply through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.goods.detail.GoodsDetailViewModel;

public abstract class SettingItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @Bindable
    public GoodsDetailViewModel viewModel;

    public SettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerLayout, TextView titleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public abstract void setViewModel(@Nullable GoodsDetailViewModel viewModel);
}
