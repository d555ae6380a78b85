/*
 * Suspend block taking a CoroutineScope that saves one Boolean through
 * DataStoreUtils.saveBooleanData and does not use the scope.
 */
package org.devio.hi.library.util

import kotlinx.coroutines.CoroutineScope

class SaveSyncBooleanDataBlock(private val key: String, private val value: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DataStoreUtils.saveBooleanData(key = key, value = value)
    }
}
