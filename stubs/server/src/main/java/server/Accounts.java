package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Users, sessions, verify tokens and SMS codes. Users live in the store's "users" collection
 * (seeded from data.json); sessions map an X-Glaze-Access-Token to a userId. The SMS codes the
 * server "sends" are kept here, and tests read them with BackendServer.issuedCode(mobile).
 *
 * A user record holds: userId (text), mobileNumber, password (plain, the app sends it Base64),
 * name, nickName, gender ("Male"/"Female"/"Else"), identityCardNo, avatar and licenseImage (upload
 * keys or addresses), region ([provinceId, cityId, districtId]), address, hospitalId, section
 * (base_dept value), professionalTitle (post value), status (0 awaiting review, 1 verified,
 * 2 refused), authIdea (reason of a refusal), honor (0-3), score, blockedScore, geneBlockedScore,
 * activityBlockedScore, property ("1" staff account), isExpert, isApplyExpert, hospitalIdOfDiFu,
 * cooperateSectionDirector, currentLevel (stars), webchat ({openid, unionid, nickname,
 * headimgurl} or absent), inviteCode, scoreBaoAutoIn (0/1), createTime.
 * Locks on the store (as the request handlers do), so it can be used from tests at any time.
 */
public final class Accounts {

    public static final String USERS = "users";
    /** A code may be asked again after this many seconds (DynamicCodeModel.expiredIn). */
    public static final int CODE_RESEND_SECONDS = 60;
    /** A code is accepted this long after it was issued. */
    public static final int CODE_VALID_SECONDS = 600;

    /** An issued SMS code. */
    public static final class Code {
        public final String mobile;
        public final String type;
        public final String code;
        public final long issuedAt;

        Code(String mobile, String type, String code) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
            this.issuedAt = System.currentTimeMillis();
        }

        boolean valid() {
            return System.currentTimeMillis() - issuedAt < CODE_VALID_SECONDS * 1000L;
        }

