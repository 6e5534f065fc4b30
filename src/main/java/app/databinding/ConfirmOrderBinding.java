package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.image.ImageLoadKt;
import app.order.ui.CheckoutViewModel;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.repository.entity.CouponEntity;
import com.ixsalio.android.consumer.widget.NToolbar;

import github.xuqk.kdtablayout.KDTabLayout;

import java.util.List;

/**
 * Binds a CheckoutViewModel's live data to the order confirmation views, updating only the views
 * whose source changed since the last pass.
 */
public class ConfirmOrderBinding extends OrderConfirmBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Two-way binding: pushes the edited text back into the view model's order message.
    public InverseBindingListener textInverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read when the watcher fires. The edit is dropped if no view model, or no
            // order message live data, exists at that moment.
            String temp = TextViewBindingAdapter.getTextString(ConfirmOrderBinding.this.etBuyerRemark);
            CheckoutViewModel vm = ConfirmOrderBinding.this.viewModel;
            if (vm != null) {
                MutableLiveData<String> orderMessage = vm.getOrderMessageLive();
                if (orderMessage != null) {
                    orderMessage.setValue(temp);
                }
            }
        }
    };
    /**
     * This records, one bit per source, what changed since the last executeBindings. Bit n stands
     * for local field id n (0-21), bit 22 for viewModel and bit 23 for invalidateAll. It starts as
     * all ones, and the constructor's invalidateAll replaces it with bit 23 alone.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mRootContainer;
    @NonNull
    public final ConstraintLayout mBottomContainer;
    @NonNull
    public final TextView mStatusText;
    @NonNull
    public final TextView mDiscountText;
    @NonNull
    public final LinearLayout mCouponLayout;
    @NonNull
    public final TextView mTotalText;

    static {
        sViewsWithIds.put(R.id.address_field, 28);
        sViewsWithIds.put(R.id.address_view, 29);
        sViewsWithIds.put(R.id.layout_area, 30);
        sViewsWithIds.put(R.id.address_add, 31);
        sViewsWithIds.put(R.id.address_arrow, 32);
        sViewsWithIds.put(R.id.address_hint_view, 33);
        sViewsWithIds.put(R.id.address_text_view, 34);
        sViewsWithIds.put(R.id.coupon_view_field, 35);
        sViewsWithIds.put(R.id.coupon_view, 36);
        sViewsWithIds.put(R.id.freight_field, 37);
        sViewsWithIds.put(R.id.fee_view, 38);
        sViewsWithIds.put(R.id.discount_field, 39);
        sViewsWithIds.put(R.id.discount_view, 40);
        sViewsWithIds.put(R.id.remark_field, 41);
        sViewsWithIds.put(R.id.freight_text, 42);
        sViewsWithIds.put(R.id.teamImage, 43);
    }

    public ConfirmOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 44 is the number of view slots, indices 0-43. sViewsWithIds supplies slots 28-43 for
        // views located by id; the other slots come from the layout's binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }

    public ConfirmOrderBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // 22 is the count of local field ids (0-21) this binding can observe. Each array index
        // must match the slot that mapBindings filled for that view.
        super(bindingComponent, root, 22, (NToolbar) objects[28], (ConstraintLayout) objects[10], (ConstraintLayout) objects[24], (ConstraintLayout) objects[4], (ConstraintLayout) objects[35], (View) objects[39], (View) objects[36], (EditText) objects[19], (FrameLayout) objects[1], (FrameLayout) objects[17], (FrameLayout) objects[15], (ImageView) objects[33], (ImageView) objects[34], (ImageView) objects[32], (ImageView) objects[31], (RoundImageView) objects[3], (LinearLayout) objects[37], (LinearLayout) objects[41], (LinearLayout) objects[42], (NestedScrollView) objects[30], (KDTabLayout) objects[29], (TextView) objects[25], (TextView) objects[13], (TextView) objects[38], (TextView) objects[18], (TextView) objects[26], (TextView) objects[23], (TextView) objects[40], (TextView) objects[8], (TextView) objects[11], (TextView) objects[12], (TextView) objects[6], (TextView) objects[5], (TextView) objects[20], (TextView) objects[27], (TextView) objects[43], (TextView) objects[16], (TextView) objects[14]);
        // These calls clear the binding tags that mapBindings used to find these views.
        this.clAddress.setTag(null);
        this.typeLayout.setTag(null);
        this.clSelfPickupInfo.setTag(null);
        this.etBuyerRemark.setTag(null);
        this.shippingPickupView.setTag(null);
        this.flVendorCoupon.setTag(null);
        this.flVendorDiscount.setTag(null);
        this.teamImage.setTag(null);
        this.mRootContainer = (ConstraintLayout) objects[0];
        this.mRootContainer.setTag(null);
        this.mBottomContainer = (ConstraintLayout) objects[2];
        this.mBottomContainer.setTag(null);
        this.mStatusText = (TextView) objects[21];
        this.mStatusText.setTag(null);
        this.mDiscountText = (TextView) objects[22];
        this.mDiscountText.setTag(null);
        this.mCouponLayout = (LinearLayout) objects[7];
        this.mCouponLayout.setTag(null);
        this.mTotalText = (TextView) objects[9];
        this.mTotalText.setTag(null);
        this.priceText.setTag(null);
        this.addressText.setTag(null);
        this.couponDiscountText.setTag(null);
        this.amountDiscountText.setTag(null);
        this.invalidTipsText.setTag(null);
        this.unavailableCouponText.setTag(null);
        this.consigneeNameText.setTag(null);
        this.consigneeMobileText.setTag(null);
        this.pickupAddressText.setTag(null);
        this.pickupNameText.setTag(null);
        this.totalPriceText.setTag(null);
        this.tvToPay.setTag(null);
        this.storeDiscountText.setTag(null);
        this.vendorNameText.setTag(null);
        // Ties the root view to this binding, so the binding can later be looked up from the view.
        setRootTag(root);
        // This schedules the first full bind; no view shows view-model data until that bind runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A binding is pending while any change bit is set, including the full-rebind bit left
            // by the constructor.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8388608 is 0x800000, bit 23. Every update mask in executeBindings includes this bit,
            // so it alone redraws every view. It is also the only bit that attaches the text
            // watcher.
            this.mDirtyFlags = 8388608L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        boolean variableSet = true;
        // Only variable id 3, the view model, is accepted; any other id is reported as not set.
        if (3 == variableId) {
            setViewModel((CheckoutViewModel) obj);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CheckoutViewModel Model) {
        this.viewModel = Model;
        synchronized (this) {
            // Bit 22 is part of every update mask. A new view model therefore re-reads and
            // re-registers all 22 live data sources.
            this.mDirtyFlags |= 0x400000L;
        }
        // 3 is the same variable id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCouponList((MutableLiveData<List<CouponEntity>>) object, fieldId);
            case 1:
                return onChangeRemark((StringLiveData) object, fieldId);
            case 2:
                return onChangeCountText((StringLiveData) object, fieldId);
            case 3:
                return onChangePrice((StringLiveData) object, fieldId);
            case 4:
                return onChangeNote((StringLiveData) object, fieldId);
            case 5:
                return onChangeStatus((StringLiveData) object, fieldId);
            case 6:
                return onChangeSelected((StringLiveData) object, fieldId);
            case 7:
                return onChangeEmptyHint((StringLiveData) object, fieldId);
            case 8:
                return onChangeShowFlag((BooleanLiveData) object, fieldId);
            case 9:
                return onChangeExpand((BooleanLiveData) object, fieldId);
            case 10:
                return onChangeDiscount((StringLiveData) object, fieldId);
            case 11:
                return onChangeNameText((StringLiveData) object, fieldId);
            case 12:
                return onChangeCanBuy((BooleanLiveData) object, fieldId);
            case 13:
                return onChangeTypeFlag((StringLiveData) object, fieldId);
            case 14:
                return onChangeCoupon((StringLiveData) object, fieldId);
            case 15:
                return onChangeAddressEmpty((BooleanLiveData) object, fieldId);
            case 16:
                return onChangeAddress((StringLiveData) object, fieldId);
            case 17:
                return onChangeTotal((StringLiveData) object, fieldId);
            case 18:
                return onChangeFreight((StringLiveData) object, fieldId);
            case 19:
                return onChangeDeposit((StringLiveData) object, fieldId);
            case 20:
                return onChangeMemo((StringLiveData) object, fieldId);
            case 21:
                return onChangeFee((StringLiveData) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeCouponList(MutableLiveData<List<CouponEntity>> liveData, int fieldId) {
        // fieldId 0 is the whole-value change a live data reports. Any other fieldId is ignored
        // and returns false, which requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeRemark(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCountText(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangePrice(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeNote(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeStatus(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSelected(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeEmptyHint(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeShowFlag(BooleanLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeExpand(BooleanLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeDiscount(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeNameText(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCanBuy(BooleanLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTypeFlag(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCoupon(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeAddressEmpty(BooleanLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeAddress(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTotal(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeFreight(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeDeposit(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeMemo(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeFee(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and cleared in one locked step. A change that arrives while views
            // are being updated then sets fresh bits and gets its own pass instead of being lost.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CheckoutViewModel vm = this.viewModel;
        int color;
        boolean hasAddress;
        boolean invalidTipsEmpty;
        String unavailableCoupons;
        boolean checkoutFinish;
        boolean amountDiscountEmpty;
        boolean notLoading;
        String orderMessage;
        boolean isTypeThree;
        String pickupAddress;
        String deliveryTips;
        String consigneeMobile;
        String teamFlowRuleImg;
        String storeDiscount;
        boolean isEmptyCoupon;
        boolean notTypeTwo;
        boolean storeDiscountEmpty;
        boolean isTypeTwo;
        String canBuyStr;
        String total;
        String invalidTips;
        String couponDiscount;
        String discount;
        String vendorName;
        String pickupName;
        boolean hasGoods;
        int mobileVisibility;
        // Bits 0-21 track the view model's live data, bit 22 the view model itself, bit 23 a full rebind.
        if ((0xffffffL & dirty) != 0L) {
            if ((dirty & 0xc00001L) != 0L) {
                // Registration is repeated on each pass. After a new view model is set,
                // observation therefore moves to that view model's live data object.
                MutableLiveData<List<CouponEntity>> couponList = vm != null ? vm.getAvailableCouponsLive() : null;
                updateLiveDataRegistration(0, couponList);
                List<CouponEntity> list = couponList != null ? couponList.getValue() : null;
                // A missing view model, missing live data, null list or empty list all count as no
                // coupons.
                if ((list != null ? list.size() : 0) == 0) {
                    isEmptyCoupon = true;
                } else {
                    isEmptyCoupon = false;
                }
            } else {
                isEmptyCoupon = false;
            }
            if ((dirty & 0xc00002L) != 0L) {
                StringLiveData couponDiscountLive = vm != null ? vm.getCouponDiscountLive() : null;
                updateLiveDataRegistration(1, couponDiscountLive);
                couponDiscount = couponDiscountLive != null ? couponDiscountLive.getValue() : null;
            } else {
                couponDiscount = null;
            }
            if ((dirty & 0xc00004L) != 0L) {
                StringLiveData invalidTipsLive = vm != null ? vm.getInvalidTipsLive() : null;
                updateLiveDataRegistration(2, invalidTipsLive);
                invalidTips = invalidTipsLive != null ? invalidTipsLive.getValue() : null;
                // Unlike the discount checks, a null tip counts as not empty here.
                // invalidTipsEmpty is true only for a present, zero-length string.
                invalidTipsEmpty = invalidTips != null ? invalidTips.isEmpty() : false;
            } else {
                invalidTips = null;
                invalidTipsEmpty = false;
            }
            if ((dirty & 0xc00008L) != 0L) {
                StringLiveData orderAmountLive = vm != null ? vm.getOrderAmountLive() : null;
                updateLiveDataRegistration(3, orderAmountLive);
                // Java turns null into "null" here, so a missing view model or value gives
                // "¥null"; a value of "12.50" gives "¥12.50". Both price views share this string.
                total = "¥" + (orderAmountLive != null ? orderAmountLive.getValue() : null);
            } else {
                total = null;
            }
            if ((dirty & 0xc00020L) != 0L) {
                StringLiveData typeSelectedLive = vm != null ? vm.getShippingTypeSelected() : null;
                updateLiveDataRegistration(5, typeSelectedLive);
                String typeSelected = typeSelectedLive != null ? typeSelectedLive.getValue() : null;
                // Only the exact string "2" matches. A null type gives isTypeTwo false and
                // notTypeTwo true.
                isTypeTwo = typeSelected != null ? typeSelected.contentEquals("2") : false;
                notTypeTwo = !isTypeTwo;
            } else {
                isTypeTwo = false;
                notTypeTwo = false;
            }
            if ((dirty & 0xc00040L) != 0L) {
                StringLiveData amountDiscountLive = vm != null ? vm.getAmountDiscountLive() : null;
                updateLiveDataRegistration(6, amountDiscountLive);
                String amountDiscount = amountDiscountLive != null ? amountDiscountLive.getValue() : null;
                // The same concatenation rule applies, so a null value gives the prefix followed
                // by "null". In that case amountDiscountEmpty is true, since null counts as length
                // 0.
                discount = "已优惠" + amountDiscount;
                amountDiscountEmpty = (amountDiscount != null ? amountDiscount.length() : 0) == 0;
            } else {
                amountDiscountEmpty = false;
                discount = null;
            }
            if ((dirty & 0xc00080L) != 0L) {
                StringLiveData unavailableCouponsLive = vm != null ? vm.getUnavailableCoupons() : null;
                updateLiveDataRegistration(7, unavailableCouponsLive);
                unavailableCoupons = unavailableCouponsLive != null ? unavailableCouponsLive.getValue() : null;
            } else {
                unavailableCoupons = null;
            }
            if ((dirty & 0xc00100L) != 0L) {
                BooleanLiveData checkoutFinishedBooleanLiveData = vm != null ? vm.getCheckoutFinished() : null;
                updateLiveDataRegistration(8, checkoutFinishedBooleanLiveData);
                // safeUnbox turns a null Boolean into false, so missing data reads as not
                // finished.
                checkoutFinish = ViewDataBinding.safeUnbox(checkoutFinishedBooleanLiveData != null ? checkoutFinishedBooleanLiveData.getValue() : null);
            } else {
                checkoutFinish = false;
            }
            if ((dirty & 0xc00200L) != 0L) {
                BooleanLiveData loadingStateBooleanLiveData = vm != null ? vm.getLoadingState() : null;
                updateLiveDataRegistration(9, loadingStateBooleanLiveData);
                // A null loading value unboxes to false, which makes notLoading true.
                notLoading = !ViewDataBinding.safeUnbox(loadingStateBooleanLiveData != null ? loadingStateBooleanLiveData.getValue() : null);
            } else {
                notLoading = false;
            }
            if ((dirty & 0xc00400L) != 0L) {
                StringLiveData consigneeMobileLive = vm != null ? vm.getConsigneeMobileLive() : null;
                updateLiveDataRegistration(10, consigneeMobileLive);
                consigneeMobile = consigneeMobileLive != null ? consigneeMobileLive.getValue() : null;
            } else {
                consigneeMobile = null;
            }
            if ((dirty & 0xc00800L) != 0L) {
                StringLiveData orderMessageLive = vm != null ? vm.getOrderMessageLive() : null;
                updateLiveDataRegistration(11, orderMessageLive);
                orderMessage = orderMessageLive != null ? orderMessageLive.getValue() : null;
            } else {
                orderMessage = null;
            }
            // The bits set just below stay in the local copy, like the address ones. The label,
            // the text color and the button's enabled state all follow hasGoods.
            long canBuyDirty = dirty & 0xc01000L;
            if (canBuyDirty != 0L) {
                BooleanLiveData canBuyBooleanLiveData = vm != null ? vm.getHasGoodsLive() : null;
                updateLiveDataRegistration(12, canBuyBooleanLiveData);
                hasGoods = ViewDataBinding.safeUnbox(canBuyBooleanLiveData != null ? canBuyBooleanLiveData.getValue() : null);
                if (canBuyDirty != 0L) {
                    dirty |= hasGoods ? 0x8000000L : 0x4000000L;
                    dirty |= hasGoods ? 0x20000000L : 0x10000000L;
                }
                // The color comes from one of two color resources, chosen by hasGoods.
                color = ViewDataBinding.getColorFromResource(this.tvToPay, hasGoods ? R.color.colorTo : R.color.colorToDis);
                canBuyStr = hasGoods ? "以下商品请分开结算" : "以下商品无法购买";
            } else {
                hasGoods = false;
                color = 0;
                canBuyStr = null;
            }
            if ((dirty & 0xc02000L) != 0L) {
                StringLiveData shippingTypeLive = vm != null ? vm.getShippingTypeLive() : null;
                updateLiveDataRegistration(13, shippingTypeLive);
                String typeFlag = shippingTypeLive != null ? shippingTypeLive.getValue() : null;
                // Only the exact string "3" counts as type three; a null value counts as false.
                isTypeThree = typeFlag != null ? typeFlag.contentEquals("3") : false;
            } else {
                isTypeThree = false;
            }
            if ((dirty & 0xc04000L) != 0L) {
                StringLiveData pickupAddressLive = vm != null ? vm.getPickupAddressLive() : null;
                updateLiveDataRegistration(14, pickupAddressLive);
                pickupAddress = pickupAddressLive != null ? pickupAddressLive.getValue() : null;
            } else {
                pickupAddress = null;
            }
            // Mask 0xc18010 joins bits 4, 15 and 16 with the view-model and full-rebind bits,
            // because the consignee name and the area address both depend on hasAddress. The bits
            // above bit 23 set here exist only in the local copy and are never written back to
            // mDirtyFlags. They only steer the two reads that follow this block.
            if ((dirty & 0xc18010L) != 0L) {
                BooleanLiveData hasAddressLive = vm != null ? vm.getHasAddressLive() : null;
                updateLiveDataRegistration(15, hasAddressLive);
                hasAddress = ViewDataBinding.safeUnbox(hasAddressLive != null ? hasAddressLive.getValue() : null);
                if ((dirty & 0xc08010L) != 0L) {
                    dirty |= hasAddress ? 0x2000000L : 0x1000000L;
                }
                if ((dirty & 0xc18000L) != 0L) {
                    dirty |= hasAddress ? 0x80000000L : 0x40000000L;
                }
                if ((dirty & 0xc08000L) != 0L) {
                    dirty |= hasAddress ? 0x200000000L : 0x100000000L;
                }
                // The result is GONE only when hasAddress is false and bit 15 or a rebind bit is
                // set; every other path leaves View.VISIBLE. A change to bit 4 or 16 alone never
                // reaches the setVisibility calls, which test the narrower 0xc08000.
                if ((dirty & 0xc08000L) != 0L && !hasAddress) {
                    mobileVisibility = View.GONE;
                } else {
                    mobileVisibility = View.VISIBLE;
                }
            } else {
                hasAddress = false;
                mobileVisibility = View.VISIBLE;
            }
            if ((dirty & 0xc20000L) != 0L) {
                StringLiveData deliveryTipsLive = vm != null ? vm.getDeliveryTipsLive() : null;
                updateLiveDataRegistration(17, deliveryTipsLive);
                deliveryTips = deliveryTipsLive != null ? deliveryTipsLive.getValue() : null;
            } else {
                deliveryTips = null;
            }
            if ((dirty & 0xc40000L) != 0L) {
                StringLiveData teamFlowRuleImgLive = vm != null ? vm.getTeamFlowRuleImgLive() : null;
                updateLiveDataRegistration(18, teamFlowRuleImgLive);
                teamFlowRuleImg = teamFlowRuleImgLive != null ? teamFlowRuleImgLive.getValue() : null;
            } else {
                teamFlowRuleImg = null;
            }
            if ((dirty & 0xc80000L) != 0L) {
                StringLiveData pickupNameLive = vm != null ? vm.getPickupNameLive() : null;
                updateLiveDataRegistration(19, pickupNameLive);
                pickupName = pickupNameLive != null ? pickupNameLive.getValue() : null;
            } else {
                pickupName = null;
            }
            // 0xd00000 is bit 20 plus the two rebind bits; 0xe00000 below is bit 21 plus them.
            if ((dirty & 0xd00000L) != 0L) {
                StringLiveData vendorNameLive = vm != null ? vm.getVendorNameLive() : null;
                updateLiveDataRegistration(20, vendorNameLive);
                vendorName = vendorNameLive != null ? vendorNameLive.getValue() : null;
            } else {
                vendorName = null;
            }
            if ((dirty & 0xe00000L) != 0L) {
                StringLiveData storeDiscountLive = vm != null ? vm.getStoreDiscountLive() : null;
                updateLiveDataRegistration(21, storeDiscountLive);
                storeDiscount = storeDiscountLive != null ? storeDiscountLive.getValue() : null;
                // Null and zero-length values both count as empty here.
                storeDiscountEmpty = (storeDiscount != null ? storeDiscount.length() : 0) == 0;
            } else {
                storeDiscount = null;
                storeDiscountEmpty = false;
            }
        } else {
            storeDiscount = null;
            orderMessage = null;
            notTypeTwo = false;
            teamFlowRuleImg = null;
            isTypeTwo = false;
            checkoutFinish = false;
            isTypeThree = false;
            isEmptyCoupon = false;
            storeDiscountEmpty = false;
            canBuyStr = null;
            hasGoods = false;
            notLoading = false;
            total = null;
            invalidTips = null;
            couponDiscount = null;
            discount = null;
            vendorName = null;
            pickupName = null;
            pickupAddress = null;
            consigneeMobile = null;
            deliveryTips = null;
            color = 0;
            hasAddress = false;
            mobileVisibility = View.VISIBLE;
            amountDiscountEmpty = false;
            invalidTipsEmpty = false;
            unavailableCoupons = null;
        }
        String consigneeName;
        // Bit 25 is set only when hasAddress came out true. So the consignee name live data is
        // read and observed only while an address exists. With no address, the name comes from the
        // fixed prompt assigned below instead.
        if ((dirty & 0x2000000L) != 0L) {
            StringLiveData consigneeNameLive = vm != null ? vm.getConsigneeNameLive() : null;
            updateLiveDataRegistration(4, consigneeNameLive);
            consigneeName = consigneeNameLive != null ? consigneeNameLive.getValue() : null;
        } else {
            consigneeName = null;
        }
        String areaAddress;
        // The area address follows the same rule. Bit 31 is set only when hasAddress is true, so
        // only then is this live data read and registered.
        if ((dirty & 0x80000000L) != 0L) {
            StringLiveData areaAddressLive = vm != null ? vm.getAreaAddressLive() : null;
            updateLiveDataRegistration(16, areaAddressLive);
            areaAddress = areaAddressLive != null ? areaAddressLive.getValue() : null;
        } else {
            areaAddress = null;
        }
        // This must run after the hasAddress block, which computes hasAddress for any bit in this
        // mask. Example: a bit-15 change with hasAddress false yields the fixed prompt as
        // consigneeName. With hasAddress true, the value read under bit 25 is kept.
        long consigneeNameDirty = dirty & 0xc08010L;
        if (consigneeNameDirty != 0L) {
            if (!hasAddress) {
                consigneeName = "添加收货地址";
            }
        } else {
            consigneeName = null;
        }
        long areaAddressDirty = dirty & 0xc18000L;
        if (areaAddressDirty != 0L) {
            if (!hasAddress) {
                areaAddress = "添加收货地址";
            }
        } else {
            areaAddress = null;
        }
        // The checkout, address and coupon views are driven by the selected shipping type only.
        if ((dirty & 0xc00020L) != 0L) {
            BindingAdapters.goneIf(this.clAddress, isTypeTwo);
            BindingAdapters.goneIf(this.clSelfPickupInfo, notTypeTwo);
            BindingAdapters.goneIf(this.mCouponLayout, notTypeTwo);
        }
        if ((dirty & 0xc00100L) != 0L) {
            BindingAdapters.visibleIf(this.typeLayout, checkoutFinish);
        }
        if ((dirty & 0xc00800L) != 0L) {
            TextViewBindingAdapter.setText(this.etBuyerRemark, orderMessage);
        }
        if ((0x800000L & dirty) != 0L) {
            // The watcher is attached only on a full rebind, not on setViewModel. Because the
            // listener looks up viewModel on each change, a view model set later still receives
            // edits.
            TextViewBindingAdapter.setTextWatcher(this.etBuyerRemark, null, null, null, this.textInverseBindingListener);
        }
        if ((0xc02000L & dirty) != 0L) {
            BindingAdapters.visibleIf(this.shippingPickupView, isTypeThree);
        }
        if ((dirty & 0xc00001L) != 0L) {
            BindingAdapters.goneIf(this.flVendorCoupon, isEmptyCoupon);
        }
        if ((0xe00000L & dirty) != 0L) {
            BindingAdapters.goneIf(this.flVendorDiscount, storeDiscountEmpty);
            TextViewBindingAdapter.setText(this.storeDiscountText, storeDiscount);
        }
        if ((0xc40000L & dirty) != 0L) {
            ImageLoadKt.loadImageFromBinding(this.teamImage, teamFlowRuleImg, 0.0F, 0.0F, false, null, null);
        }
        if ((0xc00200L & dirty) != 0L) {
            BindingAdapters.goneIf(this.mBottomContainer, notLoading);
        }
        // All four updates share one gate, so the status text, label and button state always
        // change together.
        if ((0xc01000L & dirty) != 0L) {
            BindingAdapters.goneIf(this.mStatusText, hasGoods);
            TextViewBindingAdapter.setText(this.mDiscountText, canBuyStr);
            this.tvToPay.setEnabled(hasGoods);
            this.tvToPay.setTextColor(color);
        }
        if ((0xc20000L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.mTotalText, deliveryTips);
        }
        if ((dirty & 0xc00008L) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, total);
            TextViewBindingAdapter.setText(this.totalPriceText, total);
        }
        if (areaAddressDirty != 0L) {
            TextViewBindingAdapter.setText(this.addressText, areaAddress);
        }
        // The address text and the mobile text share one visibility, which follows hasAddress.
        if ((dirty & 0xc08000L) != 0L) {
            this.addressText.setVisibility(mobileVisibility);
            this.consigneeMobileText.setVisibility(mobileVisibility);
        }
        if ((dirty & 0xc00002L) != 0L) {
            TextViewBindingAdapter.setText(this.couponDiscountText, couponDiscount);
        }
        if ((dirty & 0xc00040L) != 0L) {
            BindingAdapters.goneIf(this.amountDiscountText, amountDiscountEmpty);
            TextViewBindingAdapter.setText(this.amountDiscountText, discount);
        }
        if ((dirty & 0xc00004L) != 0L) {
            BindingAdapters.goneIf(this.invalidTipsText, invalidTipsEmpty);
            TextViewBindingAdapter.setText(this.invalidTipsText, invalidTips);
        }
        if ((0xc00080L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.unavailableCouponText, unavailableCoupons);
        }
        if (consigneeNameDirty != 0L) {
            TextViewBindingAdapter.setText(this.consigneeNameText, consigneeName);
        }
        if ((0xc00400L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.consigneeMobileText, consigneeMobile);
        }
        if ((0xc04000L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.pickupAddressText, pickupAddress);
        }
        if ((0xc80000L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.pickupNameText, pickupName);
        }
        if ((dirty & 0xd00000L) != 0L) {
            TextViewBindingAdapter.setText(this.vendorNameText, vendorName);
        }
    }
}
