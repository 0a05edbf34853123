package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Uploaded files and their addresses. The app uploads through the real Qiniu SDK with a token
 * from GET /app/media/token; the upload lands on this server (upload.qiniu.com in the hosts file)
 * and is kept here under its key. The app then stores the key (avatar, licenseImage, pictures);
 * answers turn a key into an address with {@link #url}, served by GET /files/{key}.
 */
public final class Media {

    /** Where uploaded files are served (MediaRoutes answers GET /files/{key*} on every host). */
    public static final String FILE_BASE = "https://api.backend.example/files/";
    /** The address activities/my/EditMessageActivity treats as "no licence" (NULL_DOCTOR_LICENCE). */
    public static final String DEFAULT_LICENSE = "http://images.example/userinfo/default_license.png";
    /** The bucket named in upload tokens. */
    public static final String BUCKET = "glaze-media";

    /** One stored file. */
    public static final class Upload {
        public final String key;
        public final byte[] data;
        public final String mimeType;
        public final String hash;
        public final long time;

        Upload(String key, byte[] data, String mimeType) {
            this.key = key;
            this.data = data;
            this.mimeType = mimeType;
            this.hash = etag(data);
            this.time = System.currentTimeMillis();
        }
    }

    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    synchronized void clear() {
        uploads.clear();
        tokens.clear();
        blocks.clear();
    }

    /** A stored key as an address; an address or blank value comes back unchanged. */
    public static String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")
                || keyOrUrl.startsWith("file:")) {
            return keyOrUrl;
        }
        return FILE_BASE + keyOrUrl;
    }

    /** The key inside an address made by url(); anything else unchanged. */
    public static String key(String urlOrKey) {
        return urlOrKey != null && urlOrKey.startsWith(FILE_BASE) ? urlOrKey.substring(FILE_BASE.length()) : urlOrKey;
    }

    /**
     * A Qiniu-style upload token "accessKey:signature:base64url(policy)" whose policy names the
     * bucket, a deadline and the key the upload is saved under (suffix e.g. ".jpg").
     */
    public synchronized String newUploadToken(String suffix) {
        String sfx = suffix == null ? "" : suffix.trim();
        if (!sfx.isEmpty() && !sfx.startsWith(".")) {
            sfx = "." + sfx;
        }
        String key = "media/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + randomHex(8) + sfx;
        JSONObject policy = new JSONObject(true);
        policy.put("scope", BUCKET);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.put("saveKey", key);
        String encoded = Base64.getUrlEncoder().encodeToString(JSON.toJSONString(policy).getBytes(StandardCharsets.UTF_8));
        String token = "stand-in-ak:" + Base64.getUrlEncoder().withoutPadding().encodeToString(sha1((encoded + key).getBytes(StandardCharsets.UTF_8))) + ":" + encoded;
        tokens.put(token, policy);
        return token;
    }

    /** The policy of a token this server issued and whose deadline has not passed, or null. */
    public synchronized JSONObject policy(String token) {
        JSONObject p = token == null ? null : tokens.get(token.trim());
        if (p == null || p.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return null;
        }
        return p;
    }

    public synchronized Upload put(String key, byte[] data, String mimeType) {
        Upload u = new Upload(key, data, mimeType);
        uploads.put(key, u);
        return u;
    }

    public synchronized Upload get(String key) {
        return uploads.get(key);
    }

    public synchronized Map<String, Upload> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    /** Starts a resumable-upload block with its first chunk; returns the block's context id. */
    synchronized String newBlock(byte[] firstChunk) {
        String ctx = randomHex(16);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(firstChunk);
        blocks.put(ctx, b);
        return ctx;
    }

    /** Appends a chunk at offset to a block; the block's size after it, or -1 if ctx/offset are wrong. */
    synchronized int appendBlock(String ctx, int offset, byte[] chunk) {
        ByteArrayOutputStream b = blocks.get(ctx);
        if (b == null || b.size() != offset) {
            return -1;
        }
        b.writeBytes(chunk);
        return b.size();
    }

    /** The joined bytes of the given blocks, or null if one is unknown. */
    synchronized byte[] joinBlocks(String[] ctxs) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String c : ctxs) {
            ByteArrayOutputStream b = blocks.get(c.trim());
            if (b == null) {
                return null;
            }
            all.writeBytes(b.toByteArray());
        }
        for (String c : ctxs) {
            blocks.remove(c.trim());
        }
        return all.toByteArray();
    }

    public static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }

    static String etag(byte[] data) {
        return "F" + Base64.getUrlEncoder().withoutPadding().encodeToString(sha1(data));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 96x64 PNG of one colour taken from the seed text: what image addresses of the catalogue
     * (banners, goods, articles...) show, since the data file carries no pictures.
     */
    public static byte[] placeholderPng(String seed) {
        int w = 96;
        int h = 64;
        int hash = seed == null ? 0 : seed.hashCode();
        byte r = (byte) (0x60 + ((hash >> 16) & 0x7f));
        byte g = (byte) (0x60 + ((hash >> 8) & 0x7f));
        byte bl = (byte) (0x60 + (hash & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = bl;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) c.getValue()).array());
    }
}
