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
    var footprints: MutableList<Footprint> = mutableListOf(),
    var collections: MutableList<Footprint> = mutableListOf(),
    var mineServices: MineServices = MineServices(),
    var notifyTypes: MutableList<NotifyType> = mutableListOf(),
    var userCoupons: MutableList<UserCoupon> = mutableListOf(),
    var teams: MutableList<Team> = mutableListOf(),
    var categories: MutableList<Category> = mutableListOf(),
    var goodsGroups: MutableList<GoodsGroup> = mutableListOf(),
    var realNames: MutableList<RealName> = mutableListOf(),
    var expresses: MutableList<Express> = mutableListOf(),
    var refundReasons: MutableList<RefundReason> = mutableListOf(),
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
    /** The chat's welcome line and its usual questions with their answers. */
    var welcome: String = "",
    var questions: MutableList<Question> = mutableListOf(),
    /** Where buyers send goods back, shown once a return is agreed. */
    var returnAddress: String = "",
    var returnReceiver: String = "",
    var returnMobile: String = "",
    /** Express fee per order; 0 when the goods reach [freeOver] or a free-shipping promotion covers them. */
    var shippingFee: String = "0",
    var freeOver: String = "0",
)

class Question(var id: String = "", var question: String = "", var answer: String = "")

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
    /** The code of its (most specific) category; a category's goods include its descendants'. */
    var categoryCode: String = "",
    var sales: Int = 0,
    /** When it went on sale, in minutes from the seed time (newest first sorts by it). */
    var listedOffsetMin: Long = 0,
    /** The fields a buyer fills in for the goods when buying it (leave messages). */
    var leaveFields: MutableList<LeaveField> = mutableListOf(),
    /** The banner's video (a file the stand-in serves) and its cover; empty = none. */
    var video: String = "",
    var videoCover: String = "",
)

/** A leave-message field; type 1 text, 2 number, 3 mobile, 4 ID card, 5 date, 6 time, 7 image, 8 e-mail. */
class LeaveField(
    var id: String = "",
    var title: String = "",
    var type: Int = 1,
    var require: Boolean = false,
    var multiline: Boolean = false,
    var withDate: Boolean = false,
)

/** A vendor's goods category; [parent] empty = top level (a vendor-home tab). */
class Category(var code: String = "", var vendorId: String = "", var name: String = "", var image: String = "", var parent: String = "")

/** A vendor's goods group; [parent] empty = top level. A group's goods include its children's. */
class GoodsGroup(
    var id: String = "",
    var vendorId: String = "",
    var name: String = "",
    var image: String = "",
    var parent: String = "",
    var spuIds: MutableList<String> = mutableListOf(),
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
    /** Where a free-shipping (type 7) promotion applies. */
    var area: String = "全国",
    var startOffsetMin: Long = -1440,
    var endOffsetMin: Long = 43200,
    /** Seckill (type 6): the units put up for the seckill and those sold so far. */
    var stock: Int = 0,
    var sold: Int = 0,
    /** Team buy (type 1): the picture of its rules. */
    var ruleImage: String = "",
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
    /** Seeded coupons: the end of validity in minutes from the seeding (validTo is set from it). */
    var validOffsetMin: Long = 0,
)

/** A group-buy team of a type 1 promotion (activityId); it is complete when its members reach the promotion's groupSize. */
class Team(
    var id: String = "",
    var activityId: String = "",
    var spuId: String = "",
    var skuId: String = "",
    var members: MutableList<TeamMember> = mutableListOf(),
    var expiresOffsetMin: Long = 1440,
)

/** The first member is the leader. */
class TeamMember(var userId: String = "", var orderSn: String = "", var joinOffsetMin: Long = 0)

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

/**
 * One goods line; [id] is the orderGoodsId, [refunded] the amount refunded so far, [revokes] the refunds revoked,
 * [activityId] the team or seckill promotion it was bought under, [leaveMessages] what the buyer filled in.
 */
class OrderLine(
    var skuId: String = "",
    var num: Int = 0,
    var price: String = "0",
    var id: String = "",
    var gift: Boolean = false,
    var refunded: String = "0",
    var revokes: Int = 0,
    var activityId: String = "",
    var leaveMessages: MutableList<Any?> = mutableListOf(),
)

