package models;

/**
 * One holiday; only the first row's Result decides whether the list is shown, and it must read
 * "Success" exactly.
 */
public class HoliDayCalendarBean {

    /**
     * The capital R matches the key "Result", and the comparison with "Success" is case-sensitive.
     */
    private String Result = "";
    private String holidayName;
    private String startDate;
    private String endDate;
    /**
     * A missing key reads as 0, and a non-numeric value makes Gson throw.
     */
    private int totalDays;

    public String getResult() {
        return Result;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
