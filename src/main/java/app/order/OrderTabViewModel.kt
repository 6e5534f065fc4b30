/*
 * Holds the five fixed order tab titles: all, awaiting payment, awaiting shipment, awaiting
 * receipt, completed.
 */
package app.order

import androidx.lifecycle.SavedStateHandle
import app.base.ErrorViewModel

class OrderTabViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    val tabTitles =
        arrayOf(
            "全部",
            "待付款",
            "待发货",
            "待收货",
            "已完成"
        )

}
