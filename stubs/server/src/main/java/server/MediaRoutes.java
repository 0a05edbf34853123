package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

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
}
