/*
 * Wraps a list of album rows under Table, each with an album id, a title, description text, a
 * category id and name, a date, a cover image name, a second title and a like count.
 */
package models;

import java.util.List;

public class GalleryBean {

    /**
     * albumid : 3
     * title : English
     * aboutalbum : XI STD ENGLISH
     * albumCategoryId : 9
     * ondate1 : 2017-05-05
     * imagename1 : 9.png
     * title1 : English
     * albumcategory : XI STD
     * Albumlikecount : 0
     */

    private List<TableBean> Table;

    /**
     * Returns null until setTable is called, and returns the list as stored.
     */
    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean {
        private int albumid;
        /**
         * The sample shows title and title1 holding the same text, but they are separate fields,
         * so setting one leaves the other unchanged.
         */
        private String title;
        private String aboutalbum;
        private int albumCategoryId;
        private String ondate1;
        /**
         * In the sample, imagename1 holds only a file name.
         */
        private String imagename1;
        private String title1;
        private String albumcategory;
        /**
         * Albumlikecount is an int starting at 0. Its capital A differs from the other fields, and
         * the accessors keep that spelling as getAlbumlikecount and setAlbumlikecount.
         */
        private int Albumlikecount;

        public int getAlbumid() {
            return albumid;
        }

        public void setAlbumid(int albumid) {
            this.albumid = albumid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAboutalbum() {
            return aboutalbum;
        }

        public void setAboutalbum(String aboutalbum) {
            this.aboutalbum = aboutalbum;
        }

        public int getAlbumCategoryId() {
            return albumCategoryId;
        }

        public void setAlbumCategoryId(int albumCategoryId) {
            this.albumCategoryId = albumCategoryId;
        }

        public String getOndate1() {
            return ondate1;
        }

        public void setOndate1(String ondate1) {
            this.ondate1 = ondate1;
        }

        public String getImagename1() {
            return imagename1;
        }

        public void setImagename1(String imagename1) {
            this.imagename1 = imagename1;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getAlbumcategory() {
            return albumcategory;
        }

        public void setAlbumcategory(String albumcategory) {
            this.albumcategory = albumcategory;
        }

        public int getAlbumlikecount() {
            return Albumlikecount;
        }

        public void setAlbumlikecount(int Albumlikecount) {
            this.Albumlikecount = Albumlikecount;
        }
    }
}
