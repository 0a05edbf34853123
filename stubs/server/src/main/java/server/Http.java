/*
 * Serves HTTP/1.1 on plain or TLS sockets. Each listen call binds one socket and starts a daemon
 * accept thread for it. The accept thread hands each accepted connection to a pooled thread, which
 * reads the request line, headers and body, passes a Request to the Dispatcher and writes its
 * Response, and keeps looping until the connection asks to close or fails. close marks the server
 * closed, closes the listening and open sockets and stops the pool; an interrupted accept thread
 * calls close as well.
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * A small HTTP/1.1 server on plain sockets (TLS through an SSLServerSocket), keep-alive,
 * Content-Length and chunked request bodies, "Expect: 100-continue".
 *
 * Why not com.sun.net.httpserver: it rewrites every response header name to "First-lowercase"
 * ("X-glaze-access-token"), while biz/LoginBiz and biz/ChangePasswordBiz look the token header up
 * by its exact name "X-Glaze-Access-Token", and biz/RegisterBiz and biz/ForgetPasswordBiz take the
 * token from the last response header. Here header names go out as written, in the order the
 * handler added them, after the standard ones.
 */
final class Http {

    interface Dispatcher {
        Response dispatch(Request request);
    }

    private static final int MAX_LINE = 64 * 1024;
    private static final int MAX_BODY = 64 * 1024 * 1024;

    /** Accept threads are named THREAD_PREFIX + port; see BackendServer.start. */
    static final String THREAD_PREFIX = "server-stand-in-accept-";

    private final List<ServerSocket> sockets = new ArrayList<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final Set<Thread> acceptThreads = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "server-connection");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean closed;

    /** Listens on 127.0.0.1:port, with TLS when tls is given. */
    void listen(int port, SSLContext tls, Dispatcher dispatcher) throws IOException {
        ServerSocket ss = tls == null ? new ServerSocket() : tls.getServerSocketFactory().createServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("server.address", "127.0.0.1")), port), 64);
        ss.setSoTimeout(250);
        sockets.add(ss);
        boolean secure = tls != null;
        Thread t = new Thread(() -> acceptLoop(ss, secure, dispatcher), THREAD_PREFIX + port);
        t.setDaemon(true);
        acceptThreads.add(t);
        t.start();
    }

    /** Closes the listening sockets and the open connections. */
    synchronized void close() {
        closed = true;
        for (ServerSocket ss : sockets) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    /** Whether t is one of this server's accept threads. */
    boolean owns(Thread t) {
        return acceptThreads.contains(t);
    }

    /** Whether every listening socket is still open. */
    synchronized boolean isOpen() {
        if (closed || sockets.isEmpty()) {
            return false;
        }
        for (ServerSocket ss : sockets) {
            if (ss.isClosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts until closed. Interrupting an accept thread closes this server: another copy of
     * the server classes in the same JVM (e.g. another Robolectric sandbox) frees the ports so.
     */
    private void acceptLoop(ServerSocket ss, boolean secure, Dispatcher dispatcher) {
        while (!closed && !ss.isClosed()) {
            if (Thread.currentThread().isInterrupted()) {
                close();
                return;
            }
            Socket s = null;
            try {
                s = ss.accept();
                connections.add(s);
                Socket accepted = s;
                pool.execute(() -> serve(accepted, secure, dispatcher));
            } catch (SocketTimeoutException e) {
                // look at the interrupt flag again
            } catch (IOException e) {
                if (closed || ss.isClosed()) {
                    return;
                }
            } catch (RuntimeException e) {
                // the pool was shut down by close() while accepting
                try {
                    if (s != null) {
                        s.close();
                    }
                } catch (IOException ignored) {
                }
                return;
            }
        }
    }

    private void serve(Socket socket, boolean secure, Dispatcher dispatcher) {
        try (Socket s = socket) {
            s.setSoTimeout(60_000);
            s.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (!closed) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] first = line.split(" ");
                if (first.length < 3) {
                    write(out, Response.error(400, "bad request line"), false, true);
                    return;
                }
                String method = first[0].toUpperCase(Locale.ROOT);
                String target = first[1];
                String version = first[2];
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                    }
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                String connection = headers.getOrDefault("connection", "");
                boolean close = "close".equalsIgnoreCase(connection)
                        || ("HTTP/1.0".equals(version) && !"keep-alive".equalsIgnoreCase(connection));
                Response response = dispatcher.dispatch(new Request(method, target, headers, body, secure));
                write(out, response, "HEAD".equals(method), close);
                if (close) {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection dropped, idle timeout, or a TLS handshake the client gave up on
        } finally {
            connections.remove(socket);
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        String te = headers.get("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    throw new IOException("eof in chunked body");
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are dropped
                    }
                    return buf.toByteArray();
                }
                if (buf.size() + size > MAX_BODY) {
                    throw new IOException("body too large");
                }
                buf.write(readExactly(in, size));
                readLine(in);
            }
        }
        String cl = headers.get("content-length");
        if (cl == null || cl.isEmpty()) {
            return new byte[0];
        }
        int length = Integer.parseInt(cl.trim());
        if (length > MAX_BODY) {
            throw new IOException("body too large");
        }
        return readExactly(in, length);
    }

    private static byte[] readExactly(InputStream in, int n) throws IOException {
        byte[] data = in.readNBytes(n);
        if (data.length != n) {
            throw new IOException("eof in body");
        }
        return data;
    }

    /** One line without its CR LF, or null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(128);
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (buf.size() >= MAX_LINE) {
                throw new IOException("line too long");
            }
            buf.write(c);
        }
        if (c == -1 && buf.size() == 0) {
            return null;
        }
        byte[] b = buf.toByteArray();
        int len = b.length > 0 && b[b.length - 1] == '\r' ? b.length - 1 : b.length;
        return new String(b, 0, len, StandardCharsets.ISO_8859_1);
    }

    private static void write(OutputStream out, Response res, boolean head, boolean close) throws IOException {
        byte[] body = res.bytes();
        StringBuilder sb = new StringBuilder(256);
        sb.append("HTTP/1.1 ").append(res.status()).append(' ').append(reason(res.status())).append("\r\n");
        sb.append("Date: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))).append("\r\n");
        sb.append("Server: backend-stand-in\r\n");
        if (res.contentType() != null) {
            sb.append("Content-Type: ").append(res.contentType()).append("\r\n");
        }
        sb.append("Content-Length: ").append(body.length).append("\r\n");
        sb.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n");
        for (String[] h : res.headers()) {
            sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        sb.append("\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 202: return "Accepted";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 406: return "Not Acceptable";
            case 409: return "Conflict";
            case 500: return "Internal Server Error";
            // Statuses not listed here get the reason phrase "Status" instead of the standard one;
            // for example, the 412 that HomeRoutes.spend raises goes out as "412 Status", not "412
            // Precondition Failed".
            default: return "Status";
        }
    }
}
