/*
 * Stand-in for the pad's backend at https://api.example, which can't be had here. It answers every
 * path of ApiService plus the files it hands out (firmware, APK), keeping its state in memory, seeded
 * from one data file (stubs/backend/data.json). The app reaches it through the JVM's proxy settings
 * (http.proxyHost/Port and https.proxyHost/Port at 127.0.0.1:PORT): a CONNECT, as HTTPS to
 * https://api.example makes, is tunnelled to its TLS server, whose key for api.example keytool makes
 * once (backend.keystore, target/backend.p12); the client trusts it as javax.net.ssl.trustStore.
 * Plain HTTP (the file links it hands out) goes to its plain server.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

class BackendServer(dataFile: File = File(System.getProperty("backend.data", "stubs/backend/data.json"))) {
    private val gson = Gson()
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val passwords = HashMap<String, String>()
    private val names = HashMap<String, String>()
    private val tokens = HashMap<String, String>()
    private val records = JsonArray()
    private val submitted = JsonArray()
    private lateinit var server: HttpServer
    private lateinit var tls: HttpsServer
    private lateinit var proxy: ServerSocket

    init {
        for (user in data.getAsJsonArray("users")) {
            val u = user.asJsonObject
            passwords[u["username"].asString] = u["password"].asString
            names[u["username"].asString] = u["userName"].asString
        }
    }

    /** Starts on the given port (0 picks a free one) and returns the port. */
    fun start(port: Int = 0): Int {
        val handler = HttpHandler { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, "text/plain", (e.message ?: "error").toByteArray())
            }
        }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/", handler)
        server.start()
        tls = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        tls.httpsConfigurator = HttpsConfigurator(sslContext())
        tls.createContext("/", handler)
        tls.start()
        proxy = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (true) {
                val client = try { proxy.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { tunnel(client) }
            }
        }
        return proxy.localPort
    }

    fun stop() {
        proxy.close()
        server.stop(0)
        tls.stop(0)
    }

    /** Points this JVM's HTTP and HTTPS at the started stand-in and has it trust the stand-in's key. */
    fun useFromThisJvm() {
        val port = proxy.localPort
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", port.toString())
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD)
    }

    private fun sslContext(): SSLContext {
        synchronized(BackendServer::class.java) {
            if (!keyStore.exists()) {
                keyStore.absoluteFile.parentFile.mkdirs()
                ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keystore", keyStore.path,
                    "-storetype", "PKCS12", "-storepass", KEY_PASSWORD, "-alias", "api.example", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example").inheritIO().start().waitFor()
            }
        }
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, KEY_PASSWORD.toCharArray()) } }
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, KEY_PASSWORD.toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(factory.keyManagers, null, null) }
    }

    /** Reads one request head: a CONNECT gets a tunnel to the TLS server, anything else goes to the plain one. */
    private fun tunnel(client: Socket) {
        val input = client.getInputStream()
        val head = ByteArrayOutputStream()
        while (!head.toString(Charsets.ISO_8859_1).endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) return client.close()
            head.write(b)
        }
        val connect = head.toString(Charsets.ISO_8859_1).startsWith("CONNECT ")
        val target = Socket("127.0.0.1", if (connect) tls.address.port else server.address.port)
        if (connect) client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
        else target.getOutputStream().write(head.toByteArray())
        thread(isDaemon = true) { pipe(input, target, client) }
        pipe(target.getInputStream(), client, target)
    }

    private fun pipe(from: InputStream, to: Socket, other: Socket) {
        try {
            from.copyTo(to.getOutputStream())
        } catch (e: IOException) {
        } finally {
            to.close()
            other.close()
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = parseForm(exchange.requestURI.rawQuery) +
                if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) parseForm(body) else emptyMap()
        if (path.startsWith("/files/")) {
            val file = data.getAsJsonObject("files")[path.removePrefix("/files/")]
            if (file == null) send(exchange, 404, "text/plain", "not found".toByteArray())
            else send(exchange, 200, "application/octet-stream", file.asString.toByteArray())
            return
        }
        if (path == "/api/home/pad/sys/user/login") {
            val username = params["username"]
            if (username == null || passwords[username] != params["password"]) return reply(exchange, 0, "用户名或密码错误", null)
            val token = UUID.randomUUID().toString()
            synchronized(tokens) { tokens[token] = username }
            return reply(exchange, 1, null, JsonObject().apply { addProperty("token", token); addProperty("userName", names[username]) })
        }
        val user = synchronized(tokens) { tokens[exchange.requestHeaders.getFirst("token") ?: ""] }
        if (user == null) return send(exchange, 999, "application/json", "{\"code\":999,\"errorMsg\":\"登录已过期\"}".toByteArray())
        synchronized(this) { route(exchange, path, params, body, user) }
    }

    private fun route(exchange: HttpExchange, path: String, params: Map<String, String>, body: String, user: String) {
        when (path.removePrefix("/api/home/")) {
            "pad/sys/user/password/edit" -> {
                val password = params["password"]
                if (password.isNullOrEmpty()) return reply(exchange, 0, "密码不能为空", null)
                passwords[user] = password
                reply(exchange, 1, null, JsonObject())
            }
            "web/good/terminal/apk/pad" -> reply(exchange, 1, null, data["apk"])
            "pad/task/part/details" -> reply(exchange, 1, null, JsonArray().apply {
                data.getAsJsonArray("tasks").filter { it.asJsonObject["padId"].asString == params["id"] }.forEach { add(it) }
            })
            "pad/task/download_url/v1" -> reply(exchange, 1, null, data["firmware"])
            "pad/task/pdf_url" -> reply(exchange, 1, null, data["pdf"])
            "pad/task/send/part/down_properties" -> {
                val values = data.getAsJsonObject("majorMinor")[params["taskId"] ?: ""]
                if (values == null) reply(exchange, 0, "任务没有Major,Minor", null) else reply(exchange, 1, null, values)
            }
            "pad/task/send/part/submit_down_properties" -> {
                submitted.add(gson.toJsonTree(params))
                reply(exchange, 1, null, JsonObject())
            }
            "pad/task/send/query_property" -> {
                val sn = JsonParser.parseString(body).asJsonObject["deviceSn"]?.asString ?: ""
                val deviceId = data.getAsJsonObject("sn")[sn]
                if (deviceId == null) reply(exchange, 0, "未找到SN:$sn", null)
                else reply(exchange, 1, null, JsonObject().apply { add("deviceId", deviceId); addProperty("liveTime", 60) })
            }
            "pad/task/send/part/dtu_result" -> {
                val param = JsonParser.parseString(body).asJsonObject
                val result = param["dtuCheckResult"].asBoolean
                val items = JsonArray()
                for (prop in param.getAsJsonArray("autoProps")) {
                    val p = prop.asJsonObject
                    items.add(checkItem(p["code"].asString, p["reportValue"].asString, true))
                }
                items.add(checkItem("通信检测", "", result))
                addRecord(param["padId"].asString, param["mac"].asString, "", param["version"].asString, result, items)
                reply(exchange, 1, null, JsonObject().apply {
                    add("mac", param["mac"])
                    addProperty("result", result)
                    add("checkList", JsonArray().apply {
                        add(JsonObject().apply { addProperty("name", "通信检测"); addProperty("checkResult", result) })
                    })
                })
            }
            "pad/task/send/manual_result" -> {
                val param = JsonParser.parseString(body).asJsonObject
                val items = JsonArray()
                var result = true
                for (item in param.getAsJsonArray("manualResult")) {
                    val i = item.asJsonObject
                    result = result && i["result"].asBoolean
                    items.add(checkItem("人工检测", i["manualValue"]?.asString ?: "", i["result"].asBoolean))
                }
                addRecord(param["padId"].asString, "", param["deviceId"].asString, "", result, items)
                reply(exchange, 1, null, JsonObject())
            }
            "pad/task/productionRecord/list" -> {
                val pad = records.filter { it.asJsonObject["padId"].asString == params["padId"] }
                val size = params["pageSize"]?.toInt() ?: 20
                val page = params["page"]?.toInt() ?: 1
                reply(exchange, 1, null, JsonObject().apply {
                    add("data", JsonArray().apply { pad.drop((page - 1) * size).take(size).forEach { add(it) } })
                })
            }
            "pad/task/productionRecord/information" -> {
                val pad = records.filter { it.asJsonObject["padId"].asString == params["id"] }
                val failures = pad.count { it.asJsonObject["checkStatus"].asString != "TEST_SUCCESS" }
                val detail = data.getAsJsonObject("productionDetail").deepCopy()
                detail.addProperty("finishNumber", pad.size.toString())
                detail.addProperty("failureCount", failures.toString())
                detail.addProperty("failureRate", if (pad.isEmpty()) "0%" else "${failures * 100 / pad.size}%")
                detail.addProperty("productionNumber", data.getAsJsonArray("tasks")
                    .filter { it.asJsonObject["padId"].asString == params["id"] }
                    .sumOf { it.asJsonObject["productionNumber"].asInt }.toString())
                reply(exchange, 1, null, detail)
            }
            else -> send(exchange, 404, "text/plain", "no such path".toByteArray())
        }
    }

    private fun checkItem(name: String, value: String, result: Boolean) = JsonObject().apply {
        addProperty("checkItemName", name)
        addProperty("actValue", value)
        addProperty("result", result)
    }

    private fun addRecord(padId: String, mac: String, sn: String, version: String, result: Boolean, items: JsonArray) {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        records.add(JsonObject().apply {
            addProperty("id", (records.size() + 1).toString())
            addProperty("padId", padId)
            addProperty("checkStartTime", now)
            addProperty("checkFinishTime", now)
            addProperty("checkStatus", if (result) "TEST_SUCCESS" else "TEST_FAIL")
            addProperty("deviceMac", mac)
            addProperty("deviceSn", sn)
            addProperty("dtuVersion", version)
            add("checkItemResults", items)
        })
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun reply(exchange: HttpExchange, code: Int, errorMsg: String?, data: JsonElement?) {
        val response = JsonObject().apply {
            addProperty("code", code)
            addProperty("errorMsg", errorMsg)
            add("data", data)
        }
        send(exchange, 200, "application/json; charset=utf-8", response.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

private const val KEY_PASSWORD = "backend"
val keyStore = File(System.getProperty("backend.keystore", "target/backend.p12"))

/** Starts the stand-in on the port given as the first argument (8080 when none). */
fun main(args: Array<String>) {
    val port = BackendServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("backend stand-in on 127.0.0.1:$port; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port " +
            "-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=$port -Djavax.net.ssl.trustStore=${keyStore.absolutePath} " +
            "-Djavax.net.ssl.trustStorePassword=$KEY_PASSWORD")
}
