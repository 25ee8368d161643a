/*
 * Carries the data for joining an enterprise from outside: the QR code, a display name, the
 * scanning user's join state, a token, the enterprise ID, a role and a short name. It is a plain
 * holder, built either empty and filled field by field, or in one step by the seven-argument
 * constructor. toString prints every field.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;

/**
 * 外部加入企业
 */
public class JoinUs extends BaseEntity {

    // 二维码
    private String corpQRCode;

    // 名字
    private String name;

    // 当前扫码用户与这个二维码的关系
    private int joinState;
    
    private String token;
    
    //企业ID
    private String corpId;
    
    //角色
    private int role;
    
    private String shortname;

    public JoinUs() {
    }

    /**
     * Arguments are taken in the order corpQRCode, name, joinState, token, corpId, role,
     * shortname. joinState and role are both int and the five String slots are interchangeable to
     * the compiler, so swapped arguments compile without error.
     */
    public JoinUs(String corpQRCode, String name, int joinState, String token, String corpId, int role ,String shortname) {
        this.joinState = joinState;
        this.corpQRCode = corpQRCode;
        this.name = name;
        this.token = token;
        this.corpId = corpId;
        this.role = role;
        this.shortname = shortname;
    }

    public String getCorpQRCode() {
        return corpQRCode;
    }

    public void setCorpQRCode(String corpQRCode) {
        this.corpQRCode = corpQRCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }
    
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
	
	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	@Override
    public String toString() {
        return "JoinUs{" +
                "corpQRCode='" + corpQRCode + '\'' +
                ", name='" + name + '\'' +
                ", joinState=" + joinState +
                ", token='" + token + '\'' +
                ", corpId='" + corpId + '\'' +
                ", role=" + role +
                ", shortname='" + shortname + '\'' +
                '}';
    }
}
