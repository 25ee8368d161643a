/*
 * Bundles a share payload: a type key, text content, an extra string and a generic list of shared
 * items. It also maps type keys to bracketed display labels. The string constants are the type
 * keys that getShareName compares against, plus parameter key names. Instances are Serializable,
 * so these fields make up the stored or passed form.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;
import java.util.List;

public class IbosShare<T>  implements Serializable{

	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = -2007726534534567L;
	
	public static final String SHARE_CARD = "card";
	public static final String SHARE_NOTE = "note";
	public static final String SHARE_FIELDWORK = "fieldword";
	public static final String SHARE_PHONEBOOK = "phonebook";
	public static final String SHARE_CONTACT = "contact";
	public static final String SHARE_TASK = "task";
	public static final String SHARE_UNDEFINE = "unknown";
	public static final String SHARE_FILE = "netdisk";
	public static final String IBOSSHARE_PARAMS = "ibos_share_params";
	public static final String SHARE_JOINUS = "JoinUs";
	// 发送纯文本内容参数
	public static final String IBOS_SHARE_TEXT = "ibos_share_text";
	//发送文件列表
	public static final String IBOS_FILE_LIST_SHARE_PARAMS = "ibos_share_file_list";

	public static final String SHARE_SCHEDULE = "Schedule";
	/**
	 * 批注
	 */
	public static final String SHARE_ANNOTATION = "postil";
	public static final String SHARE_FORWARDING = "forwarding";
	
	private String content;
	private String type;
	// 附加数据
	private String extra;
	// 分享集合
	private List<T> shareList;
	
	/**
	 * Compares type against each constant in turn, calling equals on the constant, so a null type
	 * never throws and falls through to "[未知分享]". Example: "netdisk" returns "[文件]". Keys such as
	 * SHARE_FORWARDING have no branch and also get the unknown label.
	 */
	public static String getShareName(String type){

		if(SHARE_CARD.equals(type)) {
			return  "[名片]";
		} else if(SHARE_NOTE.equals(type)) {
			return  "[笔记]";
		}else if(SHARE_FIELDWORK.equals(type)) {
			return  "[外勤]";
		}else if(SHARE_PHONEBOOK.equals(type)) {
			return  "[花名册]";
		}else if(SHARE_CONTACT.equals(type)) {
			return  "[联系人]";
		}else if(SHARE_TASK.equals(type)) {
			return  "[任务]";
		}else if(SHARE_UNDEFINE.equals(type)) {
			return  "[未知分享]";
		}else if(SHARE_FILE.equals(type)) {
			return  "[文件]";
		}else if(SHARE_JOINUS.equals(type)) {
			return  "[邀请加入企业]";
		}else if(SHARE_SCHEDULE.equals(type)) {
			return  "[日程]";
		}else if(SHARE_ANNOTATION.equals(type)) {
			return  "[批注]";
		}else {
			return  "[未知分享]";
		}
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public List<T> getShareList() {
		return shareList;
	}

	public void setShareList(List<T> shareList) {
		this.shareList = shareList;
	}

	@Override
	public String toString() {
		// shareList is left out of the text.
		return "IbosShare [content=" + content + ", type=" + type + ", extra="
				+ extra + "]";
	}
	
	
	
	
	
	

}
