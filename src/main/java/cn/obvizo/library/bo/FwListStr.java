/*
 * Holds the same seven named parts as FwListData (fieldwork, image and voice lists, like list,
 * sign-in total, type and comments), but each one as a single String instead of an object or a
 * list. Unlike FwListData it is not Serializable and has no toString, so it is only a plain setter
 * and getter holder.
 */
package cn.obvizo.library.bo;

public class FwListStr {
	private String fieldwork;
	private String fieldworkImage;
	private String fieldworkVoice;
	private String likeuserlist;
	private String signInTotal;
	private String type;
	private String commentList;

	public String getFieldwork() {
		return fieldwork;
	}

	public void setFieldwork(String fieldwork) {
		this.fieldwork = fieldwork;
	}

	public String getFieldworkImage() {
		return fieldworkImage;
	}

	public void setFieldworkImage(String fieldworkImage) {
		this.fieldworkImage = fieldworkImage;
	}

	public String getFieldworkVoice() {
		return fieldworkVoice;
	}

	public void setFieldworkVoice(String fieldworkVoice) {
		this.fieldworkVoice = fieldworkVoice;
	}

	public String getLikeuserlist() {
		return likeuserlist;
	}

	public void setLikeuserlist(String likeuserlist) {
		this.likeuserlist = likeuserlist;
	}

	public String getSignInTotal() {
		return signInTotal;
	}

	public void setSignInTotal(String signInTotal) {
		this.signInTotal = signInTotal;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentList() {
		return commentList;
	}

	public void setCommentList(String commentList) {
		this.commentList = commentList;
	}
	
}
