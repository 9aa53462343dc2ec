// A plain stand-in, not the real services: it replaces the offerwall's event server and the
// Playtime server (campaigns, rewards, payout, face verification), ad and sign-in services that
// cannot be had here. A small HTTP server on this machine that keeps each event it is sent and
// answers from the data that its caller gives it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class StandInServer(port: Int) : AutoCloseable {
    /** Each offerwall event as its type and body, in the order they came. */
    val events = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    /** The campaigns the Playtime server offers, as package name to title. */
    val campaigns = mutableMapOf<String, String>()
    /** Each user's coins that wait to be paid out, and what was paid out. */
    val coins = mutableMapOf<String, Int>()
    val paid = mutableMapOf<String, Int>()
    /** Whether the next liveness checks pass. */
    var livenessPasses = true
    val attempts = mutableMapOf<String, Int>()
    val verified = mutableSetOf<String>()
    private val maxAttempts = 3

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/offerwall/events/") { answer(it) { body -> events += it.requestURI.path.substringAfterLast('/') to body; JSONObject() } }
        createContext("/playtime/rewards") { answer(it) { body -> JSONObject().put("coins", coins[body.getString("user")] ?: 0) } }
        createContext("/playtime/payout") {
            answer(it) { body ->
                val user = body.getString("user")
                val payout = coins.remove(user) ?: 0
                paid[user] = (paid[user] ?: 0) + payout
                JSONObject().put("coins", payout)
            }
        }
        createContext("/playtime/campaigns") {
            answer(it) {
                JSONObject().put("campaigns", JSONArray(campaigns.map { (pkg, title) -> JSONObject().put("packageName", pkg).put("title", title) }))
            }
        }
        createContext("/playtime/face/verify") { answer(it) { body -> JSONObject().put("status", verify(body.getString("user"))) } }
        createContext("/playtime/face/status") {
            answer(it) { body ->
                val user = body.getString("user")
                JSONObject().put("status", when {
                    user in verified -> "verified"
                    (attempts[user] ?: 0) >= maxAttempts -> "max_attempts"
                    else -> "not_verified"
                })
            }
        }
        start()
    }

    private fun verify(user: String): String {
        if (user in verified) return "already_verified"
        val tried = attempts[user] ?: 0
        if (tried >= maxAttempts) return "max_attempts"
        attempts[user] = tried + 1
        if (!livenessPasses) return "liveness_failed"
        verified += user
        return "success"
    }

    private fun answer(exchange: HttpExchange, handle: (JSONObject) -> JSONObject) = exchange.use {
        val reply = synchronized(this) { handle(JSONObject(it.requestBody.bufferedReader().readText())) }
        val bytes = reply.toString().toByteArray()
        it.sendResponseHeaders(200, bytes.size.toLong())
        it.responseBody.use { out -> out.write(bytes) }
    }

    override fun close() = server.stop(0)
}
