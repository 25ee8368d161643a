/*
 * Holds two int flags, isexist and isbindwx, which stay 0 until set.
 */
package cn.obvizo.library.bo;

public class MobileStatus {

	// 是否存在本系统
	private int isexist;
	//是否绑定微信
	private int isbindwx;

	public int getIsexist() {
		return isexist;
	}

	public void setIsexist(int isexist) {
		this.isexist = isexist;
	}

	public int getIsbindwx() {
		return isbindwx;
	}

	public void setIsbindwx(int isbindwx) {
		this.isbindwx = isbindwx;
	}

	@Override
	public String toString() {
		return "MobileStatus [isexist=" + isexist + ", isbindwx=" + isbindwx
				+ "]";
	}

}
