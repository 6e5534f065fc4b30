// Binding adapters: the static view helpers that the data-binding classes in app.databinding call
// to show, hide or enable a view from a bound boolean.
package app.common;

import android.view.View;

import androidx.databinding.BindingAdapter;

public final class BindingAdapters {

    private BindingAdapters() {
    }

    /** Shows the view when visible is true, else removes it from the layout (GONE). */
    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Same as setVisible: VISIBLE when the condition holds, else GONE. */
    @BindingAdapter("visibleIf")
    public static void visibleIf(View view, boolean condition) {
        setVisible(view, condition);
    }

    /** Same as setVisible: VISIBLE when shown is true, else GONE. */
    @BindingAdapter("shown")
    public static void setShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    /** Removes the view from the layout (GONE) when gone is true, else shows it. */
    @BindingAdapter("gone")
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** Same as setGone: GONE when the condition holds, else VISIBLE. */
    @BindingAdapter("goneIf")
    public static void goneIf(View view, boolean condition) {
        setGone(view, condition);
    }

    /** GONE when the bound value is empty, else VISIBLE. */
    @BindingAdapter("goneIfEmpty")
    public static void setGoneIfEmpty(View view, boolean empty) {
        setGone(view, empty);
    }

    /** Hides a view that sits in a shop row: GONE when hide is true, else VISIBLE. */
    @BindingAdapter("parentShowShop")
    public static void parentShowShop(View view, boolean hide) {
        setGone(view, hide);
    }

    /** Hides the view but keeps its space (INVISIBLE) when invisible is true, else shows it. */
    @BindingAdapter("invisible")
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /** Enables or disables the view. */
    @BindingAdapter("enabled")
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /** Lets the user check the view (enabled and clickable) or not. */
    @BindingAdapter("checkable")
    public static void setCheckable(View view, boolean checkable) {
        view.setEnabled(checkable);
        view.setClickable(checkable);
    }
}
