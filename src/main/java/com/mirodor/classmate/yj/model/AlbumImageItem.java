/*
 * One album photo: a thumbnail address fixed at construction and a selection flag that starts as
 * false and is changed through setSelected.
 */
package com.mirodor.classmate.yj.model;

/**
 * 相册里的一张相片
 */
public class AlbumImageItem {

    /**
     * 缩略图地址
     */
    private String urthumbnailurl;

    /**
     * 选择模式下是否选中
     */
    private boolean selected;

    public AlbumImageItem(String urthumbnailurl) {
        this.urthumbnailurl = urthumbnailurl;
    }

    public String getUrthumbnailurl() {
        return urthumbnailurl;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only the flag changes; the thumbnail address cannot be changed after construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
