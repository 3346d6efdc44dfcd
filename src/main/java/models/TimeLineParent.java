/*
 * Read-only model of one diary day: nothing here sets a value, so every field holds what filled it
 * and the getters return it unchanged. LstBean nests inside for the day's activities.
 */
package models;

import java.util.List;

/**
 * One day of the diary timeline with its activities; every day also carries the student's name,
 * photo and the total page count.
 */
public class TimeLineParent {

    private String reportdate;
    private String studentname;
    private String studentpic;
    /**
     * An int, so a day without the value reads 0, while the text fields read null.
     */
    private int total_pagecount;
    /**
     * Null when the day has no activity list.
     */
    private List<LstBean> list;

    public String getReportdate() {
        return reportdate;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudentpic() {
        return studentpic;
    }

    public int getTotal_pagecount() {
        return total_pagecount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this day.
     */
    public List<LstBean> getList() {
        return list;
    }

    /**
     * One activity of the day; every value is text, flags included ("True"/"False").
     */
    public static class LstBean {
        private String activityname;
        /**
         * Kept as text; compare it as a string, and expect null when it was never filled.
         */
        private String islike;
        private String icon;
        private String activitytext;
        private String activityid;
        private String templateId;
        /**
         * Text, so it must be parsed before any arithmetic; Integer.parseInt throws on null or
         * non-digit text.
         */
        private String rating_count;
        private String attachment;
        private String time;
        private String wakeupTime;
        private String file_text_type;
        /**
         * Same as rating_count: a percentage as text that needs parsing before use as a number.
         */
        private String food_Percentage;

        public String getActivityname() {
            return activityname;
        }

        public String getIslike() {
            return islike;
        }

        public String getIcon() {
            return icon;
        }

        public String getActivitytext() {
            return activitytext;
        }

        public String getActivityid() {
            return activityid;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getRating_count() {
            return rating_count;
        }

        public String getAttachment() {
            return attachment;
        }

        public String getTime() {
            return time;
        }

        public String getWakeupTime() {
            return wakeupTime;
        }

        public String getFile_text_type() {
            return file_text_type;
        }

        public String getFood_Percentage() {
            return food_Percentage;
        }
    }
}
