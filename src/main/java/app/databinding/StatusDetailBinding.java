/*
 * Fills a profile detail screen from ProfileViewModel: five live data values drive the avatar,
 * nickname, phone, account-link status and signature views, and edits to the phone view flow back
 * into the live data that fills it. Each live data has its own observer slot, 0-4. A change in a
 * slot, a new view model or invalidateAll sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the bits, then rereads and updates only the views whose masks
 * match.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.solbebex.baselib.widget.RoundImageView;

import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.image.ImageLoadKt;
import app.logout.ProfileViewModel;

public class StatusDetailBinding extends ItemDetailBaseBinding {

	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

	static {
		// Slots 6-11 come from these ids, slots 1-5 are the five bound views found by tag, and
		// slot 0 is the root, so mapBindings is asked for 12 slots.
		sViewsWithIds.put(R.id.toolbar, 6);
		sViewsWithIds.put(R.id.ll_my_account_info, 7);
		sViewsWithIds.put(R.id.ll_my_account_info_5, 8);
		sViewsWithIds.put(R.id.ll_my_account_info_4, 9);
		sViewsWithIds.put(R.id.ll_my_account_info_3, 10);
		sViewsWithIds.put(R.id.ll_my_account_info_2, 11);
	}

	// views
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final RoundImageView avatar;
	@NonNull
	public final TextView nickname;
	@NonNull
	public final TextView phone;
	@NonNull
	public final TextView weixinStatus;
	@NonNull
	public final TextView signature;

	// Bits 0x1-0x10: live data fields 0-4, 0x20: view model, 0x40: initial bind
	public long mDirtyFlags = -1L;
	// Writes the edited phone text back to the view model
	public InverseBindingListener textWatcher = new InverseBindingListener() {
		@Override
		public void onChange() {
			// The phone text goes to getNickname, the same live data executeBindings shows in this
			// view, so the change comes back as a slot 1 update.
			String callbackArg_0 = TextViewBindingAdapter.getTextString(phone);
			ProfileViewModel viewModel = StatusDetailBinding.this.viewModel;
			// An edit made before a view model is set, or while getNickname returns null, is dropped.
			if (viewModel != null) {
				MutableLiveData phoneLiveData = viewModel.getNickname();
				if (phoneLiveData != null) {
					phoneLiveData.setValue(callbackArg_0);
				}
			}
		}
	};

	public StatusDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	public StatusDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// A local field count of 5 gives observer slots 0-4. The toolbar (slot 6) and the layouts
		// go in the superclass's parameter order: slot 7, then slots 11 down to 8.
		super(bindingComponent, root, 5
				, (com.ixsalio.android.consumer.widget.NToolbar) bindings[6]
				, (android.widget.LinearLayout) bindings[7]
				, (android.widget.LinearLayout) bindings[11]
				, (android.widget.LinearLayout) bindings[10]
				, (android.widget.LinearLayout) bindings[9]
				, (android.widget.LinearLayout) bindings[8]
		);
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		// The tags that mapBindings used to find each bound view are cleared once the view is
		// stored.
		this.rootLayout.setTag(null);
		this.avatar = (com.solbebex.baselib.widget.RoundImageView) bindings[1];
		this.avatar.setTag(null);
		this.nickname = (android.widget.TextView) bindings[2];
		this.nickname.setTag(null);
		this.phone = (android.widget.TextView) bindings[3];
		this.phone.setTag(null);
		this.weixinStatus = (android.widget.TextView) bindings[4];
		this.weixinStatus.setTag(null);
		this.signature = (android.widget.TextView) bindings[5];
		this.signature.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Only the initial-bind bit 0x40 is set, but every mask in executeBindings includes
			// it, so all five views are filled and the watcher is attached.
			mDirtyFlags = 64;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (3 == variableId) {
			setViewModel((ProfileViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable ProfileViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized (this) {
			// Bit 0x20 is in every per-view mask, so a new view model rereads all five live data
			// values. The watcher is not reattached.
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			// Slot numbers match the updateLiveDataRegistration calls: 0 avatar, 1 getNickname, 2
			// getWeixinBound, 3 getUserName, 4 getMobile. Each handler sets bit 1 shifted left by
			// its slot.
			case 0: {
				return onPrimaryLiveDataChanged((StringLiveData) object, fieldId);
			}
			case 1: {
				return onTertiaryLiveDataChanged((StringLiveData) object, fieldId);
			}
			case 2: {
				return onConnectedChanged((BooleanLiveData) object, fieldId);
			}
			case 3: {
				return onSecondaryLiveDataChanged((StringLiveData) object, fieldId);
			}
			case 4: {
				return onExtraLiveDataChanged((StringLiveData) object, fieldId);
			}
		}
		return false;
	}

	public final boolean onPrimaryLiveDataChanged(StringLiveData PrimaryLiveData, int fieldId) {
		switch (fieldId) {
			// Only fieldId 0 sets the slot's bit and returns true; any other fieldId returns false
			// and leaves the flags alone. The four handlers below follow the same rule for their
			// own bits.
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	public final boolean onTertiaryLiveDataChanged(StringLiveData TertiaryLiveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x2L;
				}
				return true;
			}
		}
		return false;
	}

	public final boolean onConnectedChanged(BooleanLiveData Connected, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x4L;
				}
				return true;
			}
		}
		return false;
	}

	public final boolean onSecondaryLiveDataChanged(StringLiveData SecondaryLiveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x8L;
				}
				return true;
			}
		}
		return false;
	}

	public final boolean onExtraLiveDataChanged(StringLiveData ExtraLiveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x10L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ProfileViewModel viewModel = this.viewModel;
		String viewModelAvatarGet = null;
		String viewModelPhoneGet = null;
		String weixinStatusText = null;
		String viewModelNicknameGet = null;
		String viewModelSignatureGet = null;

		// Worked case: if only the phone live data changed, dirtyFlags is 0x2. Then 0x2 & 0x61 is
		// 0 but 0x2 & 0x62 is 0x2, so only the phone value is reread and only the phone view is
		// set.
		if ((dirtyFlags & 0x7fL) != 0) {
			if ((dirtyFlags & 0x61L) != 0) {
				StringLiveData viewModelAvatar = null;
				if (viewModel != null) {
					// read viewModel.avatar
					viewModelAvatar = viewModel.getAvatar();
				}
				// Registering replaces the observer held in slot 0. With no view model, null is
				// registered and the avatar value stays null.
				updateLiveDataRegistration(0, viewModelAvatar);
				if (viewModelAvatar != null) {
					viewModelAvatarGet = viewModelAvatar.getValue();
				}
			}
			if ((dirtyFlags & 0x62L) != 0) {
				StringLiveData viewModelPhone = null;
				if (viewModel != null) {
					// read viewModel.phone
					viewModelPhone = viewModel.getNickname();
				}
				updateLiveDataRegistration(1, viewModelPhone);
				if (viewModelPhone != null) {
					viewModelPhoneGet = viewModelPhone.getValue();
				}
			}
			if ((dirtyFlags & 0x64L) != 0) {
				BooleanLiveData connected = null;
				if (viewModel != null) {
					// read viewModel.weixinBound
					connected = viewModel.getWeixinBound();
				}
				updateLiveDataRegistration(2, connected);
				// safeUnbox turns a missing view model, missing live data or null value into
				// false.
				boolean connectedGet = androidx.databinding.ViewDataBinding.safeUnbox(connected != null ? connected.getValue() : null);

				if ((dirtyFlags & 0x64L) != 0) {
					if (connectedGet) {
						dirtyFlags |= 0x100L;
					}
					else {
						dirtyFlags |= 0x80L;
					}
				}

				// The view shows one of two fixed strings, chosen by the unboxed flag.
				weixinStatusText = connectedGet ? "\u5df2\u5173\u8054" : "\u672a\u5173\u8054";
			}
			if ((dirtyFlags & 0x68L) != 0) {
				StringLiveData viewModelNickname = null;
				if (viewModel != null) {
					// read viewModel.nickname
					viewModelNickname = viewModel.getUserName();
				}
				updateLiveDataRegistration(3, viewModelNickname);
				if (viewModelNickname != null) {
					viewModelNicknameGet = viewModelNickname.getValue();
				}
			}
			if ((dirtyFlags & 0x70L) != 0) {
				StringLiveData viewModelSignature = null;
				if (viewModel != null) {
					// read viewModel.signature
					viewModelSignature = viewModel.getMobile();
				}
				updateLiveDataRegistration(4, viewModelSignature);
				if (viewModelSignature != null) {
					viewModelSignatureGet = viewModelSignature.getValue();
				}
			}
		}
		if ((dirtyFlags & 0x61L) != 0) {
			// The avatar value is passed to the loader along with the app's default avatar
			// drawable; a null value still reaches the loader.
			ImageLoadKt.loadImageFromBinding(this.avatar, viewModelAvatarGet, 40.0f, 40.0f, false, AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.app_ic_avatar_default), null);
		}
		if ((dirtyFlags & 0x68L) != 0) {
			TextViewBindingAdapter.setText(this.nickname, viewModelNicknameGet);
		}
		if ((dirtyFlags & 0x62L) != 0) {
			TextViewBindingAdapter.setText(this.phone, viewModelPhoneGet);
		}
		if ((dirtyFlags & 0x40L) != 0) {
			// This runs only on the initial-bind bit 0x40, not on data or view-model changes.
			TextViewBindingAdapter.setTextWatcher(this.phone, null, null, null, textWatcher);
		}
		if ((dirtyFlags & 0x64L) != 0) {
			TextViewBindingAdapter.setText(this.weixinStatus, weixinStatusText);
		}
		if ((dirtyFlags & 0x70L) != 0) {
			TextViewBindingAdapter.setText(this.signature, viewModelSignatureGet);
		}
	}
}
