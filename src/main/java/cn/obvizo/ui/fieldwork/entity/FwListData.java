/*
 * Holds one field-work entry as a serializable bean: the main FieldworkInfo record, image and
 * voice attachments (both typed as ImageTape), the users who liked it, a sign-in count, a type
 * string and the comments. Callers read it only through getters; MoreDialog, for example, takes an
 * item from its adapter list and reads getFieldwork() for liking and sharing. No field has a
 * default, so each getter returns null until its setter runs.
 */
package cn.obvizo.ui.fieldwork.entity;

import java.io.Serializable;
import java.util.List;

public class FwListData implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as the set of fields is unchanged.
	 */
	private static final long serialVersionUID = -6028752955614928783L;
	/**
	 * 定位
	 */
	private FieldworkInfo fieldwork;
	/**
	 * Image attachments; this list uses the same element type, ImageTape, as the voice list below.
	 */
	private List<ImageTape>  fieldworkImage;
	/**
	 * 录音
	 */
	private List<ImageTape>  fieldworkVoice;
	/**
	 * 点赞
	 */
	private List<FwLikelist>  likeuserlist;
	/**
	 * 签到数量
	 */
	private String  signInTotal;
	
	private String  type;
	/**
	 * 评论
	 */
	private List<FwComment>  commentList;
	
	public FieldworkInfo getFieldwork() {
		return fieldwork;
	}

	public void setFieldwork(FieldworkInfo fieldwork) {
		this.fieldwork = fieldwork;
	}

	public List<ImageTape> getFieldworkImage() {
		return fieldworkImage;
	}

	public void setFieldworkImage(List<ImageTape> fieldworkImage) {
		this.fieldworkImage = fieldworkImage;
	}

	public List<ImageTape> getFieldworkVoice() {
		return fieldworkVoice;
	}

	public void setFieldworkVoice(List<ImageTape> fieldworkVoice) {
		this.fieldworkVoice = fieldworkVoice;
	}

	public List<FwLikelist> getLikeuserlist() {
		return likeuserlist;
	}

	public void setLikeuserlist(List<FwLikelist> likeuserlist) {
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

	public List<FwComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<FwComment> commentList) {
		this.commentList = commentList;
	}

	@Override
	public String toString() {
		return "FwListData [fieldwork=" + fieldwork + ", fieldworkImage="
				+ fieldworkImage + ", fieldworkVoice=" + fieldworkVoice
				+ ", likeuserlist=" + likeuserlist + ", signInTotal="
				+ signInTotal + ", type=" + type + ", commentList="
				+ commentList + "]";
	}
	
	
}
