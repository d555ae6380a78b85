package org.devio.hi.library.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.io.IOException

/**
 *  dataStore简易封装工具类
 */
object DataStoreUtils {
    /**
     * Must be set through initDataStore before any read or write; until then every method here
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dataStore: DataStore<Preferences>

    /**
     *
     * @param name DataStore名称
     */
    fun Context.initDataStore(name: String) {
        this@DataStoreUtils.dataStore = preferencesDataStore(name).getValue(this, this@DataStoreUtils::dataStore)
    }


    fun readIntFlow(key: String, default: Int): Flow<Int> {
        return dataStore.data
            .catch { e ->
                //异常捕获
                if (e is IOException) {
                    e.printStackTrace()
                    // A read IOException yields empty preferences, so the map below emits the
                    // default; other errors are rethrown.
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }.map { p -> p[intPreferencesKey(key)] ?: default }
    }


    /**
     * 同步读取，这里用runBlocking写法。
     *
     */
    fun readIntData(key: String, default: Int): Int {
        var intValue: Int = default
        // Blocks the calling thread until that first snapshot is read.
        runBlocking {
            // The predicate always returns true, so this takes the first snapshot and stops. There
            // is no catch here, so an IOException reaches the caller.
            dataStore.data.first { p ->
                intValue = p[intPreferencesKey(key)] ?: default
                true
            }
        }
        return intValue
    }


    /*
     * Preferences DataStore 不能直接使用任意泛型来存储数据，必须要使用Key来读写。
     * 这里提供了Long类型的数据存储，如果需要其他类型的数据存储，则需要自行扩展
     */
    fun readLongFlow(key: String, default: Long): Flow<Long> {
        return dataStore.data
            .catch { e ->
                //异常捕获
                if (e is IOException) {
                    e.printStackTrace()
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }.map { p -> p[longPreferencesKey(key)] ?: default }
    }


    fun readLongData(key: String, default: Long): Long {
        var longValue: Long = default
        runBlocking {
            dataStore.data.first { p ->
                longValue = p[longPreferencesKey(key)] ?: default
                true
            }
        }
        return longValue
    }

    fun readStringData(key: String, default: String): String {
        var stringData: String = default
        runBlocking {
            dataStore.data.first { p ->
                stringData = p[stringPreferencesKey(key)] ?: default
                true
            }
        }
        return stringData
    }

    inline fun <reified T> setData(key: String, value: T) {
        runBlocking {
            dataStore.edit {
                // T is reified, so this matches the caller's actual type; any type other than Int,
                // Long or String matches no branch and nothing is written.
                when (T::class) {
                    Int::class -> {
                        it[intPreferencesKey(key)] = value as Int
                    }
                    Long::class -> {
                        it[longPreferencesKey(key)] = value as Long
                    }
                    String::class -> {
                        it[stringPreferencesKey(key)] = value as String
                    }
                }
            }
        }
    }
}
