/*
 * Nested immutable data classes hold one result: the outer type wraps Data and System, Data holds
 * ResultRows, and ResultRows lists Cal entries.
 */
package com.ixsalio.android.consumer.repository.entity

data class FQLResultEntity(
    val data: Data?,
    val res_info: String?,
    val result: String?,
    val system: System?
) {

    data class Data(
        val res_info: String?,
        val result: String?,
        val result_rows: ResultRows?
    ) {

        data class ResultRows(
            val cal_list: List<Cal>?,
            val cal_list_business: List<Any>?,
            val profit: String?,
            val reduce_amount: String?,
            val total_avl_credit: String?
        ) {

            /**
             * Every Cal amount and ratio is a nullable String, so callers parse it before doing
             * arithmetic.
             */
            data class Cal(
                val fq_num: String?,
                val handle_fee_ratio: String?,
                val less_handle_fee: String?,
                val mon_handle_fee: String?,
                val mon_pay: String?,
                val tag: String?,
                val total_repay_fee: String?
            )
        }
    }
    /**
     * Only time_stamp is non-nullable here, so building a System always needs a value for it.
     */
    data class System(
        val auth_status: String?,
        val email: String?,
        val need_login: String?,
        val new_version: String?,
        val redirect: String?,
        val session_id: String?,
        val time_stamp: String,
        val token_id: String?,
        val trace_id: String?,
        val uid: String?
    )
}
