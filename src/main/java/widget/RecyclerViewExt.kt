// RecyclerView helper of the promotion lists: the list draws its items through its padding (the
// rounded top of the list background stays visible above the first row while it scrolls).
package widget

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.bindTopRounded() {
    clipToPadding = false
}
