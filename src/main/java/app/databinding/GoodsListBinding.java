/*
 * Abstract base for a goods search screen's data binding. It holds final references to the sort
 * buttons, price range and keyword inputs, history and result groups, both lists and the action
 * texts. A subclass implements setSortState to store the SearchGoodsViewModel in sortState and
 * drive the views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;
import com.ixsalio.android.consumer.widget.button.FilterSortButton;
import com.ixsalio.android.consumer.widget.button.IntegrateSortButton;
import com.ixsalio.android.consumer.widget.button.PriceSortButton;

import app.promotion.SearchGoodsViewModel;

public abstract class GoodsListBinding extends ViewDataBinding {

    @Bindable
    public SearchGoodsViewModel sortState;
    @NonNull
    public final FilterSortButton filterButton;
    @NonNull
    public final IntegrateSortButton integrateButton;
    @NonNull
    public final PriceSortButton priceButton;
    @NonNull
    public final EditText minPriceInput;
    @NonNull
    public final EditText maxPriceInput;
    @NonNull
    public final EditText keywordInput;
    @NonNull
    public final Group historyGroup;
    @NonNull
    public final Group resultGroup;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final LinearLayout sortBar;
    @NonNull
    public final RecyclerView goodsList;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView resetText;
    @NonNull
    public final TextView doFilterText;
    @NonNull
    public final View shadow;

    /**
     * _localFieldCount is handed to ViewDataBinding, which sizes its observable slots with it;
     * each remaining argument goes to the field of the same role, and clearImage goes to
     * clearIcon.
     */
    public GoodsListBinding(Object _bindingComponent, View _root, int _localFieldCount, FakeStatusBar statusBar
        , FilterSortButton filterButton, IntegrateSortButton integrateButton
        , PriceSortButton priceButton, EditText minPriceInput, EditText maxPriceInput
        , EditText keywordInput, Group historyGroup, Group resultGroup, ImageView arrowIcon, ImageView clearImage
        , View dividerLine, LinearLayout sortBar, RecyclerView goodsList, RecyclerView historyList
        , TextView cancelText, TextView resetText, TextView orderText, TextView priceText
        , TextView doFilterText, View shadow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterButton = filterButton;
        this.integrateButton = integrateButton;
        this.priceButton = priceButton;
        this.minPriceInput = minPriceInput;
        this.maxPriceInput = maxPriceInput;
        this.keywordInput = keywordInput;
        this.historyGroup = historyGroup;
        this.resultGroup = resultGroup;
        this.arrowIcon = arrowIcon;
        this.clearIcon = clearImage;
        this.dividerLine = dividerLine;
        this.sortBar = sortBar;
        this.goodsList = goodsList;
        this.historyList = historyList;
        this.cancelText = cancelText;
        this.resetText = resetText;
        this.doFilterText = doFilterText;
        this.shadow = shadow;
    }

    /**
     * Subclasses store the view model here and schedule a rebind.
     */
    public abstract void setSortState(@Nullable SearchGoodsViewModel sort);
}
