/*
 * A second registered person who acts on the server replacement with his own tokens instead of
 * through the app's screens. register makes him with a new mobile; call and data post with his
 * access token and fail on any non-zero code, while sendIm posts a chat message with the chat
 * token kept from registration.
 */
package cn.obvizo.ui.activity.company;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.obvizo.Launcher;

/** A second person on another phone, who talks to the server replacement over HTTP. */
final class Peer {
    final String mobile;
    final String token;
    final String uid;
    /**
     * Set by register right after construction; sendIm needs a Peer made there.
     */
    private String imtoken;

    private Peer(String mobile, String token, String uid) {
        this.mobile = mobile;
        this.token = token;
        this.uid = uid;
    }

    /** Registers a new mobile with the code that the server sends. */
    static Peer register(String realname) {
        String mobile = Launcher.newMobile();
        JsonObject data = Launcher.register(mobile, realname);
        Peer peer = new Peer(mobile, data.get("accesstoken").getAsString(), data.get("uid").getAsString());
        peer.imtoken = data.get("imtoken").getAsString();
        return peer;
    }

    /** Sends a chat message from his phone to a user, as his chat kit sends it. */
    void sendIm(String targetUid, String objectName, String content) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("type", "private");
            body.addProperty("targetId", targetUid);
            body.addProperty("objectName", objectName);
            body.addProperty("content", content);
            // Sent as JSON to the server's /im/send, with the chat token in a header instead of
            // the access token.
            HttpURLConnection c = (HttpURLConnection) new URL(Launcher.server().baseUrl() + "/im/send").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("X-IM-Token", imtoken);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status raises an IOException, rethrown below as IllegalStateException; a
            // success status with a non-zero code fails as an assertion.
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (answer.get("code").getAsInt() != 0) {
                    throw new AssertionError("im/send answered " + answer);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts as this person and returns the whole answer only when its code is 0.
     */
    JsonObject call(String path, String... params) {
        JsonObject answer = Launcher.postAs(token, path, params);
        if (answer.get("code").getAsInt() != 0) {
            throw new AssertionError(path + " answered " + answer);
        }
        return answer;
    }

    JsonElement data(String path, String... params) {
        return call(path, params).get("data");
    }

}
