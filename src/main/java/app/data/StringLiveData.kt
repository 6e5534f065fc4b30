/*
 * A MutableLiveData of String whose getValue reports an empty string instead of null.
 */
package app.data

import androidx.lifecycle.MutableLiveData

class StringLiveData(value: String = "") : MutableLiveData<String>(value) {
    override fun getValue(): String {
        return super.getValue() ?: ""
    }
}
