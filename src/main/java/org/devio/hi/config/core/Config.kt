package org.devio.hi.config.core

import java.io.Serializable

/**
 * The config that CacheManager keeps on disk: its content as delivered (a JSON text).
 */
class Config : Serializable {

    var content: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
