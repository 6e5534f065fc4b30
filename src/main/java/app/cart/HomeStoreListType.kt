/*
 * Gson type token for deserializing a list of HomeStoreEntity values.
 */
package app.cart

import com.google.gson.reflect.TypeToken
import com.ixsalio.android.consumer.repository.entity.HomeStoreEntity

class HomeStoreListType : TypeToken<List<HomeStoreEntity>>()
