package pro.obnoro.db.note;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.v4.util.ObjectsCompat;

import java.io.Serializable;

/**
 * A note as the list and the form show it. noteType holds one of the NoteType strings.
 */
@Entity
public class Note implements Serializable {
    // An id of 0 means the note is not stored yet; SQLite assigns the key on insert.
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String title;

    private String description;

    private String createdOn;

    private boolean notify;

    private String noteType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    // The list adapter redraws a row only when equals finds a difference, so every field counts.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Note)) return false;
        Note note = (Note) o;
        return id == note.id && notify == note.notify
                && ObjectsCompat.equals(title, note.title)
                && ObjectsCompat.equals(description, note.description)
                && ObjectsCompat.equals(createdOn, note.createdOn)
                && ObjectsCompat.equals(noteType, note.noteType);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, title, description, createdOn, notify, noteType);
    }
}
