/*
 * Groups a wxUnicode, nickname, avatar and integer sex into one immutable value.
 */
package app.login

data class ThirdLoginEntity(
    val wxUnicode: String,
    val nickName: String,
    val avatar: String,
    val sex: Int
)
