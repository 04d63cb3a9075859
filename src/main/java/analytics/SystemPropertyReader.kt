/*
 * Returns a system property's value. It first calls the hidden SystemProperties.get(String,
 * String), found by reflection and cached in propertyGetter. Once any reflection step has thrown,
 * it runs the getprop command for this and every later call. The two fields are process-wide state
 * shared by all callers.
 */
package analytics

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

/**
 * Reads `android.os.SystemProperties` values via reflection, falling back to running
 * `getprop` once reflection has failed.
 */
object SystemPropertyReader {
    @JvmField
    var propertyGetter: Method? = null

    @JvmField
    var reflectionFailed = false

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getSystemProperty(
        propName: String,
        defaultResult: String,
    ): String {
        // reflectionFailed only ever turns true, so after one failure reflection is never tried
        // again.
        if (!reflectionFailed) {
            try {
                if (propertyGetter == null) {
                    propertyGetter =
                        Class
                            .forName("android.os.SystemProperties")
                            .getMethod("get", String::class.java, String::class.java)
                }
                // A null result from the invoked method gives defaultResult.
                return propertyGetter!!.invoke(null, propName, defaultResult) as String? ?: defaultResult
            } catch (e: Exception) {
                // reflection is unavailable; use getprop from now on
                propertyGetter = null
                reflectionFailed = true
            }
        }
        var process: Process? = null
        return try {
            // getprop takes the name and the default, and the first output line is the value. An
            // IOException gives defaultResult, and the process is destroyed in every case.
            process = Runtime.getRuntime().exec(arrayOf("getprop", propName, defaultResult))
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            reader.readLine()
        } catch (e: IOException) {
            defaultResult
        } finally {
            process?.destroy()
        }
    }
}
