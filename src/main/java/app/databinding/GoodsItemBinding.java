/*
 * Binds a goods detail layout to a GoodsDetailViewModel whose eleven LiveData fields drive the
 * remark, delivery, shipping fee, spec, vendor and store-entry views. setViewModel and
 * onFieldChange only set bits in mDirtyFlags and schedule a rebind. executeBindings later takes
 * and clears those bits, re-registers the affected LiveData, reads their current values and writes
 * only to the views whose bits were set. Some outputs combine fields: the image view depends on
 * spec-visible and has-spec, and the spec text's clickability depends on has-spec and the sold-out
 * state. The only shared state is mDirtyFlags, guarded by synchronizing on the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixsalio.android.consumer.R;

import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.goods.detail.GoodsDetailViewModel;
import app.image.ImageLoadKt;

public class GoodsItemBinding extends GoodsItemBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only these six views are found by id. The other slots of the 25-entry array are filled from
     * the tags on the bound views, and slot 0 holds the root.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider, 19);
        sViewsWithIds.put(R.id.view_params_and_store, 20);
        sViewsWithIds.put(R.id.cl_params_and_store, 21);
        sViewsWithIds.put(R.id.tv_params_and_store_2, 22);
        sViewsWithIds.put(R.id.view_params_and_store_2, 23);
        sViewsWithIds.put(R.id.tv_params_and_store, 24);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Like rootLayout, this view is taken from its slot here instead of being passed to
     * GoodsItemBaseBinding. Its visibility is computed from two LiveData fields in
     * executeBindings.
     */
    @NonNull
    public final android.widget.ImageView imageView;

    public GoodsItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 25 slots, one past the highest index used (24), so every numbered view fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public GoodsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 11 as the local field count, one for each LiveData field id 0 to 10 that
        // onFieldChange handles. The views follow the superclass's parameter order, not slot
        // order.
        super(bindingComponent, root, 11
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[13]
            , (com.solbebex.baselib.widget.RoundImageView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        this.remarkDivider.setTag(null);
        this.deliveryDivider.setTag(null);
        this.specDivider.setTag(null);
        this.storeEntryDivider.setTag(null);
        this.vendorAvatarView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[3];
        this.imageView.setTag(null);
        this.remarkTextView.setTag(null);
        this.remarkLabelView.setTag(null);
        this.shippingFeeTextView.setTag(null);
        this.shippingFeeLabelView.setTag(null);
        this.deliveryTextView.setTag(null);
        this.deliveryLabelView.setTag(null);
        this.specTextView.setTag(null);
        this.specLabelView.setTag(null);
        this.vendorNameView.setTag(null);
        this.vendorSpuCountView.setTag(null);
        this.storeEntryLabelView.setTag(null);
        this.storeEntryButtonView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones starting value is replaced by bit 12
                // alone. Every mask tested in executeBindings contains 0x1000, so this single bit
                // forces every view to be written.
                mDirtyFlags = 0x1000L;
        }
        // Schedules executeBindings instead of running it, so several invalidations before the
        // next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any input bit is set that executeBindings has not yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable this binding accepts, and it is routed to setViewModel. Any
        // other id returns false so the caller knows it was not applied. A value of another type
        // fails the cast.
        if (3 == variableId) {
            setViewModel((app.goods.detail.GoodsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel ViewModel) {
        // Bit 11 (0x800) is in every field mask in executeBindings, so a new view model rereads
        // and re-registers the view model's LiveData. With a null view model, null is registered
        // in place of each LiveData reached, leaving strings null and booleans false.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Announces property 3 to anyone observing this binding itself. requestRebind then defers
        // the view updates to the next pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a LiveData registered under localFieldId changes. The id is the one passed
        // to updateLiveDataRegistration in executeBindings, so case n sets bit 1<<n. Returning
        // true makes the library schedule a rebind; false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onSpecSelectedChanged((app.data.BooleanLiveData) object, fieldId);
            case 1 :
                return onRemarkChanged((app.data.StringLiveData) object, fieldId);
            case 2 :
                return onDeliveryInfoChanged((app.data.StringLiveData) object, fieldId);
            case 3 :
                return onShippingFeeChanged((app.data.StringLiveData) object, fieldId);
            case 4 :
                return onVendorSpuCountChanged((app.data.StringLiveData) object, fieldId);
            case 5 :
                return onStoreEntryVisibleChanged((app.data.BooleanLiveData) object, fieldId);
            case 6 :
                return onSpecEnabledChanged((app.data.BooleanLiveData) object, fieldId);
            case 7 :
                return onVendorNameChanged((app.data.StringLiveData) object, fieldId);
            case 8 :
                return onSpecChangeableChanged((app.data.BooleanLiveData) object, fieldId);
            case 9 :
                return onVendorAvatarChanged((app.data.StringLiveData) object, fieldId);
            case 10 :
                return onSpecTextChanged((app.data.StringLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onSpecSelectedChanged(app.data.BooleanLiveData ViewModelSpecSelected, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, marks the field dirty; any
        // other fieldId is ignored. The ten handlers below follow the same pattern, each with its
        // own bit.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0 feeds the spec views and, through specNotSelected, the image view.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onRemarkChanged(app.data.StringLiveData ViewModelRemark, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onDeliveryInfoChanged(app.data.StringLiveData ViewModelDeliveryInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onShippingFeeChanged(app.data.StringLiveData ViewModelShippingFee, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onVendorSpuCountChanged(app.data.StringLiveData ViewModelVendorSpuCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onStoreEntryVisibleChanged(app.data.BooleanLiveData ViewModelStoreEntryVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 6 belongs to the sold-out LiveData. It sits in mask 0x1940, so a change also rereads
     * has-spec before clickability is recomputed.
     */
    public final boolean onSpecEnabledChanged(app.data.BooleanLiveData ViewModelSpecEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onVendorNameChanged(app.data.StringLiveData ViewModelVendorName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 8 (0x100) is in both mask 0x1901 and mask 0x1940, so a has-spec change updates the image
     * view and the spec text's clickability.
     */
    public final boolean onSpecChangeableChanged(app.data.BooleanLiveData ViewModelSpecChangeable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onVendorAvatarChanged(app.data.StringLiveData ViewModelVendorAvatar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onSpecTextChanged(app.data.StringLiveData ViewModelSpecText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the lock. A change arriving during this pass
        // then sets a fresh bit and triggers another pass instead of being lost. From here on,
        // dirtyFlags is a local copy, and the result bits ORed into it are never written back.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once, so the whole pass works against a single view model.
        GoodsDetailViewModel viewModel = mViewModel;
        String remark;
        int deliveryVisibility;
        boolean storeEntryVisible;
        boolean specChangeable;
        String vendorSpuCountText;
        Boolean specChangeableValue;
        String shippingFee;
        String deliveryInfo;
        int specVisibility;
        boolean specNotSelected;
        String vendorAvatar;
        int shippingFeeVisibility;
        int remarkVisibility;
        BooleanLiveData specChangeableData;
        String specText;
        String vendorName;
        // Mask 0x1fff covers input bits 0 to 12. If none is set, every value takes the defaults in
        // the else branch: nulls, false and VISIBLE.
        if ((dirtyFlags & 0x1fffL) != 0L) {
            // Runs for bit 0, bit 8, the view model bit or invalidate-all, because both the spec
            // views (mask 0x1801) and the image view (0x1901) need this value. getSpecVisible
            // supplies it, and a null LiveData or null value unboxes to false.
            if ((dirtyFlags & 0x1901L) != 0L) {
                BooleanLiveData specSelectedData;
                if (viewModel != null) {
                    specSelectedData = viewModel.getSpecVisible();
                } else {
                    specSelectedData = null;
                }
                // Replaces any observer held for local field 0 with one on this LiveData, or with
                // none for null, so a replaced view model stops driving the binding.
                updateLiveDataRegistration(0, specSelectedData);
                boolean specSelected = ViewDataBinding.safeUnbox(specSelectedData != null ? specSelectedData.getValue() : null);
                // 0x4000000 and 0x2000000 record whether a spec is selected. Like every result bit
                // above 0x1fff, they live only in this local copy.
                if ((dirtyFlags & 0x1801L) != 0L) {
                    dirtyFlags |= specSelected ? 0x4000000L : 0x2000000L;
                }
                // GONE only when the spec views will actually be written. When only bit 8 changed,
                // the value stays VISIBLE but is not applied, because the spec views update under
                // 0x1801 alone.
                if ((dirtyFlags & 0x1801L) != 0L && !specSelected) {
                    specVisibility = View.GONE;
                } else {
                    specVisibility = View.VISIBLE;
                }
                specNotSelected = !specSelected;
                // Records the outcome for the image step below: 0x20000 means a spec is selected
                // and triggers the second has-spec read, while 0x40000 means none is selected.
                if ((dirtyFlags & 0x1901L) != 0L) {
                    if (specNotSelected) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                specNotSelected = false;
                specVisibility = View.VISIBLE;
            }
            // A null remark counts as not empty, so the remark row stays VISIBLE with null text;
            // only an empty string hides it. For example, "" gives GONE, while null or "abc" gives
            // VISIBLE.
            long remarkFlags = dirtyFlags & 0x1802L;
            if (remarkFlags != 0L) {
                StringLiveData remarkData;
                if (viewModel != null) {
                    remarkData = viewModel.getRemarkText();
                } else {
                    remarkData = null;
                }
                updateLiveDataRegistration(1, remarkData);
                if (remarkData != null) {
                    remark = remarkData.getValue();
                } else {
                    remark = null;
                }
                boolean remarkEmpty;
                if (remark != null) {
                    remarkEmpty = remark.isEmpty();
                } else {
                    remarkEmpty = false;
                }
                if (remarkFlags != 0L) {
                    dirtyFlags |= remarkEmpty ? 0x400000L : 0x200000L;
                }
                if (remarkEmpty) {
                    remarkVisibility = View.GONE;
                } else {
                    remarkVisibility = View.VISIBLE;
                }
            } else {
                remark = null;
                remarkVisibility = View.VISIBLE;
            }
            // Same rule as the remark: an empty getDeliveryTypesText value hides the delivery
            // divider, label and text, while null keeps them VISIBLE.
            long deliveryFlags = dirtyFlags & 0x1804L;
            if (deliveryFlags != 0L) {
                StringLiveData deliveryData;
                if (viewModel != null) {
                    deliveryData = viewModel.getDeliveryTypesText();
                } else {
                    deliveryData = null;
                }
                updateLiveDataRegistration(2, deliveryData);
                if (deliveryData != null) {
                    deliveryInfo = deliveryData.getValue();
                } else {
                    deliveryInfo = null;
                }
                boolean deliveryEmpty;
                if (deliveryInfo != null) {
                    deliveryEmpty = deliveryInfo.isEmpty();
                } else {
                    deliveryEmpty = false;
                }
                if (deliveryFlags != 0L) {
                    dirtyFlags |= deliveryEmpty ? 0x10000L : 0x8000L;
                }
                if (deliveryEmpty) {
                    deliveryVisibility = View.GONE;
                } else {
                    deliveryVisibility = View.VISIBLE;
                }
            } else {
                deliveryInfo = null;
                deliveryVisibility = View.VISIBLE;
            }
            // Same empty-versus-null rule for getShippingFeeText. The result drives the shipping
            // fee label and text, but no divider.
            long shippingFeeFlags = dirtyFlags & 0x1808L;
            if (shippingFeeFlags != 0L) {
                StringLiveData shippingFeeData;
                if (viewModel != null) {
                    shippingFeeData = viewModel.getShippingFeeText();
                } else {
                    shippingFeeData = null;
                }
                updateLiveDataRegistration(3, shippingFeeData);
                if (shippingFeeData != null) {
                    shippingFee = shippingFeeData.getValue();
                } else {
                    shippingFee = null;
                }
                boolean shippingFeeEmpty;
                if (shippingFee != null) {
                    shippingFeeEmpty = shippingFee.isEmpty();
                } else {
                    shippingFeeEmpty = false;
                }
                if (shippingFeeFlags != 0L) {
                    dirtyFlags |= shippingFeeEmpty ? 0x1000000L : 0x800000L;
                }
                if (shippingFeeEmpty) {
                    shippingFeeVisibility = View.GONE;
                } else {
                    shippingFeeVisibility = View.VISIBLE;
                }
            } else {
                shippingFee = null;
                shippingFeeVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x1810L) != 0L) {
                StringLiveData vendorSpuCountData;
                if (viewModel != null) {
                    vendorSpuCountData = viewModel.getVendorSpuCountText();
                } else {
                    vendorSpuCountData = null;
                }
                updateLiveDataRegistration(4, vendorSpuCountData);
                // Places the count's value between a fixed prefix and suffix. String concatenation
                // turns a null LiveData or null value into the literal text null between them.
                String vendorSpuCountPrefix = "在售商品" + (vendorSpuCountData != null ? vendorSpuCountData.getValue() : null);
                vendorSpuCountText = vendorSpuCountPrefix + "件";
            } else {
                vendorSpuCountText = null;
            }
            // Store-entry visibility comes from getDeliveryHomeEnabled, with null unboxed to
            // false. The divider, label and button all receive this one flag.
            if ((dirtyFlags & 0x1820L) != 0L) {
                BooleanLiveData storeEntryVisibleData;
                if (viewModel != null) {
                    storeEntryVisibleData = viewModel.getDeliveryHomeEnabled();
                } else {
                    storeEntryVisibleData = null;
                }
                updateLiveDataRegistration(5, storeEntryVisibleData);
                storeEntryVisible = ViewDataBinding.safeUnbox(storeEntryVisibleData != null ? storeEntryVisibleData.getValue() : null);
            } else {
                storeEntryVisible = false;
            }
            if ((dirtyFlags & 0x1880L) != 0L) {
                StringLiveData vendorNameData;
                if (viewModel != null) {
                    vendorNameData = viewModel.getVendorName();
                } else {
                    vendorNameData = null;
                }
                updateLiveDataRegistration(7, vendorNameData);
                if (vendorNameData != null) {
                    vendorName = vendorNameData.getValue();
                } else {
                    vendorName = null;
                }
            } else {
                vendorName = null;
            }
            // Runs for bit 6 as well as bit 8, so a sold-out change also rereads has-spec. It then
            // sets 0x4000 (has spec) or 0x2000 (no spec), which decides whether the sold-out state
            // is read further down.
            long changeableFlags = dirtyFlags & 0x1940L;
            if (changeableFlags != 0L) {
                if (viewModel != null) {
                    specChangeableData = viewModel.getHasSpec();
                } else {
                    specChangeableData = null;
                }
                updateLiveDataRegistration(8, specChangeableData);
                if (specChangeableData != null) {
                    specChangeableValue = specChangeableData.getValue();
                } else {
                    specChangeableValue = null;
                }
                specChangeable = ViewDataBinding.safeUnbox(specChangeableValue);
                if (changeableFlags != 0L) {
                    if (specChangeable) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                specChangeableData = null;
                specChangeableValue = null;
                specChangeable = false;
            }
            if ((dirtyFlags & 0x1a00L) != 0L) {
                StringLiveData vendorAvatarData;
                if (viewModel != null) {
                    vendorAvatarData = viewModel.getVendorAvatar();
                } else {
                    vendorAvatarData = null;
                }
                updateLiveDataRegistration(9, vendorAvatarData);
                if (vendorAvatarData != null) {
                    vendorAvatar = vendorAvatarData.getValue();
                } else {
                    vendorAvatar = null;
                }
            } else {
                vendorAvatar = null;
            }
            // Only sets the spec text. Its visibility and clickability come from the spec-selected
            // and has-spec steps.
            if ((dirtyFlags & 0x1c00L) != 0L) {
                StringLiveData specTextData;
                if (viewModel != null) {
                    specTextData = viewModel.getSelectedSpecText();
                } else {
                    specTextData = null;
                }
                updateLiveDataRegistration(10, specTextData);
                if (specTextData != null) {
                    specText = specTextData.getValue();
                } else {
                    specText = null;
                }
            } else {
                specText = null;
            }
        } else {
            // No input bit is set. Every view update below is guarded by a mask this case fails,
            // so none of these defaults reach a view.
            specText = null;
            storeEntryVisible = false;
            vendorAvatar = null;
            specNotSelected = false;
            specVisibility = View.VISIBLE;
            deliveryInfo = null;
            remark = null;
            deliveryVisibility = View.VISIBLE;
            remarkVisibility = View.VISIBLE;
            shippingFee = null;
            shippingFeeVisibility = View.VISIBLE;
            vendorName = null;
            specChangeableData = null;
            specChangeableValue = null;
            vendorSpuCountText = null;
            specChangeable = false;
        }
        // The image view is shown only when a spec is selected and it can be changed
        int imageVisibility;
        boolean imageHidden;
        // 0x20000 is set only when the spec step ran and found a spec selected, and only then is
        // has-spec read here to decide imageHidden. Without a view model, it falls back to the
        // LiveData and value captured in the has-spec step.
        if ((dirtyFlags & 0x20000L) != 0L) {
            BooleanLiveData changeableData = viewModel != null ? viewModel.getHasSpec() : specChangeableData;
            imageVisibility = View.GONE;
            // Registering field 8 with the same LiveData as the has-spec step leaves the existing
            // observer in place.
            updateLiveDataRegistration(8, changeableData);
            specChangeable = ViewDataBinding.safeUnbox(changeableData != null ? changeableData.getValue() : specChangeableValue);
            if ((dirtyFlags & 0x1940L) != 0L) {
                if (specChangeable) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            imageHidden = !specChangeable;
        } else {
            imageVisibility = View.GONE;
            imageHidden = false;
        }
        // Not selected forces the image hidden; otherwise hidden follows !hasSpec. For example,
        // selected with has-spec true gives VISIBLE, while selected with has-spec false, or not
        // selected, gives GONE.
        long specFlags = dirtyFlags & 0x1901L;
        if (specFlags != 0L) {
            if (specNotSelected) {
                imageHidden = true;
            }
            if (specFlags != 0L) {
                dirtyFlags |= imageHidden ? 0x100000L : 0x80000L;
            }
            if (!imageHidden) {
                imageVisibility = View.VISIBLE;
            }
        } else {
            imageVisibility = View.VISIBLE;
        }
        boolean specClickable;
        // getSoldOutState is read, and field 6 registered, only when the has-spec step set 0x4000,
        // meaning has-spec was true.
        if ((dirtyFlags & 0x4000L) != 0L) {
            BooleanLiveData specEnabledData;
            if (viewModel != null) {
                specEnabledData = viewModel.getSoldOutState();
            } else {
                specEnabledData = null;
            }
            updateLiveDataRegistration(6, specEnabledData);
            specClickable = ViewDataBinding.safeUnbox(specEnabledData != null ? specEnabledData.getValue() : null);
        } else {
            specClickable = false;
        }
        // Clickable only when has-spec was read in this pass and was true, and the sold-out
        // LiveData holds true. For example, has-spec true with a null sold-out value unboxes to
        // false.
        long changeableFlags = dirtyFlags & 0x1940L;
        if (changeableFlags == 0L || !specChangeable) {
            specClickable = false;
        }
        // Each view write below is guarded by the same mask that computed its inputs, so a change
        // to one field touches only its own views.
        if ((dirtyFlags & 0x1802L) != 0L) {
            this.remarkDivider.setVisibility(remarkVisibility);
            TextViewBindingAdapter.setText(this.remarkTextView, remark);
            this.remarkTextView.setVisibility(remarkVisibility);
            this.remarkLabelView.setVisibility(remarkVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0L) {
            this.deliveryDivider.setVisibility(deliveryVisibility);
            TextViewBindingAdapter.setText(this.deliveryTextView, deliveryInfo);
            this.deliveryTextView.setVisibility(deliveryVisibility);
            this.deliveryLabelView.setVisibility(deliveryVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0L) {
            this.specDivider.setVisibility(specVisibility);
            this.specTextView.setVisibility(specVisibility);
            this.specLabelView.setVisibility(specVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0L) {
            BindingAdapters.setVisible(this.storeEntryDivider, storeEntryVisible);
            BindingAdapters.setVisible(this.storeEntryLabelView, storeEntryVisible);
            BindingAdapters.setVisible(this.storeEntryButtonView, storeEntryVisible);
        }
        if ((dirtyFlags & 0x1a00L) != 0L) {
            ImageView avatarView = this.vendorAvatarView;
            // Passes the avatar string, 48.0 for both size arguments, false, and the default
            // vendor logo drawable, which is fetched again on every avatar change.
            ImageLoadKt.loadImageFromBinding(avatarView, vendorAvatar, 48.0F, 48.0F, false, AppCompatResources.getDrawable(avatarView.getContext(), R.drawable.app_ic_vendor_logo_default), null);
        }
        if ((dirtyFlags & 0x1901L) != 0L) {
            this.imageView.setVisibility(imageVisibility);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            TextViewBindingAdapter.setText(this.shippingFeeTextView, shippingFee);
            this.shippingFeeTextView.setVisibility(shippingFeeVisibility);
            this.shippingFeeLabelView.setVisibility(shippingFeeVisibility);
        }
        // Uses the changeableFlags recomputed after the has-spec step, which also covers a change
        // to the sold-out value alone through bit 6.
        if (changeableFlags != 0L) {
            this.specTextView.setClickable(specClickable);
        }
        // The spec text is rewritten on its own bit even while the spec views are GONE.
        if ((dirtyFlags & 0x1c00L) != 0L) {
            TextViewBindingAdapter.setText(this.specTextView, specText);
        }
        if ((dirtyFlags & 0x1880L) != 0L) {
            TextViewBindingAdapter.setText(this.vendorNameView, vendorName);
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            TextViewBindingAdapter.setText(this.vendorSpuCountView, vendorSpuCountText);
        }
    }
    // dirty flag
    /* bits 0-10: live data fields 0-10 of the view model
       bit 11: viewModel
       bit 12: invalidate all
       higher bits: results of the checks made while binding */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
