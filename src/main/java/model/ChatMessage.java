package model;

/**
 * One message of the AI chat: when it was written, its text and who wrote it (TYPE_RECEIVED for
 * the service's answers, TYPE_SENT for the user's questions).
 */
public class ChatMessage {
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SENT = 2;

    public String time;
    public String content;
    public int type;

    public ChatMessage(String time, String content, int type) {
        this.time = time;
        this.content = content;
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
