/*
 * Binding base for a screen with a toolbar, a KDTabLayout tab strip and a ViewPager. The subclass
 * passes the three views to the constructor, which stores them as final fields beside the base
 * binding state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.android.consumer.widget.NToolbar;

import github.xuqk.kdtablayout.KDTabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final KDTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              NToolbar toolbar, KDTabLayout tabLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
