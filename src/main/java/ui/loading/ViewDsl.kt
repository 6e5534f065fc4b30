/*
 * Creates an ImageViewer, runs the block on it, calls build(), and returns it.
 */
package ui.loading

fun buildView(block: ImageViewer.() -> Unit): ImageViewer {
    return ImageViewer().apply { block(this); build() }
}
