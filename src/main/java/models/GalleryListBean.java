package models;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper whose single list mirrors the album photos response's "Table" array.
 */
public class GalleryListBean {

    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    /**
     * Serializable because the photo list is handed to the full-screen view in an Intent; every
     * field added here must be serializable too.
     */
    public static class TableBean implements Serializable {
        /**
         * A missing key leaves photoid at 0.
         */
        private int photoid;
        private String title;
        /**
         * The capital P matches the key "PhotoUrl".
         */
        private String PhotoUrl;
        /**
         * Like flag as text, "true" or "false".
         */
        private String islove = "";

        public int getPhotoid() {
            return photoid;
        }

        public String getTitle() {
            return title;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public String getIslove() {
            return islove;
        }

        /**
         * This changes only this object; the server's value is untouched.
         */
        public void setIslove(String islove) {
            this.islove = islove;
        }
    }
}