/** A shipped package: its lines by sku id and its tracking messages, oldest first. */
class Package(
    var companyName: String = "",
    var trackingNumber: String = "",
    var trackingUrl: String = "",
    var skuIds: MutableList<String> = mutableListOf(),
    var messages: MutableList<TrackMessage> = mutableListOf(),
    var signed: Boolean = false,
)

class TrackMessage(var atMin: Long = 0, var context: String = "")

/**
 * status: 0 closed, 10 to pay, 20 paid, 30 shipped, 40 done. Times are minutes from the (re)seed;
 * null = not happened. deliveryType "1" express, "2" self-pickup; groupStatus "1" forming,
 * "2" formed, "-1" failed ("" = not a team order).
 */
class Order(
    var orderSn: String = "",
    var userId: String = "",
    var vendorId: String = "",
    var status: String = "",
    var lines: MutableList<OrderLine> = mutableListOf(),
    var parentSn: String = "",
    var deleted: Boolean = false,
    var createdMin: Long = -60,
    var paidMin: Long? = null,
    var shippedMin: Long? = null,
    var finishedMin: Long? = null,
    var deliveryType: String = "1",
    var shippingFee: String = "0",
    var reductionDiscount: String = "0",
    var couponDiscount: String = "0",
    var receiverName: String = "",
    var receiverMobile: String = "",
    var receiverAddress: String = "",
    var buyerMemo: String = "",
    var paymentCode: String = "",
    var payName: String = "",
    var payIdCardNum: String = "",
    var idCardObverse: String = "",
    var idCardBack: String = "",
    var closeReason: String = "",
    var pickupAddressName: String = "",
    var pickupAddressInfo: String = "",
    var pickupAddressTel: String = "",
    var pickupTimeStr: String = "",
    var pickupPersonName: String = "",
    var pickupCode: String = "",
    var groupActivityId: String = "",
    var groupId: String = "",
    var groupStatus: String = "",
    var groupSize: Int = 0,
    var packages: MutableList<Package> = mutableListOf(),
    var addressId: String = "",
    var pickupAddressId: String = "",
    var pickupPersonId: String = "",
    var couponCode: String = "",
    var createTime: Long = 0,
    var payTime: Long = 0,
)

/** One step of a refund's negotiation history; [fields] are the record's fields as the app reads them. */
class ConsultRecord(
    var status: String = "",
    var statusStr: String = "",
    var atMin: Long = 0,
    var from: String = "1",
    var fields: MutableMap<String, Any?> = mutableMapOf(),
)

class RefundExpress(
    var expressId: String = "",
    var expressName: String = "",
    var trackNo: String = "",
    var memo: String = "",
    var certifications: MutableList<String> = mutableListOf(),
)

/**
 * status: 1 submitted, 2 refunded, 3 closed, 4 return agreed, 5 confirming, 6 returned, 7 refused.
 * refundType "1" refund only, "2" return and refund; goodsStatus "1" not received, "3" received, "4" returned.
 */
class Refund(
    var refundSn: String = "",
    var orderSn: String = "",
    var userId: String = "",
    var skuId: String = "",
    var status: String = "",
    var refundType: String = "1",
    var goodsStatus: String = "1",
    var goodsNum: Int = 1,
    var amount: String = "0",
    var reason: String = "",
    var explain: String = "",
    var certifications: MutableList<String> = mutableListOf(),
    var createdMin: Long = 0,
    var refuseReason: String = "",
    var express: RefundExpress? = null,
    var history: MutableList<ConsultRecord> = mutableListOf(),
)

/** A buyer's real-name (ID card) record; defaultStatus "1" = the default one. */
class RealName(
    var id: String = "",
    var userId: String = "",
    var name: String = "",
    var idCard: String = "",
    var photoObverse: String = "",
    var photoBack: String = "",
    var defaultStatus: String = "0",
)

class Express(var id: String = "", var name: String = "")

class RefundReason(var code: String = "", var content: String = "")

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
    var sentOffsetMin: Long = 0,
)

/** A goods the user looked at (a footprint) or collected, at an offset in minutes from the seeding. */
class Footprint(var id: String = "", var userId: String = "", var spuId: String = "", var offsetMin: Long = 0)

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

/** A push-notification type the user can switch (message settings); every type starts switched on. */
class NotifyType(var type: String = "", var typeName: String = "", var typeDescription: String = "")

/** Temporary object-store credentials handed out by get_sts_token. */
class StsToken(val accessKeyId: String, val accessKeySecret: String, val securityToken: String, val expiresAt: Long)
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
