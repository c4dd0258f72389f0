package app.network.http.client.factory

import com.blankj.utilcode.util.SPUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the OkHttp and Retrofit clients, and holds the one base-URL setting that both Retrofit
 * clients (App.mainApi, App.apis) and the pay-order URL read.
 *
 * The base URL is, in order: SharedPreferences "mooda_config" key "base_url", then the JVM system
 * property "mooda.baseUrl", then the address the code names. It is always a host root ending in '/'.
 */
object HttpFactory {

    const val SP_NAME = "mooda_config"
    const val KEY_BASE_URL = "base_url"
    const val PROPERTY_BASE_URL = "mooda.baseUrl"

    /** The address the code names (configs/AppConfig.baseUrl), used when nothing overrides it. */
    private val defaultBaseUrl: String
        get() = com.solnevik.mooda.configs.AppConfig.baseUrl

    /** The configured override, or null when neither the preference nor the property is set. */
    fun overrideBaseUrl(): String? {
        val fromSp = try {
            SPUtils.getInstance(SP_NAME).getString(KEY_BASE_URL, "")
        } catch (e: Throwable) {
            ""
        }
        val value = fromSp.takeIf { it.isNotBlank() } ?: System.getProperty(PROPERTY_BASE_URL)
        return value?.takeIf { it.isNotBlank() }?.let { normalize(it) }
    }

    fun baseUrl(): String = overrideBaseUrl() ?: normalize(defaultBaseUrl)

    /** Saves the base URL in the preference; null or blank removes it. */
    fun setBaseUrl(url: String?) {
        val sp = SPUtils.getInstance(SP_NAME)
        if (url.isNullOrBlank()) sp.remove(KEY_BASE_URL) else sp.put(KEY_BASE_URL, normalize(url))
    }

    /** Trims the value and reduces it to its host root, ending in '/'. */
    fun normalize(url: String): String {
        val trimmed = url.trim()
        val scheme = trimmed.indexOf("://")
        val hostEnd = trimmed.indexOf('/', if (scheme < 0) 0 else scheme + 3)
        val root = if (hostEnd < 0) trimmed else trimmed.substring(0, hostEnd)
        return "$root/"
    }

    /**
     * The pay-order URL: the code's own address unless the base URL is overridden, then the
     * same path on the configured host.
     */
    fun payUrl(defaultUrl: String): String {
        val override = overrideBaseUrl() ?: return defaultUrl
        val scheme = defaultUrl.indexOf("://")
        val pathStart = defaultUrl.indexOf('/', if (scheme < 0) 0 else scheme + 3)
        val path = if (pathStart < 0) "" else defaultUrl.substring(pathStart + 1)
        return override + path
    }

    fun okHttpBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)

    fun retrofitBuilder(): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
}
