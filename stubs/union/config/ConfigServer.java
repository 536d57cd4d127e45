// Stand-in for the SDK's remote config server: a small HTTP server on this machine. A form post
// with key=<name> is answered {"data":"{\"value\":<value>}"} with the value it was started with
// for that name, or {"data":""} for a name it does not know.
package union.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;

public class ConfigServer implements HttpHandler {
    private final Map<String, String> values;
    private final HttpServer server;

    public ConfigServer(Map<String, String> values) throws IOException {
        this.values = values;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = null;
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("key")) {
                key = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        String body;
        try {
            String value = values.get(key);
            body = new JSONObject().put("data", value == null ? "" : new JSONObject().put("value", value).toString())
                    .toString();
        } catch (JSONException e) {
            body = "{}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
