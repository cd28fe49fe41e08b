// Part of the stand-in for the app's backend server (see Backend): the cloud upload replacement.
// stubs/java/com/qiniu/android/storage/UploadManager sends files to POST /qiniu/upload; the server
// keeps them in memory and serves them back under /files/<key>.
package backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Upload tokens (URL_QINIU_UPLOAD_TOKEN), uploads and downloads of stored files.
 */
public class QiniuHandlers {
    private final Backend backend;

    public QiniuHandlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/qiniu/upload/token", this::uploadToken);
        backend.on("/qiniu/upload", this::upload);
        backend.onPrefix("/files/", this::download);
    }

    /** The address under which a stored file is served; the app joins it with "/" and the key. */
    public String fileHost() {
        return backend.host() + "/files";
    }

    /** Issues a token for one signed-in user's uploads. */
    private Object uploadToken(Request r) throws Backend.Refused {
        r.user();
        JsonObject data = new JsonObject();
        data.addProperty("qiniuToken", backend.state.newUploadToken());
        data.addProperty("qiniuFileHost", fileHost());
        return data;
    }

    /** Stores the body under its key when the token is one issued here; answers in Qiniu's shape. */
    private Object upload(Request r) {
        String key = r.param("key");
        JsonObject answer = new JsonObject();
        if (!backend.state.isUploadToken(r.param("token"))) {
            answer.addProperty("error", "bad token");
            return Backend.Raw.json(401, answer);
        }
        if (key == null || key.isEmpty() || key.contains("..")) {
            answer.addProperty("error", "bad key");
            return Backend.Raw.json(400, answer);
        }
        if (backend.state.files.containsKey(key)) {
            answer.addProperty("error", "file exists");
            return Backend.Raw.json(614, answer);
        }
        backend.state.files.put(key, r.body);
        answer.addProperty("key", key);
        answer.addProperty("hash", hash(r.body));
        return Backend.Raw.json(200, answer);
    }

    private Object download(Request r) {
        String key = r.path.substring("/files/".length());
        byte[] bytes = backend.state.files.get(key);
        if (bytes == null) {
            return new Backend.Raw(404, "text/plain", "not found".getBytes());
        }
        String type = key.endsWith(".zip") ? "application/zip"
                : key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream";
        return new Backend.Raw(200, type, bytes);
    }

    private static String hash(byte[] bytes) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
