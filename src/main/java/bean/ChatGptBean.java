package bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One line of the AI chat: when it was said, what was said, and by whom (chatrole).
 */
@Entity(tableName = "chat_content_table")
public class ChatGptBean {

    /**
     * Room generates the key on insert when chatid is 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int chatid;

    @NonNull
    private String chattime;

    @NonNull
    private String chatcontent;

    private int chatrole;

    public ChatGptBean(@NonNull String chattime, @NonNull String chatcontent, int chatrole) {
        this.chattime = chattime;
        this.chatcontent = chatcontent;
        this.chatrole = chatrole;
    }

    public int getChatid() {
        return chatid;
    }

    public void setChatid(int chatid) {
        this.chatid = chatid;
    }

    @NonNull
    public String getChattime() {
        return chattime;
    }

    public void setChattime(@NonNull String chattime) {
        this.chattime = chattime;
    }

    @NonNull
    public String getChatcontent() {
        return chatcontent;
    }

    public void setChatcontent(@NonNull String chatcontent) {
        this.chatcontent = chatcontent;
    }

    public int getChatrole() {
        return chatrole;
    }

    public void setChatrole(int chatrole) {
        this.chatrole = chatrole;
    }
}
