/*
 * Keeps the profile header in step with two view models through dirty bits. Setters and live data
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then copies and clears
 * those bits and tests them against masks to choose which work to redo. That work is reading the
 * login state, the nickname and the avatar URL from the profile model and the loading flag from
 * the login model. It re-registers each live data it reads so later changes come back through
 * onFieldChange, and writes only the views whose inputs changed: text1, avatar and header.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.cart.HomeViewModel;
import app.cart.MineViewModel;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.image.ImageLoadKt;

public class ProfileFragmentBindingImpl extends ProfileFragmentBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids fill slots 4–14. Slots 1–3 (header, avatar and text1) are missing from the
        // table and are found through their layout tags, and slot 0 is the root, so the array size
        // is 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fake_status_bar, 4);
        sViewsWithIds.put(R.id.image961, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.share_image, 7);
        sViewsWithIds.put(R.id.layout_wallet, 8);
        sViewsWithIds.put(R.id.text_view3, 9);
        sViewsWithIds.put(R.id.text2_2, 10);
        sViewsWithIds.put(R.id.tab_list, 11);
        sViewsWithIds.put(R.id.layout_user_info, 12);
        sViewsWithIds.put(R.id.text_view39, 13);
        sViewsWithIds.put(R.id.menu_list, 14);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 matches live data slots 0–3. Arguments follow the parent's parameter
        // order, so badge gets slot 7 (share_image) and text2 gets slot 10 (text2_2).
        super(bindingComponent, root, 4
            , (com.solbebex.baselib.widget.dialog.FakeStatusBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[6]
            , (com.solbebex.baselib.widget.RoundImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            );
        // These are the three tag-located views that executeBindings writes. Their tags are
        // cleared once the views have been found.
        this.avatar.setTag(null);
        this.header.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit. Every mask tested in executeBindings (0x5b, 0x59,
                // 0x5a and 0x64) includes it, so one pass rewrites text1, avatar and header.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 2 match the ids these setters pass to notifyPropertyChanged. Any other id
        // returns false, telling the caller this layout has no such variable.
        if (3 == variableId) {
            setProfileViewModel((app.cart.MineViewModel) variable);
        }
        else if (2 == variableId) {
            setLoginViewModel((app.cart.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfileViewModel(@Nullable app.cart.MineViewModel ProfileViewModel) {
        // 0x10 is in masks 0x5b, 0x59 and 0x5a. A new profile model therefore rereads the login
        // state and refreshes both the nickname text and the avatar, but not header.
        this.mProfileViewModel = ProfileViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setLoginViewModel(@Nullable app.cart.HomeViewModel LoginViewModel) {
        // 0x20 is only in mask 0x64, so replacing the login model affects nothing but header's
        // visibility.
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings. Slot 0
        // is the nickname, 1 the avatar URL, 2 the loading flag and 3 the login state.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((app.data.StringLiveData) object, fieldId);
            case 1 :
                return onPrimaryTextChanged((app.data.StringLiveData) object, fieldId);
            case 2 :
                return onLoginFlagChanged((app.data.BooleanLiveData) object, fieldId);
            case 3 :
                return onAvatarFlagChanged((app.data.BooleanLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onTitleChanged(app.data.StringLiveData liveData, int fieldId) {
        // fieldId 0 means the live data's value changed. Any other id returns false and leaves the
        // flags as they are.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 is in 0x59 but not in 0x5a, so a nickname change refreshes text1
                        // without reloading the avatar.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onPrimaryTextChanged(app.data.StringLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x2 is in 0x5a but not in 0x59, so an avatar URL change reloads the
                        // image and leaves text1 alone.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLoginFlagChanged(app.data.BooleanLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x4 is only in mask 0x64, so a loading change touches only header.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onAvatarFlagChanged(app.data.BooleanLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x8 is in both 0x59 and 0x5a, because the login state decides both the
                        // text and the avatar.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits and gets a later pass, rather than being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineViewModel profileViewModel = mProfileViewModel;
        HomeViewModel loginViewModel = mLoginViewModel;
        boolean profileViewModelLoginStateValue;

        // 0x5b combines full refresh, profile model, login state, nickname and avatar bits. If
        // none is set, the login state is neither read nor registered and counts as false.
        if ((dirtyFlags & 0x5bL) != 0) {
            BooleanLiveData profileViewModelLoginState = null;
            if (profileViewModel != null) {
                // read profileViewModel.loginState
                profileViewModelLoginState = profileViewModel.getLoginState();
            }
            // Registering slot 3 on every pass moves observation to the current model's live data.
            // With a null model it registers null.
            updateLiveDataRegistration(3, profileViewModelLoginState);

            // read safeUnbox(profileViewModel.loginState.value)
            profileViewModelLoginStateValue = ViewDataBinding.safeUnbox(profileViewModelLoginState != null ? profileViewModelLoginState.getValue() : null);
            // The derived bit records the branch for later steps: 0x400 means logged in, so read
            // the nickname, and 0x200 means logged out. Example: only 0x1 dirty gives 0x1 & 0x5b ≠
            // 0 and 0x1 & 0x59 ≠ 0, so one of these bits is set, while 0x1 & 0x5a = 0 skips the
            // avatar.
            if ((dirtyFlags & 0x59L) != 0) {
                if (profileViewModelLoginStateValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // Same for the avatar: 0x1000 causes the URL to be read, and 0x800 leaves it null.
            if ((dirtyFlags & 0x5aL) != 0) {
                if (profileViewModelLoginStateValue) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        else {
            // Later masks 0x59 and 0x5a are subsets of 0x5b, so when this branch runs the value is
            // never used.
            profileViewModelLoginStateValue = false;
        }

        // 0x64 combines full refresh, a new login model and a loading change.
        long loginDirtyFlags = dirtyFlags & 0x64L;
        int headerVisibility;
        if (loginDirtyFlags != 0) {
            BooleanLiveData loginViewModelLoading = null;
            if (loginViewModel != null) {
                // read loginViewModel.loading
                loginViewModelLoading = loginViewModel.getLoading();
            }
            // A null model or null live data yields false through safeUnbox, which hides header.
            updateLiveDataRegistration(2, loginViewModelLoading);

            // read safeUnbox(loginViewModel.loading.value)
            boolean loginViewModelLoadingValue = ViewDataBinding.safeUnbox(loginViewModelLoading != null ? loginViewModelLoading.getValue() : null);
            if (loginDirtyFlags != 0) {
                // Records which loading branch was taken as a derived bit, the same way the login
                // state bits do above.
                dirtyFlags |= loginViewModelLoadingValue ? 0x100L : 0x80L;
            }
            // read loginViewModel.loading.value ? View.VISIBLE : View.INVISIBLE
            headerVisibility = loginViewModelLoadingValue ? View.VISIBLE : View.INVISIBLE;
        }
        else {
            // Placeholder only; header is written only when 0x64 is set, and in that case the
            // computed value replaces this one.
            headerVisibility = View.VISIBLE;
        }

        String profileViewModelNicknameDataValue = null;
        // The nickname is read and observed only on the logged-in branch. When logged out, slot 0
        // is not re-registered in this pass.
        if ((dirtyFlags & 0x400L) != 0) {
            StringLiveData profileViewModelNicknameData = null;
            if (profileViewModel != null) {
                // read profileViewModel.nicknameData
                profileViewModelNicknameData = profileViewModel.getNicknameData();
            }
            // Slot 0 routes nickname changes to onTitleChanged.
            updateLiveDataRegistration(0, profileViewModelNicknameData);

            if (profileViewModelNicknameData != null) {
                // read profileViewModel.nicknameData.value
                profileViewModelNicknameDataValue = profileViewModelNicknameData.getValue();
            }
        }

        String profileViewModelAvatarDataValue = null;
        // As with the nickname, the avatar URL is read and observed only when logged in.
        if ((dirtyFlags & 0x1000L) != 0) {
            StringLiveData profileViewModelAvatarData = null;
            if (profileViewModel != null) {
                // read profileViewModel.avatarData
                profileViewModelAvatarData = profileViewModel.getAvatarData();
            }
            // Slot 1 routes avatar URL changes to onPrimaryTextChanged.
            updateLiveDataRegistration(1, profileViewModelAvatarData);

            if (profileViewModelAvatarData != null) {
                // read profileViewModel.avatarData.value
                profileViewModelAvatarDataValue = profileViewModelAvatarData.getValue();
            }
        }

        long textDirtyFlags = dirtyFlags & 0x59L;
        // When logged out, the nickname is replaced by the fixed prompt string. When logged in, a
        // null nickname live data leaves the text null.
        if (textDirtyFlags != 0) {
            // read profileViewModel.loginState.value ? profileViewModel.nicknameData.value : "点击登录"
            if (!profileViewModelLoginStateValue) {
                profileViewModelNicknameDataValue = "点击登录";
            }
        }
        else {
            // Not dirty: text1 is left unwritten below.
            profileViewModelNicknameDataValue = null;
        }

        // Example: logged in with a stored URL gives that URL; logged out gives null, with the
        // default avatar drawable passed alongside it.
        long avatarDirtyFlags = dirtyFlags & 0x5aL;
        // read profileViewModel.loginState.value ? profileViewModel.avatarData.value : null
        String avatarUrl = avatarDirtyFlags != 0 ? profileViewModelLoginStateValue ? profileViewModelAvatarDataValue : null : null;

        if (avatarDirtyFlags != 0) {
            // Loads avatarUrl into avatar at 62 by 62, handing over
            // R.drawable.app_ic_avatar_default as a drawable argument.
            ImageLoadKt.loadImageFromBinding(this.avatar, avatarUrl, 62.0F, 62.0F, false, AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.app_ic_avatar_default), null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // header is VISIBLE only while loading is true. INVISIBLE still keeps its space in the
            // layout.
            this.header.setVisibility(headerVisibility);
        }
        if (textDirtyFlags != 0) {
            // Runs only when a text bit is dirty, so a change confined to the avatar or the
            // loading flag does not rewrite text1.
            TextViewBindingAdapter.setText(this.text1, profileViewModelNicknameDataValue);
        }
    }
    // dirty flags
    public long mDirtyFlags = 0xffffffffffffffffL;
}
