/*
 * Holds one entry of the online list, used either as a row (title, end flag, array_image children)
 * or as a single media item (id, url, url_orginal, name_pic, pos). The no-argument constructor
 * sets numbers to 0, strings to "" and the list to a new empty ArrayList.
 */
package com.app.storyfont.model;

import java.util.ArrayList;
import java.util.List;

public class RecaicleOnline {

    /**
     * A row whose id is 0, the default, is treated by RecaicleAdapterOnline as the favorites row.
     */
    private int id;
    private int pos;
    private String title;
    private String url;
    private String name_pic;
    private String url_orginal;
    /**
     * On a row, true makes RecaicleAdapterOnline hide img_navar; favorite items are always marked
     * true.
     */
    private boolean end;
    /**
     * The constructor replaces this initial list with the caller's own list, which is not copied.
     */
    private List<RecaicleOnline> array_image = new ArrayList<>();

    public RecaicleOnline() {
        this(0,0, "", "", "", "", false, new ArrayList<>());
    }

    public RecaicleOnline(int id,int pos, String title, String url, String name_pic,String url_orginal, boolean end, List<RecaicleOnline> array_image) {
        this.id = id;
        this.pos = pos;
        this.title = title;
        this.url = url;
        this.name_pic = name_pic;
        this.url_orginal = url_orginal;
        this.end = end;
        this.array_image = array_image;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnd() {
        return end;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RecaicleOnline> getArray_image() {
        return array_image;
    }

    public void setArray_image(List<RecaicleOnline> array_image) {
        this.array_image = array_image;
    }

    public String getName_pic() {
        return name_pic;
    }

    public void setName_pic(String name_pic) {
        this.name_pic = name_pic;
    }

    public String getUrl_orginal() {
        return url_orginal;
    }

    public void setUrl_orginal(String url_orginal) {
        this.url_orginal = url_orginal;
    }
}
