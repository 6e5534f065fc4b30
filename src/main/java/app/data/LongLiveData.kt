/*
 * A MutableLiveData of Long whose getValue reports 0L instead of null.
 */
package app.data

import androidx.lifecycle.MutableLiveData

class LongLiveData(value: Long = 0L) : MutableLiveData<Long>(value) {
    override fun getValue(): Long {
        return super.getValue() ?: 0L
    }
}
