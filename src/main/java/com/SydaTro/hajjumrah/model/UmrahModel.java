package com.SydaTro.hajjumrah.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entry with the same fields as HajjModel. id is the primary key. It defines no equals or
 * hashCode of its own.
 */
public class UmrahModel extends RealmObject {
    @PrimaryKey
    private int id;
    private String title;
    /**
     * The capitalised field names are the Realm column names, so renaming them changes the schema.
     */
    private String ShareTitle;
    private String Image;

    private String description;
    private boolean favorite;

    public UmrahModel() {
    }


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
