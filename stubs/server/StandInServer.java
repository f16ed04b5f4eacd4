// Stands in for the operator's servers, which can't be had: the static files on assets.example (startup config,
// loading-screen manifest and images), the /if/ API on api.service.example (UID, registration, photo upload), the
// web pages on www/m/appweb.service.example and the photo downloads on photo.service.example. One HTTPS server on
// the loopback address that computes every answer from the files in stubs/server/data (or -Dstandin.data).
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    // One gallery upload as received.
    public record Upload(String token, String fileName, byte[] bytes) {}

    private static final List<Map<String, String>> REGISTRATIONS = new CopyOnWriteArrayList<>();
    private static final List<Upload> UPLOADS = new CopyOnWriteArrayList<>();
    private static final Set<String> UIDS = ConcurrentHashMap.newKeySet();
    private static final SecureRandom RANDOM = new SecureRandom();

    // Every registration body received, as its fields in order (refused ones too).
    public static List<Map<String, String>> registrations() {
        return REGISTRATIONS;
    }

    public static List<Upload> uploads() {
        return UPLOADS;
    }

    public static Set<String> issuedUids() {
        return UIDS;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 443);
        start(port);
        System.out.println("stand-in server on " + System.getProperty("standin.address", "127.0.0.1") + ":" + port);
    }

    public static HttpsServer start(int port) throws Exception {
        char[] pass = System.getProperty("standin.storepass").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("standin.keystore")))) {
            store.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex) throws Exception {
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (host + path) {
            case "assets.example/res/config/app_config.json" -> config(ex);
            case "assets.example/res/loading/loading_startup.json" -> loadingManifest(ex);
            case "api.service.example/if/get_uid.php" -> uid(ex);
            case "api.service.example/if/rmc_app_init.php" -> register(ex);
            case "api.service.example/if/photo_upload.php" -> upload(ex);
            default -> {
                if (host.equals("assets.example") && path.startsWith("/res/loading/")) {
                    file(ex, data("loading").resolve(name));
                } else if (host.equals("photo.service.example")
                        && (path.startsWith("/photo/") || path.startsWith("/photo_service/"))) {
                    download(ex, name);
                } else if (path.startsWith("/start/")) {
                    startPage(ex, name);
                } else if (path.startsWith("/page/")) {
                    page(ex, name.replaceFirst("\\.php$", ""));
                } else {
                    send(ex, 404, null, new byte[0]);
                }
            }
        }
    }

    // Startup config: the clear-text lists of config.properties, every value Base64-encoded.
    private static void config(HttpExchange ex) throws IOException {
        Properties c = props("config.properties");
        StringBuilder json = new StringBuilder("{\"start\":{\"ja\":{\"android\":" + base64(c, "start.ja")
                + "},\"us\":{\"android\":" + base64(c, "start.us") + "}}");
        for (String key : List.of("inside", "outside", "appweb", "exclusion_appweb", "skip", "appweb_to_external")) {
            json.append(",\"").append(key).append("\":").append(base64(c, key));
        }
        json.append(",\"data_image\":{\"ja\":{\"android\":").append(base64(c, "data_image")).append("}}}");
        send(ex, 200, "application/json; charset=UTF-8", json.toString().getBytes(UTF_8));
    }

    // Loading-screen manifest from loading.properties ("ja"/"us": comma-separated <file>:<weight>).
    private static void loadingManifest(HttpExchange ex) throws IOException {
        Properties m = props("loading.properties");
        StringBuilder json = new StringBuilder("{\"version\":" + quote(m.getProperty("version"))
                + ",\"min_time\":" + Integer.parseInt(m.getProperty("min_time")));
        for (String lang : List.of("ja", "us")) {
            json.append(",\"").append(lang).append("\":[");
            String[] entries = m.getProperty(lang).split(",");
            for (int i = 0; i < entries.length; i++) {
                String[] entry = entries[i].trim().split(":");
                json.append(i > 0 ? "," : "").append("{\"file_name\":").append(quote(entry[0]))
                        .append(",\"weight\":").append(Integer.parseInt(entry[1])).append("}");
            }
            json.append("]");
        }
        send(ex, 200, "application/json; charset=UTF-8", json.append("}").toString().getBytes(UTF_8));
    }

    // A fresh UID (16 hex chars), remembered, sent as Base64 of its AES/ECB/PKCS5Padding ciphertext.
    private static void uid(HttpExchange ex) throws Exception {
        String uid = randomHex();
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(System.getenv("JALLETIA_UID_KEY").getBytes(UTF_8), "AES"));
        byte[] body = Base64.getEncoder().encode(aes.doFinal(uid.getBytes(UTF_8)));
        UIDS.add(uid);
        send(ex, 200, "text/plain; charset=UTF-8", body);
    }

    // Registration body "k=v&k=v..." (plain, not URL-encoded); refused with 500 for the user ids the data lists.
    private static void register(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        REGISTRATIONS.add(fields);
        String user = fields.getOrDefault("user_id", "").split(";")[0];
        boolean refused = List.of(props("server.properties").getProperty("refuse_users", "").split(",")).contains(user);
        send(ex, refused ? 500 : 200, null, new byte[0]);
    }

    // multipart/form-data with the fields "token" and "file".
    private static void upload(HttpExchange ex) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
        String token = null;
        String fileName = null;
        byte[] bytes = null;
        if (boundary.find()) {
            // ISO-8859-1 maps bytes to chars one to one, so the file part keeps its bytes.
            String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = new String(part.substring(0, headEnd).getBytes(ISO_8859_1), UTF_8);
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                String field = attribute(head, "name");
                if ("token".equals(field)) {
                    token = new String(content.getBytes(ISO_8859_1), UTF_8);
                } else if ("file".equals(field)) {
                    fileName = attribute(head, "filename");
                    bytes = content.getBytes(ISO_8859_1);
                }
            }
        }
        if (token == null || bytes == null) {
            send(ex, 400, null, new byte[0]);
            return;
        }
        UPLOADS.add(new Upload(token, fileName, bytes));
        send(ex, 200, null, new byte[0]);
    }

    // Photo files, only for a request whose header named by "eh" carries a UID this server issued.
    private static void download(HttpExchange ex, String name) throws IOException {
        String uid = ex.getRequestHeaders().getFirst(props("server.properties").getProperty("eh"));
        if (uid == null || !UIDS.contains(uid)) {
            send(ex, 403, null, new byte[0]);
            return;
        }
        file(ex, data("photos").resolve(name));
    }

    // Start URL: a new session cookie and a redirect to the page of the same name.
    private static void startPage(HttpExchange ex, String name) throws Exception {
        // The JDK server writes header names as "Set-cookie"; the app looks the header up as "set-cookie" in a map
        // that is case-insensitive on Android but not in the JDK client, so the name goes in as written here.
        Field map = Headers.class.getDeclaredField("map");
        map.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) map.get(ex.getResponseHeaders());
        headers.put("set-cookie", List.of("sesid=" + randomHex() + "; path=/"));
        ex.getResponseHeaders().set("Location", "/page/" + name);
        send(ex, 302, null, new byte[0]);
    }

    // pages/<name>.html: UTF-8 with a charset header, or Shift_JIS bytes without one for the pages the data lists.
    private static void page(HttpExchange ex, String name) throws IOException {
        Path file = data("pages").resolve(name + ".html");
        if (!Files.isRegularFile(file)) {
            send(ex, 404, null, new byte[0]);
        } else if (List.of(props("server.properties").getProperty("shift_jis_pages", "").split(",")).contains(name)) {
            send(ex, 200, "text/html", Files.readString(file).getBytes(Charset.forName("Shift_JIS")));
        } else {
            send(ex, 200, "text/html; charset=UTF-8", Files.readAllBytes(file));
        }
    }

    private static void file(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Path data(String name) {
        return Path.of(System.getProperty("standin.data", "stubs/server/data"), name);
    }

    private static Properties props(String name) throws IOException {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(data(name))) {
            p.load(in);
        }
        return p;
    }

    private static String base64(Properties p, String key) {
        return quote(Base64.getEncoder().encodeToString(p.getProperty(key).getBytes(UTF_8)));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String randomHex() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
