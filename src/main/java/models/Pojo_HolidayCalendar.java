/*
 * Mutable holder whose four text fields are set and read back unchanged, with no checks, so any of
 * them is null until its setter runs.
 */
package models;

/**
 * Plain holder for one row of the holiday list; the day count is kept as text.
 */
public class Pojo_HolidayCalendar {
    private String HolidayName;
    private String StartHoliday;
    private String EndHoliday;
    private String TotalDays;

    public String getHolidayName() {
        return HolidayName;
    }

    public void setHolidayName(String holidayName) {
        HolidayName = holidayName;
    }

    public String getStartHoliday() {
        return StartHoliday;
    }

    /**
     * Start and end are stored as given; nothing here parses them or checks their order.
     */
    public void setStartHoliday(String startHoliday) {
        StartHoliday = startHoliday;
    }

    public String getEndHoliday() {
        return EndHoliday;
    }

    public void setEndHoliday(String endHoliday) {
        EndHoliday = endHoliday;
    }

    public String getTotalDays() {
        return TotalDays;
    }

    public void setTotalDays(String totalDays) {
        TotalDays = totalDays;
    }
}
