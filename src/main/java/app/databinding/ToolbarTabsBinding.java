/*
 * Abstract base binding that keeps final references to an NToolbar, a KDTabLayout and a ViewPager.
 * Each subclass resolves these views from its own layout and passes them to the constructor,
 * together with its component, root and observed-field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.android.consumer.widget.NToolbar;

import github.xuqk.kdtablayout.KDTabLayout;

public abstract class ToolbarTabsBinding extends ViewDataBinding {
    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final KDTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public ToolbarTabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NToolbar toolbar
        , KDTabLayout tabLayout
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
