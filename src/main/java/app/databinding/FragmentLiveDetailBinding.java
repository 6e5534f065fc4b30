/*
 * Binds the live room layout onto LivePlayerBinding's fields and keeps two of them in step with a
 * LiveNoticeViewModel. The public constructor maps sixteen slots; the private one hands slots 1 to
 * 15 up to the base, which holds the views and mViewModel, then schedules the first bind.
 * setViewModel and changes to the observed audience count each set a dirty bit and request a
 * rebind; executeBindings then clears all bits, moves the slot 0 observer to the current model's
 * audienceTotal and rewrites the store name and viewer count.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_live_detail (the live room):
 * LivePlayerBinding's views with ids; the store's name (viewModel.vendorName) in nameText and the viewers
 * online (viewModel.audienceTotal, observed in slot 0) in countText.
 */
public class FragmentLiveDetailBinding extends LivePlayerBinding {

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
        // The highest index, 15, fixes the 16 passed to mapBindings below; a new id needs a new
        // index and a larger count.
        sViewsWithIds.put(R.id.player_view, 15);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentLiveDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentLiveDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching updateLiveDataRegistration(0, ...) and
        // the localFieldId check in onFieldChange. Arguments go by position into
        // LivePlayerBinding's constructor, so the casts must follow its parameter order.
        super(bindingComponent, root, 1, null, (android.view.View) bindings[1],
                (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (com.ixsalio.android.consumer.widget.FlutteringHeartView) bindings[5],
                (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7],
                (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[9],
                (android.widget.TextView) bindings[14], null,
                (androidx.recyclerview.widget.RecyclerView) bindings[10],
                (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14],
                (com.tencent.rtmp.ui.TXCloudVideoView) bindings[15]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the audience-count bit and 0x2 the view-model bit; setting both marks
            // everything for rebinding.
            mDirtyFlags = 0x3L;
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
        // Returns false for every id, so the model reaches this binding only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.live.LiveNoticeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // The bit only marks work for hasPendingBindings: executeBindings rewrites both views
            // whatever bits are set.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, audienceTotal, is observed; any other id is reported as unhandled.
        if (localFieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        app.live.LiveNoticeViewModel viewModel = mViewModel;
        app.data.IntLiveData audienceTotal = viewModel == null ? null : viewModel.getAudienceTotal();
        // Registering null (no model) drops the old observer; registering a new model's live data
        // moves observation to it, so a replaced model stops driving countText.
        updateLiveDataRegistration(0, audienceTotal);
        nameText.setText(viewModel == null ? null : viewModel.getVendorName());
        // With no model or no audienceTotal this shows "0"; a value of 12 shows "12".
        countText.setText(String.valueOf(audienceTotal == null ? 0 : audienceTotal.getValue()));
    }
}
