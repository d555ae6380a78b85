package model;

/**
 * A message the chat input bar hands on (through EventBus): a typed text ("text") or a recorded
 * voice clip ("voice", with its file and length in milliseconds).
 */
public class MessageInfo {
    private String type;
    private String content;
    private String time;
    private String filePath;
    private long duration;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
