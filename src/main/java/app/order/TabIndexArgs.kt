/*
 * Carries the optional tabIndex navigation argument, which defaults to 0 both in the constructor
 * and when a Bundle lacks the key.
 */
package app.order

import android.os.Bundle
import androidx.navigation.NavArgs

public class TabIndexArgs(
  public val tabIndex: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TabIndexArgs) return false
    if (tabIndex != other.tabIndex) return false
    return true
  }

  override fun hashCode(): Int {
    // The int value itself serves as the hash, so equal indexes hash equally.
    var result = tabIndex
    return result
  }

  override fun toString(): String {
    return "MyOrderFragmentArgs(" +
        "tabIndex=$tabIndex" +
        ")"
  }

  public companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TabIndexArgs {
      bundle.setClassLoader(TabIndexArgs::class.java.classLoader)
      val __tabIndex : Int
      // A key that is present is read as an int, and an absent key falls back to the same 0
      // default.
      if (bundle.containsKey("tabIndex")) {
        __tabIndex = bundle.getInt("tabIndex")
      } else {
        __tabIndex = 0
      }
      return TabIndexArgs(__tabIndex)
    }
  }
}
