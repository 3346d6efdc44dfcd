package models;

/**
 * Holder for the attendance list kept by the attendance screen; it carries no data of its own.
 */
public class AttendanceInformation {
}
