/*
 * Serializable pair of flags for a verification-code request. Both start false, so a flag that was
 * never set reads as not sent or not checked.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 忘记密码发送验证码
 */
public class VerifyCodeResult implements Serializable{
	private static final long serialVersionUID = 5335652283972064743L;
	// 是否发送成功
	private boolean issend = false;
	// 验证码是否正确
	private boolean checked = false;

	public boolean isIssend() {
		return issend;
	}

	public void setIssend(boolean issend) {
		this.issend = issend;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "VerifyCodeResult [issend=" + issend + ", checked=" + checked
				+ "]";
	}

}
