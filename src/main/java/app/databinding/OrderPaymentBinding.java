/*
 * Binds the order payment screen to a PayViewModel: it shows and hides the rows for each payment
 * method, checks the icon of the selected method, fills in the amount, name, profit and credit
 * texts, and swaps the result icon and titles. The view model's LiveData sources feed the
 * mDirtyFlags bitmask. Each onChange handler sets the bit for its source. setViewModel sets bit 15
 * and invalidateAll sets bit 16. executeBindings then takes the mask, fetches and re-observes
 * every source whose bit is set, and writes only the views that depend on those bits. Row clicks
 * go through ClickHandlers back into _internalCallbackOnClick, which calls the view model's select
 * methods.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandlers;
import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.order.ui.PayViewModel;
import com.ixsalio.android.consumer.widget.NToolbar;

public class OrderPaymentBinding extends OrderPaymentBindingBase implements ClickHandlers.ClickHandler {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   /**
    * Maps the four id-only views to binding slots 26 to 29. The constructor casts those slots into
    * the toolbar and three text fields of the base class.
    */
   public static final SparseIntArray sViewsWithIds;
   // pending binding changes, one bit per observed source; -1 marks everything dirty
   public long mDirtyFlags = -1L;
   public final LinearLayout mboundView0;
   public final LinearLayout mboundView1;
   public final View mboundView10;
   public final LinearLayout mboundView11;
   public final View mboundView12;
   public final LinearLayout mboundView13;
   public final TextView mboundView14;
   public final TextView mboundView15;
   public final ImageView mboundView16;
   public final LinearLayout mboundView17;
   public final TextView mboundView18;
   public final TextView mboundView2;
   public final ConstraintLayout mboundView20;
   public final LinearLayout mboundView3;
   public final TextView mboundView4;
   public final ImageView mboundView5;
   public final View mboundView6;
   public final LinearLayout mboundView7;
   public final TextView mboundView8;
   public final ImageView mboundView9;
   /**
    * Click listeners for the three payment rows. Each wraps this binding with a source id that
    * _internalCallbackOnClick switches on, so the id passed to ClickHandlers decides which select
    * method runs.
    */
   public final View.OnClickListener mCallback3;
   public final View.OnClickListener mCallback4;
   public final View.OnClickListener mCallback5;

   static {
      // No included layouts are mapped, so every view comes from this layout's own tags or the ids
      // in sViewsWithIds.
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 26);
      sViewsWithIds.put(R.id.tv_pay, 27);
      sViewsWithIds.put(R.id.tv_pay_2, 28);
      sViewsWithIds.put(R.id.tv_pay_3, 29);
   }

   public OrderPaymentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      // Asks mapBindings for an array of 30 slots. The secondary constructor then reads every slot
      // it uses, from 0 to 29, and casts it to the view type that the layout places there.
      this(component, view, ViewDataBinding.mapBindings(component, view, 30, sIncludes, sViewsWithIds));
   }

   public OrderPaymentBinding(DataBindingComponent component, View view, Object[] bindings) {
      // The 15 passed to the base constructor is the number of observed local fields. It matches
      // registration slots 0 to 14 in executeBindings and the cases of onFieldChange.
      super(component, view, 15, (NToolbar)bindings[26], (ImageView)bindings[21], (RecyclerView)bindings[19], (TextView)bindings[25], (TextView)bindings[27], (TextView)bindings[28], (TextView)bindings[22], (TextView)bindings[23], (TextView)bindings[29], (TextView)bindings[24]);
      // Clears the binding tags that mapBindings used to locate each view, so the tags are not
      // left on the views once they are held in fields.
      this.imageView.setTag(null);
      this.mboundView0 = (LinearLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView1 = (LinearLayout)bindings[1];
      this.mboundView1.setTag(null);
      this.mboundView10 = (View)bindings[10];
      this.mboundView10.setTag(null);
      this.mboundView11 = (LinearLayout)bindings[11];
      this.mboundView11.setTag(null);
      this.mboundView12 = (View)bindings[12];
      this.mboundView12.setTag(null);
      this.mboundView13 = (LinearLayout)bindings[13];
      this.mboundView13.setTag(null);
      this.mboundView14 = (TextView)bindings[14];
      this.mboundView14.setTag(null);
      this.mboundView15 = (TextView)bindings[15];
      this.mboundView15.setTag(null);
      this.mboundView16 = (ImageView)bindings[16];
      this.mboundView16.setTag(null);
      this.mboundView17 = (LinearLayout)bindings[17];
      this.mboundView17.setTag(null);
      this.mboundView18 = (TextView)bindings[18];
      this.mboundView18.setTag(null);
      this.mboundView2 = (TextView)bindings[2];
      this.mboundView2.setTag(null);
      this.mboundView20 = (ConstraintLayout)bindings[20];
      this.mboundView20.setTag(null);
      this.mboundView3 = (LinearLayout)bindings[3];
      this.mboundView3.setTag(null);
      this.mboundView4 = (TextView)bindings[4];
      this.mboundView4.setTag(null);
      this.mboundView5 = (ImageView)bindings[5];
      this.mboundView5.setTag(null);
      this.mboundView6 = (View)bindings[6];
      this.mboundView6.setTag(null);
      this.mboundView7 = (LinearLayout)bindings[7];
      this.mboundView7.setTag(null);
      this.mboundView8 = (TextView)bindings[8];
      this.mboundView8.setTag(null);
      this.mboundView9 = (ImageView)bindings[9];
      this.mboundView9.setTag(null);
      this.singleSkuStatus.setTag(null);
      this.singleSkuSuitName.setTag(null);
      this.singleSkuSuitPrice.setTag(null);
      this.singleSkuTitle.setTag(null);
      this.addToCartButton.setTag(null);
      // Attaches this binding to the root view, so the binding can later be looked up from that
      // view.
      this.setRootTag(view);
      // The ids differ from the field names. Id 3 selects lxpay, id 2 selects alipay and id 1
      // selects wxpay, as the switch in _internalCallbackOnClick shows. executeBindings attaches
      // them to mboundView13, mboundView7 and mboundView3 respectively.
      this.mCallback3 = new ClickHandlers(this, 3);
      this.mCallback4 = new ClickHandlers(this, 2);
      this.mCallback5 = new ClickHandlers(this, 1);
      // Sets only bit 16 and requests a rebind, so the first executeBindings pass fetches every
      // source and attaches the click listeners.
      this.invalidateAll();
   }

   /**
    * Reached from onFieldChange for slot 3. Only fieldId 0, a change to the whole LiveData value,
    * marks the bit and returns true. Any other fieldId returns false and so triggers no rebind.
    */
   public final boolean onChangeAlipaySelected(BooleanLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            // Bit 3 is the source registered from getLxpayEnabled.
            this.mDirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 9, getAvailableCredit. Sets bit 9 (512), which drives the credit row's visibility and
    * mboundView18's text.
    */
   public final boolean onChangeAmountText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 512L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 2, getShowProfit. Sets bit 2 (4), which swaps mboundView1 and mboundView20.
    */
   public final boolean onChangeBalanceSelected(BooleanLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 12, getWxpayEnabled. Sets bit 12 (4096), which shows or hides mboundView3 and
    * mboundView6.
    */
   public final boolean onChangeBuyEnabled(BooleanLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4096L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 11, getShowCredit. Sets bit 11 (2048), which selects the result icon and the two result
    * texts.
    */
   public final boolean onChangeCardSelected(BooleanLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2048L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 5, getProfit. Sets bit 5 (32), which updates mboundView15's text and its visibility.
    */
   public final boolean onChangeLabelText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 8, getLhkpayEnabled. Sets bit 8 (256), which shows or hides mboundView11 and
    * mboundView12.
    */
   public final boolean onChangeLxpaySelected(BooleanLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 256L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 6, getFqNum. Sets bit 6 (64), which rewrites singleSkuTitle.
    */
   public final boolean onChangePriceText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 14, getLxpayName. Sets bit 14 (16384), which rewrites mboundView14.
    */
   public final boolean onChangeRightText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16384L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 7, getMessage. This is the only source typed as plain MutableLiveData. It sets bit 7
    * (128), which recomputes whether addToCartButton is enabled.
    */
   public final boolean onChangeStatusSource(MutableLiveData<String> data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 1, getWxpayName. Sets bit 1 (2), which rewrites mboundView4.
    */
   public final boolean onChangeStatusText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 13, getTotalAmount. Sets bit 13 (8192), which rewrites mboundView2.
    */
   public final boolean onChangeSubtitleText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8192L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 10, getSelectedPayType. Sets bit 10 (1024), which redraws all three check icons
    * together.
    */
   public final boolean onChangeTitleText(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1024L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 4, getAlipayName. Sets bit 4 (16), which rewrites mboundView8.
    */
   public final boolean onChangeWechatLabel(StringLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 0, getAlipayEnabled. Sets bit 0 (1), which shows or hides mboundView7 and mboundView10.
    */
   public final boolean onChangeWechatSelected(BooleanLiveData data, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
      PayViewModel viewModel;
      switch(sourceId) {
      case 1:
         viewModel = this.mViewModel;
         if(viewModel != null) {
            viewModel.selectWxpay();
         }
         break;
      case 2:
         viewModel = this.mViewModel;
         if(viewModel != null) {
            viewModel.selectAlipay();
         }
         break;
      case 3:
         viewModel = this.mViewModel;
         if(viewModel != null) {
            viewModel.selectLxpay();
         }
         break;
      }
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // Copies the mask and resets it to zero under the lock. A change that arrives while the
      // views are being written sets a fresh bit and is handled by the next pass, not lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      // The view model is read once, so every source in this pass comes from the same instance. If
      // it is null, every source is treated as absent.
      PayViewModel viewModel = this.mViewModel;
      int profitPanelVisibility;
      int lxpayVisibility;
      int profitVisibility;
      int lhkpayVisibility;
      String totalAmountText;
      String wxpayName;
      int noProfitVisibility;
      String alipayName;
      boolean messageEnabled;
      String profit;
      String availableCredit;
      String fqNum;
      int creditVisibility;
      Drawable lxpayIcon;
      Drawable alipayIcon;
      String resultActionText;
      Drawable resultIcon;
      String resultTitle;
      String lxpayName;
      int alipayVisibility;
      Drawable wxpayIcon;
      int wxpayVisibility;
      // 0x1ffff covers bits 0 to 16. When none are set, nothing is fetched and every view update
      // below is skipped, because each update tests a subset of these bits.
      if((dirtyFlags & 0x1ffffL) != 0L) {
         // Each source's mask is its own bit plus bit 15 (setViewModel) and bit 16
         // (invalidateAll). For example, 0x18001 is 0x10000 | 0x8000 | 0x1, so alipayEnabled is
         // fetched again when it changes, when the view model is replaced, or on a full
         // invalidate.
         long alipayEnabledDirty = dirtyFlags & 0x18001L;
         if(alipayEnabledDirty != 0L) {
            BooleanLiveData alipayEnabledData;
            if(viewModel != null) {
               alipayEnabledData = viewModel.getAlipayEnabled();
            } else {
               alipayEnabledData = null;
            }
            // Moves the observer in slot 0 to the current LiveData, or drops it when the value is
            // null. After a view model swap, later changes come from the new source only.
            this.updateLiveDataRegistration(0, alipayEnabledData);
            // safeUnbox turns a null value into false, so an absent value hides the alipay views.
            boolean alipayEnabled = ViewDataBinding.safeUnbox(alipayEnabledData != null ? alipayEnabledData.getValue() : null);
            if(alipayEnabledDirty != 0L) {
               dirtyFlags |= alipayEnabled ? 4398046511104L : 2199023255552L;
            }
            alipayVisibility = alipayEnabled ? View.VISIBLE : View.GONE;
         } else {
            alipayVisibility = 0;
         }

         if((dirtyFlags & 0x18002L) != 0L) {
            StringLiveData wxpayNameData;
            if(viewModel != null) {
               wxpayNameData = viewModel.getWxpayName();
            } else {
               wxpayNameData = null;
            }
            this.updateLiveDataRegistration(1, wxpayNameData);
            if(wxpayNameData != null) {
               wxpayName = wxpayNameData.getValue();
            } else {
               wxpayName = null;
            }
         } else {
            wxpayName = null;
         }

         long showProfitDirty = dirtyFlags & 0x18004L;
         if(showProfitDirty != 0L) {
            BooleanLiveData showProfitData;
            if(viewModel != null) {
               showProfitData = viewModel.getShowProfit();
            } else {
               showProfitData = null;
            }
            this.updateLiveDataRegistration(2, showProfitData);
            boolean showProfit = ViewDataBinding.safeUnbox(showProfitData != null ? showProfitData.getValue() : null);
            if(showProfitDirty != 0L) {
               if(showProfit) {
                  dirtyFlags = dirtyFlags | 0x1000000000L | 1099511627776L;
               } else {
                  dirtyFlags = dirtyFlags | 0x800000000L | 549755813888L;
               }
            }
            // The two visibilities are always opposite, so exactly one of mboundView1 and
            // mboundView20 is shown. For example, a false or absent showProfit shows mboundView1.
            profitPanelVisibility = showProfit ? View.VISIBLE : View.GONE;
            noProfitVisibility = showProfit ? View.GONE : View.VISIBLE;
         } else {
            noProfitVisibility = 0;
            profitPanelVisibility = 0;
         }

         long lxpayEnabledDirty = dirtyFlags & 0x18008L;
         if(lxpayEnabledDirty != 0L) {
            BooleanLiveData lxpayEnabledData;
            if(viewModel != null) {
               lxpayEnabledData = viewModel.getLxpayEnabled();
            } else {
               lxpayEnabledData = null;
            }
            this.updateLiveDataRegistration(3, lxpayEnabledData);
            boolean lxpayEnabled = ViewDataBinding.safeUnbox(lxpayEnabledData != null ? lxpayEnabledData.getValue() : null);
            if(lxpayEnabledDirty != 0L) {
               dirtyFlags |= lxpayEnabled ? 4294967296L : 2147483648L;
            }
            lxpayVisibility = lxpayEnabled ? View.VISIBLE : View.GONE;
         } else {
            lxpayVisibility = 0;
         }

         if((dirtyFlags & 0x18010L) != 0L) {
            StringLiveData alipayNameData;
            if(viewModel != null) {
               alipayNameData = viewModel.getAlipayName();
            } else {
               alipayNameData = null;
            }
            this.updateLiveDataRegistration(4, alipayNameData);
            if(alipayNameData != null) {
               alipayName = alipayNameData.getValue();
            } else {
               alipayName = null;
            }
         } else {
            alipayName = null;
         }

         long profitDirty = dirtyFlags & 0x18020L;
         if(profitDirty != 0L) {
            StringLiveData profitData;
            if(viewModel != null) {
               profitData = viewModel.getProfit();
            } else {
               profitData = null;
            }
            this.updateLiveDataRegistration(5, profitData);
            if(profitData != null) {
               profit = profitData.getValue();
            } else {
               profit = null;
            }
            // A null or zero-length profit counts as empty. For example, "" gives INVISIBLE, while
            // any text, even "0", gives VISIBLE.
            boolean profitEmpty = (profit != null ? profit.length() : 0) == 0;
            if(profitDirty != 0L) {
               dirtyFlags |= profitEmpty ? 268435456L : 134217728L;
            }
            // kept in layout but hidden while there is no profit text
            profitVisibility = profitEmpty ? View.INVISIBLE : View.VISIBLE;
         } else {
            profit = null;
            profitVisibility = 0;
         }

         if((dirtyFlags & 0x18040L) != 0L) {
            StringLiveData fqNumData;
            if(viewModel != null) {
               fqNumData = viewModel.getFqNum();
            } else {
               fqNumData = null;
            }
            this.updateLiveDataRegistration(6, fqNumData);
            if(fqNumData != null) {
               fqNum = fqNumData.getValue();
            } else {
               fqNum = null;
            }
         } else {
            fqNum = null;
         }

         if((dirtyFlags & 0x18080L) != 0L) {
            LiveData<String> messageData;
            if(viewModel != null) {
               messageData = viewModel.getMessage();
            } else {
               messageData = null;
            }
            this.updateLiveDataRegistration(7, messageData);
            String message;
            if(messageData != null) {
               message = messageData.getValue();
            } else {
               message = null;
            }
            // The button is enabled unless the message equals "2" exactly. A null message or a
            // null LiveData leaves it enabled, so "2" gives false and null gives true.
            messageEnabled = !(message != null ? message.contentEquals("2") : false);
         } else {
            messageEnabled = false;
         }

         long lhkpayDirty = dirtyFlags & 0x18100L;
         if(lhkpayDirty != 0L) {
            BooleanLiveData lhkpayEnabledData;
            if(viewModel != null) {
               lhkpayEnabledData = viewModel.getLhkpayEnabled();
            } else {
               lhkpayEnabledData = null;
            }
            this.updateLiveDataRegistration(8, lhkpayEnabledData);
            boolean lhkpayEnabled = ViewDataBinding.safeUnbox(lhkpayEnabledData != null ? lhkpayEnabledData.getValue() : null);
            if(lhkpayDirty != 0L) {
               dirtyFlags |= lhkpayEnabled ? 67108864L : 33554432L;
            }
            lhkpayVisibility = lhkpayEnabled ? View.VISIBLE : View.GONE;
         } else {
            lhkpayVisibility = 0;
         }

         long creditDirty = dirtyFlags & 0x18200L;
         if(creditDirty != 0L) {
            StringLiveData availableCreditData;
            if(viewModel != null) {
               availableCreditData = viewModel.getAvailableCredit();
            } else {
               availableCreditData = null;
            }
            this.updateLiveDataRegistration(9, availableCreditData);
            if(availableCreditData != null) {
               availableCredit = availableCreditData.getValue();
            } else {
               availableCredit = null;
            }
            // Unlike profit, an empty credit removes its row with GONE, so the space collapses.
            // For example, a null value hides mboundView17 and sets mboundView18's text to null.
            boolean creditEmpty = (availableCredit != null ? availableCredit.length() : 0) == 0;
            if(creditDirty != 0L) {
               dirtyFlags |= creditEmpty ? 1073741824L : 536870912L;
            }
            creditVisibility = creditEmpty ? View.GONE : View.VISIBLE;
         } else {
            availableCredit = null;
            creditVisibility = 0;
         }

         long payTypeDirty = dirtyFlags & 0x18400L;
         if(payTypeDirty != 0L) {
            StringLiveData payTypeData;
            if(viewModel != null) {
               payTypeData = viewModel.getSelectedPayType();
            } else {
               payTypeData = null;
            }
            this.updateLiveDataRegistration(10, payTypeData);
            String payType;
            if(payTypeData != null) {
               payType = payTypeData.getValue();
            } else {
               payType = null;
            }
            boolean alipaySelected;
            boolean lxpaySelected;
            boolean wxpaySelected;
            // The comparison is exact and case-sensitive. For example, "alipay" checks only
            // mboundView9's icon, while null or any other string leaves all three unchecked.
            if(payType != null) {
               wxpaySelected = payType.contentEquals("wxpay");
               alipaySelected = payType.contentEquals("alipay");
               lxpaySelected = payType.contentEquals("lxpay");
            } else {
               lxpaySelected = false;
               wxpaySelected = false;
               alipaySelected = false;
            }
            if(payTypeDirty != 0L) {
               dirtyFlags |= wxpaySelected ? 16777216L : 8388608L;
            }
            if((dirtyFlags & 0x18400L) != 0L) {
               dirtyFlags |= alipaySelected ? 17592186044416L : 8796093022208L;
            }
            if((dirtyFlags & 0x18400L) != 0L) {
               dirtyFlags |= lxpaySelected ? 262144L : 131072L;
            }
            // R.drawable.app_ic_checked_20 is the checked icon, R.drawable.app_ic_check_not_20 the unchecked one
            wxpayIcon = wxpaySelected ? AppCompatResources.getDrawable(this.mboundView5.getContext(), R.drawable.app_ic_checked_20)
                    : AppCompatResources.getDrawable(this.mboundView5.getContext(), R.drawable.app_ic_check_not_20);
            if(alipaySelected) {
               alipayIcon = AppCompatResources.getDrawable(this.mboundView9.getContext(), R.drawable.app_ic_checked_20);
            } else {
               alipayIcon = AppCompatResources.getDrawable(this.mboundView9.getContext(), R.drawable.app_ic_check_not_20);
            }
            lxpayIcon = lxpaySelected ? AppCompatResources.getDrawable(this.mboundView16.getContext(), R.drawable.app_ic_checked_20)
                    : AppCompatResources.getDrawable(this.mboundView16.getContext(), R.drawable.app_ic_check_not_20);
         } else {
            lxpayIcon = null;
            alipayIcon = null;
            wxpayIcon = null;
         }

         long resultDirty = dirtyFlags & 0x18800L;
         if(resultDirty != 0L) {
            BooleanLiveData showCreditData;
            if(viewModel != null) {
               showCreditData = viewModel.getShowCredit();
            } else {
               showCreditData = null;
            }
            this.updateLiveDataRegistration(11, showCreditData);
            // One boolean from getShowCredit picks the result icon, the title and the action text
            // together, so the three always agree. A null value takes the false branch.
            boolean success = ViewDataBinding.safeUnbox(showCreditData != null ? showCreditData.getValue() : null);
            if(resultDirty != 0L) {
               if(success) {
                  dirtyFlags = dirtyFlags | 0x100000L | 0x400000L | 274877906944L;
               } else {
                  dirtyFlags = dirtyFlags | 0x80000L | 0x200000L | 137438953472L;
               }
            }
            if(success) {
               resultIcon = AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.app_ic_pay_success);
            } else {
               resultIcon = AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.app_ic_pay_fail);
            }
            // Both texts are fixed literals chosen by the boolean above. The title goes to
            // singleSkuSuitPrice and the action text to singleSkuSuitName.
            resultTitle = success ? "\u652f\u4ed8\u6210\u529f" : "\u652f\u4ed8\u5931\u8d25";
            resultActionText = success ? "\u7ee7\u7eed\u8d2d\u7269" : "\u91cd\u65b0\u652f\u4ed8";
         } else {
            resultIcon = null;
            resultTitle = null;
            resultActionText = null;
         }

         long wxpayEnabledDirty = dirtyFlags & 0x19000L;
         if(wxpayEnabledDirty != 0L) {
            BooleanLiveData wxpayEnabledData;
            if(viewModel != null) {
               wxpayEnabledData = viewModel.getWxpayEnabled();
            } else {
               wxpayEnabledData = null;
            }
            this.updateLiveDataRegistration(12, wxpayEnabledData);
            boolean wxpayEnabled = ViewDataBinding.safeUnbox(wxpayEnabledData != null ? wxpayEnabledData.getValue() : null);
            if(wxpayEnabledDirty != 0L) {
               dirtyFlags |= wxpayEnabled ? 17179869184L : 8589934592L;
            }
            wxpayVisibility = wxpayEnabled ? View.VISIBLE : View.GONE;
         } else {
            wxpayVisibility = 0;
         }

         if((dirtyFlags & 0x1a000L) != 0L) {
            StringLiveData totalAmountData;
            if(viewModel != null) {
               totalAmountData = viewModel.getTotalAmount();
            } else {
               totalAmountData = null;
            }
            this.updateLiveDataRegistration(13, totalAmountData);
            // This is plain string concatenation after a fixed prefix. A null value or a missing
            // LiveData yields the prefix followed by the four characters "null", not an empty
            // amount.
            totalAmountText = "\u00a5" + (totalAmountData != null ? totalAmountData.getValue() : null);
         } else {
            totalAmountText = null;
         }

         if((dirtyFlags & 0x1c000L) != 0L) {
            StringLiveData lxpayNameData;
            if(viewModel != null) {
               lxpayNameData = viewModel.getLxpayName();
            } else {
               lxpayNameData = null;
            }
            this.updateLiveDataRegistration(14, lxpayNameData);
            if(lxpayNameData != null) {
               lxpayName = lxpayNameData.getValue();
            } else {
               lxpayName = null;
            }
         } else {
            lxpayName = null;
         }
      } else {
         // These defaults are never written to views. Every update block below tests bits inside
         // 0x1ffff, and none of them is set on this path.
         alipayVisibility = 0;
         wxpayIcon = null;
         lxpayIcon = null;
         resultIcon = null;
         lxpayVisibility = 0;
         noProfitVisibility = 0;
         profitVisibility = 0;
         resultActionText = null;
         profitPanelVisibility = 0;
         resultTitle = null;
         profit = null;
         lhkpayVisibility = 0;
         lxpayName = null;
         messageEnabled = false;
         wxpayVisibility = 0;
         creditVisibility = 0;
         alipayIcon = null;
         availableCredit = null;
         totalAmountText = null;
         wxpayName = null;
         alipayName = null;
         fqNum = null;
      }

      // The writes reuse the same masks as the computations above, so each view is touched only
      // when its own inputs, the view model or a full invalidate changed.
      if((dirtyFlags & 0x18800L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.imageView, resultIcon);
         TextViewBindingAdapter.setText(this.singleSkuSuitName, resultActionText);
         TextViewBindingAdapter.setText(this.singleSkuSuitPrice, resultTitle);
      }

      if((dirtyFlags & 0x18004L) != 0L) {
         this.mboundView1.setVisibility(noProfitVisibility);
         this.mboundView20.setVisibility(profitPanelVisibility);
      }

      if((dirtyFlags & 0x18001L) != 0L) {
         this.mboundView10.setVisibility(alipayVisibility);
         this.mboundView7.setVisibility(alipayVisibility);
      }

      if((dirtyFlags & 0x18100L) != 0L) {
         this.mboundView11.setVisibility(lhkpayVisibility);
         this.mboundView12.setVisibility(lhkpayVisibility);
      }

      // Only bit 16 reattaches the listeners. Replacing the view model does not, which works
      // because each click reads mViewModel at that moment.
      if((dirtyFlags & 0x10000L) != 0L) {
         this.mboundView13.setOnClickListener(this.mCallback3);
         this.mboundView3.setOnClickListener(this.mCallback5);
         this.mboundView7.setOnClickListener(this.mCallback4);
      }

      // The mask is lxpayEnabled's bit 3 with bits 15 and 16, matching the registration in slot 3.
      if((dirtyFlags & 0x18008L) != 0L) {
         // The view that selects lxpay is shown or hidden by the getLxpayEnabled value,
         // together with singleSkuStatus.
         this.mboundView13.setVisibility(lxpayVisibility);
         this.singleSkuStatus.setVisibility(lxpayVisibility);
      }

      // 0x1c000 is bit 14 (lxpayName) plus bits 15 and 16.
      if((dirtyFlags & 0x1c000L) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView14, lxpayName);
      }

      if((dirtyFlags & 0x18020L) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView15, profit);
         this.mboundView15.setVisibility(profitVisibility);
      }

      // All three icons are redrawn together because a single pay-type string decides all of them.
      if((dirtyFlags & 0x18400L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.mboundView16, lxpayIcon);
         ImageViewBindingAdapter.setImageDrawable(this.mboundView5, wxpayIcon);
         ImageViewBindingAdapter.setImageDrawable(this.mboundView9, alipayIcon);
      }

      if((dirtyFlags & 0x18200L) != 0L) {
         this.mboundView17.setVisibility(creditVisibility);
         TextViewBindingAdapter.setText(this.mboundView18, availableCredit);
      }

      // 0x1a000 is bit 13 (totalAmount) plus bits 15 and 16.
      if((dirtyFlags & 0x1a000L) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView2, totalAmountText);
      }

      if((dirtyFlags & 0x19000L) != 0L) {
         this.mboundView3.setVisibility(wxpayVisibility);
         this.mboundView6.setVisibility(wxpayVisibility);
      }

      if((dirtyFlags & 0x18002L) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView4, wxpayName);
      }

      if((dirtyFlags & 0x18010L) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView8, alipayName);
      }

      if((dirtyFlags & 0x18040L) != 0L) {
         TextViewBindingAdapter.setText(this.singleSkuTitle, fqNum);
      }

      // Uses the project's BindingAdapters.setEnabled, with the result computed from getMessage.
      if((dirtyFlags & 0x18080L) != 0L) {
         BindingAdapters.setEnabled(this.addToCartButton, messageEnabled);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Replaces the mask instead of OR-ing into it. Earlier per-source bits are dropped,
         // because bit 16 already makes every source and listener be processed again.
         this.mDirtyFlags = 65536L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeWechatSelected((BooleanLiveData)object, fieldId);
      case 1:
         return this.onChangeStatusText((StringLiveData)object, fieldId);
      case 2:
         return this.onChangeBalanceSelected((BooleanLiveData)object, fieldId);
      case 3:
         return this.onChangeAlipaySelected((BooleanLiveData)object, fieldId);
      case 4:
         return this.onChangeWechatLabel((StringLiveData)object, fieldId);
      case 5:
         return this.onChangeLabelText((StringLiveData)object, fieldId);
      case 6:
         return this.onChangePriceText((StringLiveData)object, fieldId);
      case 7:
         return this.onChangeStatusSource((MutableLiveData)object, fieldId);
      case 8:
         return this.onChangeLxpaySelected((BooleanLiveData)object, fieldId);
      case 9:
         return this.onChangeAmountText((StringLiveData)object, fieldId);
      case 10:
         return this.onChangeTitleText((StringLiveData)object, fieldId);
      case 11:
         return this.onChangeCardSelected((BooleanLiveData)object, fieldId);
      case 12:
         return this.onChangeBuyEnabled((BooleanLiveData)object, fieldId);
      case 13:
         return this.onChangeSubtitleText((StringLiveData)object, fieldId);
      case 14:
         return this.onChangeRightText((StringLiveData)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // Variable id 3 is the only one handled. It is the same id that setViewModel passes to
      // notifyPropertyChanged. Any other id returns false so the caller knows the variable was not
      // bound.
      if(3 == variableId) {
         this.setViewModel((PayViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void setViewModel(@Nullable PayViewModel viewModel) {
      // The field is assigned before bit 15 is set, so the rebind that follows reads the new
      // instance and moves every LiveData observer to it. A null view model makes every source
      // absent on that pass.
      this.mViewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 32768L;
      }
      this.notifyPropertyChanged(3);
      super.requestRebind();
   }
}
