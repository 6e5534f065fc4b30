/*
 * Pairs an order key with a list of ints; both default to empty.
 */
package com.ixsalio.android.consumer.repository.entity

data class CreateOrderForSeckillEntity(val orderKey: String = "", val intervalArray: List<Int> = emptyList())
