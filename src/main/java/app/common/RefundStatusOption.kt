// One choice of a refund list dialog: the code sent to the backend and the text shown.
package app.common

data class RefundStatusOption(
    val code: String,
    val name: String
)
