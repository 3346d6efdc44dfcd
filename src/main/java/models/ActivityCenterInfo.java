/*
 * Holds one activity-center entry: identifiers, text, attachment and icon references, student name
 * and picture, rating, like and page-count values, times and a date. Every field is a String, even
 * those that read as counts or flags, so any sum or test on them needs parsing by the caller.
 * Getters return the stored reference and setters overwrite it with no checks. Only Date starts
 * non-null.
 */
package models;

public class ActivityCenterInfo {
    private String ActivityId;
    private String ActivityName;
    private String ActivityText;
    private String Attachment;
    private String File_text_type;
    private String Food_Percentage;
    private String Icon;
    /**
     * IsLike and IsOnlyDate are kept as text, not boolean, so callers compare strings rather than
     * test a flag.
     */
    private String IsLike;
    private String IsOnlyDate;
    /**
     * Rating_Count and TotalPageCount are text too, so parse them before comparing or adding.
     */
    private String Rating_Count;
    private String StudentName;
    private String StudentPic;
    private String TemplateId;
    private String Time;
    private String TotalPageCount;
    private String wakeupTime;
    /**
     * Date starts as "", so getDate returns an empty string until setDate is called. Every other
     * getter here returns null in that case.
     */
    private String Date="";

    public String getFood_Percentage() {
        return Food_Percentage;
    }

    public void setFood_Percentage(String food_Percentage) {
        Food_Percentage = food_Percentage;
    }

    public String getFile_text_type() {
        return File_text_type;
    }

    public void setFile_text_type(String file_text_type) {
        File_text_type = file_text_type;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getIsOnlyDate() {
        return IsOnlyDate;
    }

    public void setIsOnlyDate(String isOnlyDate) {
        IsOnlyDate = isOnlyDate;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getStudentPic() {
        return StudentPic;
    }

    public void setStudentPic(String studentPic) {
        StudentPic = studentPic;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(String totalPageCount) {
        TotalPageCount = totalPageCount;
    }

    public String getActivityText() {
        return ActivityText;
    }

    public void setActivityText(String activityText) {
        ActivityText = activityText;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String isLike) {
        IsLike = isLike;
    }

    public String getRating_Count() {
        return Rating_Count;
    }

    public void setRating_Count(String rating_Count) {
        Rating_Count = rating_Count;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getWakeupTime() {
        return wakeupTime;
    }

    /**
     * The parameter has the same name as the field, so this. is needed. Without it the assignment
     * would only change the parameter.
     */
    public void setWakeupTime(String wakeupTime) {
        this.wakeupTime = wakeupTime;
    }
}
