/*
 * Binds the chat screen layout. The constructor finds the root, toolbar, lists, input field and
 * the conversation images, labels and containers, and hands them to ChatInputBindingBase. The
 * layout declares no variables and observes no data, so executeBindings has nothing to apply and
 * only clears the dirty flags. mDirtyFlags is the state shared by invalidateAll, executeBindings
 * and hasPendingBindings, and each of them synchronizes on this binding to read or write it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.NToolbar;
import com.ixsalio.android.consumer.widget.emoji.EmotionEditText;

public class ChatInputBinding extends ChatInputBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * these ids take slots 1 to 18.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.cl_conversation, 3);
        sViewsWithIds.put(R.id.iv_conversation_3, 4);
        sViewsWithIds.put(R.id.emotion_edit_text, 5);
        sViewsWithIds.put(R.id.iv_conversation, 6);
        sViewsWithIds.put(R.id.barrier, 7);
        sViewsWithIds.put(R.id.iv_conversation_2, 8);
        sViewsWithIds.put(R.id.tv_conversation_3, 9);
        sViewsWithIds.put(R.id.cl_conversation_2, 10);
        sViewsWithIds.put(R.id.cl_conversation_3, 11);
        sViewsWithIds.put(R.id.tv_conversation_2, 12);
        sViewsWithIds.put(R.id.tv_conversation_4, 13);
        sViewsWithIds.put(R.id.tv_conversation, 14);
        sViewsWithIds.put(R.id.fl_conversation, 15);
        sViewsWithIds.put(R.id.recycler_view_3, 16);
        sViewsWithIds.put(R.id.back_button, 17);
        sViewsWithIds.put(R.id.tv_conversation_5, 18);
    }

    /**
     * Starts at -1L so every bit reads dirty; the constructor's invalidateAll then narrows it to
     * 0x1L.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ChatInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: the root plus the 18 views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root, 19, sIncludes, sViewsWithIds));
    }

    public ChatInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot its id was given in sViewsWithIds; for example, the Barrier at
        // R.id.barrier sits in slot 7. Changing the map without changing these indexes hands the
        // wrong view to the base or fails the cast.
        super(bindingComponent, root, 0, (NToolbar) bindings[1], (Barrier) bindings[7],
                (ImageView) bindings[6], (ImageView) bindings[8], (TextView) bindings[14],
                (TextView) bindings[12], (TextView) bindings[9], (TextView) bindings[13],
                (ConstraintLayout) bindings[3], (EmotionEditText) bindings[5],
                (ImageView) bindings[17], (ImageView) bindings[4], (ConstraintLayout) bindings[10],
                (FrameLayout) bindings[15], (ConstraintLayout) bindings[11],
                (RecyclerView) bindings[16], (RecyclerView) bindings[2], (TextView) bindings[18]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already placed the root in slot 0, so its tag is cleared here.
        // setRootTag then stores this binding on root.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }




    @Override
    public void executeBindings() {
        synchronized(this) {
                // Nothing is bound, so clearing the flags is all a pass does. hasPendingBindings
                // then reports false until invalidateAll sets 0x1L again.
                mDirtyFlags = 0L;
        }
            }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
