/*
 * Exposes a fixed array of three coupon status labels, in display order.
 */
package app.coupon

import androidx.lifecycle.SavedStateHandle
import app.base.ErrorViewModel

class CouponStatusViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    val statusLabels = arrayOf("待使用", "已使用", "已失效")
}
