/*
 * Declares the reminder operations Room implements in NotifyDao_Impl: replacing inserts and
 * updates, a live lookup by note id, and deletes by note id or of every row.
 */
package pro.obnoro.db.notify;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public interface NotifyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotify(Notify notify);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateNotify(Notify notify);

    /**
     * Emits only the first matching row, or null when the note has none.
     */
    @Query("SELECT * FROM Notify WHERE note_id = :id")
    LiveData<Notify> findNotifyByNoteId(long id);

    @Query("DELETE FROM Notify WHERE note_id = :id")
    void deleteNotifyByNoteId(int id);

    @Query("DELETE FROM Notify")
    void deleteNotifyAll();

}
