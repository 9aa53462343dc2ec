/*
 * Sends each request as one JSON POST on a new thread and hands the parsed reply or the thrown
 * exception back through a main-looper Handler. Both callbacks therefore run on the main thread,
 * and exactly one of them runs per request.
 */
package com.fentavio.appsprize.data.managers.network

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Posts JSON to the server at [baseUrl] off the main thread and answers on the main thread. */
class NetworkManager(private val baseUrl: String) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun request(path: String, body: JSONObject, onError: (Exception) -> Unit, onSuccess: (JSONObject) -> Unit) {
        thread {
            try {
                val answer = post(path, body)
                mainHandler.post { onSuccess(answer) }
            } catch (e: Exception) {
                mainHandler.post { onError(e) }
            }
        }
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // A status outside 2xx becomes an exception, which request passes to onError.
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $path")
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            // An empty or blank body gives an empty object rather than a parse error.
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        } finally {
            // This runs on success and on every throw alike, so the connection is always released.
            connection.disconnect()
        }
    }
}
