/*
 * Holds the state of a vendor's goods screen: pages of goods filtered by vendor, category and sort
 * fields, paged with a lastId cursor, plus that vendor's coupons. Each request posts its result to
 * a private MutableLiveData, which is exposed read-only through goodsList and coupons. Every
 * request reads vendorId when it runs.
 */
package promotion

import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.AppConfig
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoreGoodsViewModel(state: SavedStateHandle) :BaseListViewModel(state){

    //单项宽度：(屏幕宽度 - 30dp) / 2
    val itemWidth = (ToastUtils.screenWidth()-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30f,AppConfig.appContext.resources.displayMetrics).toInt())/2

    var vendorId:String = ""
    //商品分类
    var goodsClass: StoreGoodClassEntity = StoreGoodClassEntity()
        set(value) {
            // Only a value that differs by equals is stored, so assigning an equal class neither
            // stores it nor reloads coupons.
            if(field!=value){
                field = value
                // Only the "-1" code triggers a coupon load; any other code just stores the class.
                if(value.code=="-1")
                    loadCoupons()
            }
        }

    var selectedIndex:Int = -1

    //排序字段
    var orderBy:String? = null
    //排序类型 DESC/ASC
    var orderType:String? = null

    private val goodsChannel = MutableLiveData<UiModel<ListModel<ListGoodsEntity>>>()

    private val couponsChannel = MutableLiveData<UiModel<List<CouponEntity>>>()

    /**
     * @desc 领取优惠券
     */
     suspend fun  receiveCoupon(id:String): Boolean = withContext(Dispatchers.Main){
        val entity = safeRequest(
            apiCall = ApiClient.service.receiveCoupon(
                mapOf(
                    "id" to id
                )
            )
        )
        // The toast appears only on success, and the returned Boolean lets the caller handle
        // failure.
        if(entity.isSuccess()){
            ToastUtils.showToast(entity.message)
        }
        entity.isSuccess()
    }

    fun loadCoupons(){
        launchInViewModelScope{
            val entity = safeRequest(apiCall = ApiClient.service.listVendorCoupons(mapOf("vendorId" to vendorId)))
            if(entity.isSuccess()){
                // On success each coupon is tagged with the current vendorId; the result is posted
                // whether or not the request succeeded.
                entity.data?.forEach {
                    it.vendorId = vendorId
                }
            }
            couponsChannel.postValue(entity)
        }
    }

    val goodsList: LiveData<UiModel<ListModel<ListGoodsEntity>>> get() = goodsChannel
    val coupons: LiveData<UiModel<List<CouponEntity>>> get() = couponsChannel

    var lastId:String? = null


    override fun loadData() {
        launchInViewModelScope {
            // lastId is null for the first request and after refresh; otherwise it holds the
            // cursor taken from the previous page's last item.
            val entity = requestPage(ApiClient.service.listGoods(mapOf("vendorId" to vendorId,"goodsClassificationCode" to goodsClass.code,"orderBy" to orderBy,"orderType" to orderType,"lastId" to lastId)))
            if(entity.isSuccess()){
                // Only a successful page moves the cursor, and an empty list sets it to null, so
                // the next request sends no lastId.
                lastId = entity.data?.list?.lastOrNull()?.lastId
            }
            goodsChannel.postValue(entity)
        }
    }

    override fun refresh() {
        // Cleared before the base refresh, so the next loadData sends no lastId.
        lastId = null
        super.refresh()
    }


}
