/*
 * Holds one live-room chat message; every field has a default, so any can be omitted.
 */
package app.live

data class MsgEntity(

        val userName: String = "",

        val content: String = "",

        /**
         * 是否是群成员变动，true：系统消息
         */
        val groupMemberChangeInfo: Boolean = false,
        /**
         * 是否是主播
         */
        val isLiver: Boolean = false,
)
