package cn.obvizo.library.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bundle of a user's login data: uid, openid, unionid, nickname, three tokens
 * (accesstoken, imtoken, auth), an expiry value, a creation time, guid and a list of CorpToken
 * entries for joined enterprises. It has no logic; callers fill and read the fields through
 * accessors.
 */
public class UserToken implements Serializable {

	// id
	private String uid;
	// openid
	private String openid;
	// 昵称
	private String nickname;
	// unionid
	private String unionid;
	// 接口调用凭证
	private String accesstoken;
	// IM的token
	private String imtoken;
	// 调用IBOS接口凭证
	private String auth;
	// 过期时间
	private long expirysin;
	//第三方账号有效时间
	private long createtime;
	//授权码
	private String guid;
	
	//已加入的企业token
	private List<CorpToken> corptokens;
	
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public List<CorpToken> getCorptokens() {
		return corptokens;
	}

	public void setCorptokens(List<CorpToken> corptokens) {
		this.corptokens = corptokens;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	/**
	 * Declared mid-class but applies to the whole class; changing it stops previously serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = -2654861313482592272L;

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getImtoken() {
		return imtoken;
	}

	public void setImtoken(String imtoken) {
		this.imtoken = imtoken;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	/**
	 * Returns the raw stored number. This class never compares it with createtime or the current
	 * time, so any expiry check happens in the caller.
	 */
	public long getExpirysin() {
		return expirysin;
	}

	public void setExpirysin(long expirysin) {
		this.expirysin = expirysin;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		// Every field is included, and corptokens is printed through the list's own toString,
		// which calls each CorpToken's toString.
		return "UserToken [uid=" + uid + ", openid=" + openid + ", nickname="
				+ nickname + ", unionid=" + unionid + ", accesstoken="
				+ accesstoken + ", imtoken=" + imtoken + ", auth=" + auth
				+ ", expirysin=" + expirysin + ", createtime=" + createtime
				+ ", guid=" + guid + ", corptokens=" + corptokens + "]";
	}

}
