// In-memory cache of the area tree (province → city → area) loaded once for the address pickers.
package app.address

import com.ixsalio.android.consumer.repository.entity.AreaEntity

object AddressCache {

    private var areas: List<AreaEntity> = emptyList()

    fun getAddresses(): List<AreaEntity> = areas

    fun setAddresses(list: List<AreaEntity>) {
        areas = list
    }

    // The area picker reads the same tree.
    fun getAreas(): List<AreaEntity> = areas
}
