/*
 * Wraps the Sensors Analytics SDK singleton in top-level functions. Most event helpers collect
 * named pairs and hand them to track, which builds a JSON object and sends it. trackScreen keeps
 * the last page URL in file-level state, so each screen view reports the previous one as its
 * referrer. Login and logout switch a super property that the SDK attaches to later events.
 * startTimer pairs with trackTimerEnd by event name.
 */
@file:JvmName("SensorsTracker")

package app.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONArray
import org.json.JSONObject

/**
 * Written only by trackScreen and read through getReferrer; shared by every caller in the process.
 */
private var lastPageUrl = ""

/**
 * used for timing the duration of an event
 *
 * @param name event name
 */
fun startTimer(name: String): String {
    // Returns whatever the SDK gives back for the started timer; a later trackTimerEnd with the
    // same name ends the timing.
    return SensorsDataAPI.sharedInstance().trackTimerStart(name)
}

/**
 * upload screen view event; [url] becomes the referrer of the next one
 */
fun trackScreen(screenName: CharSequence, title: CharSequence, url: String, pageType: CharSequence) {
    val api = SensorsDataAPI.sharedInstance()
    val properties = JSONObject()
    properties.putOpt("\$screen_name", screenName)
    properties.putOpt("\$title", title)
    properties.putOpt("\$url", url)
    // Read before lastPageUrl is replaced below, so this is the previous screen's URL, or the
    // initial value on the first screen.
    properties.putOpt("\$referrer", getReferrer())
    properties.putOpt("page_type", pageType)
    api.trackViewScreen(url, properties)
    lastPageUrl = url
}

fun enableCollection() {
    SensorsDataAPI.sharedInstance().enableDataCollect()
}

fun getReferrer() = lastPageUrl

/**
 * track event
 */
fun track(name: String, vararg properties: Pair<String, Any?>) {
    val api = SensorsDataAPI.sharedInstance()
    val json = JSONObject()
    // putOpt skips a pair whose value is null, so optional arguments left null never appear in the
    // event instead of being sent as null.
    properties.forEach {
        json.putOpt(it.first, it.second)
    }
    api.track(name, json)
}

fun trackBottomButtonClick(business: CharSequence?, elementName: CharSequence?, eventName: CharSequence?) {
    // The element name goes out as button_name and the event name as referrer_button.
    track("BottomButtonClick",
            "business" to business,
            "button_name" to elementName,
            "referrer_button" to eventName)
}

fun trackButtonClick(business: CharSequence?, page_type: CharSequence?, button_name: CharSequence?, pintuan_type: String? = null) {
    track("ButtonClick",
            "business" to business,
            "button_name" to button_name,
            "page_type" to page_type,
            "pintuan_type" to pintuan_type)
}

fun trackInstall() {
    SensorsDataAPI.sharedInstance().trackInstallation("AppInstall")
}

fun trackIconClick(business: CharSequence?, page_type: CharSequence?, button_name: CharSequence?, store_id: String? = null, store_name: String? = null, product_id: String? = null, product_name: String? = null) {
    track("IconClick",
            "business" to business,
            "page_type" to page_type,
            "button_name" to button_name,
            "store_id" to store_id,
            "store_name" to store_name,
            "product_id" to product_id,
            "product_name" to product_name)
}

fun trackLabelClick(business: CharSequence?, page_type: CharSequence?, label_name: CharSequence?) {
    track("LabelClick",
            "business" to business,
            "page_type" to page_type,
            "label_name" to label_name)
}

/**
 * Super properties go on every later event, so is_login stays true until trackLogout registers false.
 */
fun trackLogin(userId: String) {
    SensorsDataAPI.sharedInstance().login(userId)
    val api = SensorsDataAPI.sharedInstance()
    val properties = JSONObject()
    properties.put("is_login", true)
    api.registerSuperProperties(properties)
}

/**
 * Mirrors trackLogin: events after this carry is_login false.
 */
