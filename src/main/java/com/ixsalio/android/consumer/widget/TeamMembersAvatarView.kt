/*
 * Displays a team as a row of avatar images inflated from a fixed layout. The row holds up to five
 * individual slots, plus a leave-out marker and a final slot used for larger teams. updateMembers
 * is the only entry point. It resizes the slots to the requested dp size, hides every slot, and
 * then shows only the ones the total count calls for. Images come from the member list where an
 * entry exists, and a default drawable fills any slot whose member is absent. Every call fully
 * resets visibility, so the view can be updated again with a different team.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.AppConfig
import app.image.loadResizedImage
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.TeamMemberEntity

/**
 * 团队成员平铺头像
 */
class TeamMembersAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Slot views are looked up once in init; updateMembers changes only their size, visibility and
     * image.
     */
    private val avatarFirst: ImageView
    private val avatarSecond: ImageView
    private val avatarThird: ImageView
    private val avatarFourth: ImageView
    private val avatarFifth: ImageView
    private val avatarLeaveOut: ImageView
    private val avatarLast: ImageView
    private val leaderLabel: TextView

    init {
        View.inflate(context, R.layout.team_members_avatar_view, this)
        avatarFirst = findViewById(R.id.iv_member_0)
        avatarSecond = findViewById(R.id.iv_member_1)
        avatarThird = findViewById(R.id.iv_member_2)
        avatarFourth = findViewById(R.id.iv_member_3)
        avatarFifth = findViewById(R.id.iv_member_4)
        avatarLeaveOut = findViewById(R.id.iv_member_leave_out)
        avatarLast = findViewById(R.id.iv_member_last)
        leaderLabel = findViewById(R.id.tv_leader)
    }

    /**
     * totalSize decides how many slots are shown, while teams only supplies the images, so teams
     * may be shorter than totalSize; a slot beyond teams.size shows icon_category_default.
     */
    fun updateMembers(
        teams: List<TeamMemberEntity>,
        totalSize: Int,
        showLeaderLabel: Boolean,
        avatarSizeDP: Int
    ) {
        // Dimensions are converted with the application context's display metrics, not this view's
        // own resources.
        val dm = AppConfig.appContext.resources.displayMetrics
        //头像大小
        val avatarSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, avatarSizeDP.toFloat(), dm)
                .toInt()

        (avatarFirst.layoutParams as LayoutParams).apply {
            height = avatarSize
            width = avatarSize
            // marginEnd is the avatar size minus 5dp; at density 2 with avatarSizeDP 20 this gives
            // 40px for the size and 40 − 10 = 30px for the margin.
            marginEnd =
                avatarSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm).toInt()
            avatarFirst.layoutParams = this
        }

        (avatarSecond.layoutParams as LayoutParams).apply {
            height = avatarSize
            width = avatarSize
            marginEnd =
                avatarSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm).toInt()
            avatarSecond.layoutParams = this
        }

        (avatarThird.layoutParams as LayoutParams).apply {
            height = avatarSize
            width = avatarSize
            marginEnd =
                avatarSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm).toInt()
            avatarThird.layoutParams = this
        }

        (avatarFourth.layoutParams as LayoutParams).apply {
            height = avatarSize
            width = avatarSize
            marginEnd =
                avatarSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm).toInt()
            avatarFourth.layoutParams = this
        }

        (avatarFifth.layoutParams as LayoutParams).apply {
            // The fifth and last slots keep their existing margins and only get the new size.
            height = avatarSize
            width = avatarSize
            avatarFifth.layoutParams = this
        }

        (avatarLast.layoutParams as LayoutParams).apply {
            height = avatarSize
            width = avatarSize
            avatarLast.layoutParams = this
        }

        // The leader label depends only on the flag and not on the member count.
        leaderLabel.isVisible = showLeaderLabel

        // All slots are hidden first so that nothing from an earlier call stays visible; the
        // branches below reveal only what the new count needs.
        avatarFirst.isVisible = false
        avatarSecond.isVisible = false
        avatarThird.isVisible = false
        avatarFourth.isVisible = false
        avatarFifth.isVisible = false
        avatarLeaveOut.isVisible = false
        avatarLast.isVisible = false

        when {
            //头像数量小于等于5个
            totalSize <= 5 -> {
                // Each slot k (from 0) is shown when totalSize > k and gets a member image when
                // teams.size > k; for example, totalSize 3 with two entries shows two member
                // avatars and one icon_category_default. A zero or negative totalSize leaves every
                // slot hidden.
                if (totalSize > 0) {
                    avatarFirst.isVisible = true
                    if (teams.size > 0) {
                        // The image is requested at a fixed 50×50 whatever the avatar size, with
                        // app_ic_avatar_default passed as the fallback drawable.
                        avatarFirst.loadResizedImage(teams[0].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                    } else {
                        avatarFirst.setImageResource(R.drawable.icon_category_default)
                    }
                }

                if (totalSize > 1) {
                    avatarSecond.isVisible = true
                    if (teams.size > 1) {
                        avatarSecond.loadResizedImage(teams[1].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                    } else {
                        avatarSecond.setImageResource(R.drawable.icon_category_default)
                    }
                }

                if (totalSize > 2) {
                    avatarThird.isVisible = true
                    if (teams.size > 2) {
                        avatarThird.loadResizedImage(teams[2].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                    } else {
                        avatarThird.setImageResource(R.drawable.icon_category_default)
                    }
                }

                if (totalSize > 3) {
                    avatarFourth.isVisible = true
                    if (teams.size > 3) {
                        avatarFourth.loadResizedImage(teams[3].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                    } else {
                        avatarFourth.setImageResource(R.drawable.icon_category_default)
                    }
                }

                if (totalSize > 4) {
                    avatarFifth.isVisible = true
                    if (teams.size > 4) {
                        avatarFifth.loadResizedImage(teams[4].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                    } else {
                        avatarFifth.setImageResource(R.drawable.icon_category_default)
                    }
                }
            }
            else -> {
                //头像数量大于5个
                avatarFirst.isVisible = true
                avatarSecond.isVisible = true
                // Slots three to five were already hidden above and stay hidden here. For any
                // totalSize above 5, the row shows two avatars, the leave-out marker and one final
                // avatar.
                avatarThird.isVisible = false
                avatarFourth.isVisible = false
                avatarFifth.isVisible = false
                avatarLeaveOut.isVisible = true
                avatarLast.isVisible = true
                if (teams.size > 0) {
                    avatarFirst.loadResizedImage(teams[0].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                } else {
                    avatarFirst.setImageResource(R.drawable.icon_category_default)
                }

                if (teams.size > 1) {
                    avatarSecond.loadResizedImage(teams[1].avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                } else {
                    avatarSecond.setImageResource(R.drawable.icon_category_default)
                }

                // teams.last() is the final member only when teams holds the whole team, e.g.
                // totalSize 8 with 8 entries uses teams[7]. With 3 entries the slot shows the
                // default icon instead. An empty list never reaches last(), because its size
                // cannot equal a totalSize above 5.
                if (teams.size == totalSize) {
                    avatarLast.loadResizedImage(teams.last().avatar, 50f, 50f, R.drawable.app_ic_avatar_default)
                } else {
                    avatarLast.setImageResource(R.drawable.icon_category_default)
                }
            }
        }
    }
}
