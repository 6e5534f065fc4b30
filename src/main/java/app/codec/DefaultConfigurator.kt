/*
 * Default configuration block that adds TransformConfigs' default target to a TransformConfig.
 */
package app.codec

import app.file.TransformConfig
import app.file.TransformConfigs

object DefaultConfigurator : ((TransformConfig) -> Unit) {

    override fun invoke(config: TransformConfig) {
        TransformConfigs.addDefaultTarget(config)
    }
}
