// The app server's replacement (written for this project): notes with pictures and voice (app/note/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's notes; a note's pictures and voice recordings come as multipart files
 * (upload_images[i] with desc_images[i], upload_voices[i]) and are served back.
 */
class Notes extends Area {
    static class Note {
        String nid;
        String uid;
        String title = "";
        String content = "";
        long createtime;
        String updatetime = "";
        List<JsonObject> images = new ArrayList<>();
        List<JsonObject> voices = new ArrayList<>();
    }

    final Map<String, Note> notes = new LinkedHashMap<>();

    Notes(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("app/note/list", this::list);
        route("app/note/create", r -> save(r, null));
        route("app/note/update", r -> save(r, note(r)));
        route("app/note/view", r -> noteJson(note(r)));
        route("app/note/delete", this::delete);
    }

    private Note note(Req r) {
        Store.User u = me(r);
        Note n = notes.get(r.need("nid"));
        if (n == null || !n.uid.equals(u.uid)) {
            throw new ApiError(Codes.NOT_FOUND, "笔记不存在");
        }
        return n;
    }

    private JsonObject noteJson(Note n) {
        JsonObject note = J.obj("nid", n.nid, "uid", n.uid, "realname", name(n.uid), "title", n.title,
                "content", n.content, "createtime", String.valueOf(n.createtime), "updatetime", n.updatetime);
        return J.obj("note", note, "noteImage", n.images, "noteVoice", n.voices);
    }

    private JsonObject media(Req r, Note n, String key, Req.Part p, String type, String description) {
        String ext = Users.ext(p.filename, "image".equals(type) ? "jpg" : "amr");
        String mime = p.contentType == null || p.contentType.isEmpty() ? "application/octet-stream" : p.contentType;
        String src = r.base() + store.putBlob("note", ext, mime, p.data);
        return J.obj("id", store.nextId(), "relatedid", n.nid, "filename", p.filename == null ? key : p.filename,
                "filetype", type, "description", description, "src", src, "type", "note");
    }

    private Object save(Req r, Note n) {
        Store.User u = me(r);
        if (n == null) {
            n = new Note();
            n.nid = store.nextId();
            n.uid = u.uid;
            n.createtime = Store.now();
            notes.put(n.nid, n);
        }
        if (r.params.containsKey("title")) {
            n.title = r.str("title");
        }
        if (r.params.containsKey("content")) {
            n.content = r.str("content");
        }
        n.updatetime = r.has("updatetime") ? r.str("updatetime") : String.valueOf(Store.now());
        boolean multipart = !r.files.isEmpty() || keys(r, "exist_images") || keys(r, "exist_voices");
        if (multipart) {
            // an update keeps the attachments named by exist_images[i] / exist_voices[i] and adds the uploads
            List<JsonObject> images = kept(r, n.images, "exist_images");
            List<JsonObject> voices = kept(r, n.voices, "exist_voices");
            for (Map.Entry<String, Req.Part> e : r.files.entrySet()) {
                String key = e.getKey();
                if (key.startsWith("upload_images")) {
                    String index = key.substring("upload_images".length());
                    images.add(media(r, n, key, e.getValue(), "image", r.str("desc_images" + index)));
                } else if (key.startsWith("upload_voices")) {
                    voices.add(media(r, n, key, e.getValue(), "voice", ""));
                }
            }
            n.images = images;
            n.voices = voices;
        }
        JsonObject o = noteJson(n);
        o.addProperty("nid", n.nid);
        o.addProperty("uid", n.uid);
        JsonArray resource = new JsonArray();
        n.images.forEach(resource::add);
        n.voices.forEach(resource::add);
        o.add("resource", resource);
        return o;
    }

    private static boolean keys(Req r, String prefix) {
        for (String k : r.params.keySet()) {
            if (k.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> kept(Req r, List<JsonObject> old, String prefix) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                ids.add(e.getValue().trim());
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : old) {
            if (ids.contains(o.get("id").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    private Object list(Req r) {
        Store.User u = me(r);
        List<Note> mine = new ArrayList<>();
        for (Note n : notes.values()) {
            if (n.uid.equals(u.uid)) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> a.updatetime.compareTo(b.updatetime));
        if (!"0".equals(r.str("isdesc"))) {
            Collections.reverse(mine);
        }
        JsonArray out = new JsonArray();
        for (Note n : slice(mine, page(r, "offset", 0), page(r, "limit", 0))) {
            out.add(noteJson(n));
        }
        return J.obj("list", out);
    }

    private Object delete(Req r) {
        Note n = note(r);
        notes.remove(n.nid);
        return J.obj();
    }
}
