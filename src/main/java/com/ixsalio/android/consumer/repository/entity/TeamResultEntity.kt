package com.ixsalio.android.consumer.repository.entity

/**
 * 团队结果
 */
class TeamResultEntity(
    val teamId: String = "",             // 团队ID
    val vendorId: String = "",           // 售货员ID
    val vendorName: String = "",         // 售货员名称
    val resultUpdated: Boolean = false,  // 结果是否已更新
    val skuId: String = "",              // 商品ID
    val goodsName: String = "",          // 商品名称
    val goodsImage: String = "",         // 商品图片
    val goodsCurrentPrice: String = "",  // 商品当前价格
    val goodsOriginalPrice: String = "", // 商品原价
    val teamRule: String = "",           // 团队规则
    val remainingTime: Long = 0,         // 剩余时间
    val teamMembers: List<TeamMemberEntity> = emptyList(), //团员
    val membersCount: String = "",       // 几人团
    val inviteText: String = "",         // 邀请文本
    val teamStatus: String = "0"         // 团队拼单状态
)
