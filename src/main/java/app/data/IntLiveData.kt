/*
 * A MutableLiveData of Int whose getValue reports 0 instead of null.
 */
package app.data

import androidx.lifecycle.MutableLiveData

class IntLiveData(value: Int = 0) : MutableLiveData<Int>(value) {
    override fun getValue(): Int {
        return super.getValue() ?: 0
    }
}
