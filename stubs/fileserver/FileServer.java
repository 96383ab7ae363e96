// Stand-in for the remote HTTP server of the transfers: serves a folder (GET/HEAD, Range, ETag) and takes uploads, on 127.0.0.1.
package fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileServer implements AutoCloseable {
    public final File root;
    /** One line per request: method, request URI and the Range header when there was one. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FileServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String method = x.getRequestMethod(), path = x.getRequestURI().getPath(), range = x.getRequestHeaders().getFirst("Range");
            log.add(method + " " + x.getRequestURI() + (range == null ? "" : " " + range));
            if (method.equals("POST") || method.equals("PUT")) {
                upload(x, new File(root, "uploads"));
                return;
            }
            File f = new File(root, path);
            if (!f.isFile()) {
                send(x, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes());
                return;
            }
            byte[] all = Files.readAllBytes(f.toPath());
            x.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(all)) + "\"");
            x.getResponseHeaders().set("Accept-Ranges", "bytes");
            int from = 0, to = all.length - 1, code = 200;
            if (range != null && range.startsWith("bytes=")) {
                String[] p = range.substring(6).split("-", 2);
                from = Integer.parseInt(p[0]);
                if (!p[1].isEmpty()) to = Math.min(to, Integer.parseInt(p[1]));
                code = 206;
                x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            }
            String type = path.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
            send(x, code, type, Arrays.copyOfRange(all, from, to + 1));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        if (head) x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        x.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) x.getResponseBody().write(body);
    }

    /** Stores a raw body (named by the path) or each multipart file; answers one line per body/part received. */
    private static void upload(HttpExchange x, File dir) throws IOException {
        dir.mkdirs();
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        StringBuilder out = new StringBuilder();
        if (type.startsWith("multipart/form-data")) {
            byte[] b = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes();
            for (int i = indexOf(body, b, 0); i >= 0 && body[i + b.length] != '-'; ) {
                int head = indexOf(body, "\r\n\r\n".getBytes(), i), next = indexOf(body, b, head);
                String h = new String(body, i, head - i);
                byte[] part = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = attr(h, "name"), file = attr(h, "filename");
                if (file == null) out.append(name).append('=').append(new String(part)).append('\n');
                else {
                    Files.write(new File(dir, file).toPath(), part);
                    out.append(name).append(' ').append(file).append(' ').append(describe(part)).append('\n');
                }
                i = next;
            }
        } else {
            String name = new File(x.getRequestURI().getPath()).getName();
            Files.write(new File(dir, name.isEmpty() ? "body" : name).toPath(), body);
            out.append(describe(body)).append('\n');
        }
        send(x, 200, "text/plain; charset=utf-8", out.toString().getBytes());
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String describe(byte[] b) {
        try {
            return b.length + " bytes sha256 " + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
