/*
 * A serializable push event holding a content string and an Extra payload, next to string
 * constants that name event kinds and the modules they belong to. The TYPE_ constants are grouped
 * by module in their block comments, while the PUSH_ constants are module keys. ShareFactory
 * compares its type argument against PUSH_CARD, PUSH_PHONEBOOK, PUSH_TASK, PUSH_NOTE and PUSH_FILE
 * to pick the class that shared JSON is parsed into. toString nests the output of Extra and,
 * through it, of Params.
 */
package cn.obvizo.library.message;

import java.io.Serializable;

public class PushMessageEvent implements Serializable {

    /**
     * 企业
     */
    public static final String TYPE_CORP_BIND_IBOS = "corpbindibos";
    /**
     * Each value is compared as an exact string, so renaming a value breaks any equals check still
     * made against the old text.
     */
    public static final String TYPE_CORP_INVITE = "corpinvite";
    public static final String TYPE_CORP_RECEIVE_INVITE = "corpreceiveinvite";
    public static final String TYPE_CORP_JOIN_DEMO = "corpjoindemo";
    public static final String TYPE_CORP_JOIN_APPLY = "corpjoinapply";
    public static final String TYPE_CORP_RECEIVE_APPLY = "corpreceiveapply";
    public static final String TYPE_CORP_QUIT = "corpquit";
    public static final String TYPE_CORP_RECEIVE_JOIN = "corpreceivejoin";
    public static final String TYPE_CORP_DELETE = "corpdelete";
    public static final String TYPE_CORP_DELETE_APPLY = "corpdeleteapply";
    public static final String TYPE_CORP_REMOVE_ADMIN = "corpremoveadmin";
    public static final String TYPE_CORP_APPLY_AGREE = "corpapplyagree";
    public static final String TYPE_CORP_APPLY_REFUSE = "corpapplyrefuse";
    public static final String TYPE_CORP_SET_ADMIN = "corpsetadmin";
    public static final String TYPE_CORP_TRANSFER_ADMIN = "corptransferadmin";
    public static final String TYPE_CORP_DELETE_MEMBER = "corpdeletemember";

    /**
     * 企业认证
     */
    public static final String TYPE_CORPCERTIFY_FAIL = "corpcertify-fail";
    public static final String TYPE_CORPCERTIFY_SUCCEED = "corpcertify-succeed";

    /**
     * 知识库
     */
    public static final String TYPE_NOTE_COMMENTNOTECREATEREPLY = "commentnotecreatereply";
    /**
     * PUSH_NOTE is a module key like the PUSH_ constants below, not an event type; ShareFactory
     * maps it to Note.
     */
    public static final String PUSH_NOTE = "note";

    /**
     * 企业通讯录
     */
    public static final String TYPE_PB_DELETE = "phonebookdelete";
    /**
     * Phonebook events: the values start with phonebook, while the constant names use PB.
     */
    public static final String TYPE_PB_REMOVE_MEMBER = "phonebookremovemember";
    public static final String TYPE_PB_CREATOR_JOIN = "phonebookcreatorjoin";
    public static final String TYPE_PB_USER_JOIN = "phonebookuserjoin";
    public static final String TYPE_PB_APPLY_JOIN = "phonebookapplyjoin";
    public static final String TYPE_PB_APPLY_AGREE = "phonebookapplyagree";
    public static final String TYPE_PB_APPLY_REFUSE = "phonebookapplyrefuse";
    public static final String TYPE_PB_QUIT = "phonebookquit";

    /**
     * 名片
     */
    public static final String TYPE_CARD_CREATE_OTHER = "cardcreateother";
    public static final String TYPE_CARD_UPDATE = "cardupdate";
    public static final String TYPE_CARD_TO_LIKE_SELF = "cardtolikeself";
    public static final String TYPE_CARD_TO_LIKE_OTHER = "cardtolikeother";
    public static final String TYPE_CARD_TO_FAV_SELF = "cardtofavself";
    public static final String TYPE_CARD_TO_FAV_OTHER = "cardtofavother";
    public static final String TYPE_CARD_TO_CLAIM = "cardtoclaim";

    /**
     * 外勤
     */
    public static final String TYPE_FW_CREATE = "fieldworkcreate";
    /**
     * Fieldwork events, shortened to FW in the names; the values spell out fieldwork.
     */
    public static final String TYPE_FW_SHARE_TO = "fieldworkshareto";
    public static final String TYPE_FW_COMMENT = "fieldworkcomment";
    public static final String TYPE_FW_REPLY = "fieldworkreply";
    public static final String TYPE_FW_REPLY_CREATOR = "fieldworkreplycreator";

    /**
     * Fixed version id. Static constants are not part of the serialized state, so only content and
     * extra are written.
     */
    private static final long serialVersionUID = -863889870290430035L;
    private String content;
    /**
     * Null until setExtra is called, and serialized along with content.
     */
    private Extra extra;

    public static final String PUSH_CORP = "corp";
    public static final String PUSH_CARD = "card";
    public static final String PUSH_PHONEBOOK = "phonebook";
    public static final String PUSH_FIELDWORK = "fieldwork";
    public static final String PUSH_TASK = "task";
    /**
     * Named PUSH_FILE, but its value is netdisk; ShareFactory turns this type into a ShareFile.
     */
    public static final String PUSH_FILE = "netdisk";
    public static final String PUSH_CO_CALENDAR = "cocalendar";


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // An unset extra prints as "null".
        return "MessageEvent [content=" + content + ", extra="
                + extra + "]";
    }
}
