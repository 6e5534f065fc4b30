// Base of ProfilePageBinding (layout app_fragment_goods_detail): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the goods-detail layout's views as final fields, from the banner pager and buy button to
 * the status and reminder texts. It also keeps the nullable GoodsDetailViewModel that the concrete
 * binding sets.
 */
public abstract class FragmentBindingBase extends ViewDataBinding {

    @NonNull
    public final com.solbebex.baselib.widget.dialog.FakeStatusBar infoLayout;

    /**
     * toolbar here is a ConstraintLayout, not the NToolbar that AbstractToolbarFormBinding and
     * ChatInputBindingBase expose, so NToolbar methods are not available on it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout toolbar;

    /**
     * A ViewPager2 shows no pages until an adapter is set on it.
     */
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 bannerPager;

    @NonNull
    public final android.widget.FrameLayout buyButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout favoriteIcon;

    /**
     * infoContainer and noticeLayout are typed as plain View, so only View methods reach them
     * without a cast.
     */
    @NonNull
    public final android.view.View infoContainer;

    @NonNull
    public final android.widget.ImageView matchLayout;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.ImageView liveLayout;

    @NonNull
    public final android.widget.ImageView sellerInfo;

    @NonNull
    public final android.widget.LinearLayout bannerLayout;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout promotionView;

    /**
     * usernameInput holds a NestedScrollView, so it scrolls a child and takes no text; code
     * treating it as an EditText would not compile.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView usernameInput;

    /**
     * vipLayout and bottomLayout are TextViews despite their names, so layout-container methods do
     * not apply to them.
     */
    @NonNull
    public final android.widget.TextView vipLayout;

    @NonNull
    public final android.widget.TextView bottomLayout;

    @NonNull
    public final android.widget.TextView liveDesc;

    @NonNull
    public final android.widget.TextView reminderSwitch;

    @NonNull
    public final android.widget.TextView liveName;

    @NonNull
    public final android.widget.TextView vipTip;

    @NonNull
    public final android.widget.TextView vipName;

    @NonNull
    public final android.widget.TextView vipDate;

    @NonNull
    public final android.widget.TextView reminderText;

    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    public final android.widget.TextView stockBadgeText;

    @NonNull
    public final android.widget.TextView vendorStatusText;

    @NonNull
    public final android.view.View noticeLayout;

    /**
     * Protected and never assigned in this class. It stays null until the subclass's setViewModel
     * stores a model.
     */
    @Nullable
    protected app.goods.detail.GoodsDetailViewModel mViewModel;

    /**
     * Twenty-six views arrive in this fixed order, and each lands in the field of the same name.
     * Many share a type, twelve TextViews and four ImageViews among them, so swapping two of the
     * same type would compile yet wire the wrong view.
     */
    public FragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.solbebex.baselib.widget.dialog.FakeStatusBar infoLayout
            , androidx.constraintlayout.widget.ConstraintLayout toolbar
            , androidx.viewpager2.widget.ViewPager2 bannerPager
            , android.widget.FrameLayout buyButton
            , androidx.constraintlayout.widget.ConstraintLayout favoriteIcon
            , android.view.View infoContainer
            , android.widget.ImageView matchLayout
            , android.widget.ImageView iconImage
            , android.widget.ImageView liveLayout
            , android.widget.ImageView sellerInfo
            , android.widget.LinearLayout bannerLayout
            , androidx.constraintlayout.widget.ConstraintLayout promotionView
            , androidx.core.widget.NestedScrollView usernameInput
            , android.widget.TextView vipLayout
            , android.widget.TextView bottomLayout
            , android.widget.TextView liveDesc
            , android.widget.TextView reminderSwitch
            , android.widget.TextView liveName
            , android.widget.TextView vipTip
            , android.widget.TextView vipName
            , android.widget.TextView vipDate
            , android.widget.TextView reminderText
            , android.widget.TextView statusText
            , android.widget.TextView stockBadgeText
            , android.widget.TextView vendorStatusText
            , android.view.View noticeLayout
    ) {
        // ViewDataBinding gets the component, root and observable-slot count first. The final
        // fields follow and never change afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.infoLayout = infoLayout;
        this.toolbar = toolbar;
        this.bannerPager = bannerPager;
        this.buyButton = buyButton;
        this.favoriteIcon = favoriteIcon;
        this.infoContainer = infoContainer;
        this.matchLayout = matchLayout;
        this.iconImage = iconImage;
        this.liveLayout = liveLayout;
        this.sellerInfo = sellerInfo;
        this.bannerLayout = bannerLayout;
        this.promotionView = promotionView;
        this.usernameInput = usernameInput;
        this.vipLayout = vipLayout;
        this.bottomLayout = bottomLayout;
        this.liveDesc = liveDesc;
        this.reminderSwitch = reminderSwitch;
        this.liveName = liveName;
        this.vipTip = vipTip;
        this.vipName = vipName;
        this.vipDate = vipDate;
        this.reminderText = reminderText;
        this.statusText = statusText;
        this.stockBadgeText = stockBadgeText;
        this.vendorStatusText = vendorStatusText;
        this.noticeLayout = noticeLayout;
    }

    /**
     * The subclass decides what storing a model does to pending bindings; this base only declares
     * the setter.
     */
    public abstract void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel viewModel);

    /**
     * Returns the stored model or null, without starting a bind.
     */
    @Nullable
    public app.goods.detail.GoodsDetailViewModel getViewModel() {
        return mViewModel;
    }
}
