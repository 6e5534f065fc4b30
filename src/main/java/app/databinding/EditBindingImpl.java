/*
 * Binds an address form layout to an AddShippingAddressViewModel in both directions. Seven
 * LiveData states of the model are observed; a change calls onFieldChange, which sets one bit of
 * mDirtyFlags and returns true so a rebind is scheduled. executeBindings snapshots and clears the
 * bits, re-reads only the states whose bits are set, writes the values into three text inputs, a
 * switch and a combined province, city and area text, and moves observers to the current LiveData
 * objects. Four inverse listeners, attached on a full refresh, copy user edits back into the
 * matching LiveData. Every change to mDirtyFlags happens inside synchronized(this).
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps views at fixed slots of the bindings array: slots 0 to 5 are the tagged root layout, the
 * three inputs, the save text and the switch, and slots 6 to 16 are found by id.
 */
public class EditBindingImpl extends EditBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here must match the casts in the three-argument constructor, or a view
     * would be cast to the wrong type.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.switch_text, 7);
        sViewsWithIds.put(R.id.fourth_divider, 8);
        sViewsWithIds.put(R.id.second_label, 9);
        sViewsWithIds.put(R.id.third_divider, 10);
        sViewsWithIds.put(R.id.label_text, 11);
        sViewsWithIds.put(R.id.second_divider, 12);
        sViewsWithIds.put(R.id.first_label, 13);
        sViewsWithIds.put(R.id.first_divider, 14);
        sViewsWithIds.put(R.id.title, 15);
        sViewsWithIds.put(R.id.hint_text, 16);
    }
    /**
     * Bits 0x1 to 0x40 mark the seven observed fields in local-field order (city, mobile,
     * province, name, default, area, detail address), 0x80 a new view model and 0x100 a full
     * refresh; 0x200 and 0x400 are only set on the local copy in executeBindings. Starting at -1
     * sets every bit until the constructor's invalidateAll replaces it with 0x100.
     */
    public long mDirtyFlags = -1L;
    /**
     * Root LinearLayout from slot 0; it has no bound attributes and is kept only so its tag can be
     * cleared.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public EditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots, one more than the highest index 16 used in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public EditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed local fields, matching ids 0 to 6 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 7
            , (com.ixsalio.android.consumer.widget.NToolbar) bindings[6]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the layout tags that mapBindings used to locate these views once they are
        // captured; setRootTag then attaches this binding to root.
        this.contentInput.setTag(null);
        this.titleInput.setTag(null);
        this.valueInput.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchButton.setTag(null);
        this.saveText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which also attaches the inverse listeners to the inputs
        // and switch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: each group mask in executeBindings includes 0x100, so this one
        // bit refreshes every view and re-attaches the text watchers and the switch listener.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a pass is still due.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only one accepted, the same id later passed to
        // notifyPropertyChanged; any other id returns false, and a value of the wrong type fails
        // the cast.
        if (3 == variableId) {
            setViewModel((shipping.AddShippingAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable shipping.AddShippingAddressViewModel ViewModel) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in every group mask, so the next pass re-reads all seven states from the new
            // model and moves observers to them. The inverse listeners are not re-attached, since
            // they read mViewModel each time they fire.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument given to updateLiveDataRegistration, so 0 is
        // cityState, 1 mobileState, 2 provinceState, 3 nameState, 4 defaultState, 5 areaState and
        // 6 detailAddressState, whatever the handler names say; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((app.data.StringLiveData) object, fieldId);
            case 1 :
                return onPhoneChanged((app.data.StringLiveData) object, fieldId);
            case 2 :
                return onCodeChanged((app.data.StringLiveData) object, fieldId);
            case 3 :
                return onEmailChanged((app.data.StringLiveData) object, fieldId);
            case 4 :
                return onCheckedChanged((app.data.BooleanLiveData) object, fieldId);
            case 5 :
                return onDescriptionChanged((app.data.StringLiveData) object, fieldId);
            case 6 :
                return onTagChanged((app.data.StringLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onNameChanged(app.data.StringLiveData LiveData, int fieldId) {
        // Only field id 0 counts as a change; it marks 0x1, which the 0x1a5 mask contains, and
        // returns true so a rebind follows. Any other id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onPhoneChanged(app.data.StringLiveData LiveData, int fieldId) {
        // Marks 0x2, which only the 0x182 mask contains, so only contentInput is rewritten.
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
    public final boolean onCodeChanged(app.data.StringLiveData LiveData, int fieldId) {
        // Marks 0x4; the 0x1a5 mask re-reads the province and rebuilds the save text.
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
    public final boolean onEmailChanged(app.data.StringLiveData LiveData, int fieldId) {
        // Marks 0x8, picked up by the 0x188 mask that rewrites valueInput.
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
    public final boolean onCheckedChanged(app.data.BooleanLiveData LiveData, int fieldId) {
        // Marks 0x10, picked up by the 0x190 mask that sets the switch.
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
    public final boolean onDescriptionChanged(app.data.StringLiveData LiveData, int fieldId) {
        // Marks 0x20, part of 0x1a5, so the combined address text is rebuilt.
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
    public final boolean onTagChanged(app.data.StringLiveData LiveData, int fieldId) {
        // Marks 0x40, picked up by the 0x1c0 mask that rewrites titleInput.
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

    @Override
    public void executeBindings() {
        // Locals default to null or false, so a null view model or a null state leaves the
        // matching view empty or unchecked.
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during the pass
        // sets fresh bits and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMobileStateValue = null;
        java.lang.String viewModelProvinceStateValue = null;
        java.lang.String viewModelNameStateValue = null;
        boolean viewModelDefaultStateValue = false;
        java.lang.String viewModelProvinceStateValueViewModelCityStateValueViewModelAreaStateValue = null;
        app.data.StringLiveData viewModelMobileState = null;
        java.lang.String viewModelProvinceStateValueIsEmptyViewModelProvinceStateValueViewModelProvinceStateValueViewModelCityStateValue = null;
        boolean viewModelProvinceStateValueIsEmpty = false;
        shipping.AddShippingAddressViewModel viewModel = mViewModel;
        app.data.StringLiveData viewModelProvinceState = null;
        app.data.BooleanLiveData viewModelDefaultState = null;
        app.data.StringLiveData viewModelCityState = null;
        java.lang.String viewModelCityStateValue = null;
        app.data.StringLiveData viewModelAreaState = null;
        app.data.StringLiveData viewModelNameState = null;
        java.lang.String viewModelAreaStateValue = null;
        java.lang.String viewModelDetailAddressStateValue = null;
        app.data.StringLiveData viewModelDetailAddressState = null;

        // 0x1ff covers the seven field bits, 0x80 and 0x100; the 0x200 block below sits outside
        // because that bit is only set inside this one.
        if ((dirtyFlags & 0x1ffL) != 0) {



                if ((dirtyFlags & 0x182L) != 0) {

                        // read viewModel != null ? viewModel.mobileState : null
                        viewModelMobileState = ((viewModel != null) ? viewModel.getMobileState() : null);

                    // Moves observer slot 1 to the current mobile LiveData, so after a model swap
                    // its changes reach onFieldChange as id 1.
                    updateLiveDataRegistration(1, viewModelMobileState);


                    if (viewModelMobileState != null) {
                        // read viewModel.mobileState.getValue()
                        viewModelMobileStateValue = viewModelMobileState.getValue();
                    }
                }
                if ((dirtyFlags & 0x1a5L) != 0) {

                        // read viewModel != null ? viewModel.provinceState : null
                        viewModelProvinceState = ((viewModel != null) ? viewModel.getProvinceState() : null);

                    updateLiveDataRegistration(2, viewModelProvinceState);


                    if (viewModelProvinceState != null) {
                        // read viewModel.provinceState.getValue()
                        viewModelProvinceStateValue = viewModelProvinceState.getValue();
                    }


                        // read (viewModel.provinceState.getValue()).isEmpty()
                        viewModelProvinceStateValueIsEmpty = ((viewModelProvinceStateValue != null) ? viewModelProvinceStateValue.length() : 0) == 0;
                    // This test repeats the enclosing mask and always holds here. A null or
                    // zero-length province sets 0x400, which nothing reads; otherwise 0x200
                    // enables the city and area block.
                    if((dirtyFlags & 0x1a5L) != 0) {
                        if(viewModelProvinceStateValueIsEmpty) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }
                if ((dirtyFlags & 0x188L) != 0) {

                        // read viewModel != null ? viewModel.nameState : null
                        viewModelNameState = ((viewModel != null) ? viewModel.getNameState() : null);

                    updateLiveDataRegistration(3, viewModelNameState);


                    if (viewModelNameState != null) {
                        // read viewModel.nameState.getValue()
                        viewModelNameStateValue = viewModelNameState.getValue();
                    }
                }
                if ((dirtyFlags & 0x190L) != 0) {

                        // read viewModel != null ? viewModel.defaultState : null
                        viewModelDefaultState = ((viewModel != null) ? viewModel.getDefaultState() : null);

                    updateLiveDataRegistration(4, viewModelDefaultState);


                    // safeUnbox turns a null Boolean into false, so a state with no value leaves
                    // the switch unchecked.
                    if (viewModelDefaultState != null) {
                        // read viewModel.defaultState.getValue()
                        viewModelDefaultStateValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDefaultState.getValue());
                    }
                }
                if ((dirtyFlags & 0x1c0L) != 0) {

                        // read viewModel != null ? viewModel.detailAddressState : null
                        viewModelDetailAddressState = ((viewModel != null) ? viewModel.getDetailAddressState() : null);

                    updateLiveDataRegistration(6, viewModelDetailAddressState);


                    if (viewModelDetailAddressState != null) {
                        // read viewModel.detailAddressState.getValue()
                        viewModelDetailAddressStateValue = viewModelDetailAddressState.getValue();
                    }
                }
        }
        // Runs only when the province is non-empty. Example: province "P", city "C" and area "A"
        // give "P C A". A change to only the city sets 0x1, which 0x1a5 contains, so the province
        // is re-read, found non-empty, 0x200 is set and the text is rebuilt.
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cityState
                    viewModelCityState = viewModel.getCityState();
                    // read viewModel.areaState
                    viewModelAreaState = viewModel.getAreaState();
                }

            // City and area observers are updated only here, that is only on passes where the
            // province is non-empty.
            updateLiveDataRegistration(0, viewModelCityState);
            updateLiveDataRegistration(5, viewModelAreaState);



                // read viewModel.provinceState.getValue() + " "
                viewModelProvinceStateValueIsEmptyViewModelProvinceStateValueViewModelProvinceStateValueViewModelCityStateValue = viewModelProvinceStateValue + " ";


                if (viewModelCityState != null) {
                    // read viewModel.cityState.getValue()
                    viewModelCityStateValue = viewModelCityState.getValue();
                }
                // read viewModel.areaState.getValue()
                viewModelAreaStateValue = (viewModelAreaState != null) ? viewModelAreaState.getValue() : null;


                // read (viewModel.provinceState.getValue() + " ") + (viewModel.cityState.getValue())
                viewModelProvinceStateValueIsEmptyViewModelProvinceStateValueViewModelProvinceStateValueViewModelCityStateValue = viewModelProvinceStateValueIsEmptyViewModelProvinceStateValueViewModelProvinceStateValueViewModelCityStateValue + viewModelCityStateValue;


                // read ((viewModel.provinceState.getValue() + " ") + (viewModel.cityState.getValue())) + " "
                viewModelProvinceStateValueViewModelCityStateValueViewModelAreaStateValue = viewModelProvinceStateValueIsEmptyViewModelProvinceStateValueViewModelProvinceStateValueViewModelCityStateValue + " ";


                // read (((viewModel.provinceState.getValue() + " ") + (viewModel.cityState.getValue())) + " ") + (viewModel.areaState.getValue())
                viewModelProvinceStateValueViewModelCityStateValueViewModelAreaStateValue = viewModelProvinceStateValueViewModelCityStateValueViewModelAreaStateValue + viewModelAreaStateValue;
        }
        // Example: a null view model leaves the province null, so the empty flag is true and the
        // save text is set to null even though no city or area was read.
        if ((dirtyFlags & 0x1a5L) != 0) {
                // no address text while the province is empty
                if (viewModelProvinceStateValueIsEmpty) {
                    viewModelProvinceStateValueViewModelCityStateValueViewModelAreaStateValue = null;
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The 0x1c0 mask covers the detail-address bit, a new view model and a full refresh.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleInput, viewModelDetailAddressStateValue);
        }
        // Only on a full refresh: each input gets a text watcher that calls its inverse listener
        // when its text changes, and the switch gets a checked-change listener that does the same.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contentInput, null, null, null, contentInputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, titleInputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueInput, null, null, null, valueInputandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchButtonandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // setText leaves the field untouched when its text already matches, so a value echoed
            // back after an inverse write does not rewrite the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentInput, viewModelMobileStateValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // valueInput shows nameState.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueInput, viewModelNameStateValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // setChecked only changes the switch when its state differs, so an echoed value does
            // not fire the listener again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchButton, viewModelDefaultStateValue);
        }
        if ((dirtyFlags & 0x1a5L) != 0) {

            // The save text gets the combined province, city and area text, or null when the
            // province is empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, viewModelProvinceStateValueViewModelCityStateValueViewModelAreaStateValue);
        }
    }
    // Inverse binding listeners writing view changes back to the view model
    public androidx.databinding.InverseBindingListener contentInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies contentInput's text into mobileState. If the view model or the state is null, the
        // edit is dropped; otherwise the LiveData observer sets 0x2 and the next pass writes the
        // same text back, which setText then skips.
        @Override
        public void onChange() {
            // Inverse of viewModel.mobileState.getValue()
            //         is viewModel.mobileState.setValue((java.lang.String) callbackArg_0)
            java.lang.String contentInputandroidTextAttrChanged= androidx.databinding.adapters.TextViewBindingAdapter.getTextString(contentInput);
            // viewModel
            shipping.AddShippingAddressViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mobileState
            app.data.StringLiveData viewModelMobileState = null;
            // viewModel.mobileState != null
            boolean viewModelMobileStateJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMobileState = viewModel.getMobileState();

                viewModelMobileStateJavaLangObjectNull = (viewModelMobileState) != (null);
                if (viewModelMobileStateJavaLangObjectNull) {




                    viewModelMobileState.setValue(((java.lang.String) (contentInputandroidTextAttrChanged)));
                }
            }
        }
    };
    /**
     * Copies titleInput's text into detailAddressState; a null view model or state drops the edit,
     * and the observer round trip comes back as bit 0x40.
     */
    public androidx.databinding.InverseBindingListener titleInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.detailAddressState.getValue()
            //         is viewModel.detailAddressState.setValue((java.lang.String) callbackArg_0)
            java.lang.String titleInputandroidTextAttrChanged= androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleInput);
            // viewModel
            shipping.AddShippingAddressViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.detailAddressState
            app.data.StringLiveData viewModelDetailAddressState = null;
            // viewModel.detailAddressState != null
            boolean viewModelDetailAddressStateJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDetailAddressState = viewModel.getDetailAddressState();

                viewModelDetailAddressStateJavaLangObjectNull = (viewModelDetailAddressState) != (null);
                if (viewModelDetailAddressStateJavaLangObjectNull) {




                    viewModelDetailAddressState.setValue(((java.lang.String) (titleInputandroidTextAttrChanged)));
                }
            }
        }
    };
    /**
     * Copies valueInput's text into nameState under the same null checks; the observer round trip
     * comes back as bit 0x8.
     */
    public androidx.databinding.InverseBindingListener valueInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nameState.getValue()
            //         is viewModel.nameState.setValue((java.lang.String) callbackArg_0)
            java.lang.String valueInputandroidTextAttrChanged= androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueInput);
            // viewModel
            shipping.AddShippingAddressViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.nameState != null
            boolean viewModelNameStateJavaLangObjectNull = false;
            // viewModel.nameState
            app.data.StringLiveData viewModelNameState = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNameState = viewModel.getNameState();

                viewModelNameStateJavaLangObjectNull = (viewModelNameState) != (null);
                if (viewModelNameStateJavaLangObjectNull) {




                    viewModelNameState.setValue(((java.lang.String) (valueInputandroidTextAttrChanged)));
                }
            }
        }
    };
    /**
     * Copies the switch's checked state into defaultState; a null view model or state drops it,
     * and the observer round trip sets 0x10.
     */
    public androidx.databinding.InverseBindingListener switchButtonandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.defaultState.getValue()
            //         is viewModel.defaultState.setValue((boolean) callbackArg_0)
            boolean switchButtonandroidCheckedAttrChanged= switchButton.isChecked();
            // viewModel
            shipping.AddShippingAddressViewModel viewModel = mViewModel;
            // viewModel.defaultState != null
            boolean viewModelDefaultStateJavaLangObjectNull = false;
            // viewModel.defaultState
            app.data.BooleanLiveData viewModelDefaultState = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDefaultState = viewModel.getDefaultState();

                viewModelDefaultStateJavaLangObjectNull = (viewModelDefaultState) != (null);
                if (viewModelDefaultStateJavaLangObjectNull) {




                    viewModelDefaultState.setValue((((boolean) (switchButtonandroidCheckedAttrChanged))));
                }
            }
        }
    };
}
