// The steps of an image-file transform (FileTransformer): each target checks whether a file already meets
// it and, if not, writes a file that does; targets run in the order they were added.
package app.file

import java.io.File

interface TransformTarget {
    fun isSatisfied(file: File): Boolean

    fun transform(file: File): File
}

/** A target that ends the pipeline by copying the file to a fixed place (see FileCopier). */
interface CopyTarget : TransformTarget {
    fun copyTo(file: File): File

    fun isSameFile(file: File): Boolean

    override fun isSatisfied(file: File): Boolean = isSameFile(file)

    override fun transform(file: File): File = copyTo(file)
}

class TransformConfig {

    private val targets = mutableListOf<TransformTarget>()

    fun addConfig(target: TransformTarget) {
        targets.add(target)
    }

    fun targets(): List<TransformTarget> = targets
}
