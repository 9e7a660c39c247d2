/*
 * Chooses a server by pinging every candidate and picking one at random among those that replied.
 * pick uses the cached list or, when that is empty, suspends until a refresh resumes its
 * continuation. It then starts one IO coroutine per server and one Main coroutine that waits two
 * seconds before choosing. Each successful ping appends to goodServers, a synchronized Vector
 * shared by all the coroutines.
 */
package app.ping

import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Random
import java.util.Vector
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object ServerPicker {
    suspend fun CoroutineScope.pick(request: ServerRequest, onFinish: (ServerEntity?) -> Unit) {
        val goodServers = Vector<ServerEntity>()

        // ifEmpty runs the block only for an empty cache; the fetch runs in GlobalScope, so
        // cancelling pick does not cancel it.
        val servers = ServerRequest.servers.ifEmpty {
            suspendCancellableCoroutine<ArrayList<ServerEntity>> { cont ->
                GlobalScope.launch {
                    ServerRequest.getNewServers(ServerPickCallback(cont))
                }
            }
        }

        for (entity in servers) {
            launch(Dispatchers.IO) {
                pingServer(entity, goodServers)
            }
        }

        // This starts without waiting for the pings, so only servers added before pickRandom's
        // delay ends can be chosen.
        launch(Dispatchers.Main) {
            pickRandom(goodServers, onFinish)
        }
    }

    private suspend fun pingServer(entity: ServerEntity, goodServers: Vector<ServerEntity>) {
        val ok = suspendCancellableCoroutine<Boolean> {
            var reader: BufferedReader? = null
            var process: Process? = null
            try {
                // The address is passed as a single argument so it cannot add options to the command
                process =
                    Runtime.getRuntime().exec(arrayOf("ping", "-c", "2", "-w", "2", entity.ip)) ?: return@suspendCancellableCoroutine it.resume(false)
                reader = BufferedReader(InputStreamReader(process.inputStream))
                while (true) {
                    val line = reader.readLine() ?: break
                    // The first reply line, carrying time= or time<, marks the server reachable.
                    if (line.contains("time=") || line.contains("time<")) {
                        // TODO: extract value?
                        it.resume(true)
                        return@suspendCancellableCoroutine
                    }
                }
                it.resume(false)
            } catch (ex: Exception) {
                ex.printStackTrace()
                it.resume(false)
            } finally {
                // This runs after every resume, so the process is destroyed even after an early
                // success.
                try {
                    reader?.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                process?.destroy()
            }
        }

        if (ok) {
            goodServers.add(entity)
        }
    }

    private suspend fun pickRandom(
        results: Vector<ServerEntity>,
        onFinish: (ServerEntity?) -> Unit
    ) {
        delay(2000L)
        if (results.isNotEmpty()) {
            val rand = Random()
            // With three servers, nextInt(3) returns 0, 1 or 2.
            val random = rand.nextInt(results.size)
            val server = results[random]
            onFinish(server)
        } else {
            // no server answered the ping
            onFinish(null)
        }
    }
}
