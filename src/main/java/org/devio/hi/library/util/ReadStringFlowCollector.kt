/*
 * Collector adapter that turns each Preferences it receives into the string stored under key, or
 * default when absent. It then forwards that string to the downstream collector clo.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * 数据加载
 *   将数据流（Flow<Preferences>）中的每个数据项（Preferences）
 *   转换为String类型后发送给下游。
 */
class ReadStringFlowCollector<T>(
    private val clo: FlowCollector<String>,
    private val key: String,
    private val default: String
) : FlowCollector<Preferences> {

    override suspend fun emit(it: Preferences) {
        //根据key数值，如果存在赋值，不存在返回默认值
        val result = it[stringPreferencesKey(key)] ?: default
        // One string goes out per upstream Preferences, so an unchanged value is forwarded again
        // on every emission.
        clo.emit(result)
    }
}
