// Stand-in for RealAppWebService, the app's backend, which can't be had here. A small working HTTP
// server on 127.0.0.1 over the in-memory Store (seeded from stubs/data), serving the paths the app
// calls under /RealAppWebService/REST/. It reads request lines as they come, since the app sends
// raw JSON and other characters in its query strings.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    private static final String REST = "/RealAppWebService/REST/";
    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private ServerSocket socket;

    public StubServer(String dataDir) throws IOException {
        store = new Store(dataDir);
        CoreApi.register(this);
        DefineAssetApi.register(this);
        IssueAssetApi.register(this);
        PvJobApi.register(this);
        RetireApi.register(this);
        DocumentApi.register(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and gives the base URL the app's server setting takes. */
    public String start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> serve(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return "http://127.0.0.1:" + socket.getLocalPort() + "/RealAppWebService/";
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
            byte[] body = readBody(in, headers);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Endpoint endpoint = path.startsWith(REST) ? endpoints.get(path.substring(REST.length())) : null;
            if (endpoint == null) {
                respond(s.getOutputStream(), 404, "text/plain", ("No such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (store) {
                answer = endpoint.answer(new Call(q < 0 ? "" : target.substring(q + 1), headers.get("content-type"), body));
            }
            if (answer instanceof byte[]) {
                respond(s.getOutputStream(), 200, "image/jpeg", (byte[]) answer);
            } else {
                respond(s.getOutputStream(), 200, "application/json", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0; size = Integer.parseInt(readLine(in).trim(), 16)) {
                out.write(readN(in, size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            out.write(readN(in, Integer.parseInt(headers.get("content-length"))));
        }
        return out.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("body cut short");
            off += r;
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = new StubServer(System.getProperty("stub.data", "stubs/data")).start(port);
        System.out.println("Stand-in RealAppWebService at " + url);
    }
}
