// The app server's replacement (written for this project): the object store the Aliyun OSS SDK uploads to (multipart and plain uploads, GET of objects), in memory.
package cn.obvizo.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Buckets of objects as OSS serves them: path style (http://127.0.0.1:PORT/bucket/key), as the SDK
 * uses for an IP endpoint, or virtual-host style (Host: bucket.endpoint). Writes need the
 * temporary credentials netdisk/gettoken handed out; objects are read without them.
 */
class Oss {
    static final String BUCKET = "conetdisk";

    static class Obj {
        byte[] data;
        String type;
        String etag;
        long modified;
    }

    static class Upload {
        String bucket;
        String key;
        String type;
        TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    static class Credential {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        long expires;
        String uid;
    }

    private static final Pattern PART = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>");

    private final Server server;
    final Map<String, Obj> objects = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Credential> credentials = new LinkedHashMap<>();

    Oss(Server server) {
        this.server = server;
    }

    boolean isOss(Req r) {
        String auth = r.header("Authorization");
        if (auth != null && auth.startsWith("OSS ")) {
            return true;
        }
        String host = r.header("Host");
        if (host != null && host.contains("aliyuncs.com")) {
            return true;
        }
        return r.path.startsWith(BUCKET + "/");
    }

    static String objectKey(String bucket, String key) {
        return bucket + "/" + key;
    }

    Obj get(String bucket, String key) {
        return objects.get(objectKey(bucket, key));
    }

    Credential issue(String uid) {
        Credential c = new Credential();
        c.accessKeyId = "STS." + server.store.token(10);
        c.accessKeySecret = server.store.token(16);
        c.securityToken = server.store.token(32);
        c.expires = Store.now() + 3600;
        c.uid = uid;
        credentials.put(c.accessKeyId, c);
        return c;
    }

    static String iso(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000L));
    }

    private static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private Server.Raw xml(int status, String body) {
        return stamp(new Server.Raw(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body)
                .getBytes(StandardCharsets.UTF_8)));
    }

    private Server.Raw stamp(Server.Raw raw) {
        raw.header("x-oss-request-id", server.store.token(12).toUpperCase());
        raw.header("Server", "AliyunOSS");
        raw.header("Date", httpDate(System.currentTimeMillis()));
        return raw;
    }

    private Server.Raw error(int status, String code, String message) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + esc(message) + "</Message><RequestId>"
                + server.store.token(12).toUpperCase() + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Checks the temporary credentials of a write; null when they hold. */
    private Server.Raw checkWrite(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || !auth.contains(":")) {
            return error(403, "AccessDenied", "You have no right to access this object.");
        }
        // Only the access key id and the security token are matched here; the signature after the
        // last colon is never checked, whereas OSS rejects a request whose signature does not
        // match with SignatureDoesNotMatch.
        String id = auth.substring(4, auth.lastIndexOf(':')).trim();
        Credential c = credentials.get(id);
        if (c == null) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        String token = r.header("x-oss-security-token");
        if (token == null || !token.equals(c.securityToken)) {
            return error(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        if (Store.now() > c.expires) {
            return error(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        return null;
    }

    private static String md5Hex(byte[] data) {
        return Store.md5(data).toUpperCase();
    }

    Server.Raw handle(Req r) {
        String bucket;
        String key;
        String host = r.header("Host");
        String hostName = host == null ? "" : host.replaceAll(":\\d+$", "");
        if (r.path.startsWith(BUCKET + "/") || r.path.equals(BUCKET)) {
            // path style: /bucket/key
            bucket = BUCKET;
            key = r.path.length() > BUCKET.length() ? r.path.substring(BUCKET.length() + 1) : "";
        } else if (!hostName.matches("[\\d.]*") && hostName.contains(".") && !hostName.endsWith(".example")) {
            // virtual-host style: Host bucket.endpoint, path /key
            bucket = hostName.substring(0, hostName.indexOf('.'));
            key = r.path;
        } else {
            // a custom domain bound to the one bucket: path /key
            bucket = BUCKET;
            key = r.path;
        }
        Map<String, String> q = r.query;
        String uploadId = q.get("uploadId");
        String type = r.contentType.isEmpty() ? "application/octet-stream" : r.contentType;
        switch (r.method) {
            case "POST":
                if (q.containsKey("uploads")) {
                    Server.Raw denied = checkWrite(r);
                    if (denied != null) {
                        return denied;
                    }
                    Upload u = new Upload();
                    u.bucket = bucket;
                    u.key = key;
                    u.type = type;
                    String id = server.store.token(16).toUpperCase();
                    uploads.put(id, u);
                    return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + esc(key)
                            + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                }
                if (uploadId != null) {
                    Server.Raw denied = checkWrite(r);
                    if (denied != null) {
                        return denied;
                    }
                    return complete(r, bucket, key, uploadId);
                }
                return error(400, "InvalidArgument", "unsupported POST");
            case "PUT":
                if (uploadId != null) {
                    Server.Raw denied = checkWrite(r);
                    if (denied != null) {
                        return denied;
                    }
                    Upload u = uploads.get(uploadId);
                    if (u == null) {
                        return error(404, "NoSuchUpload", "The specified upload does not exist.");
                    }
                    int n;
                    try {
                        // Any integer is accepted as a part number in this stub, while OSS takes
                        // only 1 to 10000 and answers InvalidArgument outside that range.
                        n = Integer.parseInt(q.get("partNumber"));
                    } catch (NumberFormatException e) {
                        return error(400, "InvalidArgument", "partNumber");
                    }
                    u.parts.put(n, r.body);
                    return stamp(new Server.Raw(200, null, null)).header("ETag", "\"" + md5Hex(r.body) + "\"");
                }
                if (key.isEmpty()) {
                    return error(400, "InvalidObjectName", "no key");
                }
                Server.Raw denied = checkWrite(r);
                if (denied != null) {
                    return denied;
                }
                Obj o = put(bucket, key, r.body, type);
                return stamp(new Server.Raw(200, null, null)).header("ETag", "\"" + o.etag + "\"");
            case "GET":
            case "HEAD":
                if (uploadId != null) {
                    return listParts(bucket, key, uploadId);
                }
                Obj obj = get(bucket, key);
                if (obj == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.");
                }
                Server.Raw raw = stamp(new Server.Raw(200, obj.type, obj.data));
                raw.header("ETag", "\"" + obj.etag + "\"");
                raw.header("Last-Modified", httpDate(obj.modified));
                return raw;
            case "DELETE":
                // The abort runs without checkWrite and answers 204 even for an upload id that
                // does not exist, whereas OSS requires an authorised request and returns
                // NoSuchUpload (404) for an unknown upload.
                if (uploadId != null) {
                    uploads.remove(uploadId);
                    return stamp(new Server.Raw(204, null, null));
                }
                Server.Raw deniedDelete = checkWrite(r);
                if (deniedDelete != null) {
                    return deniedDelete;
                }
                objects.remove(objectKey(bucket, key));
                return stamp(new Server.Raw(204, null, null));
            default:
                return error(405, "MethodNotAllowed", r.method);
        }
    }

    Obj put(String bucket, String key, byte[] data, String type) {
        Obj o = new Obj();
        o.data = data;
        o.type = type;
        o.etag = md5Hex(data);
        o.modified = System.currentTimeMillis();
        objects.put(objectKey(bucket, key), o);
        server.log("object stored: " + bucket + "/" + key + " (" + data.length + " bytes)");
        return o;
    }

    private Server.Raw complete(Req r, String bucket, String key, String uploadId) {
        Upload u = uploads.get(uploadId);
        if (u == null) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        List<Integer> order = new ArrayList<>();
        Matcher m = PART.matcher(new String(r.body, StandardCharsets.UTF_8));
        // Only the PartNumber values are read from the completion body, and the parts are joined
        // in the order given there; OSS also compares each listed ETag with the stored part and
        // rejects a list that is not in ascending order (InvalidPartOrder).
        while (m.find()) {
            order.add(Integer.parseInt(m.group(1)));
        }
        if (order.isEmpty()) {
            order.addAll(u.parts.keySet());
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int n : order) {
            byte[] part = u.parts.get(n);
            if (part == null) {
                return error(400, "InvalidPart", "One or more of the specified parts could not be found.");
            }
            all.write(part, 0, part.length);
        }
        uploads.remove(uploadId);
        Obj o = put(bucket, key, all.toByteArray(), u.type);
        String etag = o.etag + "-" + order.size();
        return xml(200, "<CompleteMultipartUploadResult><Location>" + esc(r.base() + "/" + bucket + "/" + key)
                + "</Location><Bucket>" + bucket + "</Bucket><Key>" + esc(key) + "</Key><ETag>\"" + etag
                + "\"</ETag></CompleteMultipartUploadResult>");
    }

    private Server.Raw listParts(String bucket, String key, String uploadId) {
        Upload u = uploads.get(uploadId);
        if (u == null) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<ListPartsResult><Bucket>").append(bucket).append("</Bucket><Key>").append(esc(key))
                .append("</Key><UploadId>").append(uploadId).append("</UploadId><StorageClass>Standard</StorageClass>")
                .append("<PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>")
                .append(u.parts.isEmpty() ? 0 : u.parts.lastKey())
                .append("</NextPartNumberMarker><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
        for (Map.Entry<Integer, byte[]> e : u.parts.entrySet()) {
            sb.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                    .append(iso(Store.now())).append("</LastModified><ETag>\"").append(md5Hex(e.getValue()))
                    .append("\"</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
        }
        sb.append("</ListPartsResult>");
        return xml(200, sb.toString());
    }
}
