/*
 * Lists business areas, each paired with a fixed text label held in value.
 */
package com.ixsalio.android.consumer.utils.analytics

enum class DataBusinessType(val value: String) {
    HOME_PAGE("首页"),
    LIVE("直播"),
    CART("购物车"),
    MINE("我的"),
    GOODS("商品"),
    MESSAGE("消息"),
}
