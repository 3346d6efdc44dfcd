package models;

import java.util.List;

/**
 * Wrapper whose single list mirrors the events response's "Table" array.
 */
public class EventBean {

    /**
     * The capital T must stay, since Gson matches the JSON key "Table" by exact spelling.
     */
    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    /**
     * One event; StartEvent holds the date and time as space-separated words.
     */
    public static class TableBean {
        /**
         * Each field's spelling is its JSON key, so mixed cases such as CategoryName and postedBy
         * must stay exactly as they are.
         */
        private String CategoryName;
        private String Addedon;
        private String Description;
        private String postedBy;
        private String title;
        private String StartEvent;
        private String EndEvent;
        /**
         * Empty string default, so a reply without the key still reads as a valid list.
         */
        private String InvalidDate = "";

        public String getCategoryName() {
            return CategoryName;
        }

        public String getAddedon() {
            return Addedon;
        }

        public String getDescription() {
            return Description;
        }

        public String getPostedBy() {
            return postedBy;
        }

        public String getTitle() {
            return title;
        }

        public String getStartEvent() {
            return StartEvent;
        }

        public String getEndEvent() {
            return EndEvent;
        }

        public String getInvalidDate() {
            return InvalidDate;
        }
    }
}
