// Stand-in, on this machine, for the launcher's servers: the download/update server (files of a
// data folder), the activation server, the record server and the emulator host's keymap refresh.
package stubs;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer extends NanoHTTPD {

    private static final String JSON = "application/json; charset=utf-8";

    private final File dataDir;
    private final AtomicInteger refreshKeymapHits = new AtomicInteger();

    /** Bodies posted to /daily_game_users, oldest first. */
    public final List<String> records = new CopyOnWriteArrayList<String>();

    /** Serves stubs/data (relative to the working directory). Port 0 picks a free port. */
    public StubServer(int port) {
        this(port, new File("stubs/data"));
    }

    public StubServer(int port, File dataDir) {
        super("127.0.0.1", port);
        this.dataDir = dataDir;
    }

    /** "http://127.0.0.1:PORT/", the base of every URL this server answers. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public int refreshKeymapHits() {
        return refreshKeymapHits.get();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            switch (uri) {
                case "/activate":
                    // Activation is a licence gate: this stand-in refuses every code.
                    return newFixedLengthResponse(Response.Status.OK, JSON, "{\"status\":\"CodeError\"}");
                case "/query_activate":
                    return newFixedLengthResponse(Response.Status.OK, JSON, "{\"status\":\"NotActivated\"}");
                case "/daily_game_users":
                    return record(session);
                case "/refreshkeymap":
                    refreshKeymapHits.incrementAndGet();
                    return newFixedLengthResponse(Response.Status.OK, JSON, "[]");
                default:
                    if (session.getMethod() == Method.POST) {
                        // Read the body, or it would be taken for the next request on the connection.
                        session.parseBody(new HashMap<String, String>());
                    }
                    return file(uri.startsWith("/") ? uri.substring(1) : uri, session.getHeaders().get("range"));
            }
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    private Response record(IHTTPSession session) throws IOException, ResponseException {
        if (session.getMethod() != Method.POST) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "POST only");
        }
        Map<String, String> files = new HashMap<String, String>();
        session.parseBody(files);
        String body = files.get("postData");
        if (body == null) {
            // A form-encoded body is parsed into parameters instead; keep its raw text.
            body = session.getQueryParameterString() != null ? session.getQueryParameterString() : "";
        }
        records.add(body);
        return newFixedLengthResponse(Response.Status.OK, JSON, "{\"status\":\"OK\"}");
    }

    /**
     * A file of the data folder. JSON files (.json, or no extension like channel/info) get every
     * "${base}" replaced by baseUrl(). Other files honour an open "Range: bytes=N-".
     */
    private Response file(String path, String range) throws IOException {
        File file = new File(dataDir, path);
        String root = dataDir.getCanonicalPath() + File.separator;
        if (path.isEmpty() || !file.isFile() || !file.getCanonicalPath().startsWith(root)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: /" + path);
        }
        String mime = mimeFor(file.getName());
        if (mime.equals(JSON)) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return newFixedLengthResponse(Response.Status.OK, JSON, text.replace("${base}", baseUrl()));
        }
        long length = file.length();
        long from = rangeStart(range);
        Response response;
        if (from >= length) {
            response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
            response.addHeader("Content-Range", "bytes */" + length);
        } else if (from > 0) {
            InputStream in = new FileInputStream(file);
            in.skip(from);
            response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, length - from);
            response.addHeader("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        } else {
            response = newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), length);
        }
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /** N of "bytes=N-", or -1 when there is no such range (other forms are ignored). */
    private static long rangeStart(String range) {
        if (range == null || !range.startsWith("bytes=") || !range.endsWith("-")) {
            return -1;
        }
        try {
            return Long.parseLong(range.substring(6, range.length() - 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String mimeFor(String name) {
        if (name.endsWith(".json") || !name.contains(".")) {
            return JSON;
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return getMimeTypeForFile(name);
    }

    /** Usage: StubServer [port, default 8080] [data folder, default stubs/data]. Blocks. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer server = new StubServer(port, data);
        server.start(SOCKET_READ_TIMEOUT, false);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Serving " + data + " at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
