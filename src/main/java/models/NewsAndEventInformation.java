package models;

/**
 * Holder for the event list kept by the events screen; it carries no data of its own.
 */
public class NewsAndEventInformation {
}
