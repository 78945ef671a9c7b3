// Stand-in for the online subtitles service that app/subtitles/SubtitlesDialog searches (the real
// host can't be reached here): a small HTTP server on 127.0.0.1 that serves search results and
// gzipped subtitle files from a local folder. The setting key_subtitles_server points the dialog at it.
package org.opensubtitles.rest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the online subtitles service, on 127.0.0.1 only: GET /search/query-WORDS answers the
 * JSON array the dialog reads (SubFileName, SubDownloadLink) for the files of a local folder whose
 * name holds every word; GET /download/NAME sends that file gzipped.
 */
public final class SubtitleServer implements AutoCloseable {
    private final HttpServer server;
    private final File folder;

    public SubtitleServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/search/", this::search);
        server.createContext("/download/", this::download);
        server.start();
    }

    /** The address to put in the "Online subtitles service" setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void search(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = URLDecoder.decode(path.substring(path.indexOf("query-") + 6), "UTF-8").toLowerCase(Locale.ROOT);
        JSONArray hits = new JSONArray();
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            boolean all = true;
            for (String word : query.split("\\s+")) all &= f.getName().toLowerCase(Locale.ROOT).contains(word);
            if (!all) continue;
            try {
                // The real service answers many more fields per hit; only the two the dialog reads
                // are filled here.
                hits.put(new JSONObject().put("SubFileName", f.getName()).put("SubDownloadLink", address() + "/download/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20")));
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }
        send(exchange, 200, hits.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        File f = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!f.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(packed)) {
            gz.write(Files.readAllBytes(f.toPath()));
        }
        send(exchange, 200, packed.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
