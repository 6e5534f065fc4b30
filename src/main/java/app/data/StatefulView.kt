/*
 * Contract for screens: layout id, state restore, optional lifecycle hooks.
 */
package app.data

import android.os.Bundle

interface StatefulView {

    fun preInit() {
    }

    fun postInit() {
    }

    fun release() {
    }

    val layoutId: Int

    fun restoreState(bundle: Bundle?)

}
