/*
 * Contract for reading config values by name, subscribing to updates and feeding raw data.
 */
package org.devio.hi.config.core

/**
 * 供外部开发者访问的HiConfig API
 */
interface IConfig {

    fun getVersion(): String?

    fun getStringConfig(name: String): String?


    fun <T> getObjectConfig(name: String, clazz: Class<T>): T?


    fun addListener(listener: ConfigListener)


    fun removeListener(listener: ConfigListener)

    fun feed(data: String)
}