fun trackLogout() {
    SensorsDataAPI.sharedInstance().logout()
    val api = SensorsDataAPI.sharedInstance()
    val properties = JSONObject()
    properties.put("is_login", false)
    api.registerSuperProperties(properties)
}

fun trackOrderListClick(business: CharSequence?, pageType: CharSequence?, tab1Name: String? = null, orderSn: String = "", storeId: String? = null, storeName: String? = null, productId: Array<String>? = null, productName: Array<String>? = null) {
    try {
        // Any exception while building or sending the event is printed and swallowed, so the
        // caller never sees it and the event is dropped.
        track("OrderListClick",
                "business" to business,
                "page_type" to pageType,
                "tab1_name" to tab1Name,
                "order_id" to orderSn,
                "store_id" to storeId,
                "store_name" to storeName,
                "product_id" to productId?.let { JSONArray(it) },
                "product_title" to productName?.let { JSONArray(it) })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun trackPageSliding(business: CharSequence?, pageType: CharSequence?, count: Int, total: Int) {
    // A non-positive count or total sends nothing, which also keeps division by zero out.
    if (count > 0 && total > 0) {
        track("PageSliding",
                "business" to business,
                "page_type" to pageType,
                "reach_ratio" to (count.toFloat() / total * 100).toInt().toString() + "%")
    }
}

fun trackProductClick(business: CharSequence?, pageType: CharSequence?, productId: String?, productTitle: String, vendorId: String, vendorName: String, position: Int? = null) {
    track("ProductClick",
            "business" to business,
            "page_type" to pageType,
            "product_id" to productId,
            "product_title" to productTitle,
            "store_id" to vendorId,
            "store_name" to vendorName,
            "position" to position?.toString())
}

fun trackPromotionCardClick(business: CharSequence?, pageType: CharSequence?, store_id: String? = null, store_name: String? = null, product_id: String? = null, product_title: String? = null, card_type: String? = null, card_id: String? = null, card_name: String? = null) {
    track("PromotionCardClick",
            "business" to business,
            "page_type" to pageType,
            "product_id" to product_id,
            "product_title" to product_title,
            "store_id" to store_id,
            "store_name" to store_name,
            "card_type" to card_type,
            "card_id" to card_id,
            "card_name" to card_name)
}

/**
 * searchChannel and operation are required; the method and keyword are omitted when null.
 */
fun trackSearchButtonClick(business: CharSequence?, pageType: CharSequence?, searchChannel: String, operation: String, search_method: String?=null, search_keyword: String?=null) {
    track("SearchButtonClick",
            "business" to business,
            "page_type" to pageType,
            "search_channel" to searchChannel,
            "operation" to operation,
            "search_method" to search_method,
            "search_keyword" to search_keyword)
}

fun trackShareClick(business: CharSequence?, pageType: CharSequence?, shareMethod: String) {
    track("ShareClick",
            "business" to business,
            "page_type" to pageType,
            "share_method" to shareMethod)
}

fun trackStoreClick(business: CharSequence?, pageType: CharSequence?, vendorId: String, vendorName: String, tab1_name: String? = null, index: Int? = null) {
    track("StoreClick",
            "business" to business,
            "page_type" to pageType,
            "store_id" to vendorId,
            "store_name" to vendorName,
            "tab1_name" to tab1_name,
            "position" to index?.toString())
}

fun trackTabClick(business: CharSequence?, page_type: CharSequence?, tab1_name: CharSequence?) {
    track("TabClick",
            "business" to business,
            "tab1_name" to tab1_name,
            "page_type" to page_type)
}

/**
 * track timing duration of events
 */
fun trackTimerEnd(name: String, vararg properties: Pair<String, Any?>) {
    val api = SensorsDataAPI.sharedInstance()
    val json = JSONObject()
    // Built like track's properties: null values are dropped before the timer ends.
    properties.forEach {
        json.putOpt(it.first, it.second)
    }
    // Ends the timer started by startTimer for this name and sends the event with these
    // properties.
    api.trackTimerEnd(name, json)
}
