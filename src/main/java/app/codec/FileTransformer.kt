/*
 * Turns a file into its final form on the given coroutine context, IO by default. Work starts from
 * the file that CacheFiles.initialFile returns, and the last file produced is returned.
 */
package app.codec

import android.content.Context
import app.file.TransformConfig
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileTransformer {
    suspend fun transform(context: Context,file: File,workContext: CoroutineContext = Dispatchers.IO,config:TransformConfig.()->Unit = DefaultConfigurator): File = withContext(workContext) {
        val holder = TransformConfig().apply(config)
        var currentFile: File = CacheFiles.initialFile(context, file)
        holder.targets().forEach {
            // Each target transforms repeatedly until it reports the current file satisfies it,
            // and the next target starts from that result.
            while (!it.isSatisfied(currentFile)) {
                currentFile = it.transform(currentFile)
            }
        }
        currentFile
    }
}
