/*
 * Binds a static scroll layout whose twelve views with ids (three images and nine texts) are
 * passed to HeaderTextBinding; it declares no variables and observes no data. mDirtyFlags only
 * records whether a rebind is pending. executeBindings just clears it, so the views are never
 * changed here.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScrollLayoutBinding extends HeaderTextBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view ids mapped to their binding indexes
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ids take slots 1 to 12; slot 0 is the root ScrollView, which makes the 13-slot array that
    // mapBindings fills.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.text4, 2);
    sViewsWithIds.put(R.id.img2, 3);
    sViewsWithIds.put(R.id.text6, 4);
    sViewsWithIds.put(R.id.text5, 5);
    sViewsWithIds.put(R.id.img1, 6);
    sViewsWithIds.put(R.id.text2, 7);
    sViewsWithIds.put(R.id.text1, 8);
    sViewsWithIds.put(R.id.img3, 9);
    sViewsWithIds.put(R.id.text8, 10);
    sViewsWithIds.put(R.id.text7, 11);
    sViewsWithIds.put(R.id.tv_confirm, 12);
  }

  // views
  @NonNull
  public final ScrollView mboundView0;

  // State Backing Field
  public long mDirtyFlags = -1;

  public ScrollLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  public ScrollLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields because nothing is observed. The casts follow HeaderTextBinding's
    // parameter order, not slot order: slot 6 goes first as an image.
    super(bindingComponent, root, 0
        , (ImageView) bindings[6]
        , (ImageView) bindings[3]
        , (ImageView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[12]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        );
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only marks a pending pass, so hasPendingBindings reports true until executeBindings
        // runs.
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
      // Returns true for every id, including ones this layout never uses, and stores nothing.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
