// Base of GoodsDetailBinding (layout app_fragment_my_msg): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract: a concrete subclass finds every view in the inflated tree and passes it in, and this
 * base keeps each one in a public final field so callers reach it without findViewById. No
 * setViewModel or other variable accessor is declared here.
 */
public abstract class GoodsDetailBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    /**
     * Three ConstraintLayout rows follow (order, refund, vendor chat), and the icon, title,
     * latest-text and time views below share their name prefixes.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clOrderRemind;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRefundRemind;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clVendorChat;

    @NonNull
    public final android.widget.ImageView orderIcon;

    @NonNull
    public final android.widget.ImageView orderUnreadDot;

    @NonNull
    public final android.widget.ImageView refundIcon;

    @NonNull
    public final android.widget.ImageView refundUnreadDot;

    @NonNull
    public final android.widget.ImageView vendorIcon;

    /**
     * The vendor row's unread ImageView has no vendor prefix, unlike orderUnreadDot and
     * refundUnreadDot.
     */
    @NonNull
    public final android.widget.ImageView unreadBadge;

    @NonNull
    public final android.widget.TextView orderLatestContent;

    @NonNull
    public final android.widget.TextView orderLatestTime;

    @NonNull
    public final android.widget.TextView orderTitle;

    @NonNull
    public final android.widget.TextView refundLatestContent;

    @NonNull
    public final android.widget.TextView refundLatestTime;

    @NonNull
    public final android.widget.TextView refundTitle;

    @NonNull
    public final android.widget.TextView vendorLatestMessage;

    @NonNull
    public final android.widget.TextView vendorLatestTime;

    @NonNull
    public final android.widget.TextView vendorTitle;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
     * from it. The nineteen views follow in field order, and same-typed views, such as the nine
     * TextViews, can be passed in swapped order with no compile error.
     */
    public GoodsDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.ConstraintLayout clOrderRemind
            , androidx.constraintlayout.widget.ConstraintLayout clRefundRemind
            , androidx.constraintlayout.widget.ConstraintLayout clVendorChat
            , android.widget.ImageView orderIcon
            , android.widget.ImageView orderUnreadDot
            , android.widget.ImageView refundIcon
            , android.widget.ImageView refundUnreadDot
            , android.widget.ImageView vendorIcon
            , android.widget.ImageView unreadBadge
            , android.widget.TextView orderLatestContent
            , android.widget.TextView orderLatestTime
            , android.widget.TextView orderTitle
            , android.widget.TextView refundLatestContent
            , android.widget.TextView refundLatestTime
            , android.widget.TextView refundTitle
            , android.widget.TextView vendorLatestMessage
            , android.widget.TextView vendorLatestTime
            , android.widget.TextView vendorTitle
    ) {
        // Java requires the super call first; after it each final field is assigned exactly once
        // and never changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.clOrderRemind = clOrderRemind;
        this.clRefundRemind = clRefundRemind;
        this.clVendorChat = clVendorChat;
        this.orderIcon = orderIcon;
        this.orderUnreadDot = orderUnreadDot;
        this.refundIcon = refundIcon;
        this.refundUnreadDot = refundUnreadDot;
        this.vendorIcon = vendorIcon;
        this.unreadBadge = unreadBadge;
        this.orderLatestContent = orderLatestContent;
        this.orderLatestTime = orderLatestTime;
        this.orderTitle = orderTitle;
        this.refundLatestContent = refundLatestContent;
        this.refundLatestTime = refundLatestTime;
        this.refundTitle = refundTitle;
        this.vendorLatestMessage = vendorLatestMessage;
        this.vendorLatestTime = vendorLatestTime;
        this.vendorTitle = vendorTitle;
    }
}
