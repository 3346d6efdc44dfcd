/*
 * Describes one gallery album with a name, a category name and id, an album id, a URL, a date
 * added and a like count, all as Strings.
 */
package models;

public class GalleryInfo {
    

    /**
     * These fields have no access modifier, so other classes in the models package can read or
     * change them without the accessors.
     */
    String AlbumName;
    String CategoryName;
    String CategoryId;
    String AlbumId;
    /**
     * AlbumURL, dateAdded and likeCount start as "", while the other fields start as null.
     */
    String AlbumURL="";
    String dateAdded="";
    String likeCount="";

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getAlbumURL() {
        return AlbumURL;
    }

    public void setAlbumURL(String albumURL) {
        AlbumURL = albumURL;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCOunt) {
        this.likeCount = likeCOunt;
    }
}
