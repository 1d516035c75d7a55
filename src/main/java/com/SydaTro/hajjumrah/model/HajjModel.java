package com.SydaTro.hajjumrah.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;
import java.util.Objects;

/**
 * id is the Realm primary key, so no two stored entries share an id.
 */
public class HajjModel extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    /**
     * Realm uses field names as column names, so renaming ShareTitle or Image changes the stored
     * schema.
     */
    private String ShareTitle;
    private String Image;
    private String description;
    private boolean favorite;

    public HajjModel() {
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

    /**
     * Equality covers every field, including favorite, so toggling favorite makes an entry unequal
     * to its earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HajjModel)) return false;
        HajjModel that = (HajjModel) o;
        return getId() == that.getId() &&
                isFavorite() == that.isFavorite() &&
                Objects.equals(getTitle(), that.getTitle()) &&
                Objects.equals(getShareTitle(), that.getShareTitle()) &&
                Objects.equals(getImage(), that.getImage()) &&
                Objects.equals(getDescription(), that.getDescription());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps the two consistent. Arrays.hashCode accepts
        // null strings.
        return Arrays.hashCode(new Object[]{getId(), getTitle(), getShareTitle(), getImage(), getDescription(), isFavorite()});
    }
}
