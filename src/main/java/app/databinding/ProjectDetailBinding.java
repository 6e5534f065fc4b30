/*
 * Shows goods details, a rule text, an invite title, a countdown and status panels from a view
 * model that exposes nine LiveData values. setViewModel or a change to any observed LiveData sets
 * a bit in mDirtyFlags and asks for a rebind. executeBindings copies and clears the bits under the
 * object lock, then re-reads and re-registers only the groups whose own bit, the view-model bit
 * 0x200 or the full bit 0x400 is set. The status string is compared with "0" to "4" to derive the
 * visibility flags, and all of them are written whenever that group runs.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.image.ImageLoadKt;
import app.order.ui.TeamResultViewModel;

public class ProjectDetailBinding extends ProjectDetailBindingBase {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven views are found by id and placed at indices 16 to 26; indices 0 to 15 are not in
        // this map and are read directly by the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.fl_promotion_team_result, 17);
        sViewsWithIds.put(R.id.cl_promotion_team_result, 18);
        sViewsWithIds.put(R.id.fl_promotion_team_result_2, 19);
        sViewsWithIds.put(R.id.ll_promotion_team_result, 20);
        sViewsWithIds.put(R.id.team_members_avatar_view, 21);
        sViewsWithIds.put(R.id.tv_promotion_team_result, 22);
        sViewsWithIds.put(R.id.tv_promotion_team_result_2, 23);
        sViewsWithIds.put(R.id.tv_promotion_team_result_4, 24);
        sViewsWithIds.put(R.id.tv_promotion_team_result_3, 25);
        sViewsWithIds.put(R.id.tv_promotion_team_result_5, 26);
    }
    /**
     * These six views are kept in this class rather than the superclass; the constructor reads
     * them from indices 0, 11, 14, 15, 7 and 9.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout leftContainer;
    @NonNull
    public final android.widget.LinearLayout rightContainer;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.TextView timeText;

    public ProjectDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one past the highest index read, 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public ProjectDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of LiveData slots, matching cases 0 to 8 in onFieldChange and the nine
        // updateLiveDataRegistration calls.
        super(bindingComponent, root, 9
            , (com.ixsalio.android.consumer.widget.NToolbar) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[19]
            , (com.solbebex.baselib.widget.RoundImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (com.ixsalio.android.consumer.widget.TeamMembersAvatarView) bindings[21]
            );
        // Tags are cleared on the root and on exactly the views executeBindings writes to;
        // setRootTag then marks the root so the binding can be found from it.
        this.goodsImageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[11];
        this.titleText.setTag(null);
        this.leftContainer = (android.widget.LinearLayout) bindings[14];
        this.leftContainer.setTag(null);
        this.rightContainer = (android.widget.LinearLayout) bindings[15];
        this.rightContainer.setTag(null);
        this.avatarImage = (android.widget.ImageView) bindings[7];
        this.avatarImage.setTag(null);
        this.timeText = (android.widget.TextView) bindings[9];
        this.timeText.setTag(null);
        this.statusFourView.setTag(null);
        this.currentPriceText.setTag(null);
        this.notFullView.setTag(null);
        this.goodsNameText.setTag(null);
        this.originalPriceText.setTag(null);
        this.teamRuleText.setTag(null);
        this.countdownTitleText.setTag(null);
        this.teamFullView.setTag(null);
        this.teamFullExtraView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is in every group mask, 0x601 through 0x700, so this one bit makes the
                // next pass refresh every view.
                mDirtyFlags = 0x400L;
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
        // Only variable id 3 is accepted; a value that is not a TeamResultViewModel fails the
        // cast, and other ids return false.
        if (3 == variableId) {
            setViewModel((TeamResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TeamResultViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x200 is also in every group mask, so a new view model re-reads all nine LiveData
            // and moves each slot's observer onto the new objects; with a null model every slot
            // gets null and each text is set to null.
            mDirtyFlags |= 0x200L;
        }
        // Uses the same id 3 that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the first argument of updateLiveDataRegistration below, and each
        // handler sets bit 1 << slot, from 0x1 for the rule up to 0x100 for the status.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTeamRule((StringLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelInviteText((androidx.lifecycle.MutableLiveData<android.text.Spanned>) object, fieldId);
            case 2 :
                return onChangeViewModelGoodsImage((StringLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelGoodsName((StringLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelGoodsCurrentPrice((StringLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelResultUpdated((BooleanLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelTimerText((StringLiveData) object, fieldId);
            case 7 :
                return onChangeViewModelOriginalPrice((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 8 :
                return onChangeViewModelTeamStatus((StringLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelTeamRule(StringLiveData ViewModelTeamRule, int fieldId) {
        // LiveData changes arrive with field id 0, so only that id marks the slot dirty and
        // returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only the title text through mask 0x602; the title's visibility comes from the
     * status instead.
     */
    public final boolean onChangeViewModelInviteText(androidx.lifecycle.MutableLiveData<android.text.Spanned> ViewModelInviteText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelGoodsImage(StringLiveData ViewModelGoodsImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelGoodsName(StringLiveData ViewModelGoodsName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelGoodsCurrentPrice(StringLiveData ViewModelGoodsCurrentPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 controls only the right container's visibility, through mask 0x620.
     */
    public final boolean onChangeViewModelResultUpdated(BooleanLiveData ViewModelResultUpdated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTimerText(StringLiveData ViewModelTimerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 updates only the original price text, through mask 0x680.
     */
    public final boolean onChangeViewModelOriginalPrice(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelOriginalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is the status; mask 0x700 recomputes every status-driven visibility and the
     * countdown title together.
     */
    public final boolean onChangeViewModelTeamStatus(StringLiveData ViewModelTeamStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that lands mid-pass sets a fresh bit
        // and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TeamResultViewModel viewModel = this.viewModel;
        java.lang.String viewModelTeamRuleValue = null;
        android.text.Spanned viewModelInviteTextValue = null;
        java.lang.String viewModelGoodsImageValue = null;
        java.lang.String viewModelGoodsNameValue = null;
        java.lang.String viewModelGoodsCurrentPriceValue = null;
        boolean viewModelResultUpdatedValue = false;
        java.lang.String viewModelTimerTextValue = null;
        java.lang.CharSequence viewModelOriginalPriceValue = null;
        java.lang.String viewModelTeamStatusValue = null;
        java.lang.String countdownTitle = null;
        boolean statusIsTwo = false;
        boolean statusIsThree = false;
        boolean statusIsFour = false;
        boolean statusNotZero = false;
        boolean statusNotTwo = false;
        boolean statusNotThree = false;
        boolean statusNotFour = false;

        // 0x7ff covers the nine slot bits plus 0x200 and 0x400; bits from 0x800 up are added only
        // during this pass.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Example: a timer tick sets only 0x40, which of the group masks matches just 0x640,
            // so only the timer LiveData is re-read and only timeText's text is written, leaving
            // every visibility untouched.
            if ((dirtyFlags & 0x601L) != 0) {
                StringLiveData viewModelTeamRule = null;
                if (viewModel != null) {
                    viewModelTeamRule = viewModel.getTeamRule();
                }
                // Registering on each read keeps slot 0 on the current model's LiveData, and null
                // drops that slot's observer; as androidx data binding requires, changes are
                // delivered only once the binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelTeamRule);
                if (viewModelTeamRule != null) {
                    viewModelTeamRuleValue = viewModelTeamRule.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                androidx.lifecycle.LiveData<android.text.Spanned> viewModelInviteText = null;
                if (viewModel != null) {
                    viewModelInviteText = viewModel.getInviteText();
                }
                updateLiveDataRegistration(1, viewModelInviteText);
                if (viewModelInviteText != null) {
                    viewModelInviteTextValue = viewModelInviteText.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                StringLiveData viewModelGoodsImage = null;
                if (viewModel != null) {
                    viewModelGoodsImage = viewModel.getGoodsImage();
                }
                updateLiveDataRegistration(2, viewModelGoodsImage);
                if (viewModelGoodsImage != null) {
                    viewModelGoodsImageValue = viewModelGoodsImage.getValue();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                StringLiveData viewModelGoodsName = null;
                if (viewModel != null) {
                    viewModelGoodsName = viewModel.getGoodsName();
                }
                updateLiveDataRegistration(3, viewModelGoodsName);
                if (viewModelGoodsName != null) {
                    viewModelGoodsNameValue = viewModelGoodsName.getValue();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {
                StringLiveData viewModelGoodsCurrentPrice = null;
                if (viewModel != null) {
                    viewModelGoodsCurrentPrice = viewModel.getGoodsCurrentPrice();
                }
                updateLiveDataRegistration(4, viewModelGoodsCurrentPrice);
                if (viewModelGoodsCurrentPrice != null) {
                    viewModelGoodsCurrentPriceValue = viewModelGoodsCurrentPrice.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                BooleanLiveData viewModelResultUpdated = null;
                if (viewModel != null) {
                    viewModelResultUpdated = viewModel.getResultUpdated();
                }
                updateLiveDataRegistration(5, viewModelResultUpdated);
                // safeUnbox turns a null Boolean, or a missing LiveData, into false, so the right
                // container is hidden then.
                viewModelResultUpdatedValue = safeUnbox(viewModelResultUpdated != null ? viewModelResultUpdated.getValue() : null);
            }
            if ((dirtyFlags & 0x640L) != 0) {
                StringLiveData viewModelTimerText = null;
                if (viewModel != null) {
                    viewModelTimerText = viewModel.getTimerText();
                }
                updateLiveDataRegistration(6, viewModelTimerText);
                if (viewModelTimerText != null) {
                    viewModelTimerTextValue = viewModelTimerText.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelOriginalPrice = null;
                if (viewModel != null) {
                    viewModelOriginalPrice = viewModel.getOriginalPrice();
                }
                updateLiveDataRegistration(7, viewModelOriginalPrice);
                if (viewModelOriginalPrice != null) {
                    viewModelOriginalPriceValue = viewModelOriginalPrice.getValue();
                }
            }
            if ((dirtyFlags & 0x700L) != 0) {
                StringLiveData viewModelTeamStatus = null;
                if (viewModel != null) {
                    viewModelTeamStatus = viewModel.getTeamStatus();
                }
                updateLiveDataRegistration(8, viewModelTeamStatus);
                if (viewModelTeamStatus != null) {
                    viewModelTeamStatusValue = viewModelTeamStatus.getValue();
                }
                // A null status leaves all five comparisons false.
                boolean statusIsZero = false;
                if (viewModelTeamStatusValue != null) {
                    // Matches are exact: " 3" or "03" equal none of the five values.
                    statusIsZero = viewModelTeamStatusValue.contentEquals("0");
                    statusIsThree = viewModelTeamStatusValue.contentEquals("3");
                    statusIsTwo = viewModelTeamStatusValue.contentEquals("2");
                    statusIsFour = viewModelTeamStatusValue.contentEquals("4");
                }
                if (statusIsThree) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                if (statusIsTwo) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                statusNotZero = !statusIsZero;
                statusNotThree = !statusIsThree;
                // The countdown title takes the first literal only for status "3" and the second
                // for every other value, null included.
                countdownTitle = statusIsThree ? "拼团已拼满" : "拼团剩余时间";
                statusNotTwo = !statusIsTwo;
                statusNotFour = !statusIsFour;
                // 0x4000 asks for the status "1" check below
                if (statusNotZero) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        boolean timeTextVisible = true;
        boolean statusNotOne = false;
        // For status "0" this block is skipped and statusNotOne stays false, which hides the
        // title.
        if ((dirtyFlags & 0x4000L) != 0) {
            boolean statusIsOne = viewModelTeamStatusValue != null ? viewModelTeamStatusValue.contentEquals("1") : false;
            statusNotOne = !statusIsOne;
        }
        // Time text and countdown title show only for "2" or "3": "2" keeps the initial true, and
        // any other value, null included, takes statusIsThree, which is false.
        if ((dirtyFlags & 0x700L) != 0) {
            if (!statusIsTwo) {
                timeTextVisible = statusIsThree;
            }
        }
        else {
            timeTextVisible = false;
        }
        // Worked cases: "0" and "1" give false, while "2", "3", "4" and null give true, because
        // null counts as neither zero nor one.
        boolean titleTextVisible = (dirtyFlags & 0x700L) != 0 ? (statusNotZero ? statusNotOne : false) : false;

        if ((dirtyFlags & 0x604L) != 0) {
            // Runs when the image LiveData, the model or a full rebind is dirty, passing the value
            // as is along with the fixed arguments and a placeholder drawable.
            ImageLoadKt.loadImageFromBinding(this.goodsImageView, viewModelGoodsImageValue, 75.0F, 75.0F, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.goodsImageView.getContext(), R.drawable.app_bg_holder), null);
        }
        // By status: the left container is hidden only for "4", the avatar only for "2" and the
        // not-full view only for "3", while statusFourView shows only for "4" and both team-full
        // views only for "3".
        if ((dirtyFlags & 0x700L) != 0) {
            BindingAdapters.setVisible(this.titleText, titleTextVisible);
            BindingAdapters.setVisible(this.leftContainer, statusNotFour);
            BindingAdapters.setVisible(this.avatarImage, statusNotTwo);
            BindingAdapters.setVisible(this.timeText, timeTextVisible);
            BindingAdapters.setVisible(this.statusFourView, statusIsFour);
            BindingAdapters.setVisible(this.notFullView, statusNotThree);
            BindingAdapters.setVisible(this.countdownTitleText, timeTextVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countdownTitleText, countdownTitle);
            BindingAdapters.setVisible(this.teamFullView, statusIsThree);
            BindingAdapters.setVisible(this.teamFullExtraView, statusIsThree);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // The title's text comes from the invite LiveData while its visibility comes from the
            // status, so each updates without the other.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelInviteTextValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            BindingAdapters.setVisible(this.rightContainer, viewModelResultUpdatedValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelTimerTextValue);
        }
        // Each remaining text group writes its value, null included, only when its own bit, 0x200
        // or 0x400 is set.
        if ((dirtyFlags & 0x610L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentPriceText, viewModelGoodsCurrentPriceValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsNameText, viewModelGoodsNameValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originalPriceText, viewModelOriginalPriceValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamRuleText, viewModelTeamRuleValue);
        }
    }
    // dirty flags: one bit per observed field (0x1..0x100), 0x200 for the view model, 0x400 for a full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
