/*
 * Declares the Room database over the Note and Notify tables and hands out a DAO for each;
 * getInstance builds it lazily, so every caller shares the first one built.
 */
package pro.obnoro.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import pro.obnoro.db.note.Note;
import pro.obnoro.db.note.NoteDao;
import pro.obnoro.db.notify.Notify;
import pro.obnoro.db.notify.NotifyDao;

/**
 * The notes database, one instance for the process.
 */
@Database(entities = {Note.class, Notify.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "notes-db";
    private static AppDatabase instance;

    public abstract NoteDao noteDao();

    public abstract NotifyDao notifyDao();

    // Synchronized so that two threads calling first at the same moment cannot each build a
    // database.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used because this instance outlives any screen that
            // passes in its own context.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .build();
        }
        return instance;
    }
}
