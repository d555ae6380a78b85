/*
 * Wraps a one-shot DataStore read as a suspend block that takes a CoroutineScope. It returns the
 * first Preferences snapshot from DataStoreUtils.dataStore that the filter accepts.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ReadStringDataBlock(
    private val value: Ref.ObjectRef<String>,
    private val key: String,
    private val default: String
) : suspend (CoroutineScope) -> Preferences {

    /**
     * 取 dataStore 数据流中第一份满足 readStringDataFilter 的 Preferences
     */
    override suspend fun invoke(scope: CoroutineScope): Preferences {
        // first suspends until the data flow emits a Preferences for which the predicate built
        // from value, key and default returns true. It then stops collecting and returns that
        // snapshot.
        return DataStoreUtils.dataStore.data.first(
            readStringDataFilter(
                value,
                key,
                default
            )
        )
    }
}
