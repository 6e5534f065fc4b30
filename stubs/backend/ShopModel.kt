package backend

// Stand-in for the shop backend: the in-memory data model, parsed by Gson from seed.json.
// Every class has defaults for all fields, so Gson builds it through the no-arg constructor and
// keys missing from the seed keep their defaults. Image paths are relative to the stand-in's base
// URL; times are offsets in minutes from the moment the state was (re)seeded.

class SeedData(
    var homePlaceholderImage: String = "",
    var appVersion: AppVersion = AppVersion(),
    var vendors: MutableList<Vendor> = mutableListOf(),
    var spus: MutableList<Spu> = mutableListOf(),
    var promotions: MutableList<Promotion> = mutableListOf(),
    var couponTemplates: MutableList<CouponTemplate> = mutableListOf(),
    var users: MutableList<User> = mutableListOf(),
    var cart: MutableList<CartRow> = mutableListOf(),
    var orders: MutableList<Order> = mutableListOf(),
    var refunds: MutableList<Refund> = mutableListOf(),
    var lives: MutableList<Live> = mutableListOf(),
    var notices: MutableList<Notice> = mutableListOf(),
    var mineServices: MineServices = MineServices(),
    var addresses: MutableList<Address> = mutableListOf(),
    var areas: MutableList<Area> = mutableListOf(),
    var pickupPoints: MutableList<PickupPoint> = mutableListOf(),
    var pickupPersons: MutableList<PickupPerson> = mutableListOf(),
)

class AppVersion(
    var latestCode: Int = 0,
    var latestName: String = "",
    var minSupportedCode: Int = 0,
    var instruction: String = "",
)

class Vendor(
    var id: String = "",
    var code: String = "",
    var name: String = "",
    var logo: String = "",
    var banner: String = "",
    var status: String = "",
    var notice: String = "",
    var businessStatusTitle: String = "",
    var businessStatusDesc: String = "",
    /** Express fee per order; 0 when the goods reach [freeOver] or a free-shipping promotion covers them. */
    var shippingFee: String = "0",
    var freeOver: String = "0",
)

class SpecValue(var specName: String = "", var specValue: String = "", var specValueId: String = "")

class Sku(
    var id: String = "",
    var specs: MutableList<SpecValue> = mutableListOf(),
    var salePrice: String = "0",
    var stock: Int = 0,
    /** "0" = on sale. */
    var status: String = "0",
    var image: String = "",
)

class Spu(
    var id: String = "",
    var vendorId: String = "",
    var name: String = "",
    /** "0" = on sale, anything else = delisted. */
    var status: String = "0",
    var type: String = "1",
    var label: String = "",
    var needRealName: Boolean = false,
    var images: MutableList<String> = mutableListOf(),
    var tags: MutableList<String> = mutableListOf(),
    var skus: MutableList<Sku> = mutableListOf(),
)

class Tier(var threshold: String = "0", var reduce: String = "0")

/** type: 1 group, 2 full reduction, 4 time-limit discount, 6 seckill, 7 free shipping. */
class Promotion(
    var id: String = "",
    var vendorId: String = "",
    var type: String = "",
    var name: String = "",
    var tag: String = "",
    var levelStr: String = "",
    /** Empty = the whole vendor. */
    var spuIds: MutableList<String> = mutableListOf(),
    /** Promotional price per sku id (types 1, 4, 6). */
    var prices: MutableMap<String, String> = mutableMapOf(),
    var tiers: MutableList<Tier> = mutableListOf(),
    var groupSize: Int = 0,
    var startOffsetMin: Long = -1440,
    var endOffsetMin: Long = 43200,
)

class CouponTemplate(
    var id: String = "",
    var vendorId: String = "",
    var conditionAmount: String = "0",
    var discountAmount: String = "0",
    var spuIds: MutableList<String> = mutableListOf(),
    var perUserLimit: Int = 1,
    var totalQty: Int = 0,
    var claimed: Int = 0,
    var validDays: Int = 7,
    var originalPriceOnly: Boolean = false,
)

class UserCoupon(
    var id: String = "",
    var userId: String = "",
    var templateId: String = "",
    var code: String = "",
    /** 1 unused, 2 used, 3 expired. */
    var status: String = "1",
    var validTo: Long = 0,
)

