/*
 * A MutableLiveData of Boolean whose getValue reports false instead of null.
 */
package app.data

import androidx.lifecycle.MutableLiveData

class BooleanLiveData(value: Boolean = false) : MutableLiveData<Boolean>(value) {
    override fun getValue(): Boolean {
        return super.getValue() ?: false
    }
}
