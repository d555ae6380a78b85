/*
 * Implements the chat table operations on a RoomDatabase. The constructor builds reusable insert,
 * delete and clear-all statements, and each write method runs one of them inside its own
 * transaction. getChats runs a one-off query, maps every cursor row into a ChatGptBean, and closes
 * the cursor before returning. Callers must not be inside a suspending Room transaction, because
 * each method asserts this before touching the database.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import bean.ChatGptBean;

import java.util.ArrayList;
import java.util.List;

public final class ChatContentDaoImpl implements ChatContentDao {
  /**
   * Every adapter and statement below is compiled and run against this one database.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ChatGptBean> __insertionAdapterOfChatGptBean;

  public final EntityDeletionOrUpdateAdapter<ChatGptBean> __deletionAdapterOfChatGptBean;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ChatContentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns a chatid of 0 into NULL so SQLite generates the key: a bean with chatid 0 gets
    // a fresh id, while one with chatid 7 is written as 7 and, under OR ABORT, makes the insert
    // throw if 7 already exists.
    this.__insertionAdapterOfChatGptBean = new EntityInsertionAdapter<ChatGptBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `chat_content_table` (`chatid`,`chattime`,`chatcontent`,`chatrole`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatGptBean value) {
        stmt.bindLong(1, value.getChatid());
        // Null strings must go through bindNull; parameter positions follow the column order in
        // the INSERT.
        if (value.getChattime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChattime());
        }
        if (value.getChatcontent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatcontent());
        }
        stmt.bindLong(4, value.getChatrole());
      }
    };
    // Deletion matches on chatid alone, so the bean's other fields are ignored and an id not in
    // the table deletes nothing.
    this.__deletionAdapterOfChatGptBean = new EntityDeletionOrUpdateAdapter<ChatGptBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_content_table` WHERE `chatid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatGptBean value) {
        stmt.bindLong(1, value.getChatid());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_content_table ";
        return _query;
      }
    };
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the shared pool even if the delete throws; without setTransactionSuccessful, endTransaction
    // rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void insertChat(final ChatGptBean chatGptBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatGptBean.insert(chatGptBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChat(final ChatGptBean chatGptBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChatGptBean.handle(chatGptBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatGptBean> getChats() {
    final String _sql = "SELECT * FROM chat_content_table order by chatid asc LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfChatid = CursorUtil.getColumnIndexOrThrow(_cursor, "chatid");
      final int _cursorIndexOfChattime = CursorUtil.getColumnIndexOrThrow(_cursor, "chattime");
      final int _cursorIndexOfChatcontent = CursorUtil.getColumnIndexOrThrow(_cursor, "chatcontent");
      final int _cursorIndexOfChatrole = CursorUtil.getColumnIndexOrThrow(_cursor, "chatrole");
      // Presized to the row count, which the LIMIT caps at 200.
      final List<ChatGptBean> _result = new ArrayList<ChatGptBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatGptBean _item;
        final String _tmpChattime;
        _tmpChattime = _cursor.getString(_cursorIndexOfChattime);
        final String _tmpChatcontent;
        _tmpChatcontent = _cursor.getString(_cursorIndexOfChatcontent);
        final int _tmpChatrole;
        _tmpChatrole = _cursor.getInt(_cursorIndexOfChatrole);
        // chatid is not a constructor argument, so it is set afterwards from the cursor.
        _item = new ChatGptBean(_tmpChattime,_tmpChatcontent,_tmpChatrole);
        final int _tmpChatid;
        _tmpChatid = _cursor.getInt(_cursorIndexOfChatid);
        _item.setChatid(_tmpChatid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
