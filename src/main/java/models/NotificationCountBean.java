package models;

/**
 * One module's unseen count; the list is read by position, so the module is told by the row's
 * place, not by a name.
 */
public class NotificationCountBean {

    /**
     * A missing key reads as 0, the same as nothing unseen.
     */
    private int notificationCount;

    public int getNotificationCount() {
        return notificationCount;
    }
}
