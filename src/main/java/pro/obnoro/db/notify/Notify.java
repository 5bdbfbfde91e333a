/*
 * Defines the Room table of reminders, one row per Notify, each tied to a row of Note through
 * note_id. Deleting a note cascades to its reminders, and note_id is indexed for the lookups and
 * deletes done by note id. The date is stored through DateConverter as a nullable number and the
 * time as plain text. NotifyDao_Impl binds these four fields in order and reads rows back through
 * the four-argument constructor.
 */
package pro.obnoro.db.notify;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import java.io.Serializable;
import java.util.Date;

import pro.obnoro.db.DateConverter;
import pro.obnoro.db.note.Note;

@Entity(
        foreignKeys = @ForeignKey(
                entity = Note.class,
                parentColumns = "id",
                childColumns = "note_id",
                onDelete = ForeignKey.CASCADE),
        indices = {@Index(
                value = {"note_id"})}
)
public class Notify implements Serializable {
    // An id of 0 lets SQLite assign the next key, since the insert binds it through nullif(?, 0).
    @PrimaryKey(autoGenerate = true)
    private int id;

    @TypeConverters({DateConverter.class})
    private Date notifyDate;

    @ColumnInfo(name = "note_id")
    private int noteId;

    private String notifyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public Date getNotifyDate() {
        return notifyDate;
    }

    public void setNotifyDate(Date notifyDate) {
        this.notifyDate = notifyDate;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    @Ignore
    public Notify() {
    }


    public Notify(int id, Date notifyDate, int noteId, String notifyTime) {
        this.id = id;
        this.notifyDate = notifyDate;
        this.noteId = noteId;
        this.notifyTime = notifyTime;
    }

}
