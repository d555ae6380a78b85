/*
 * Room entity for the diagsavelog table that is also Serializable; each row has a types label, a
 * logtimes string, a title and content, all kept as text.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 诊断报告
 */
@Entity(tableName = "diagsavelog")
public class DiagSaveLog implements Serializable {
    @PrimaryKey( autoGenerate = true)
    public int id;

    @ColumnInfo(name = "types")
    public String types;

    /**
     * logtimes is a plain string, so its format and ordering are whatever the caller writes.
     */
    @ColumnInfo(name = "logtimes")
    public String logtimes;

    @ColumnInfo(name = "title")
    public String title;
 
    @ColumnInfo(name = "content")
    public String content;

    public DiagSaveLog() {}

    /**
     * Takes the id from the caller; passing 0 lets Room generate it on insert because the key is
     * autoGenerate, while any other value is written as given.
     */
    public DiagSaveLog(int id, String types,String stime,String title,String content) {
        this.id=id;
        this.types = types;
        this.logtimes = stime;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getLogtimes() {
        return logtimes;
    }

    public String getTitle() {
        return title;
    }

    public String getTypes() {
        return types;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogtimes(String logtimes) {
        this.logtimes = logtimes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(String types) {
        this.types = types;
    }
}
