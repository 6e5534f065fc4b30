/*
 * Holds the shopping cart screen's state and turns server cart data into a flat list of typed rows
 * for display. Every server reload goes through fetchCartList, which rebuilds cartItems,
 * recomputes vendor and select-all flags, and posts to resultData. Outside edit mode, ticking rows
 * is debounced and sent to the server, whose recomputed cart then replaces the list. In edit mode,
 * ticks stay local in selectedIds, which outlives reloads and is re-applied to the new rows until
 * edit mode is left. Deleting, favoriting, changing quantity or spec all end in reloadCart.
 */
package app.cart

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CartViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * Observed by the view; only this class writes it, through toggleEditMode.
     */
    var editMode = BooleanLiveData(false)
        private set
    var allSelected = BooleanLiveData(false)
        private set
    /**
     * Cart ids picked in edit mode; it survives list rebuilds and is what updateVendorChecked
     * restores flags from.
     */
    val selectedIds = mutableSetOf<String>()
    /**
     * Replaced as a whole by each successful fetchCartList, never edited in place.
     */
    var cartItems: List<CartItem> = ArrayList()
    private val _resultData = MutableLiveData<UiModel<Any?>>()
    val resultData: LiveData<UiModel<Any?>> get() = _resultData
    private val _couponsData = MutableLiveData<UiModel<List<CouponEntity>>>()
    val couponsData: LiveData<UiModel<List<CouponEntity>>> get() = _couponsData
    var loading = false
    /**
     * The single pending debounce or sync coroutine; a new toggle cancels it so only the latest
     * pause leads to a request.
     */
    private var job: Job? = null
    // Rows ticked or unticked during the debounce pause, all sent when it ends
    private val pendingRows = mutableSetOf<CartItem.GoodsItem>()

    /**
     * Counts checked goods rows plus checked invalid-goods rows; vendor headers are not counted.
     */
    val selectedCount: Int
        get() = cartItems.count { item ->
            (item is CartItem.GoodsItem || item is CartItem.GoodsStatusItem) && item.checkedFlag.get()
        }

    fun toggleItem(e: CartItem) {
        // Outside edit mode an out-of-stock goods row cannot be ticked; in edit mode any row can,
        // so it can be deleted.
        if (editMode.value != true && e is CartItem.GoodsItem && !e.hasStock.get()) {
            return
        }
        e.checkedFlag.set(!e.checkedFlag.get())
        if (e is CartItem.GoodsItem) {
            // Requires a vendor header in cartItems with the same vendor id; first throws if there
            // is none.
            val vendor = cartItems.first { it is CartItem.VendorHeaderItem && it.vendorIdField.get() == e.vendorIdField.get() } as CartItem.VendorHeaderItem
            val vendorGoodsCount = vendor.goodsList.size
            val vendorGoodsCheckedCount = vendor.goodsList.count { it.checkedFlag.get() }
            // Header is ticked only when every goods row of that vendor is ticked, out-of-stock
            // ones included.
            vendor.checkedFlag.set(vendorGoodsCount == vendorGoodsCheckedCount)
            if (editMode.value == true) {
                if (e.checkedFlag.get()) selectedIds.add(e.cartId) else selectedIds.remove(e.cartId)
                updateSelectAll()
            } else {
                // Rows pile up here until the debounce fires, so ticking A at 0 ms and B at 200 ms
                // sends both once at 600 ms.
                pendingRows.add(e)
                job?.cancel()
                // Debounce rapid toggles before syncing the check state
                job = launchInViewModelScope {
                    delay(400)
                    syncPendingRows()
                }
            }
        }
    }

    fun toggleVendor(e: CartItem.VendorHeaderItem) {
        // Outside edit mode a vendor with no goods in stock cannot be toggled, matching
        // hasSelectedGoods set in fetchCartList.
        if (editMode.value != true && !e.hasSelectedGoods.get()) {
            return
        }

        val checked = !e.checkedFlag.get()
        e.checkedFlag.set(checked)
        // Every goods row follows the header, in stock or not; the server result replaces these
        // flags outside edit mode.
        e.goodsList.forEach { it.checkedFlag.set(checked) }
        if (editMode.value == true) {
            val ids = e.goodsList.map { it.cartId }
            if (checked) selectedIds.addAll(ids) else selectedIds.removeAll(ids.toSet())
            updateSelectAll()
        } else {
            pendingRows.addAll(e.goodsList)
            job?.cancel()
            // Debounce rapid toggles before syncing the check state
            job = launchInViewModelScope {
                delay(400)
                syncPendingRows()
            }
        }
    }

    /**
     * Select all or none, as toggleVendor does for one vendor: in edit mode the selection stays
     * local (every row, in stock or not, can be picked for deletion); otherwise the new checked
     * state of every vendor's goods is sent and the cart comes back recomputed.
     */
    fun toggleAll() {
        // Inverts the current select-all state, so a null value counts as not selected and the
        // action selects all.
        val checked = allSelected.value != true
        val vendors = cartItems.filterIsInstance<CartItem.VendorHeaderItem>()
        if (editMode.value == true) {
            vendors.forEach { vendor ->
                vendor.checkedFlag.set(checked)
                vendor.goodsList.forEach { it.checkedFlag.set(checked) }
            }
            cartItems.filterIsInstance<CartItem.GoodsStatusItem>().forEach { it.checkedFlag.set(checked) }
            val ids = vendors.flatMap { vendor -> vendor.goodsList.map { it.cartId } }
            // Unticking clears the whole set rather than removing ids one by one.
            if (checked) selectedIds.addAll(ids) else selectedIds.clear()
            updateSelectAll()
        } else {
            val ids = vendors.flatMap { vendor -> vendor.goodsList.map { it.cartId } }
            // A cart with no vendor goods sends nothing and leaves any pending toggles in place.
            if (ids.isEmpty()) return
            // The request for every id supersedes the queued single-row toggles, so they are
            // dropped with their job.
            pendingRows.clear()
            job?.cancel()
            job = launchInViewModelScope {
                fetchCartList(ids, checked)
            }
        }
    }

    /**
     * Sends the rows toggled during the pause, one request per checked state and one after the
     * other, so the last answer holds them all. Each row's checked value is read at send time.
     */
    private suspend fun syncPendingRows() {
        // Copies then clears, so toggles made while the requests run start a fresh batch.
        val rows = pendingRows.toList()
        pendingRows.clear()
        // Example: rows A and C ticked, B unticked gives two requests, ids [A, C] with true and
        // [B] with false.
        rows.groupBy { it.checkedFlag.get() }.forEach { (checked, group) -> fetchCartList(group.map { it.cartId }, checked) }
    }

    /**
     * With both arguments null, the request carries null values and the call acts as a plain
     * reload of the cart.
     */
    private suspend fun fetchCartList(cartIds: List<String>? = null, checked: Boolean? = null) {
        val update = mapOf(
            "cartIds" to cartIds,
            "checked" to checked
        )
        val result = safeRequest(ApiClient.service.getCartUpdateCheck(update))
        // On failure the result is still posted, its data swapped for a bare object, so observers
        // see the error state.
        if (!result.isSuccess()) {
            _resultData.postValue(result.copyUiModelWithData(Any()))
            hideLoading()
            return
        }
        val goodsEntity = result.data
        // A successful but empty answer only hides loading; nothing is posted and cartItems stays
        // as it was.
        if (goodsEntity == null) {
            hideLoading()
            return
        }
        // The row list is built on the Default dispatcher; cartItems is assigned after withContext
        // returns to the calling context.
        cartItems = withContext(Dispatchers.Default) {
            val items = mutableListOf<CartItem>()
            goodsEntity.vendorList.forEach { item ->
                val vendorHeader = CartItem.VendorHeaderItem(
                    ObservableBoolean(item.hasCoupon),
                    item.vendorId,
                    item.vendorName
                )
                items.add(vendorHeader)
                val vendorGoodsList = mutableListOf<CartItem.GoodsItem>()
                val goodsGroup = item.goodsGroup
                // Per group the order is: optional full-reduction row, its goods, its gifts, then
                // a spacer.
                goodsGroup.forEachIndexed { index, listItem ->
                    if (listItem.fullReductionId.isNotEmpty()) {
                        items.add(CartItem.FullReductionItem(listItem, item.vendorId, item.vendorName))
                    }
                    val goodsItemList = listItem.goodsList.map { good ->
                        CartItem.GoodsItem(good, listItem.fullReductionId)
                    }
                    vendorGoodsList.addAll(goodsItemList)
                    items.addAll(goodsItemList)
                    if (listItem.giftList.isNotEmpty()) {
                        items.addAll(
                            listItem.giftList.map { giftItem ->
                                CartItem.GiftItem(giftItem, item.vendorId, item.vendorName)
                            }
                        )
                    }
                    // The spacer separates reduction groups, so none follows the last group;
                    // groups of 3 with reduction ids get spacers after the first two only.
                    if (listItem.fullReductionId.isNotEmpty() && index < goodsGroup.size - 1) {
                        items.add(CartItem.SpacerItem())
                    }
                }
                vendorHeader.goodsList = vendorGoodsList
                val selectedCount = vendorGoodsList.count { it.checkedFlag.get() }
                // Only in-stock goods count here, so 3 goods with 2 in stock, both ticked, gives a
                // ticked header.
                val goodsCount = vendorGoodsList.count { it.hasStock.get() }
                vendorHeader.checkedFlag.set(selectedCount == goodsCount)
                vendorHeader.hasSelectedGoods.set(goodsCount > 0)
                // The summary label shows the ticked count, capped: 5 gives 去结算(5), 120 gives
                // 去结算(99+).
                items.add(
                    CartItem.StoreSummaryItem(
                        item,
                        ObservableField(if (selectedCount > 99) "去结算(99+)" else "去结算($selectedCount)")
                    )
                )
            }
            // Invalid goods go after all vendors, behind one placeholder row, and only when there
            // is at least one.
            if (goodsEntity.invalidCartList.isNotEmpty()) {
                items.add(CartItem.PlaceholderItem())
                items.addAll(
                    goodsEntity.invalidCartList.map {
                        CartItem.GoodsStatusItem(it)
                    }
                )
            }
            items.forEach {
                // New rows start expanded or collapsed to match the current mode.
                it.expandedFlag.set(editMode.value == true)
            }
            items
        }
        // The server's checked flags would overwrite local edit-mode picks, so they are restored
        // from selectedIds.
        if (editMode.value == true) {
            updateVendorChecked()
        }
        updateSelectAll()
        _resultData.postValue(result.copyUiModelWithData(Any()))
        hideLoading()
    }

    /**
     * Takes ticked goods and invalid rows alike; vendor headers and other rows are left out.
     */
    fun moveSelectedToFavorites() {
        val selectedList = cartItems.filter { item ->
            (item is CartItem.GoodsItem || item is CartItem.GoodsStatusItem) && item.checkedFlag.get()
        }
        moveToFavorites(selectedList)
    }

    /**
     * Each goods or invalid row becomes one vendor, spu and cart id entry in a single request.
     */
    fun moveToFavorites(cartItemList: List<CartItem>) {
        launchInViewModelScope {
            val list = mutableListOf<Map<String, Any?>>()
            for (cartItem in cartItemList) {
                val dataMap: Map<String, Any?> = when (cartItem) {
                    is CartItem.GoodsItem -> {
                        mapOf(
                            "vendorId" to cartItem.vendorIdField.get(),
                            "vendorSpuId" to cartItem.vendorSpuId,
                            "cartId" to cartItem.cartId
                        )
                    }

                    is CartItem.GoodsStatusItem -> {
                        mapOf(
                            "vendorId" to cartItem.vendorIdField.get(),
                            "vendorSpuId" to cartItem.vendorSpuId,
                            "cartId" to cartItem.cartId
                        )
                    }

                    else -> return@launchInViewModelScope
                }
                list.add(dataMap)
            }
            // Loading is shown only after the list is built, so an early return shows no loading.
            showLoading("正在移入收藏夹")
            val paramsMap = mapOf("goods" to list)
            val res = safeRequest(ApiClient.service.addToCollection(paramsMap))
            // On success the cart is reloaded, since moved items are expected to leave it.
            if (res.isSuccess()) {
                hideLoading()
                reloadCart()
                ToastUtils.show("已移入收藏夹")
            } else {
                ToastUtils.show("收藏失败")
            }
        }
    }

    /**
     * Result is posted whether or not the request succeeded.
     */
    fun loadCoupons(vendorId: String, spuIds: List<String>) {
        launchInViewModelScope {
            val queryParams = mapOf(
                "vendorId" to vendorId,
                "spuIds" to spuIds
            )
            val res = safeRequest(ApiClient.service.listVendorCoupons(queryParams))
            if (res.isSuccess()) {
                // Coupons are stamped with the vendor they were asked for, so the view can tell
                // which vendor they belong to.
                res.data?.forEach { it.vendorId = vendorId }
            }
            _couponsData.postValue(res)
        }
    }

    /**
     * Callers show loading first; this hides it after the request whatever the outcome.
     */
    private fun deleteItems(items: List<CartItem>) {
        launchInViewModelScope {
            val cartIds = items.map { item ->
                when (item) {
                    is CartItem.GoodsItem -> item.cartId
                    is CartItem.GoodsStatusItem -> item.cartId
                    else -> ""
                }
            }
            val res = safeRequest(ApiClient.service.deleteCartItems(cartIds))
            if (res.isSuccess()) {
                // Deleted ids leave the edit-mode selection so they are not re-applied after the
                // reload.
                selectedIds.removeAll(cartIds.toSet())
                reloadCart()
            }
            hideLoading()
        }
    }

    fun deleteSelected() {
        val selectedList = cartItems.filter { item ->
            (item is CartItem.GoodsItem || item is CartItem.GoodsStatusItem) && item.checkedFlag.get()
        }
        showLoading("正在删除")
        deleteItems(selectedList)
    }

    fun deleteItem(goodEntity: CartItem) {
        showLoading("正在删除")
        deleteItems(listOf(goodEntity))
    }

    /**
     * Launches a full fetch with no ids or checked state.
     */
    fun reloadCart() {
        launchInViewModelScope {
            fetchCartList()
        }
    }

    /**
     * Runs on the Default dispatcher and returns true only on success; the toast carries the
     * server message.
     */
    suspend fun receiveCoupon(id: String?): Boolean = withContext(Dispatchers.Default) {
        val res = safeRequest(ApiClient.service.receiveCoupon(mapOf("id" to id)))
        if (res.isSuccess()) {
            ToastUtils.show(res.message)
        }
        return@withContext res.isSuccess()
    }

    /**
     * Select-all holds only when no goods, invalid or vendor header row is unticked; an empty cart
     * counts as all selected.
     */
    fun updateSelectAll() {
        val hasUnselected = cartItems.any { item ->
            (item is CartItem.GoodsItem || item is CartItem.GoodsStatusItem || item is CartItem.VendorHeaderItem) && !item.checkedFlag.get()
        }
        allSelected.value = !hasUnselected
    }

    /**
     * Here a header is ticked only when all its goods, in stock or not, are in selectedIds; a
     * vendor with no goods gets ticked since 0 equals 0.
     */
    fun updateVendorChecked() {
        if (editMode.value != true) {
            return
        }
        cartItems.filterIsInstance<CartItem.VendorHeaderItem>().forEach { dataItem ->
            dataItem.goodsList.forEach { goodsItem ->
                goodsItem.checkedFlag.set(selectedIds.contains(goodsItem.cartId))
            }
            val selectedCount = dataItem.goodsList.count { it.checkedFlag.get() }
            val hasStockCount = dataItem.goodsList.size
            dataItem.checkedFlag.set(selectedCount == hasStockCount)
        }
    }

    /**
     * Every leave message must pass verifyContent before anything is sent; one failure aborts the
     * whole switch.
     */
    fun switchSpec(cartId: String, vendorSkuId: String, leaveMsgList: List<LeaveMsgEntity>) {
        for (leaveMsg in leaveMsgList) {
            if (!leaveMsg.verifyContent()) {
                return
            }
        }
        launchInViewModelScope {
            showLoading("正在切换规格")
            // Messages with empty content are left out of the request.
            val updateData = mapOf("cartId" to cartId, "vendorSkuId" to vendorSkuId, "leaveMessageList" to leaveMsgList.filter { it.content.isNotEmpty() }.map { it.transferToNetEntity() })
            val res = safeRequest(ApiClient.service.saveCart(updateData))
            if (res.isSuccess()) {
                reloadCart()
            }
        }
    }

    /**
     * Entering edit mode restores picks from selectedIds; leaving clears them, so picks do not
     * carry into the next session.
     */
    fun toggleEditMode() {
        editMode.value = editMode.value != true
        cartItems.forEach { it.expandedFlag.set(editMode.value == true) }
        if (editMode.value == true) {
            updateVendorChecked()
        } else {
            selectedIds.clear()
        }
        // Reset in both directions, so the select-all control starts unticked after each switch.
        allSelected.value = false
    }

    /**
     * Shares deleteItems with the other deletes, with the same loading and reload handling.
     */
    fun deleteInvalidGoods(goodsList: List<CartItem.GoodsStatusItem>) {
        showLoading("正在删除")
        deleteItems(goodsList)
    }

    /**
     * The new quantity is sent through the add-to-cart request.
     */
    fun updateGoodsNum(e: CartItem.GoodsItem, goodsNum: Int) {
        launchInViewModelScope {
            val data = mapOf(
                "vendorId" to e.vendorIdField.get(),
                "goodsNum" to goodsNum,
                "vendorSkuId" to e.vendorSkuId
            )
            safeRequest(ApiClient.service.addToCart(data))
            // The cart is reloaded whatever the request returned, so the list shows the server's
            // quantity.
            reloadCart()
        }
    }
}