        boolean resendable() {
            return System.currentTimeMillis() - issuedAt >= CODE_RESEND_SECONDS * 1000L;
        }
    }

    private final Store store;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> verifyTokens = new HashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final List<Code> issued = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        this.store = store;
    }

    void clear() {
        synchronized (store) {
            sessions.clear();
            verifyTokens.clear();
            codes.clear();
            issued.clear();
        }
    }

    // ------------------------------------------------------------------ users

    public JSONObject user(String userId) {
        return store.by(USERS, "userId", userId);
    }

    public JSONObject userByMobile(String mobile) {
        return store.by(USERS, "mobileNumber", mobile);
    }

    /** Adds a user record with a new userId and the defaults of a fresh account. */
    public JSONObject create(String mobile, String password) {
        synchronized (store) {
            long max = 100000;
            for (JSONObject u : store.all(USERS)) {
                try {
                    max = Math.max(max, Long.parseLong(u.getString("userId")));
                } catch (NumberFormatException ignored) {
                }
            }
            JSONObject u = new JSONObject(true);
            u.put("userId", String.valueOf(max + 1));
            u.put("mobileNumber", mobile);
            u.put("password", password);
            u.put("status", 0);
            u.put("honor", 0);
            u.put("score", 0);
            u.put("blockedScore", 0);
            u.put("geneBlockedScore", 0);
            u.put("activityBlockedScore", 0);
            u.put("property", "0");
            u.put("isExpert", 0);
            u.put("isApplyExpert", 0);
            u.put("cooperateSectionDirector", false);
            u.put("currentLevel", 0);
            u.put("scoreBaoAutoIn", 0);
            u.put("inviteCode", Long.toString(max + 1, 36).toUpperCase());
            u.put("createTime", System.currentTimeMillis());
            return store.insert(USERS, u);
        }
    }

    /** Whether the password (as the app sends it, Base64) is the user's. */
    public boolean passwordMatches(JSONObject user, String sentPassword) {
        return user != null && sentPassword != null && decodePassword(sentPassword).equals(user.getString("password"));
    }

    /** The plain password from the Base64 text the app sends (utils/Base64.getBase64); raw text if not Base64. */
    public static String decodePassword(String sent) {
        if (sent == null) {
            return "";
        }
        String s = sent.trim();
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * The user as the app's model/UserInfoModel reads it ("info" of /login, /register/v2.0,
     * /userinfo...): every field but the password and push registerId, upload keys as addresses, no licence as
     * Media.DEFAULT_LICENSE.
     */
    public JSONObject view(JSONObject user) {
        if (user == null) {
            return null;
        }
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!"password".equals(e.getKey()) && !"registerId".equals(e.getKey())) {
                v.put(e.getKey(), e.getValue());
            }
        }
        // The app's Gender enum arrives as its ordinal (0 Male, 1 Female, 2 Else), as the case form reads it.
        int gender = java.util.Arrays.asList("Male", "Female", "Else").indexOf(user.getString("gender"));
        if (gender >= 0) {
            v.put("gender", gender);
        }
        v.put("avatar", Media.url(user.getString("avatar")));
        String license = user.getString("licenseImage");
        v.put("licenseImage", license == null || license.isEmpty() ? Media.DEFAULT_LICENSE : Media.url(license));
        if (v.get("region") != null && !(v.get("region") instanceof JSONArray)) {
            try {
                v.put("region", JSONArray.parseArray(String.valueOf(v.get("region"))));
            } catch (RuntimeException e) {
                v.put("region", new JSONArray(java.util.Arrays.asList((Object[]) String.valueOf(v.get("region")).split(","))));
            }
        }
        return v;
    }

    // --------------------------------------------------------------- sessions

    /** A new session token for the user. */
    public String openSession(String userId) {
        synchronized (store) {
            String token = randomHex(24);
            sessions.put(token, userId);
            return token;
        }
    }

    /** The user of a live session, or null. */
    public JSONObject userForToken(String token) {
        synchronized (store) {
            String id = token == null ? null : sessions.get(token);
            return id == null ? null : user(id);
        }
    }

    /** The tokens of a user's sessions. */
    public List<String> sessionsOf(String userId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, String> e : sessions.entrySet()) {
                if (e.getValue().equals(userId)) {
                    out.add(e.getKey());
                }
            }
            return out;
        }
    }

    public void closeSession(String token) {
        synchronized (store) {
            sessions.remove(token);
        }
    }

    // ------------------------------------------------------ verify tokens, codes

    /** A verify token for a mobile number (GET /getVerifyToken), needed to ask for a code. */
    public String issueVerifyToken(String mobile) {
        synchronized (store) {
            String t = randomHex(16);
            verifyTokens.put(mobile, t);
            return t;
        }
    }

    public boolean verifyTokenMatches(String mobile, String token) {
        synchronized (store) {
            return token != null && token.equals(verifyTokens.get(mobile));
        }
    }

    /** The unexpired-for-resend code of mobile and type, or null. */
    public Code pendingCode(String mobile, String type) {
        synchronized (store) {
            Code c = codes.get(mobile + "|" + type);
            return c != null && !c.resendable() ? c : null;
        }
    }

    /** Issues (and "sends") a new 6-digit code for mobile and type. */
    public Code issueCode(String mobile, String type) {
        synchronized (store) {
            Code c = new Code(mobile, type, String.format("%06d", random.nextInt(1_000_000)));
            codes.put(mobile + "|" + type, c);
            issued.add(c);
            return c;
        }
    }

    /** Whether code is the valid code of mobile and type; a matching code is used up. */
    public boolean useCode(String mobile, String type, String code) {
        synchronized (store) {
            Code c = codes.get(mobile + "|" + type);
            if (c == null || !c.valid() || code == null || !c.code.equals(code.trim())) {
                return false;
            }
            codes.remove(mobile + "|" + type);
            return true;
        }
    }

    /** The last code issued (used or not) for mobile and type, or for any type when type is null; null if none. */
    public String lastCode(String mobile, String type) {
        synchronized (store) {
            Code last = null;
            for (Code c : issued) {
                if (c.mobile.equals(mobile) && (type == null || c.type.equals(type))
                        && (last == null || c.issuedAt >= last.issuedAt)) {
                    last = c;
                }
            }
            return last == null ? null : last.code;
        }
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
}
