/*
 * Saves one Config object with Java serialization in the app's private files directory, and reads
 * it back. cache writes to a temporary file and then renames it over the fixed file name, and
 * restore deserializes that same file. Both close their streams through HiConfigUtil.close, so
 * failures to close are only printed.
 */
package org.devio.hi.config.core

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

internal class CacheManager(private val context: Context){

    fun cache(config: Config?) {
        // A null config, or one with null content, writes nothing and keeps any earlier cache.
        if (config == null || config.content == null){
            return
        }
        val dir:File = targetDir
        var fos: FileOutputStream? = null
        var oos : ObjectOutputStream? = null
        var tmp:File? = null
        try {
            // write to a temp file first, then move it over the cache file
            tmp = File.createTempFile(FILE_NAME, ".tmp",dir)
            fos = FileOutputStream(tmp)
            oos = ObjectOutputStream(BufferedOutputStream(fos))
            oos.writeObject(config)
            oos.flush()
            // The result of renameTo is not checked; if the rename fails, the finally block
            // deletes the temp file and the previous cache file stays.
            tmp.renameTo(File(dir, FILE_NAME))
        } catch (e: Throwable) {
            e.printStackTrace()
        }finally {
            HiConfigUtil.close(oos)
            HiConfigUtil.close(fos)

            // After a successful rename, tmp no longer exists, so this only removes a temp file
            // left by a failed write.
            if (tmp != null && tmp.exists()) {
                tmp.delete()
            }

        }

    }

    fun <T : Config?> restore(): T? {
        val file: File? = File(targetDir, FILE_NAME)
        val exists: Boolean = file?.exists() ?: return null
        // A missing cache file yields null, the same result as a failed read.
        if (!exists){
            return null
        }
        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        // Any exception while reading or casting to Config is printed and returned as null.
        return try {
            fis = FileInputStream(file)
            ois = ObjectInputStream(BufferedInputStream(fis))
            (ois.readObject() as Config) as T
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            HiConfigUtil.close(ois)
            HiConfigUtil.close(fis)
        }
    }

    /**
     * The Context's private files directory, which both methods use.
     */
    private val targetDir: File
        get() = context.filesDir

    companion object {
        const val FILE_NAME = "hiconfig"
    }
}
