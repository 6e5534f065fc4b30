// Base of OrderPaymentBinding (layout app_fragment_pay): the views it hands up and the variable it binds, as the generated binding base has them.
// Named for what PayFragment reads: tvConfirm carries the result action text, tvResultTitle the result title, tvFqNum the installment count, tvViewOrder is enabled unless the order is picked up (deliveryType "2").
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class OrderPaymentBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvConfirm;

    @NonNull
    public final android.widget.TextView tvPay;

    @NonNull
    public final android.widget.TextView tvViewPickupCode;

    @NonNull
    public final android.widget.TextView tvResultTitle;

    @NonNull
    public final android.widget.TextView tvFqNum;

    @NonNull
    public final android.widget.TextView tvOpenLeHuaKa;

    @NonNull
    public final android.widget.TextView tvViewOrder;

    @Nullable
    protected app.order.ui.PayViewModel mViewModel;

    public OrderPaymentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.ImageView imageView
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView tvConfirm
            , android.widget.TextView tvPay
            , android.widget.TextView tvViewPickupCode
            , android.widget.TextView tvResultTitle
            , android.widget.TextView tvFqNum
            , android.widget.TextView tvOpenLeHuaKa
            , android.widget.TextView tvViewOrder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.tvConfirm = tvConfirm;
        this.tvPay = tvPay;
        this.tvViewPickupCode = tvViewPickupCode;
        this.tvResultTitle = tvResultTitle;
        this.tvFqNum = tvFqNum;
        this.tvOpenLeHuaKa = tvOpenLeHuaKa;
        this.tvViewOrder = tvViewOrder;
    }

    public abstract void setViewModel(@Nullable app.order.ui.PayViewModel viewModel);

    @Nullable
    public app.order.ui.PayViewModel getViewModel() {
        return mViewModel;
    }
}
