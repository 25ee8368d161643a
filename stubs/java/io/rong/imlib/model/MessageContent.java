// Replacement for the chat kit's message body base (io.rong.imlib.model.MessageContent), written for this project.
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * A message body. Each type carries @MessageTag, writes itself with encode() and is read back by
 * its (byte[]) constructor.
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }
}
