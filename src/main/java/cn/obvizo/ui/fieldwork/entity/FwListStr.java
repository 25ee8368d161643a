/*
 * Carries the same seven properties as FwListData under the same names, but every one is a String,
 * including those that FwListData keeps as lists or as a FieldworkInfo. It has only getters and
 * setters and does not implement Serializable. Nothing in it converts to or from FwListData.
 */
package cn.obvizo.ui.fieldwork.entity;

public class FwListStr {

	/**
	 * 定位
	 */
	private String fieldwork;
	/**
	 * A single String here, where FwListData keeps a list of ImageTape.
	 */
	private String  fieldworkImage;
	/**
	 * 录音
	 */
	private String  fieldworkVoice;
	/**
	 * 点赞
	 */
	private String  likeuserlist;
	/**
	 * 签到数量
	 */
	private String  signInTotal;
	
	private String  type;
	/**
	 * 评论
	 */
	private String  commentList;
	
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
