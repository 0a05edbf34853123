package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Uploads and files. GET /app/media/token gives a Qiniu-style upload token (EditUserInfoBiz,
 * MediaBiz, CaseBiz.reqGetMediaToken: info.token); net/QiniuManager then uploads with the real
 * qiniu-android-sdk 7.0.7.3 to Zone.zone0, whose hosts (upload.qiniu.com, up.qiniu.com) the hosts
 * file sends here: a form upload (multipart POST to http://upload.qiniu.com:8888/ with token, file,
 * crc32) for files up to 512 KB, else resumable blocks (mkblk, bput, mkfile). The SDK counts an
 * answer as Qiniu's only with an X-Reqid header; QiniuManager reads "key" from the JSON.
 * GET /files/{key} serves an upload; any other GET of a .png/.jpg/.gif address (catalogue
 * pictures, the default licence image) answers a generated picture.
 *
 * The SDK does not ask the JVM for upload.qiniu.com: its DnsManager (happy-dns) asks the device's
 * name server (android.os.SystemProperties net.dns1, over UDP port 53) and, failing that, a public
 * resolver and then Zone.zone0's fixed addresses. So this area also plays the network's name
 * server: {@link NameServer} answers on the server's address, UDP port server.dnsPort (53), for the
 * names of the same hosts file with their address there (a CNAME and an A record, as the SDK's
 * hijacking check wants); other names get NXDOMAIN. The host points the device at it by setting
 * net.dns1 to the server's address (in Robolectric: ShadowSystemProperties.override).
 */
public final class MediaRoutes implements Routes {

    @Override
    public void register(Router r, BackendServer server) {
        Media media = server.media();

        r.get("/media/token", req -> {
            JSONObject info = new JSONObject(true);
            info.put("token", media.newUploadToken(req.param("suffix")));
            return Response.info(info);
        });

        // Form upload (FormUploader): multipart token, file, crc32, optional key and x: params.
        r.raw("POST", "/", Router.Auth.NONE, req -> {
            Request.Part token = req.part("token");
            JSONObject policy = media.policy(token == null ? null : token.text());
            if (policy == null) {
                return qiniu(401, "bad token");
            }
            Request.Part file = req.part("file");
            if (file == null) {
                return qiniu(400, "file is missing");
            }
            Request.Part crc = req.part("crc32");
            if (crc != null && !crc.text().trim().isEmpty() && Long.parseLong(crc.text().trim()) != Media.crc32(file.data)) {
                return qiniu(406, "crc32 not match");
            }
            Request.Part key = req.part("key");
            String k = key != null && !key.text().isEmpty() ? key.text() : policy.getString("saveKey");
            return stored(media.put(k, file.data, file.contentType));
        });

        // Resumable upload (ResumeUploader): mkblk/<blockSize> with the first chunk,
        // bput/<ctx>/<offset> with the next ones, mkfile/<size>[/key/<b64>][/mimeType/<b64>]...
        // with the block contexts "ctx1,ctx2" as body. Authorization: UpToken <token>.
        r.raw("POST", "/mkblk/{size}", Router.Auth.NONE, req -> {
            if (upToken(req, media) == null) {
                return qiniu(401, "bad token");
            }
            byte[] chunk = req.body();
            return block(media.newBlock(chunk), chunk, chunk.length);
        });
        r.raw("POST", "/bput/{ctx}/{offset}", Router.Auth.NONE, req -> {
            if (upToken(req, media) == null) {
                return qiniu(401, "bad token");
            }
            byte[] chunk = req.body();
            int size = media.appendBlock(req.pathParam("ctx"), Integer.parseInt(req.pathParam("offset")), chunk);
            if (size < 0) {
                return qiniu(701, "block context or offset is wrong");
            }
            return block(req.pathParam("ctx"), chunk, size);
        });
        r.raw("POST", "/mkfile/{rest*}", Router.Auth.NONE, req -> {
            JSONObject policy = upToken(req, media);
            if (policy == null) {
                return qiniu(401, "bad token");
            }
            String[] seg = req.pathParam("rest").split("/");
            long size = Long.parseLong(seg[0]);
            String key = null;
            String mime = null;
            for (int i = 1; i + 1 < seg.length; i += 2) {
                String v = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                if ("key".equals(seg[i])) {
                    key = v;
                } else if ("mimeType".equals(seg[i])) {
                    mime = v;
                }
            }
            byte[] data = media.joinBlocks(req.bodyText().split(","));
            if (data == null || data.length != size) {
                return qiniu(400, "blocks do not make up the file");
            }
            return stored(media.put(key != null && !key.isEmpty() ? key : policy.getString("saveKey"), data, mime));
        });

        // An uploaded file, on any host.
        r.raw("GET", "/files/{key*}", Router.Auth.NONE, req -> {
            Media.Upload u = media.get(req.pathParam("key"));
            if (u == null) {
                return Response.error(404, "文件不存在");
            }
            return Response.bytes(200, contentType(u.key, u.mimeType), u.data);
        });

        // Everything else that no route takes: pictures get a generated image, the rest 404.
        r.raw("GET", "/{path*}", Router.Auth.NONE, req -> {
            String p = req.path().toLowerCase(Locale.ROOT);
            if (!p.startsWith(Router.API_ROOT + "/") && (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")
                    || p.endsWith(".gif") || p.endsWith(".webp"))) {
                return Response.bytes(200, "image/png", Media.placeholderPng(req.host() + req.path()));
            }
            return Response.error(404, "接口不存在: GET " + req.path());
        });
    }

