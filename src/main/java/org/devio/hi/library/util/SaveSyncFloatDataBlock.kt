/*
 * Suspend block taking a CoroutineScope that saves one Float through DataStoreUtils.saveFloatData
 * and does not use the scope.
 */
package org.devio.hi.library.util

import kotlinx.coroutines.CoroutineScope

class SaveSyncFloatDataBlock(private val key: String, private val value: Float) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DataStoreUtils.saveFloatData(key = key, value = value)
    }
}
