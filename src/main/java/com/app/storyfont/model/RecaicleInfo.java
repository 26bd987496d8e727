package com.app.storyfont.model;

/**
 * One row of the font lists: the strip (RecaicleAdapter) and the catalog (RecaicleAdapterFont).
 */
public class RecaicleInfo {

    private int id;
    private int look;
    private int newFont;
    private int end;
    /**
     * Starts empty, not null; rows that do not open a group keep "", as the strip test expects.
     */
    private String title = "";
    /**
     * name, font, image and type_name stay null until set; the strip's two leading rows keep a
     * null font.
     */
    private String name;
    private String font;
    private String image;
    private String type_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }

    public int getNewFont() {
        return newFont;
    }

    public void setNewFont(int newFont) {
        this.newFont = newFont;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
