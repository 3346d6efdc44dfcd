package models;

/**
 * One feedback the parent sent, with the school's reply. parentstatus "1" marks an unseen reply;
 * the reply and its image are "" when there is none.
 */
public class FeedbackBean {

    /**
     * These "" defaults hold only when the key is absent. An explicit JSON null still replaces
     * them with null.
     */
    private String parentstatus = "";
    private String addedon;
    private String comment;
    private String sendfileid;
    /**
     * "replayComment" is spelled as the reply's key; renaming it loses the value.
     */
    private String replayComment = "";
    private String imageUrl = "";

    public String getParentstatus() {
        return parentstatus;
    }

    public void setParentstatus(String parentstatus) {
        this.parentstatus = parentstatus;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getComment() {
        return comment;
    }

    public String getSendfileid() {
        return sendfileid;
    }

    public String getReplayComment() {
        return replayComment;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
