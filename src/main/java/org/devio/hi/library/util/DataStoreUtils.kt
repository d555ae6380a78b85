/*
 * Wraps a single Preferences DataStore held in a shared lateinit field, which init must assign
 * before any other member is used. Every member after that reads or edits that one store. The
 * generic getSyncData and putSyncData pick a typed helper from the runtime class of the default or
 * value. The typed helpers either block the calling thread with runBlocking until one snapshot is
 * read or an edit finishes, or return a Flow that maps each emitted snapshot to the key's value.
 */
package org.devio.hi.library.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.IOException

/**
 *  dataStore简易封装工具类
 */
object DataStoreUtils {

    /**
     * Resolved by initDataStore to datastore/DiagnosticToolDataStore.preferences_pb under the
     * receiver's filesDir.
     */
    private const val preferenceName = "DiagnosticToolDataStore"
    /**
     * Reading this before initDataStore has run throws UninitializedPropertyAccessException, so
     * every read and write depends on init having been called.
     */
    lateinit var dataStore: DataStore<Preferences>

    /**
     *
     * @param name DataStore名称
     */
    fun Context.initDataStore(name: String) {
        // As a Context extension, filesDir comes from the receiver, and init calls this on the
        // application context.
        this@DataStoreUtils.dataStore = PreferenceDataStoreFactory.create { File(filesDir, "datastore/$name.preferences_pb") }
    }

    /**
     * Opens the app's DataStore once; later calls (every screen calls this) keep the one already
     * open, since a second DataStore on the same file is refused.
     */
    fun init(context: Context) {
        if (!::dataStore.isInitialized) {
            context.applicationContext.initDataStore(preferenceName)
        }
    }

    /**
     * 同步读取：the type of default (Long, String, Int, Boolean, Float) picks the key type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <U> getSyncData(key: String, default: U): U {
        // Dispatch follows the runtime class of default: getSyncData("count", 0) reaches
        // readIntData, while getSyncData("count", 0L) reaches readLongData. A null default, or any
        // other class, throws IllegalArgumentException.
        val res = when (default) {
            is Long -> readLongData(key, default)
            is String -> readStringData(key, default)
            is Int -> readIntData(key, default)
            is Boolean -> readBooleanData(key, default)
            is Float -> readFloatData(key, default)
            else -> throw IllegalArgumentException("This type can not be read from DataStore")
        }
        // res always comes from the branch matching the class of default, which is why the
        // unchecked cast to U lines up with the caller's type.
        return res as U
    }

    /**
     * 同步写入：the type of value (Long, String, Int, Boolean, Float) picks the key type.
     */
    fun <U> putSyncData(key: String, value: U) {
        // Uses the same class-based dispatch as getSyncData, so a null value or any unlisted class
        // throws IllegalArgumentException before anything is written.
        when (value) {
            is Long -> saveSyncLongData(key, value)
            is String -> saveSyncStringData(key, value)
            is Int -> saveSyncIntData(key, value)
            is Boolean -> saveSyncBooleanData(key, value)
            is Float -> saveSyncFloatData(key, value)
            else -> throw IllegalArgumentException("This type can not be saved into DataStore")
        }
    }

    fun readBooleanData(key: String, default: Boolean): Boolean {
        // The mutable holder starts at default and lets the suspend overload store its result
        // while this thread waits in runBlocking. Whatever it holds afterwards is returned.
        val value = Ref.BooleanRef()
        value.element = default
        runBlocking {
            readBooleanData(value, key, default)
        }
        return value.element
    }

    fun readFloatData(key: String, default: Float): Float {
        val value = Ref.FloatRef()
        value.element = default
        runBlocking {
            readFloatData(value, key, default)
        }
        return value.element
    }

    suspend fun saveBooleanData(key: String, value: Boolean) {
        // edit suspends until DataStore has applied and persisted the change.
        dataStore.edit(SaveBooleanDataBlock(key, value))
    }

    /**
     * Blocks the calling thread until the edit block has finished.
     */
    fun saveSyncBooleanData(key: String, value: Boolean) =
        runBlocking(block = SaveSyncBooleanDataBlock(key, value))

    suspend fun saveFloatData(key: String, value: Float) {
        dataStore.edit(SaveFloatDataBlock(key, value))
    }

    fun saveSyncFloatData(key: String, value: Float) =
        runBlocking(block = SaveSyncFloatDataBlock(key, value))

    fun saveSyncIntData(key: String, value: Int) =
        runBlocking { dataStore.edit(SaveIntDataBlock(key, value)) }

    fun saveSyncLongData(key: String, value: Long) =
        runBlocking { dataStore.edit(SaveLongDataBlock(key, value)) }

    fun saveSyncStringData(key: String, value: String) =
        runBlocking { dataStore.edit(SaveStringDataBlock(key, value)) }


    /**
     * Emits the key's Int, or default, for each new preferences snapshot. An IOException during
     * reading is printed and replaced by empty preferences, so collectors receive default instead
     * of an error. Any other exception still propagates.
     */
    fun readIntFlow(key: String, default: Int): Flow<Int> {
        return dataStore.data
            .catch { e ->
                //异常捕获
                if (e is IOException) {
                    e.printStackTrace()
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
        runBlocking {
            // The predicate always returns true, so first stops after the first snapshot. Its side
            // effect has already copied that snapshot's value, or default, into intValue.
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
        // Same recovery as readIntFlow, applied to a Long key.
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
            // The same first-snapshot technique as readIntData, here reading a Long key.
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
            // The same first-snapshot technique, here reading a String key, with default used when
            // the key is absent.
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
                // T is reified, so the branch follows the type argument: setData<Long>("k", 3L)
                // writes a Long key. A T other than Int, Long or String matches no branch and
                // leaves the preferences unchanged.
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
