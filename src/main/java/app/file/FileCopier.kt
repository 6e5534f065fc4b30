/*
 * Copies any source onto one fixed target file, overwriting it, and compares files by absolute
 * path.
 */
package app.file

import java.io.File

class FileCopier(private val target: File) : CopyTarget {
  override fun copyTo(file: File): File = file.copyTo(target, overwrite = true)

  override fun isSameFile(file: File) = file.absolutePath == target.absolutePath
}
