package models;

import java.util.List;

/**
 * Wrapper whose single list mirrors the e-library documents response's "Table" array.
 */
public class DocBean {

    /**
     * Gson fills fields by exact name, so this must stay "Table" with a capital T.
     */
    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    /**
     * One document; documentname is its path on the server and may be null.
     */
    public static class TableBean {
        private String documentname;
        private String title;

        public String getDocumentname() {
            return documentname;
        }

        public String getTitle() {
            return title;
        }
    }
}
