package app.cart

import androidx.lifecycle.SavedStateHandle
import app.base.ErrorViewModel
import app.data.IntLiveData

/**
 * 主界面的页签状态
 */
class SavedViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /** 当前页签，0 首页、1 直播、2 购物车、3 我的 */
    val status = IntLiveData(0)

    companion object {
        /** 从其他页面回到主界面时要切换的页签，-1 为不切换 */
        var lastPosition = -1
    }
}
