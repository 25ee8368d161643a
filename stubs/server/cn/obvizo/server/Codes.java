// The app server's replacement (written for this project): the answer codes the app checks.
package cn.obvizo.server;

/**
 * The codes of {code, message, data}. 0 is success; the others are the ones the app's screens
 * tell apart.
 */
public final class Codes {
    public static final int OK = 0;
    /** A request the server cannot serve (shown to the user as a network error). */
    public static final int FAIL = -1;
    /** The access token or corp token is missing, unknown or expired (silent in the app). */
    public static final int TOKEN = -2;
    /** A parameter is missing or wrong. */
    public static final int PARAM = -3;
    /** Not allowed for this user. */
    public static final int DENIED = -4;
    /** The thing asked for does not exist. */
    public static final int NOT_FOUND = -5;
    /** The registration is refused (e.g. the mobile is already registered). */
    public static final int REGISTER = -1004;
    /** The old password is wrong. */
    public static final int OLD_PASSWORD = -1005;
    /** The SMS code is wrong or expired. */
    public static final int SMS_CODE = -1007;
    /** The password is wrong. */
    public static final int PASSWORD = -1010;
    /** The mobile number is not valid. */
    public static final int MOBILE = -1011;
    /** The WeChat identity is bound to no account; the data carries openid and unionid. */
    public static final int WX_NOT_BOUND = -1012;
    /** The account has not been activated (added by an admin, never registered). */
    public static final int INACTIVE = -1016;
    /** No account has this mobile. */
    public static final int NOT_REGISTERED = -1019;
    /** A card with this mobile already exists. */
    public static final int CARD_EXISTS = -12;
    /** The user is already a member of the organisation. */
    public static final int ALREADY_MEMBER = -2001;
    /** An exclusive domain of a bad form. */
    public static final int DOMAIN_FORM = -2009;
    /** An exclusive domain that is a reserved word. */
    public static final int DOMAIN_RESERVED = -2010;
    /** An exclusive domain another organisation uses. */
    public static final int DOMAIN_TAKEN = -2031;
    /** The user has no business card yet. */
    public static final int NO_CARD = -5003;
    /** No join requests. */
    public static final int NO_APPLY = -7008;

    private Codes() {
    }
}
