package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_live_detail (the live room; player view typed View):
 * the root and the views with ids; no bound variables, so nothing is observed or written.
 */
public class FragmentLiveDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.background_view, 1);
        sViewsWithIds.put(R.id.bottom_left_panel, 2);
        sViewsWithIds.put(R.id.bottom_right_panel, 3);
        sViewsWithIds.put(R.id.tool_panel, 4);
        sViewsWithIds.put(R.id.heart_view, 5);
        sViewsWithIds.put(R.id.gift_icon, 6);
        sViewsWithIds.put(R.id.like_icon, 7);
        sViewsWithIds.put(R.id.share_icon, 8);
        sViewsWithIds.put(R.id.close_icon, 9);
        sViewsWithIds.put(R.id.comment_list, 10);
        sViewsWithIds.put(R.id.name_text, 11);
        sViewsWithIds.put(R.id.count_text, 12);
        sViewsWithIds.put(R.id.time_text, 13);
        sViewsWithIds.put(R.id.title_text, 14);
        sViewsWithIds.put(R.id.player_view, 15);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.view.View backgroundView;
    @NonNull
    public final android.widget.LinearLayout bottomLeftPanel;
    @NonNull
    public final android.widget.LinearLayout bottomRightPanel;
    @NonNull
    public final android.widget.LinearLayout toolPanel;
    @NonNull
    public final com.ixsalio.android.consumer.widget.FlutteringHeartView heartView;
    @NonNull
    public final android.widget.ImageView giftIcon;
    @NonNull
    public final android.widget.ImageView likeIcon;
    @NonNull
    public final android.widget.ImageView shareIcon;
    @NonNull
    public final android.widget.ImageView closeIcon;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentList;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.view.View playerView;

    private long mDirtyFlags = -1L;

    public FragmentLiveDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentLiveDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.backgroundView = (android.view.View) bindings[1];
        this.bottomLeftPanel = (android.widget.LinearLayout) bindings[2];
        this.bottomRightPanel = (android.widget.LinearLayout) bindings[3];
        this.toolPanel = (android.widget.LinearLayout) bindings[4];
        this.heartView = (com.ixsalio.android.consumer.widget.FlutteringHeartView) bindings[5];
        this.giftIcon = (android.widget.ImageView) bindings[6];
        this.likeIcon = (android.widget.ImageView) bindings[7];
        this.shareIcon = (android.widget.ImageView) bindings[8];
        this.closeIcon = (android.widget.ImageView) bindings[9];
        this.commentList = (androidx.recyclerview.widget.RecyclerView) bindings[10];
        this.nameText = (android.widget.TextView) bindings[11];
        this.countText = (android.widget.TextView) bindings[12];
        this.timeText = (android.widget.TextView) bindings[13];
        this.titleText = (android.widget.TextView) bindings[14];
        this.playerView = (android.view.View) bindings[15];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
