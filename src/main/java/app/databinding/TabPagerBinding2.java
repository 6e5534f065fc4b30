/*
 * Abstract binding that holds the toolbar, image, tab layout and ViewPager of a tabbed page. It
 * has no bindable variables, so callers reach the views only through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.android.consumer.widget.NToolbar;

import github.xuqk.kdtablayout.KDTabLayout;

public abstract class TabPagerBinding2 extends ViewDataBinding {
   @NonNull
   public final NToolbar toolbar;
   @NonNull
   public final ImageView image;
   @NonNull
   public final KDTabLayout tabLayout;
   @NonNull
   public final ViewPager viewPager;

   /**
    * Each view is stored as passed; the subclass decides which bindings slot feeds which argument.
    */
   public TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount, NToolbar toolbar, ImageView image, KDTabLayout tabLayout, ViewPager viewPager) {
      super(_bindingComponent, _root, _localFieldCount);
      this.toolbar = toolbar;
      this.image = image;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }
}
