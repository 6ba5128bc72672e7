package telvabex.imusicplayer12.nati;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The tests' promoted-apps list server, on this machine (a free port): serves the replies it was
 * given by path (the list names, icons) and keeps the paths it was asked for.
 */
final class ListServer implements AutoCloseable {

    final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    /** Replies wait until it opens; a test that wants to know when the reply comes shuts it first. */
    volatile CountDownLatch gate = new CountDownLatch(0);
    private final Map<String, byte[]> replies = new HashMap<>();
    private final HttpServer server;

    ListServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            asked.add(path);
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = replies.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The list address the app is pointed at: list names are appended to it. */
    String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void serve(String path, byte[] body) {
        replies.put(path, body);
    }

    /** Serves a list reply with the given apps (name, icon path, link). */
    void serveList(String name, String accountLink, String privacyLink, String... apps) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < apps.length; i += 3) {
            data.append(i == 0 ? "" : ",").append("{\"name\":\"").append(apps[i])
                    .append("\",\"icon_link\":\"").append(address()).append(apps[i + 1])
                    .append("\",\"link\":\"").append(apps[i + 2]).append("\"}");
        }
        serve(name, ("{\"ac_link\":\"" + accountLink + "\",\"privacy_link\":\"" + privacyLink
                + "\",\"data\":[" + data + "]}").getBytes());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper, without letting its clock move, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("not within 5 s");
    }
}
