/*
 * A favourite photo's image url, keyword, height and width, all kept as Strings behind plain
 * getters and setters.
 */
package com.tornevan.model;

public class FavouriteModel {
    private String ImgUrl;
    private String Keyword;
    /**
     * Height and Width are text, so a caller must parse them before using them as numbers.
     */
    private String Height;
    private String Width;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }
}
