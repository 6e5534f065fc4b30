/*
 * Binds a layout with a toolbar and a form that has no data variables. The constructor lets
 * ViewDataBinding find ten views by ID, hands them to AbstractToolbarFormBinding, and marks one
 * dirty bit. executeBindings only clears that bit, so after the first pass hasPendingBindings
 * reports false until invalidateAll is called again.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.R;

public class ToolbarFormBinding extends AbstractToolbarFormBinding {
    
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Each ID maps to the index its view gets in the bindings array; index 0 is kept for the
        // root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.form, 2);
        sViewsWithIds.put(R.id.form_title, 3);
        sViewsWithIds.put(R.id.form_label, 4);
        sViewsWithIds.put(R.id.form_content, 5);
        sViewsWithIds.put(R.id.form_content_container, 6);
        sViewsWithIds.put(R.id.form_icon, 7);
        sViewsWithIds.put(R.id.form_hint, 8);
        sViewsWithIds.put(R.id.form_extra, 9);
        sViewsWithIds.put(R.id.page_form, 10);
    }
    
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout root;
    
    public long mDirtyFlags = -1L;
    public ToolbarFormBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // There are 11 slots: the root at index 0 plus the ten IDs above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11 , sIncludes, sViewsWithIds));
        
    }
    public ToolbarFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order rather than index order.
        // For example, the second is index 7 (form_icon) and the last is index 3 (form_title), so
        // changing a mapping above means re-checking each cast here.
        super(bindingComponent, root, 0
            , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's inflation tag and then calling setRootTag stores this binding on the
        // root so it can be looked up from that view.
        this.root.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        
        return true;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
