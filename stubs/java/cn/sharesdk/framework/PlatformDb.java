// Replacement for ShareSDK's signed-in account record (cn.sharesdk.framework), written for this project.
package cn.sharesdk.framework;

/**
 * No account is ever signed in through the stand-in, so every field is null.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