class User(
    var id: String = "",
    var mobile: String = "",
    var nickname: String = "",
    var userName: String = "",
    var avatar: String = "",
    var realName: String = "",
    var state: String = "1",
    var weiXinUnionId: String = "",
    var vendors: MutableList<String> = mutableListOf(),
)

class CartRow(
    var cartId: String = "",
    var userId: String = "",
    var skuId: String = "",
    var num: Int = 0,
    var checked: Boolean = true,
    var sort: Long = 0,
    var leaveMessages: MutableList<Any?> = mutableListOf(),
)

class OrderLine(var skuId: String = "", var num: Int = 0, var price: String = "0")

/** status: 0 closed, 10 to pay, 20 paid, 30 shipped, 40 done. */
class Order(
    var orderSn: String = "",
    var userId: String = "",
    var vendorId: String = "",
    var status: String = "",
    var lines: MutableList<OrderLine> = mutableListOf(),
    var parentSn: String = "",
    var payAmount: String = "0",
    /** Full-reduction and coupon discounts taken at creation; the pay pre-check re-prices the lines less these. */
    var discount: String = "0",
    var shippingFee: String = "0",
    /** "1" express, "2" self-pickup. */
    var shippingType: String = "1",
    var addressId: String = "",
    var pickupAddressId: String = "",
    var pickupPersonId: String = "",
    var couponCode: String = "",
    var buyerMemo: String = "",
    var createTime: Long = 0,
    var payTime: Long = 0,
)

/** status: 1 submitted, 2 refunded, 3 closed, 4 return agreed, 5 confirming, 6 returned, 7 refused. */
class Refund(
    var refundSn: String = "",
    var orderSn: String = "",
    var userId: String = "",
    var skuId: String = "",
    var status: String = "",
)

class Live(
    var id: String = "",
    var vendorId: String = "",
    var name: String = "",
    var shortIntroduction: String = "",
    var coverUrl: String = "",
    var liverId: String = "",
    var liverName: String = "",
    var startOffsetMin: Long = 0,
    var endOffsetMin: Long = 60,
    /** Whether an ended live has its replay ready (status "6" rather than "5"). */
    var replay: Boolean = false,
    var spuIds: MutableList<String> = mutableListOf(),
)

class Notice(
    var id: String = "",
    var userId: String = "",
    var group: String = "1",
    var title: String = "",
    var content: String = "",
    var orderSn: String = "",
    var refundSn: String = "",
    var read: Boolean = false,
)

/** One entry of the mine tab; `count` names what its number counts ("orders:20", "refunds:open", "coupons:unused"). */
class MineService(var id: String = "", var name: String = "", var icon: String = "", var count: String = "")

class MineServices(
    var top: MutableList<MineService> = mutableListOf(),
    var shortcuts: MutableList<MineService> = mutableListOf(),
)

class Session(val token: String, val userId: String) {
    var revoked = false
    /** Set by the expire hook: calls with this token answer 9001 carrying this successor token. */
    var successor: String? = null
}

class Collect(val id: String, val userId: String, val vendorId: String, val spuId: String, val time: Long)

class SmsCode(val code: String, val expiresAt: Long, var used: Boolean = false)

/** A shipping address of a user; areaInfo is "省 市 区" with single spaces; isDefault 1 = the default. */
class Address(
    var id: String = "",
    var userId: String = "",
    var name: String = "",
    var mobile: String = "",
    var provinceId: String = "",
    var cityId: String = "",
    var areaId: String = "",
    var areaInfo: String = "",
    var address: String = "",
    var isDefault: Int = 0,
    var sort: Long = 0,
)

class Area(var id: String = "", var name: String = "", var children: MutableList<Area> = mutableListOf())

/** A vendor's self-pickup point. */
class PickupPoint(
    var id: String = "",
    var vendorId: String = "",
    var name: String = "",
    var areaInfo: String = "",
    var address: String = "",
    var mobile: String = "",
    var weekStr: String = "",
    var timeRange: String = "",
)

/** A person who may collect self-pickup orders for a user. */
class PickupPerson(
    var id: String = "",
    var userId: String = "",
    var name: String = "",
    var mobile: String = "",
    var defaulted: Boolean = false,
)

/** A payment asked for through a channel's sign call; only a test's notify marks it paid. */
class Payment(val id: String, val userId: String, val channel: String, val parentSns: List<String>, val amount: String) {
    var paid = false
}
