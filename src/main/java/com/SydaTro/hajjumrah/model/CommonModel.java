package com.SydaTro.hajjumrah.model;

/**
 * Plain topic shown by the lists and the detail screen. It carries the fields of HajjModel and
 * UmrahModel under the same names, so Gson copies one into the other.
 */
public class CommonModel {

    private int id;
    private String title;
    private String ShareTitle;
    private String Image;
    private String description;
    private boolean favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
