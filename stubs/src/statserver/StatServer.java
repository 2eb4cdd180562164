// Stand-in for the statistics server (it can't be had here): listens on localhost at the port of
// Constants.STAT_URL (or of the billing.stat.url setting) and prints each report that
// StatisticsTask posts.
package statserver;

import com.billing.sdkplusdemo.constant.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class StatServer {
    /** Starts listening on localhost; port 0 takes a free one. Each report's fields go to sink. */
    public static HttpServer start(int port, Consumer<Map<String, String>> sink) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> report = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                report.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            sink.accept(report);
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String url = System.getProperty(Constants.STAT_URL_PROPERTY, Constants.STAT_URL);
        start(URI.create(url).getPort(), report -> System.out.println("report " + report));
        System.out.println("statistics server listening at " + url);
    }
}
