/*
 * Declares the avatar and three text views of a row, plus the bindable CartItem.GiftItem it shows,
 * for a concrete binding to fill; setItem is left to that subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.cart.CartItem;

public abstract class UserInfoBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView avatar;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView phoneText;
    @NonNull
    public final android.widget.TextView statusText;
    // variables
    @Bindable
    public CartItem.GiftItem item;

    /**
     * Parameters map by position: giftName goes to nameText, giftRemark to phoneText and giftNum
     * to statusText, while the avatar is stored as given.
     */
    public UserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              com.solbebex.baselib.widget.RoundImageView avatar,
                              android.widget.TextView giftName, android.widget.TextView giftRemark,
                              android.widget.TextView giftNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = giftName;
        this.phoneText = giftRemark;
        this.statusText = giftNum;
    }

    public abstract void setItem(@Nullable CartItem.GiftItem item);
}
