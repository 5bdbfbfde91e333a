/*
 * Declares the Room queries over the Note table. The LiveData lists re-run whenever Note changes;
 * every other method blocks its caller. Newest first relies on autoincrement ids rising with each
 * insert.
 */
package pro.obnoro.db.note;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * Lists come newest first. getNote and getNoteCount are plain queries that must run off the main
 * thread.
 */
@Dao
public interface NoteDao {

    @Query("SELECT * FROM Note ORDER BY id DESC")
    LiveData<List<Note>> getAllNotes();

    @Query("SELECT * FROM Note WHERE noteType = :noteType ORDER BY id DESC")
    LiveData<List<Note>> filterAllNotes(String noteType);

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM Note WHERE id = :id")
    Note getNote(int id);

    @Query("SELECT COUNT(*) FROM Note")
    int getNoteCount();

    /**
     * A note with id 0 is stored under a new key, and that key is returned.
     */
    @Insert
    long insertNote(Note note);

    @Update
    void updateNote(Note note);

    @Query("DELETE FROM Note WHERE id = :id")
    void deleteNote(int id);

    @Query("DELETE FROM Note")
    void deleteAll();
}
