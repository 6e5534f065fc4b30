/*
 * Binds an order-detail screen's views to an OrderDetailViewModel through 33 observed LiveData
 * slots. A change in a slot sets that slot's bit in mDirtyFlags. executeBindings then reads only
 * the dirty slots and writes only the views they feed. The constructor maps the inflated tree into
 * a 55-entry array, hands most views to OrderDetailBindingBase2, keeps fourteen itself, and calls
 * invalidateAll so the first pass binds everything. Bit 33 marks a new view model and bit 34 a
 * full invalidation. Higher bits, set only on a local copy inside executeBindings, carry branch
 * outcomes from its read phase to its write phase.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.widget.NToolbar;
import com.ixsalio.android.consumer.widget.RoundTextView;
import com.ixsalio.android.consumer.widget.TeamMembersAvatarView;

import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.IntLiveData;
import app.data.StringLiveData;
import app.image.ImageLoadKt;
import app.order.ui.OrderDetailViewModel;

/**
 * Shares mViewModel and most view fields with OrderDetailBindingBase2. Every read-modify-write of
 * mDirtyFlags here happens inside synchronized(this), and view contents are written in
 * executeBindings.
 */
public class OrderDetailBinding3 extends OrderDetailBindingBase2 {

    /**
     * Null because this layout maps no included bindings; it is passed straight to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of views that no expression writes to slots 40 through 54 of the
     * bindings array. The second constructor reads those same slot numbers, so the two must change
     * together.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // One bit per observed LiveData field plus the view model variable
    public long mDirtyFlags = -1L;
    /**
     * Taken from slot 0; executeBindings never writes it, only its tag is cleared.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Shows getStatusLabelLive's value, rebound when bit 32, 33 or 34 is dirty.
     */
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Shows the value of getReceiverLive from slot 6.
     */
    @NonNull
    public final TextView priceText;
    /**
     * Shows the value of getAddressLive from slot 10.
     */
    @NonNull
    public final TextView subtitleText;
    /**
     * Holds the Spanned text from getExplainLive (slot 16); a null or empty value is passed as
     * true to setGone.
     */
    @NonNull
    public final TextView remarkText;
    /**
     * Driven by two independent slots: its visibility int comes from slot 12 and its image from
     * slot 20.
     */
    @NonNull
    public final RoundImageView productImage;
    /**
     * Its setGone argument is whether the buyer memo from slot 0 is null or empty.
     */
    @NonNull
    public final LinearLayout addressLayout;
    /**
     * Shows a label built from getOrderSn, a plain getter that no slot observes.
     */
    @NonNull
    public final TextView orderNumberText;
    /**
     * Shows the pay way from slot 4, and its setGone argument is that value's emptiness.
     */
    @NonNull
    public final TextView deliveryText;
    /**
     * Shows the create time from slot 21.
     */
    @NonNull
    public final TextView orderTimeText;
    /**
     * Shows the pay time from slot 5 and is set to GONE when that time is null or empty.
     */
    @NonNull
    public final TextView payTimeText;
    /**
     * Its text comes from the shipping time in slot 3. Its visibility comes from slots 3, 14 and
     * 17 together.
     */
    @NonNull
    public final TextView receiverText;
    /**
     * Shows the finish time from slot 19 and is set to GONE when it is null or empty.
     */
    @NonNull
    public final TextView refundText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 40);
        sViewsWithIds.put(R.id.scroll_view, 41);
        sViewsWithIds.put(R.id.iv_order_detail_2, 42);
        sViewsWithIds.put(R.id.view_order_detail, 43);
        sViewsWithIds.put(R.id.iv_order_detail, 44);
        sViewsWithIds.put(R.id.team_members_avatar_view, 45);
        sViewsWithIds.put(R.id.recycler_view_4, 46);
        sViewsWithIds.put(R.id.view_order_detail_2, 47);
        sViewsWithIds.put(R.id.tv_order_detail_5, 48);
        sViewsWithIds.put(R.id.tv_order_detail_6, 49);
        sViewsWithIds.put(R.id.tv_order_detail_4, 50);
        sViewsWithIds.put(R.id.tv_order_detail_3, 51);
        sViewsWithIds.put(R.id.tv_order_detail_2, 52);
        sViewsWithIds.put(R.id.tv_order_detail, 53);
        sViewsWithIds.put(R.id.tv_order_detail_7, 54);
    }

    /**
     * mapBindings walks the root view and fills a 55-entry array, indices 0 to 54. The other
     * constructor then reads views out of that array.
     */
    public OrderDetailBinding3(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(
            bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 55, sIncludes, sViewsWithIds
            )
        );
    }

    public OrderDetailBinding3(
        final DataBindingComponent bindingComponent,
        final View root,
        final Object[] bindings
    ) {
        // Passes 33 as the local field count, matching slots 0 to 32 used by onFieldChange and
        // updateLiveDataRegistration. Each cast reads a fixed array slot, so the argument order
        // must match the base constructor's parameters and the slot numbers in sViewsWithIds.
        super(
            bindingComponent, root, 33, (NToolbar) bindings[40],
            (ConstraintLayout) bindings[39], (ConstraintLayout) bindings[4],
            (View) bindings[43], (View) bindings[47], (View) bindings[27],
            (View) bindings[21], (View) bindings[24], (FrameLayout) bindings[19],
            (ImageView) bindings[44], (ImageView) bindings[13], (ImageView) bindings[42],
            (ImageView) bindings[7], (ConstraintLayout) bindings[12],
            (RecyclerView) bindings[46], (NestedScrollView) bindings[41], (TextView) bindings[30],
            (RoundTextView) bindings[53], (RoundTextView) bindings[52], (RoundTextView) bindings[51],
            (TextView) bindings[11], (TextView) bindings[50], (TextView) bindings[29],
            (TextView) bindings[32], (TextView) bindings[14], (TextView) bindings[15],
            (TextView) bindings[48], (TextView) bindings[28], (TextView) bindings[49],
            (TextView) bindings[8], (TextView) bindings[22], (TextView) bindings[25],
            (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[54],
            (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[23],
            (TextView) bindings[26], (TextView) bindings[20], (TeamMembersAvatarView) bindings[45]
        );
        // Tags read while mapping are cleared on every bound view, leaving getTag free for other
        // code.
        this.toolbar.setTag(null);
        this.footerLayout.setTag(null);
        this.refundLine.setTag(null);
        this.actionLeft.setTag(null);
        this.timeDivider.setTag(null);
        this.countdownView.setTag(null);
        this.imageFrame.setTag(null);
        this.avatarImage.setTag(null);
        this.iconImage.setTag(null);
        // The fourteen views declared here take slots 0 to 3, 16 to 18, 31 and 33 to 38 of the
        // same array.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[16];
        this.contentLayout.setTag(null);
        this.priceText = (TextView) bindings[17];
        this.priceText.setTag(null);
        this.subtitleText = (TextView) bindings[18];
        this.subtitleText.setTag(null);
        this.remarkText = (TextView) bindings[2];
        this.remarkText.setTag(null);
        this.productImage = (RoundImageView) bindings[3];
        this.productImage.setTag(null);
        this.addressLayout = (LinearLayout) bindings[31];
        this.addressLayout.setTag(null);
        this.orderNumberText = (TextView) bindings[33];
        this.orderNumberText.setTag(null);
        this.deliveryText = (TextView) bindings[34];
        this.deliveryText.setTag(null);
        this.orderTimeText = (TextView) bindings[35];
        this.orderTimeText.setTag(null);
        this.payTimeText = (TextView) bindings[36];
        this.payTimeText.setTag(null);
        this.receiverText = (TextView) bindings[37];
        this.receiverText.setTag(null);
        this.refundText = (TextView) bindings[38];
        this.refundText.setTag(null);
        this.cardLayout.setTag(null);
        this.tagPrimary.setTag(null);
        this.tagTertiary.setTag(null);
        this.labelText.setTag(null);
        this.memoText.setTag(null);
        this.discountText.setTag(null);
        this.labelView.setTag(null);
        this.hintText.setTag(null);
        this.actionTwo.setTag(null);
        this.timeLabel.setTag(null);
        this.stepText.setTag(null);
        this.totalText.setTag(null);
        this.shippingText.setTag(null);
        this.feeText.setTag(null);
        this.actionThree.setTag(null);
        this.expireText.setTag(null);
        this.buyerText.setTag(null);
        // Links the binding to its root so it can be looked up from that view later.
        this.setRootTag(root);
        // Marks everything dirty and schedules a pass, so the first executeBindings fills every
        // view from whatever model is set by then.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit, whether a slot, the view model or a full invalidation, counts as pending
            // work.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 34 alone is enough because every view-writing mask
            // contains it. Assigning also replaces the -1 start value of the field before the
            // first pass.
            this.mDirtyFlags = 0x400000000L;
        }
        // Schedules executeBindings instead of running it inline, so several invalidations before
        // the next frame collapse into one pass.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number, not the handler's name, links a handler to its LiveData. For example,
        // slot 3 is the one executeBindings registers with getShippingTimeLive, and
        // onChangeReceiver sets bit 3 for it.
        switch (localFieldId) {
            case 0 : {
                return this.onChangeNote((StringLiveData)object,fieldId);
            }
            case 1 : {
                return this.onChangeCanCancel((BooleanLiveData)object,fieldId);
            }
            case 2 : {
                return this.onChangeAvatarUrl((StringLiveData)object,fieldId);
            }
            case 3 : {
                return this.onChangeReceiver((StringLiveData)object,fieldId);
            }
            case 4 : {
                return this.onChangeDelivery((StringLiveData)object,fieldId);
            }
            case 5 : {
                return this.onChangePayTime((StringLiveData)object,fieldId);
            }
            case 6 : {
                return this.onChangeStatus((StringLiveData)object,fieldId);
            }
            case 7 : {
                return this.onChangePrice((StringLiveData)object,fieldId);
            }
            case 8 : {
                return this.onChangeTotal((StringLiveData)object,fieldId);
            }
            case 9 : {
                return this.onChangeDiscount((StringLiveData)object,fieldId);
            }
            case 10 : {
                return this.onChangeSubtitle((StringLiveData)object,fieldId);
            }
            case 11 : {
                return this.onChangeTitle((StringLiveData)object,fieldId);
            }
            case 12 : {
                return this.onChangeImageVisible((IntLiveData)object,fieldId);
            }
            case 13 : {
                return this.onChangeTimeLabel((StringLiveData)object,fieldId);
            }
            case 14 : {
                return this.onChangeTypeCodeLine((StringLiveData)object,fieldId);
            }
            case 15 : {
                return this.onChangeIconSelected((BooleanLiveData)object,fieldId);
            }
            case 16 : {
                return this.onChangeRemark((MutableLiveData<Spanned>)object,fieldId);
            }
            case 17 : {
                return this.onChangeExpanded((BooleanLiveData)object,fieldId);
            }
            case 18 : {
                return this.onChangeFooterLine((StringLiveData)object,fieldId);
            }
            case 19 : {
                return this.onChangeRefund((StringLiveData)object,fieldId);
            }
            case 20 : {
                return this.onChangeProductName((StringLiveData)object,fieldId);
            }
            case 21 : {
                return this.onChangeOrderTime((StringLiveData)object,fieldId);
            }
            case 22 : {
                return this.onChangeHasItems((StringLiveData)object,fieldId);
            }
            case 23 : {
                return this.onChangeLabel((StringLiveData)object,fieldId);
            }
            case 24 : {
                return this.onChangeCanRefund((BooleanLiveData)object,fieldId);
            }
            case 25 : {
                return this.onChangeAction((StringLiveData)object,fieldId);
            }
            case 26 : {
                return this.onChangeFlag((BooleanLiveData)object,fieldId);
            }
            case 27 : {
                return this.onChangeSwitch((BooleanLiveData)object,fieldId);
            }
            case 28 : {
                return this.onChangeFooter((StringLiveData)object,fieldId);
            }
            case 29 : {
                return this.onChangeCollapsed((BooleanLiveData)object,fieldId);
            }
            case 30 : {
                return this.onChangeCountdown((IntLiveData)object,fieldId);
            }
            case 31 : {
                return this.onChangeTip((StringLiveData)object,fieldId);
            }
            case 32 : {
                return this.onChangeStatusLine((StringLiveData)object,fieldId);
            }
        }
        // An id outside 0 to 32 sets no bit and returns false, so no rebind is requested.
        return false;
    }

    /**
     * Slot 0, bit 0 (1): the buyer memo that feeds addressLayout's setGone argument and
     * labelText's text.
     */
    public final boolean onChangeNote(StringLiveData stringLiveData, int n) {
        // LiveData changes are reported with field id 0. Any other id returns false so nothing is
        // marked dirty.
        if (n != 0) {
            return false;
        }
        // The bit is ORed in under the same lock executeBindings uses to snapshot and clear
        // mDirtyFlags, so a change racing a bind pass is kept for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
            return true;
        }
    }

    /**
     * Slot 1, bit 1 (2): getCanRemindLive, whose negation is passed to setGone for tagPrimary,
     * hintText and stepText.
     */
    public final boolean onChangeCanCancel(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
            return true;
        }
    }

    /**
     * Slot 2, bit 2 (4): the pickup QR value loaded into avatarImage.
     */
    public final boolean onChangeAvatarUrl(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
            return true;
        }
    }

    /**
     * Slot 3, bit 3 (8): the shipping time, which sets receiverText's text and, together with
     * slots 14 and 17, its visibility.
     */
    public final boolean onChangeReceiver(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
            return true;
        }
    }

    /**
     * Slot 4, bit 4 (16): the pay way shown in deliveryText.
     */
    public final boolean onChangeDelivery(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
            return true;
        }
    }

    /**
     * Slot 5, bit 5 (32): the pay time for payTimeText's text and visibility.
     */
    public final boolean onChangePayTime(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
            return true;
        }
    }

    /**
     * Slot 6, bit 6 (64): the receiver value written into priceText.
     */
    public final boolean onChangeStatus(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
            return true;
        }
    }

    /**
     * Slot 7, bit 7 (128): the pickup name written into feeText.
     */
    public final boolean onChangePrice(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
            return true;
        }
    }

    /**
     * Slot 8, bit 8 (256): the total price written into cardLayout.
     */
    public final boolean onChangeTotal(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
            return true;
        }
    }

    /**
     * Slot 9, bit 9 (512): the pickup info written into shippingText.
     */
    public final boolean onChangeDiscount(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
            return true;
        }
    }

    /**
     * Slot 10, bit 10 (1024): the address written into subtitleText.
     */
    public final boolean onChangeSubtitle(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
            return true;
        }
    }

    /**
     * Slot 11, bit 11 (2048): the pickup detail written into totalText.
     */
    public final boolean onChangeTitle(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048L;
            return true;
        }
    }

    /**
     * Slot 12, bit 12 (4096): an int applied directly as productImage's visibility.
     */
    public final boolean onChangeImageVisible(IntLiveData intLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096L;
            return true;
        }
    }

    /**
     * Slot 13, bit 13 (8192): the shipping fee written into actionThree.
     */
    public final boolean onChangeTimeLabel(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
            return true;
        }
    }

    /**
     * Slot 14, bit 14 (16384): the status code. It is registered only in the second phase of
     * executeBindings, and its bit belongs to receiverText's visibility mask 0x600024008.
     */
    public final boolean onChangeTypeCodeLine(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
            return true;
        }
    }

    /**
     * Slot 15, bit 15 (32768): the boolean that picks imageFrame's drawable.
     */
    public final boolean onChangeIconSelected(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768L;
            return true;
        }
    }

    /**
     * Slot 16, bit 16 (65536): the Spanned text for remarkText.
     */
    public final boolean onChangeRemark(MutableLiveData<Spanned> mutableLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536L;
            return true;
        }
    }

    /**
     * Slot 17, bit 17 (131072): isDeliveryLive. It chooses between footerLayout and contentLayout
     * and can hide receiverText.
     */
    public final boolean onChangeExpanded(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 131072L;
            return true;
        }
    }

    /**
     * Slot 18, bit 18 (262144): the last tracking time written into discountText.
     */
    public final boolean onChangeFooterLine(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 262144L;
            return true;
        }
    }

    /**
     * Slot 19, bit 19 (524288): the finish time for refundText.
     */
    public final boolean onChangeRefund(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 524288L;
            return true;
        }
    }

    /**
     * Slot 20, bit 20 (1048576): the team image value loaded into productImage.
     */
    public final boolean onChangeProductName(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1048576L;
            return true;
        }
    }

    /**
     * Slot 21, bit 21 (2097152): the create time written into orderTimeText.
     */
    public final boolean onChangeOrderTime(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2097152L;
            return true;
        }
    }

    /**
     * Slot 22, bit 22 (4194304): the last tracking text for memoText. Its emptiness goes to
     * iconImage's setGone.
     */
    public final boolean onChangeHasItems(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4194304L;
            return true;
        }
    }

    /**
     * Slot 23, bit 23 (8388608): the vendor name written into buyerText.
     */
    public final boolean onChangeLabel(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8388608L;
            return true;
        }
    }

    /**
     * Slot 24, bit 24 (16777216): the boolean passed to setVisible for actionLeft, actionTwo and
     * actionThree.
     */
    public final boolean onChangeCanRefund(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16777216L;
            return true;
        }
    }

    /**
     * Slot 25, bit 25 (33554432): the pickup code written into stepText.
     */
    public final boolean onChangeAction(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 33554432L;
            return true;
        }
    }

    /**
     * Slot 26, bit 26 (67108864): getLoadingController. When it reads true, the toolbar is hidden
     * without consulting slot 27.
     */
    public final boolean onChangeFlag(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 67108864L;
            return true;
        }
    }

    /**
     * Slot 27, bit 27 (134217728): getLoadingLive. The toolbar consults it only when slot 26 reads
     * false.
     */
    public final boolean onChangeSwitch(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 134217728L;
            return true;
        }
    }

    /**
     * Slot 28, bit 28: the coupon value that drives refundLine, tagTertiary and labelView.
     */
    public final boolean onChangeFooter(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 268435456L;
            return true;
        }
    }

    /**
     * Slot 29, bit 29: getCanPayLive, whose negation goes to avatarImage's setGone.
     */
    public final boolean onChangeCollapsed(BooleanLiveData booleanLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x20000000L;
            return true;
        }
    }

    /**
     * Slot 30, bit 30: an int applied directly as countdownView's visibility.
     */
    public final boolean onChangeCountdown(IntLiveData intLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x40000000L;
            return true;
        }
    }

    /**
     * Slot 31, bit 31: the reduction value that drives timeDivider, timeLabel and expireText.
     */
    public final boolean onChangeTip(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x80000000L;
            return true;
        }
    }

    /**
     * Slot 32, the highest observed bit: the status label written into statusText.
     */
    public final boolean onChangeStatusLine(StringLiveData stringLiveData, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x100000000L;
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id 3 is accepted, the same id setViewModel notifies. A value that is not
        // an OrderDetailViewModel throws ClassCastException at the cast, and any other id returns
        // false.
        if (3 == variableId) {
            this.setViewModel((OrderDetailViewModel)value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderDetailViewModel viewModel) {
        // The field is assigned outside the lock and bit 33 is set inside it. Then listeners for
        // id 3 are notified and a pass is scheduled. Bit 33 is in every view-writing mask, so the
        // next pass re-fetches each slot from the new model and re-registers it.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x200000000L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Copies and clears the bits atomically. A LiveData change arriving while views are being
        // written sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one model. With null, every getter is skipped, values
        // stay null, false or 0, and each visited slot is registered with null.
        OrderDetailViewModel viewModel = this.mViewModel;
        // These defaults stand for blocks that do not run. Each view-writing block below tests a
        // mask equal to, or contained in, the mask of the read block that fills its locals, so a
        // default does not reach a view whose inputs were not read.
        String buyerMemoValue = null;
        boolean buyerMemoEmpty = false;
        boolean remindVisible = false;
        String pickupQrValue = null;
        String shippingTimeValue = null;
        boolean shippingTimeEmpty = false;
        String payWayValue = null;
        boolean payWayEmpty = false;
        String payTimeValue = null;
        int payTimeVisibility = 0;
        String receiverValue = null;
        String pickupNameValue = null;
        String totalPriceValue = null;
        String pickupInfoValue = null;
        String addressValue = null;
        String pickupDetailValue = null;
        String orderNumberLabel = null;
        int loadingVisibility = 0;
        String shippingFeeValue = null;
        Drawable deliveryPickupDrawable = null;
        Spanned remarkValue = null;
        boolean remarkEmpty = false;
        BooleanLiveData isDeliveryLive = null;
        Boolean isDeliveryValue = null;
        boolean isDelivery = false;
        boolean notDelivery = false;
        String lastTrackingTimeValue = null;
        boolean lastTrackingTimeEmpty = false;
        String finishTimeValue = null;
        int finishTimeVisibility = 0;
        String teamImageValue = null;
        String createTimeValue = null;
        String lastTrackingValue = null;
        boolean lastTrackingEmpty = false;
        String orderTypeValue = null;
        boolean payWayVisible = false;
        String pickupCodeValue = null;
        boolean barVisible = false;
        String couponValue = null;
        boolean couponEmpty = false;
        boolean cannotPay = false;
        int teamVisibility = 0;
        String reductionValue = null;
        boolean reductionEmpty = false;
        String statusLabelValue = null;
        // First phase: fetch and register each dirty slot's LiveData and compute its derived
        // locals. 0x7ffffffff covers bits 0 to 34, which are all 33 slots plus the view-model and
        // invalidation bits.
        if ((flags & 0x7ffffffffL) != 0x0L) {
            // Each read mask is the slot's own bit ORed with 0x600000000 (bits 33 and 34), so a
            // new model or invalidateAll reruns it too. Here bit 0 alone also qualifies.
            if ((flags & 0x600000001L) != 0x0L) {
                final StringLiveData buyerMemoLive = (viewModel != null) ? viewModel.getBuyerMemoLive() : null;
                // Re-points slot 0 at whatever the model returns now, including null, so
                // observation follows a model swap.
                this.updateLiveDataRegistration(0, buyerMemoLive);
                if (buyerMemoLive != null) {
                    buyerMemoValue = buyerMemoLive.getValue();
                }
                // The length() test with a zero fallback treats null and "" alike: both give true,
                // while "a" gives false.
                buyerMemoEmpty = ((buyerMemoValue != null) ? buyerMemoValue.length() : 0) == 0;
            }
            if ((flags & 0x600000002L) != 0x0L) {
                final BooleanLiveData remindHiddenLive = (viewModel != null) ? viewModel.getCanRemindLive() : null;
                this.updateLiveDataRegistration(1, remindHiddenLive);
                // safeUnbox turns a null Boolean into false, so a null value gives remindHidden
                // false and remindVisible true.
                final boolean remindHidden = ViewDataBinding.safeUnbox((remindHiddenLive != null) ? remindHiddenLive.getValue() : null);
                remindVisible = ViewDataBinding.safeUnbox(!remindHidden);
            }
            if ((flags & 0x600000004L) != 0x0L) {
                final StringLiveData pickupQrLive = (viewModel != null) ? viewModel.getPickupQrLive() : null;
                this.updateLiveDataRegistration(2, pickupQrLive);
                if (pickupQrLive != null) {
                    pickupQrValue = pickupQrLive.getValue();
                }
            }
            // The mask covers slots 3, 14 and 17 because receiverText's visibility depends on the
            // shipping time, the status code and the delivery flag. The shipping time is re-read
            // when any of them is dirty.
            final long shippingTimeFlags = flags & 0x600024008L;
            if (shippingTimeFlags != 0x0L) {
                final StringLiveData shippingTimeLive = (viewModel != null) ? viewModel.getShippingTimeLive() : null;
                this.updateLiveDataRegistration(3, shippingTimeLive);
                if (shippingTimeLive != null) {
                    shippingTimeValue = shippingTimeLive.getValue();
                }
                shippingTimeEmpty = ((shippingTimeValue != null) ? shippingTimeValue.length() : 0) == 0;
                // Records the emptiness outcome in the local flags: bit 50 when empty, bit 49
                // otherwise. Only bit 49 lets the status-code lookup run later, so an empty
                // shipping time skips that lookup.
                if (shippingTimeFlags != 0x0L) {
                    flags |= (shippingTimeEmpty ? 0x4000000000000L : 0x2000000000000L);
                }
            }
            if ((flags & 0x600000010L) != 0x0L) {
                final StringLiveData payWayLive = (viewModel != null) ? viewModel.getPayWayLive() : null;
                this.updateLiveDataRegistration(4, payWayLive);
                if (payWayLive != null) {
                    payWayValue = payWayLive.getValue();
                }
                // Unlike the length() tests, null counts as non-empty here: a null pay way gives
                // false and only "" gives true.
                payWayEmpty = (payWayValue != null && payWayValue.isEmpty());
            }
            final long payTimeFlags = flags & 0x600000020L;
            if (payTimeFlags != 0x0L) {
                final StringLiveData payTimeLive = (viewModel != null) ? viewModel.getPayTimeLive() : null;
                this.updateLiveDataRegistration(5, payTimeLive);
                if (payTimeLive != null) {
                    payTimeValue = payTimeLive.getValue();
                }
                final boolean payTimeEmpty = ((payTimeValue != null) ? payTimeValue.length() : 0) == 0;
                if (payTimeFlags != 0x0L) {
                    flags |= (payTimeEmpty ? 281474976710656L : 140737488355328L);
                }
                // A null or "" pay time hides payTimeText.
                payTimeVisibility = payTimeEmpty ? View.GONE : View.VISIBLE;
            }
            if ((flags & 0x600000040L) != 0x0L) {
                final StringLiveData receiverLive = (viewModel != null) ? viewModel.getReceiverLive() : null;
                this.updateLiveDataRegistration(6, receiverLive);
                if (receiverLive != null) {
                    receiverValue = receiverLive.getValue();
                }
            }
            if ((flags & 0x600000080L) != 0x0L) {
                final StringLiveData pickupNameLive = (viewModel != null) ? viewModel.getPickupNameLive() : null;
                this.updateLiveDataRegistration(7, pickupNameLive);
                if (pickupNameLive != null) {
                    pickupNameValue = pickupNameLive.getValue();
                }
            }
            if ((flags & 0x600000100L) != 0x0L) {
                final StringLiveData totalPriceLive = (viewModel != null) ? viewModel.getTotalPriceLive() : null;
                this.updateLiveDataRegistration(8, totalPriceLive);
                if (totalPriceLive != null) {
                    totalPriceValue = totalPriceLive.getValue();
                }
            }
            if ((flags & 0x600000200L) != 0x0L) {
                final StringLiveData pickupInfoLive = (viewModel != null) ? viewModel.getPickupInfoLive() : null;
                this.updateLiveDataRegistration(9, pickupInfoLive);
                if (pickupInfoLive != null) {
                    pickupInfoValue = pickupInfoLive.getValue();
                }
            }
            if ((flags & 0x600000400L) != 0x0L) {
                final StringLiveData addressLive = (viewModel != null) ? viewModel.getAddressLive() : null;
                this.updateLiveDataRegistration(10, addressLive);
                if (addressLive != null) {
                    addressValue = addressLive.getValue();
                }
            }
            if ((flags & 0x600000800L) != 0x0L) {
                final StringLiveData pickupDetailLive = (viewModel != null) ? viewModel.getPickupDetailLive() : null;
                this.updateLiveDataRegistration(11, pickupDetailLive);
                if (pickupDetailLive != null) {
                    pickupDetailValue = pickupDetailLive.getValue();
                }
            }
            // getOrderSn is not observed, so only bit 33 or 34 recomputes this label. String
            // concatenation turns a null serial into the fixed prefix followed by "null".
            if ((flags & 0x600000000L) != 0x0L) {
                String orderSn;
                if (viewModel != null) {
                    orderSn = viewModel.getOrderSn();
                }
                else {
                    orderSn = null;
                }
                orderNumberLabel = "订单编号：" + orderSn;
            }
            if ((flags & 0x600001000L) != 0x0L) {
                final IntLiveData loadingVisibilityLive = (viewModel != null) ? viewModel.getLoadingVisibility() : null;
                this.updateLiveDataRegistration(12, loadingVisibilityLive);
                // A null Integer unboxes to 0, which is View.VISIBLE, so productImage shows when
                // the value is null.
                loadingVisibility = ViewDataBinding.safeUnbox((loadingVisibilityLive != null) ? loadingVisibilityLive.getValue() : null);
            }
            if ((flags & 0x600002000L) != 0x0L) {
                final StringLiveData shippingFeeLive = (viewModel != null) ? viewModel.getShippingFeeLive() : null;
                this.updateLiveDataRegistration(13, shippingFeeLive);
                if (shippingFeeLive != null) {
                    shippingFeeValue = shippingFeeLive.getValue();
                }
            }
            final long deliveryPickupFlags = flags & 0x600008000L;
            if (deliveryPickupFlags != 0x0L) {
                final BooleanLiveData switchLive = (viewModel != null) ? viewModel.getDeliveryPickupLive() : null;
                this.updateLiveDataRegistration(15, switchLive);
                // A null value unboxes to false, so null and false both pick the self-pick
                // drawable.
                final boolean deliveryPickup = ViewDataBinding.safeUnbox((switchLive != null) ? switchLive.getValue() : null);
                if (deliveryPickupFlags != 0x0L) {
                    flags |= (deliveryPickup ? 274877906944L : 137438953472L);
                }
                final Context context;
                final int drawableRes;
                // True selects app_ic_delivery, and false selects app_ic_self_pick_in_place_order.
                // Both are resolved with imageFrame's context through AppCompatResources.
                if (deliveryPickup) {
                    context = this.imageFrame.getContext();
                    drawableRes = R.drawable.app_ic_delivery;
                }
                else {
                    context = this.imageFrame.getContext();
                    drawableRes = R.drawable.app_ic_self_pick_in_place_order;
                }
                deliveryPickupDrawable = AppCompatResources.getDrawable(context, drawableRes);
            }
            if ((flags & 0x600010000L) != 0x0L) {
                final LiveData<Spanned> remarkLive = (viewModel != null) ? viewModel.getExplainLive() : null;
                this.updateLiveDataRegistration(16, remarkLive);
                if (remarkLive != null) {
                    remarkValue = remarkLive.getValue();
                }
                // Measures the Spanned's length, so a null or zero-length explain text gives
                // remarkEmpty true.
                remarkEmpty = ((remarkValue != null) ? remarkValue.length() : 0) == 0;
            }
            if ((flags & 0x600020000L) != 0x0L) {
                // The LiveData and its value are kept in outer locals because the re-read in the
                // second phase falls back to them when the model is null.
                isDeliveryLive = (viewModel != null) ? viewModel.isDeliveryLive() : null;
                this.updateLiveDataRegistration(17, isDeliveryLive);
                if (isDeliveryLive != null) {
                    isDeliveryValue = isDeliveryLive.getValue();
                }
                isDelivery = ViewDataBinding.safeUnbox(isDeliveryValue);
                // notDelivery is the negation of isDelivery, so footerLayout and contentLayout
                // always receive opposite setGone arguments.
                notDelivery = ViewDataBinding.safeUnbox(!isDelivery);
            }
            if ((flags & 0x600040000L) != 0x0L) {
                final StringLiveData lastTrackingTimeLive = (viewModel != null) ? viewModel.getLastTrackingTimeLive() : null;
                this.updateLiveDataRegistration(18, lastTrackingTimeLive);
                if (lastTrackingTimeLive != null) {
                    lastTrackingTimeValue = lastTrackingTimeLive.getValue();
                }
                // As with the pay way, a null last tracking time gives false and only "" gives
                // true.
                lastTrackingTimeEmpty = (lastTrackingTimeValue != null && lastTrackingTimeValue.isEmpty());
            }
            final long finishTimeFlags = flags & 0x600080000L;
            if (finishTimeFlags != 0x0L) {
                final StringLiveData finishTimeLive = (viewModel != null) ? viewModel.getFinishTimeLive() : null;
                this.updateLiveDataRegistration(19, finishTimeLive);
                if (finishTimeLive != null) {
                    finishTimeValue = finishTimeLive.getValue();
                }
                // A null or "" finish time gives true here, which later sets refundText to GONE.
                final boolean finishTimeEmpty = ((finishTimeValue != null) ? finishTimeValue.length() : 0) == 0;
                if (finishTimeFlags != 0x0L) {
                    flags |= (finishTimeEmpty ? 4398046511104L : 2199023255552L);
                }
                finishTimeVisibility = finishTimeEmpty ? View.GONE : View.VISIBLE;
            }
            if ((flags & 0x600100000L) != 0x0L) {
                final StringLiveData teamImageLive = (viewModel != null) ? viewModel.getTeamImageLive() : null;
                this.updateLiveDataRegistration(20, teamImageLive);
                if (teamImageLive != null) {
                    teamImageValue = teamImageLive.getValue();
                }
            }
            if ((flags & 0x600200000L) != 0x0L) {
                final StringLiveData createTimeLive = (viewModel != null) ? viewModel.getCreateTimeLive() : null;
                this.updateLiveDataRegistration(21, createTimeLive);
                if (createTimeLive != null) {
                    createTimeValue = createTimeLive.getValue();
                }
            }
            if ((flags & 0x600400000L) != 0x0L) {
                final StringLiveData lastTrackingLive = (viewModel != null) ? viewModel.getLastTrackingLive() : null;
                this.updateLiveDataRegistration(22, lastTrackingLive);
                if (lastTrackingLive != null) {
                    lastTrackingValue = lastTrackingLive.getValue();
                }
                // A null last tracking value gives false and "" gives true, so iconImage's setGone
                // argument is true only for an empty string.
                lastTrackingEmpty = (lastTrackingValue != null && lastTrackingValue.isEmpty());
            }
            if ((flags & 0x600800000L) != 0x0L) {
                final StringLiveData vendorNameLive = (viewModel != null) ? viewModel.getVendorNameLive() : null;
                this.updateLiveDataRegistration(23, vendorNameLive);
                if (vendorNameLive != null) {
                    orderTypeValue = vendorNameLive.getValue();
                }
            }
            if ((flags & 0x601000000L) != 0x0L) {
                final BooleanLiveData payWayVisibleLive = (viewModel != null) ? viewModel.getHasShippingFeeLive() : null;
                this.updateLiveDataRegistration(24, payWayVisibleLive);
                // A null from getHasShippingFeeLive unboxes to false before reaching setVisible.
                payWayVisible = ViewDataBinding.safeUnbox((payWayVisibleLive != null) ? payWayVisibleLive.getValue() : null);
            }
            if ((flags & 0x602000000L) != 0x0L) {
                final StringLiveData pickupCodeLive = (viewModel != null) ? viewModel.getPickupCodeLive() : null;
                this.updateLiveDataRegistration(25, pickupCodeLive);
                if (pickupCodeLive != null) {
                    pickupCodeValue = pickupCodeLive.getValue();
                }
            }
            // The mask 0x60c000000 holds bits 26, 27, 33 and 34, so a change to either the loading
            // controller or the loading flag re-evaluates the toolbar.
            final long barFlags = flags & 0x60c000000L;
            if (barFlags != 0x0L) {
                final BooleanLiveData barVisibleLive = (viewModel != null) ? viewModel.getLoadingController() : null;
                this.updateLiveDataRegistration(26, barVisibleLive);
                barVisible = ViewDataBinding.safeUnbox((barVisibleLive != null) ? barVisibleLive.getValue() : null);
                // Sets bit 40 when the controller is true and bit 39 when it is false. Bit 39 lets
                // the second phase read getLoadingLive, so that LiveData is fetched only when the
                // controller alone does not hide the toolbar.
                if (barFlags != 0x0L) {
                    if (barVisible) {
                        flags |= 0x10000000000L;
                    }
                    else {
                        flags |= 0x8000000000L;
                    }
                }
            }
            if ((flags & 0x610000000L) != 0x0L) {
                final StringLiveData couponLive = (viewModel != null) ? viewModel.getCouponLive() : null;
                this.updateLiveDataRegistration(28, couponLive);
                if (couponLive != null) {
                    couponValue = couponLive.getValue();
                }
                // A null or "" coupon gives true, which is passed to setGone for three views.
                couponEmpty = ((couponValue != null) ? couponValue.length() : 0) == 0;
            }
            if ((flags & 0x620000000L) != 0x0L) {
                final BooleanLiveData canPayLive = (viewModel != null) ? viewModel.getCanPayLive() : null;
                this.updateLiveDataRegistration(29, canPayLive);
                final boolean canPay = ViewDataBinding.safeUnbox((canPayLive != null) ? canPayLive.getValue() : null);
                // A null canPay unboxes to false, so cannotPay becomes true and is passed to
                // avatarImage's setGone.
                cannotPay = ViewDataBinding.safeUnbox(!canPay);
            }
            if ((flags & 0x640000000L) != 0x0L) {
                final IntLiveData teamVisibilityLive = (viewModel != null) ? viewModel.getTeamVisibility() : null;
                this.updateLiveDataRegistration(30, teamVisibilityLive);
                // A null value unboxes to 0 (View.VISIBLE), so countdownView shows by default.
                teamVisibility = ViewDataBinding.safeUnbox((teamVisibilityLive != null) ? teamVisibilityLive.getValue() : null);
            }
            if ((flags & 0x680000000L) != 0x0L) {
                final StringLiveData reductionLive = (viewModel != null) ? viewModel.getReductionLive() : null;
                this.updateLiveDataRegistration(31, reductionLive);
                if (reductionLive != null) {
                    reductionValue = reductionLive.getValue();
                }
                // A null or "" reduction gives true for all three reduction views.
                reductionEmpty = ((reductionValue != null) ? reductionValue.length() : 0) == 0;
            }
            if ((flags & 0x700000000L) != 0x0L) {
                final StringLiveData statusLabelLive = (viewModel != null) ? viewModel.getStatusLabelLive() : null;
                this.updateLiveDataRegistration(32, statusLabelLive);
                if (statusLabelLive != null) {
                    statusLabelValue = statusLabelLive.getValue();
                }
            }
        }
        // Second phase: values that depend on the outcome bits. It must follow the first phase
        // because it reads bits 39 and 49 and the locals barVisible and shippingTimeEmpty.
        boolean isLogisticsStatus = false;
        boolean toolbarHidden = false;
        if ((flags & 0x2008000000000L) != 0x0L) {
            final long statusCodeFlags = flags & 0x2000000000000L;
            // Runs only for a non-empty shipping time (bit 49), which is the only case where the
            // status code can affect receiverText.
            if (statusCodeFlags != 0L) {
                final StringLiveData statusCodeLive = (viewModel != null) ? viewModel.getStatusCodeLive() : null;
                this.updateLiveDataRegistration(14, statusCodeLive);
                final String statusCodeValue = (statusCodeLive != null) ? statusCodeLive.getValue() : null;
                // Needs an exact match: "40" gives true, while null, "" or "040" give false.
                isLogisticsStatus = statusCodeValue != null && statusCodeValue.contentEquals("40");
                if (statusCodeFlags != 0L) {
                    // Bit 46 marks the match and is what triggers the delivery-flag re-read below.
                    if (isLogisticsStatus) {
                        flags |= 0x400000000000L;
                    }
                    else {
                        flags |= 0x200000000000L;
                    }
                }
            }
            // Reached only through bit 39, meaning the loading controller read false. The toolbar
            // then follows getLoadingLive, with null unboxed to false.
            if ((flags & 0x8000000000L) != 0x0L) {
                final BooleanLiveData loadingLive = (viewModel != null) ? viewModel.getLoadingLive() : null;
                this.updateLiveDataRegistration(27, loadingLive);
                toolbarHidden = ViewDataBinding.safeUnbox((loadingLive != null) ? loadingLive.getValue() : null);
            }
        }
        final long toolbarFlags = flags & 0x60c000000L;
        int toolbarVisibility = 0;
        if (toolbarFlags != 0x0L) {
            // The toolbar hides when the controller is true or, failing that, when the loading
            // flag is true; 8 is View.GONE and 0 is View.VISIBLE. For example, controller false
            // and loading true set bit 39, so toolbarHidden is true and the visibility is 8.
            if (barVisible) {
                toolbarHidden = true;
            }
            if (toolbarFlags != 0x0L) {
                flags |= (toolbarHidden ? 17592186044416L : 8796093022208L);
            }
            toolbarVisibility = (toolbarHidden ? 8 : 0);
        }
        // Re-fetches the delivery flag whenever the status matched. The slot-17 block runs only
        // when its own bit is dirty, so if only the shipping time changed, isDelivery would
        // otherwise still be its default false.
        if ((flags & 0x400000000000L) != 0x0L) {
            final BooleanLiveData deliveryLive = (viewModel != null) ? viewModel.isDeliveryLive() : isDeliveryLive;
            this.updateLiveDataRegistration(17, deliveryLive);
            // When there is neither a model nor a LiveData, this falls back to the value read in
            // the first phase, which is then also null and unboxes to false.
            isDelivery = ViewDataBinding.safeUnbox((deliveryLive != null) ? deliveryLive.getValue() : isDeliveryValue);
        }
        boolean hideShippingTime = false;
        // With a non-empty shipping time and status "40", delivery true hides receiverText (8) and
        // delivery false shows it (0). Any other status leaves it visible.
        if ((flags & 0x2000000000000L) != 0x0L && isLogisticsStatus) {
            hideShippingTime = isDelivery;
        }
        final long shippingFlags = flags & 0x600024008L;
        int shippingTimeVisibility = 0;
        if (shippingFlags != 0x0L) {
            // An empty shipping time forces hiding regardless of status or delivery. This is the
            // case where bit 50 was set and the status code was never read.
            if (shippingTimeEmpty) {
                hideShippingTime = true;
            }
            if (shippingFlags != 0x0L) {
                flags |= (hideShippingTime ? 68719476736L : 34359738368L);
            }
            shippingTimeVisibility = (hideShippingTime ? 8 : 0);
        }
        if ((flags & 0x60c000000L) != 0x0L) {
            // Applies the 0 or 8 computed above under the same mask that computed it.
            this.toolbar.setVisibility(toolbarVisibility);
        }
        if ((flags & 0x600020000L) != 0x0L) {
            // footerLayout gets the negated delivery flag and contentLayout the flag itself, so
            // whichever view's argument is true changes as the flag flips.
            BindingAdapters.setGone(this.footerLayout, notDelivery);
            BindingAdapters.setGone(this.contentLayout, isDelivery);
        }
        if ((flags & 0x610000000L) != 0x0L) {
            BindingAdapters.setGone(this.refundLine, couponEmpty);
            BindingAdapters.setGone(this.tagTertiary, couponEmpty);
            // The coupon value is written even when null; the setGone call just before it receives
            // the emptiness test.
            TextViewBindingAdapter.setText(this.tagTertiary, couponValue);
            BindingAdapters.setGone(this.labelView, couponEmpty);
        }
        if ((flags & 0x601000000L) != 0x0L) {
            // All three views share the single boolean from slot 24. actionThree's text is set
            // separately from slot 13.
            BindingAdapters.setVisible(this.actionLeft, payWayVisible);
            BindingAdapters.setVisible(this.actionTwo, payWayVisible);
            BindingAdapters.setVisible(this.actionThree, payWayVisible);
        }
        if ((flags & 0x680000000L) != 0x0L) {
            BindingAdapters.setGone(this.timeDivider, reductionEmpty);
            BindingAdapters.setGone(this.timeLabel, reductionEmpty);
            BindingAdapters.setGone(this.expireText, reductionEmpty);
            // expireText gets both its setGone argument and its text from the reduction value.
            TextViewBindingAdapter.setText(this.expireText, reductionValue);
        }
        if ((flags & 0x640000000L) != 0x0L) {
            this.countdownView.setVisibility(teamVisibility);
        }
        if ((flags & 0x600008000L) != 0x0L) {
            // Writes the drawable chosen in the first phase; it is reloaded only when slot 15 or
            // the model changes.
            ImageViewBindingAdapter.setImageDrawable(this.imageFrame, deliveryPickupDrawable);
        }
        if ((flags & 0x620000000L) != 0x0L) {
            // avatarImage is driven by two slots: this setGone from slot 29 and the image load
            // below from slot 2. Either can rebind without the other.
            BindingAdapters.setGone(this.avatarImage, cannotPay);
        }
        if ((flags & 0x600000004L) != 0x0L) {
            // Reloads only when the pickup QR value or the model changes, so a can-pay change
            // leaves the loaded image in place.
            ImageLoadKt.loadImageFromBinding(this.avatarImage, pickupQrValue, 60.0f, 60.0f, false, null, null);
        }
        if ((flags & 0x600400000L) != 0x0L) {
            BindingAdapters.setGone(this.iconImage, lastTrackingEmpty);
            // memoText shows the raw value, including null, while iconImage's setGone argument
            // uses the null-as-non-empty test.
            TextViewBindingAdapter.setText(this.memoText, lastTrackingValue);
        }
        if ((flags & 0x700000000L) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusText, statusLabelValue);
        }
        if ((flags & 0x600000040L) != 0x0L) {
            TextViewBindingAdapter.setText(this.priceText, receiverValue);
        }
        if ((flags & 0x600000400L) != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleText, addressValue);
        }
        if ((flags & 0x600010000L) != 0x0L) {
            BindingAdapters.setGone(this.remarkText, remarkEmpty);
            TextViewBindingAdapter.setText(this.remarkText, remarkValue);
        }
        if ((flags & 0x600001000L) != 0x0L) {
            // The int from slot 12 is applied as-is, so the model must supply a View visibility
            // constant.
            this.productImage.setVisibility(loadingVisibility);
        }
        if ((flags & 0x600100000L) != 0x0L) {
            // productImage's image comes from slot 20, independently of its visibility from slot
            // 12.
            ImageLoadKt.loadImageFromBinding(this.productImage, teamImageValue, 0.0f, 0.0f, false, null, null);
        }
        if ((flags & 0x600000001L) != 0x0L) {
            // addressLayout's setGone argument and labelText's text come from the same buyer memo
            // read.
            BindingAdapters.setGone(this.addressLayout, buyerMemoEmpty);
            TextViewBindingAdapter.setText(this.labelText, buyerMemoValue);
        }
        if ((flags & 0x600000000L) != 0x0L) {
            // Rewritten only on a model change or full invalidation, because no slot observes the
            // order serial.
            TextViewBindingAdapter.setText(this.orderNumberText, orderNumberLabel);
        }
        if ((flags & 0x600000010L) != 0x0L) {
            // A null pay way passes false to setGone and writes null text, while "" passes true.
            BindingAdapters.setGone(this.deliveryText, payWayEmpty);
            TextViewBindingAdapter.setText(this.deliveryText, payWayValue);
        }
        if ((flags & 0x600200000L) != 0x0L) {
            TextViewBindingAdapter.setText(this.orderTimeText, createTimeValue);
        }
        if ((flags & 0x600000020L) != 0x0L) {
            // Text and visibility share one mask, so the two stay consistent for each pay time
            // value.
            TextViewBindingAdapter.setText(this.payTimeText, payTimeValue);
            this.payTimeText.setVisibility(payTimeVisibility);
        }
        if ((flags & 0x600000008L) != 0x0L) {
            // The text mask is narrower than the visibility mask below. A status-code or delivery
            // change re-evaluates visibility without rewriting the text.
            TextViewBindingAdapter.setText(this.receiverText, shippingTimeValue);
        }
        if ((flags & 0x600024008L) != 0x0L) {
            // Applies the 0 or 8 from the second phase whenever slot 3, 14 or 17 is dirty.
            this.receiverText.setVisibility(shippingTimeVisibility);
        }
        if ((flags & 0x600080000L) != 0x0L) {
            // A null or "" finish time is written and also sets refundText to GONE.
            TextViewBindingAdapter.setText(this.refundText, finishTimeValue);
            this.refundText.setVisibility(finishTimeVisibility);
        }
        if ((flags & 0x600000100L) != 0x0L) {
            // cardLayout is passed to TextViewBindingAdapter.setText, so the base class must
            // declare it as a TextView type.
            TextViewBindingAdapter.setText(this.cardLayout, totalPriceValue);
        }
        if ((flags & 0x600000002L) != 0x0L) {
            // stepText's setGone argument comes from slot 1 here, while its text comes from slot
            // 25 below. Each is rewritten only when its own slot is dirty.
            BindingAdapters.setGone(this.tagPrimary, remindVisible);
            BindingAdapters.setGone(this.hintText, remindVisible);
            BindingAdapters.setGone(this.stepText, remindVisible);
        }
        if ((flags & 0x600040000L) != 0x0L) {
            BindingAdapters.setGone(this.discountText, lastTrackingTimeEmpty);
            // A null time writes null text and passes false to setGone, because the test treats
            // null as non-empty.
            TextViewBindingAdapter.setText(this.discountText, lastTrackingTimeValue);
        }
        if ((flags & 0x602000000L) != 0x0L) {
            // Writes the pickup code into stepText independently of the remind-based setGone
            // above.
            TextViewBindingAdapter.setText(this.stepText, pickupCodeValue);
        }
        if ((flags & 0x600000800L) != 0x0L) {
            TextViewBindingAdapter.setText(this.totalText, pickupDetailValue);
        }
        if ((flags & 0x600000200L) != 0x0L) {
            TextViewBindingAdapter.setText(this.shippingText, pickupInfoValue);
        }
        if ((flags & 0x600000080L) != 0x0L) {
            TextViewBindingAdapter.setText(this.feeText, pickupNameValue);
        }
        if ((flags & 0x600002000L) != 0x0L) {
            // actionThree's text comes from slot 13, while its setVisible argument comes from slot
            // 24.
            TextViewBindingAdapter.setText(this.actionThree, shippingFeeValue);
        }
        if ((flags & 0x600800000L) != 0x0L) {
            // buyerText shows getVendorNameLive's value from slot 23.
            TextViewBindingAdapter.setText(this.buyerText, orderTypeValue);
        }
    }
}
