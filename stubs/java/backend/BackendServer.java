package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's PHP API, which can't be had: a small HTTP server (JDK only) on 127.0.0.1.
 * Its folder holds backend.properties (the port and the UPI payee), users.tsv (id, access token,
 * name, phone, balance) and upi_details.json (the UPI settings that upi_details.php returns).
 * Bodies are the JSON objects the app sends and reads. Start it with
 * {@code java -cp target/classes backend.BackendServer [folder]}.
 */
public class BackendServer {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    private final Path folder;
    private final Properties settings = new Properties();
    private final Map<String, String[]> users = new HashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;

    private BackendServer(Path folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Paths.get(args.length > 0 ? args[0] : "stubs/backend"));
        System.out.println("Backend stand-in listening on 127.0.0.1:" + backend.settings.getProperty("port"));
    }

    public static BackendServer start(Path folder) throws IOException {
        BackendServer backend = new BackendServer(folder);
        try (Reader reader = Files.newBufferedReader(folder.resolve("backend.properties"))) {
            backend.settings.load(reader);
        }
        for (String line : Files.readAllLines(folder.resolve("users.tsv"))) {
            String[] user = line.split("\t");
            if (user.length == 5 && !line.startsWith("#")) {
                backend.users.put(user[0], user);
            }
        }
        int port = Integer.parseInt(backend.settings.getProperty("port"));
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), request);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.equals("") ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> request) throws IOException {
        String userId = request.containsKey("userid") ? request.get("userid") : request.get("id");
        String[] user = users.get(String.valueOf(userId));
        String token = request.get("api_access_token");
        boolean signedIn = user != null && user[1].equals(token);
        switch (path) {
            case "/api/upi_details.php":
                if (users.values().stream().noneMatch(u -> u[1].equals(token))) {
                    return refusal(401, "Invalid access token");
                }
                return new String(Files.readAllBytes(folder.resolve("upi_details.json")), StandardCharsets.UTF_8);
            case "/api/profile_details.php":
                if (!signedIn) {
                    return refusal(401, "Invalid access token");
                }
                return "{\"code\":200,\"name\":" + quote(user[2]) + ",\"phone\":" + quote(user[3]) + ",\"balance\":" + user[4] + "}";
            case "/api/withdraw.php": {
                if (!signedIn) {
                    return refusal(401, "Invalid access token");
                }
                long amount = amount(request.get("amount"));
                long balance = Long.parseLong(user[4]);
                if (amount <= 0) {
                    return refusal(400, "Invalid amount");
                }
                if (amount > balance) {
                    return refusal(400, "Insufficient balance");
                }
                user[4] = String.valueOf(balance - amount);
                return "{\"code\":200,\"msg\":\"Withdrawal request received\",\"balance\":" + user[4] + "}";
            }
            case "/add_fund_intent/create_order.php": {
                if (!signedIn) {
                    return refusal(401, "Invalid access token");
                }
                if (amount(request.get("amount")) <= 0) {
                    return refusal(400, "Invalid amount");
                }
                String orderId = "ORD" + user[0] + "-" + orders.incrementAndGet();
                String intent = "upi://pay?pa=" + encode(settings.getProperty("upi_payee")) + "&pn=" + encode(settings.getProperty("upi_payee_name"))
                        + "&tr=" + orderId + "&am=" + encode(request.get("amount")) + "&cu=INR";
                return "{\"code\":200,\"order_id\":" + quote(orderId) + ",\"intent\":" + quote(intent) + "}";
            }
            default:
                return "";
        }
    }

    /** A whole number of rupees; "500.00" counts, anything unreadable or fractional is 0. */
    private static long amount(String text) {
        try {
            return new BigDecimal(text).longValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String refusal(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    /** Reads the fields of a flat JSON object, as the app's screens send them. */
    static Map<String, String> parse(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = FIELD.matcher(json);
        while (matcher.find()) {
            String value = matcher.group(2) != null ? matcher.group(2).replaceAll("\\\\(.)", "$1") : matcher.group(3);
            fields.put(matcher.group(1), value.equals("null") && matcher.group(2) == null ? null : value);
        }
        return fields;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
