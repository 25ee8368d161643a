/*
 * Serializable holder for a previewed file's id, name, size and URL; it declares no accessors or
 * constructor.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 预览文件时返回的文件信息
 */
public class SeeFileInfo implements Serializable {
    private static final long serialVersionUID = -2852216565829981541L;

    private String fileid;
    private String name;
    private long size;
    private String url;
}