    private static JSONObject upToken(Request req, Media media) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("UpToken ")) {
            return null;
        }
        return media.policy(auth.substring("UpToken ".length()));
    }

    private static Response block(String ctx, byte[] chunk, int offset) {
        JSONObject o = new JSONObject(true);
        o.put("ctx", ctx);
        o.put("checksum", Media.etag(chunk));
        o.put("crc32", Media.crc32(chunk));
        o.put("offset", offset);
        o.put("host", "http://upload.qiniu.com");
        o.put("expired_at", System.currentTimeMillis() / 1000 + 3600);
        return qiniuJson(200, o);
    }

    private static Response stored(Media.Upload u) {
        JSONObject o = new JSONObject(true);
        o.put("hash", u.hash);
        o.put("key", u.key);
        return qiniuJson(200, o);
    }

    private static Response qiniu(int status, String error) {
        JSONObject o = new JSONObject(true);
        o.put("error", error);
        return qiniuJson(status, o);
    }

    private static Response qiniuJson(int status, JSONObject body) {
        return Response.json(status, body)
                .header("X-Reqid", Long.toHexString(System.nanoTime()))
                .header("X-Log", "stand-in");
    }

    private static String contentType(String key, String mime) {
        if (mime != null && mime.contains("/")) {
            return mime;
        }
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /**
     * The network's name server for the upload SDK's own resolver (see the class comment): A
     * queries for a name of the hosts file get a CNAME to "server-stand-in.local" and its A record
     * with the hosts file's address; any other name NXDOMAIN. Its thread is named like the accept
     * threads, so a later copy of the server (another class loader) stops it on start.
     */
    static final class NameServer implements Runnable {
        private static final String TARGET = "server-stand-in.local";
        private final DatagramSocket socket;
        private final Map<String, byte[]> hosts;

        private NameServer(DatagramSocket socket, Map<String, byte[]> hosts) {
            this.socket = socket;
            this.hosts = hosts;
        }

        static void start() {
            int port = Integer.getInteger("server.dnsPort", 53);
            try {
                DatagramSocket socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("server.address", "127.0.0.1")), port));
                socket.setSoTimeout(250);
                Thread t = new Thread(new NameServer(socket, readHosts()), Http.THREAD_PREFIX + "dns-" + port);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                System.err.println("server stand-in: no name server on UDP port " + port + " (" + e + "); Qiniu uploads will not resolve");
            }
        }

        /** The hosts file the JVM uses (jdk.net.hosts.file), else stubs/server/hosts: name -> IPv4 address. */
        static Map<String, byte[]> readHosts() throws IOException {
            String file = System.getProperty("jdk.net.hosts.file");
            Path path = file != null ? Paths.get(file) : BackendServer.dataDir().resolve("hosts");
            Map<String, byte[]> out = new HashMap<>();
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                String l = line.contains("#") ? line.substring(0, line.indexOf('#')) : line;
                String[] f = l.trim().split("\\s+");
                if (f.length < 2) {
                    continue;
                }
                byte[] address = InetAddress.getByName(f[0]).getAddress();
                for (int i = 1; i < f.length; i++) {
                    out.putIfAbsent(f[i].toLowerCase(Locale.ROOT), address);
                }
            }
            return out;
        }

        @Override
        public void run() {
            byte[] buf = new byte[512];
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(in);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    byte[] answer = answer(buf, in.getLength());
                    if (answer != null) {
                        socket.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("server stand-in: name server stopped: " + e);
                }
            } finally {
                socket.close();
            }
        }

        /** The response to one query (RFC 1035 message), or null when it is no query. */
        byte[] answer(byte[] q, int length) {
            if (length < 12 || (q[2] & 0x80) != 0 || ((q[4] << 8) | (q[5] & 0xff)) != 1) {
                return null;
            }
            // The question: labels up to the zero byte, then type and class.
            StringBuilder name = new StringBuilder();
            int p = 12;
            while (p < length && q[p] != 0) {
                int n = q[p] & 0xff;
                if (n > 63 || p + 1 + n > length) {
                    return null;
                }
                if (name.length() > 0) {
                    name.append('.');
                }
                name.append(new String(q, p + 1, n, StandardCharsets.US_ASCII));
                p += 1 + n;
            }
            int questionEnd = p + 5;
            if (questionEnd > length) {
                return null;
            }
            int type = ((q[p + 1] & 0xff) << 8) | (q[p + 2] & 0xff);
            byte[] address = hosts.get(name.toString().toLowerCase(Locale.ROOT));
            boolean found = address != null && type == 1;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(q[0]);
            out.write(q[1]);
            out.write(0x80 | (q[2] & 0x01));                  // QR, RD as asked
            out.write(0x80 | (address == null ? 3 : 0));      // RA, NXDOMAIN for unknown names
            writeShort(out, 1);
            writeShort(out, found ? 2 : 0);
            writeShort(out, 0);
            writeShort(out, 0);
            out.write(q, 12, questionEnd - 12);
            if (found) {
                byte[] target = encodeName(TARGET);
                writeShort(out, 0xC00C);                      // the question's name
                writeShort(out, 5);                           // CNAME
                writeShort(out, 1);
                writeInt(out, 600);
                writeShort(out, target.length);
                out.write(target, 0, target.length);
                out.write(target, 0, target.length);          // its A record
                writeShort(out, 1);
                writeShort(out, 1);
                writeInt(out, 600);
                writeShort(out, 4);
                out.write(address, 0, 4);
            }
            return out.toByteArray();
        }

        private static byte[] encodeName(String name) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (String label : name.split("\\.")) {
                byte[] b = label.getBytes(StandardCharsets.US_ASCII);
                out.write(b.length);
                out.write(b, 0, b.length);
            }
            out.write(0);
            return out.toByteArray();
        }

        private static void writeShort(ByteArrayOutputStream out, int v) {
            out.write((v >> 8) & 0xff);
            out.write(v & 0xff);
        }

        private static void writeInt(ByteArrayOutputStream out, int v) {
            writeShort(out, (v >> 16) & 0xffff);
            writeShort(out, v & 0xffff);
        }
    }
}
