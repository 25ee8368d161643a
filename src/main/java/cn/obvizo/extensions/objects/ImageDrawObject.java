package cn.obvizo.extensions.objects;

import cn.obvizo.library.annotation.views.CustomerShapeView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One annotated picture: its original and edited images, its shapes with the undo/redo position,
 * and, once synced, its remark id and url on the server.
 */
public class ImageDrawObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String remarkId;
    private String url;
    /**
     * The picture's path in the gallery plus a random suffix; names the picture's files.
     */
    private String originalImageGalleryPath;
    private String originalImagePath;
    /**
     * Empty until the shapes were saved once.
     */
    private String editImagePath;
    private String mDate;
    private ArrayList<CustomerShapeView> listRootShape = new ArrayList<CustomerShapeView>();
    private int _undoRedoCurrentIndex;

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalImageGalleryPath() {
        return originalImageGalleryPath;
    }

    public void setOriginalImageGalleryPath(String originalImageGalleryPath) {
        this.originalImageGalleryPath = originalImageGalleryPath;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getEditImagePath() {
        return editImagePath;
    }

    public void setEditImagePath(String editImagePath) {
        this.editImagePath = editImagePath;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public ArrayList<CustomerShapeView> getListRootShape() {
        return listRootShape;
    }

    public void setListRootShape(ArrayList<CustomerShapeView> listRootShape) {
        this.listRootShape = listRootShape;
    }

    public int get_undoRedoCurrentIndex() {
        return _undoRedoCurrentIndex;
    }

    public void set_undoRedoCurrentIndex(int undoRedoCurrentIndex) {
        this._undoRedoCurrentIndex = undoRedoCurrentIndex;
    }
}
