package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * An answer, and the app's JSON envelope: {"status":..., "message":..., plus "info" or "list"}.
 * net/LoadCacheResponseLoginouthandler treats HTTP 200/202 as a reply whose body "status" decides
 * (200-204 success, anything else onFailure with "message"), an HTTP error code as onFailure with
 * the body's "message", and HTTP 401 as a lost session (back to login). So: success answers are
 * HTTP 200 with "status":200 (or 201-204 where a caller expects that), errors use the same code as
 * HTTP status and body "status".
 */
public final class Response {

    /** Thrown from a handler to answer at once, e.g. {@code throw Response.fail(400, "验证码错误")}. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Response response;

        Failure(Response response) {
            super(String.valueOf(response.body), null, false, false);
            this.response = response;
        }
    }

    public static final String OK_MESSAGE = "成功";

    private int status;
    private String contentType = "application/json;charset=UTF-8";
    private Object body;
    private final List<String[]> headers = new ArrayList<>();

    private Response(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    /** An envelope object {"status":status,"message":message}. */
    public static JSONObject envelope(int status, String message) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        return o;
    }

    /** HTTP status with any JSON value as body. */
    public static Response json(int httpStatus, Object body) {
        return new Response(httpStatus, body);
    }

    /** {"status":200,"message":"成功"}. */
    public static Response ok() {
        return new Response(200, envelope(200, OK_MESSAGE));
    }

    /** {"status":200,"message":message}. */
    public static Response ok(String message) {
        return new Response(200, envelope(200, message));
    }

    /** {"status":200,"message":"成功","info":info}. */
    public static Response info(Object info) {
        return ok().put("info", info);
    }

    /** {"status":200,"message":"成功","list":[...]}. */
    public static Response list(Collection<?> list) {
        return ok().put("list", list instanceof JSONArray ? list : new JSONArray(new ArrayList<Object>(list)));
    }

    /**
     * One page of all (see {@link Store#paging}): {"status":200,"message":"成功","list":[page],
     * "total":all.size()}.
     */
    public static Response page(List<?> all, Request req) {
        int[] p = Store.paging(req, 10);
        return list(Store.slice(all, p[0], p[1])).put("total", all.size());
    }

    /** HTTP 200 with a body status other than 200, e.g. 204 or 202 where the caller checks for it. */
    public static Response status(int bodyStatus, String message) {
        return new Response(200, envelope(bodyStatus, message));
    }

    /** HTTP error with {"status":httpStatus,"message":message}. */
    public static Response error(int httpStatus, String message) {
        return new Response(httpStatus, envelope(httpStatus, message));
    }

    /** An error to throw from anywhere inside a handler. */
    public static Failure fail(int httpStatus, String message) {
        return new Failure(error(httpStatus, message));
    }

    /** Raw bytes. */
    public static Response bytes(int httpStatus, String contentType, byte[] data) {
        Response r = new Response(httpStatus, data);
        r.contentType = contentType;
        return r;
    }

    /** Adds a top-level key to the JSON envelope. */
    public Response put(String key, Object value) {
        if (!(body instanceof JSONObject)) {
            throw new IllegalStateException("not a JSON object answer");
        }
        ((JSONObject) body).put(key, value);
        return this;
    }

    /**
     * Adds a response header; names go out exactly as written, after the standard headers, in the
     * order they were added (so the last one added is the last header of the answer).
     */
    public Response header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public int status() {
        return status;
    }

    public Response status(int httpStatus) {
        this.status = httpStatus;
        return this;
    }

    public String contentType() {
        return contentType;
    }

    /** The body as given (a JSON value, or byte[]). */
    public Object body() {
        return body;
    }

    /** The body's "status" for an envelope, else the HTTP status. */
    public int bodyStatus() {
        if (body instanceof JSONObject && ((JSONObject) body).get("status") instanceof Number) {
            return ((JSONObject) body).getIntValue("status");
        }
        return status;
    }

    List<String[]> headers() {
        return headers;
    }

    byte[] bytes() {
        if (body == null) {
            return new byte[0];
        }
        if (body instanceof byte[]) {
            return (byte[]) body;
        }
        return JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return status + " " + (body instanceof byte[] ? ((byte[]) body).length + " bytes" : String.valueOf(body));
    }
}
