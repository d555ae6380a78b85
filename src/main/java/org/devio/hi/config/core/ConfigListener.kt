/*
 * Callback contract for receiving updated configuration as a map of named values.
 */
package org.devio.hi.config.core

interface ConfigListener {


    fun onConfigUpdate(config : Map<String,Any>)
}
