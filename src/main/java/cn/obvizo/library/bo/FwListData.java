/*
 * Serializable aggregate of one fieldwork record with its image and voice attachment lists, the
 * users who liked it, its comments, a sign-in total and a type string. It only stores the
 * references callers set and prints them all in toString.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.db.entities.FwLikelist;
import cn.obvizo.library.db.entities.ImageTape;

import java.io.Serializable;
import java.util.List;

public class FwListData implements Serializable {
	/**
	 * The fixed serialVersionUID keeps streams written earlier readable after compatible edits to
	 * the class; changing it makes Java serialization reject those older streams with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6028752955614928783L;
	/**
	 * Serializing this object also serializes the fieldwork object and every list element, so
	 * those types must be serializable or writeObject throws NotSerializableException.
	 */
	private FieldworkInfo fieldwork;
	/**
	 * Images and voice recordings share the ImageTape element type, so only the field a list sits
	 * in tells them apart.
	 */
	private List<ImageTape> fieldworkImage;
	private List<ImageTape> fieldworkVoice;
	private List<FwLikelist> likeuserlist;
	private List<FwComment> commentList;
	private String signInTotal;
	private String type;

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
