/*
 * Declares Room operations on chat_content_table: wipe it, add one message, delete one by chatid,
 * and read at most 200 rows in ascending chatid order.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import bean.ChatGptBean;

import java.util.List;

@Dao
public interface ChatContentDao {

    @Query("DELETE FROM chat_content_table ")
    public void clearAll();
    @Insert
    public void insertChat(ChatGptBean chatGptBean);

    @Query("SELECT * FROM chat_content_table order by chatid asc LIMIT 200")
    public List<ChatGptBean> getChats();

    @Delete
    void deleteChat(ChatGptBean chatGptBean);

}
