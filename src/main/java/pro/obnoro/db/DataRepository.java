/*
 * Wraps the two DAOs for the screens. List and reminder queries return Room's LiveData directly,
 * which Room refreshes when tables change. One-shot reads and all writes are queued on the
 * executor. Because that executor runs one task at a time in submission order, a read queued after
 * a write sees that write. answerOnce turns a blocking query into a LiveData that receives a
 * single posted value.
 */
package pro.obnoro.db;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pro.obnoro.db.note.Note;
import pro.obnoro.db.notify.Notify;

/**
 * The screens' one way to the database, one instance for the process. Room refuses the main
 * thread, so reads that answer once and every write run on one background thread, in call order.
 */
public class DataRepository {

    private static DataRepository instance;
    private final AppDatabase database;
    /**
     * One thread, so a task never overlaps another task from this repository.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private DataRepository(AppDatabase database) {
        this.database = database;
    }

    /**
     * The database passed on later calls is ignored, and the first one wins.
     */
    public static synchronized DataRepository getInstance(AppDatabase database) {
        if (instance == null) {
            instance = new DataRepository(database);
        }
        return instance;
    }

    /**
     * A null noteType binds NULL, and since noteType = NULL is never true in SQL, the list stays
     * empty.
     */
    public LiveData<List<Note>> filterAllNotes(String noteType) {
        return database.noteDao().filterAllNotes(noteType);
    }

    public LiveData<Notify> getNotifyByNoteId(int noteId) {
        return database.notifyDao().findNotifyByNoteId(noteId);
    }

    /**
     * Answers once, so a later change to the notes does not call its observers again.
     */
    public LiveData<Note> getNote(final int id) {
        return answerOnce(new Callable<Note>() {
            @Override
            public Note call() {
                // getNote gives null when no row has this id, so observers then receive null.
                return database.noteDao().getNote(id);
            }
        });
    }

    public LiveData<Integer> getNoteCount() {
        return answerOnce(new Callable<Integer>() {
            @Override
            public Integer call() {
                return database.noteDao().getNoteCount();
            }
        });
    }

    /**
     * Answers once with the new row id.
     */
    public LiveData<Long> createNote(final Note note) {
        return answerOnce(new Callable<Long>() {
            @Override
            public Long call() {
                // insertNote binds nullif(id, 0), so a note with id 0 gets a new key, and that
                // rowid is posted.
                return database.noteDao().insertNote(note);
            }
        });
    }

    public void updateNote(final Note note) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The update matches on id, so a note whose id has no row changes nothing and
                // raises no error.
                database.noteDao().updateNote(note);
            }
        });
    }

    public void deleteNote(final int id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.noteDao().deleteNote(id);
            }
        });
    }

    /**
     * Every note and every reminder.
     */
    public void deleteAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reminders go first, though the Notify foreign key would also cascade them when
                // notes are deleted, since foreign_keys is turned on at open.
                database.notifyDao().deleteNotifyAll();
                database.noteDao().deleteAll();
            }
        });
    }

    public void createNotify(final Notify notify) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.notifyDao().insertNotify(notify);
            }
        });
    }

    /**
     * Replaces the reminder of notify's note: its old rows go and this one is stored.
     */
    public void updateNotify(final Notify notify) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The transaction makes the delete and insert one unit, so other database users
                // never see the note without its reminder between the two steps.
                database.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        database.notifyDao().deleteNotifyByNoteId(notify.getNoteId());
                        database.notifyDao().insertNotify(notify);
                    }
                });
            }
        });
    }

    public void deleteNotifyByNoteId(final int noteId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.notifyDao().deleteNotifyByNoteId(noteId);
            }
        });
    }

    private <T> LiveData<T> answerOnce(final Callable<T> query) {
        final MutableLiveData<T> result = new MutableLiveData<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // postValue hands the value to the main thread, so observers get it later, not
                    // inside this task.
                    result.postValue(query.call());
                } catch (Exception e) {
                    // On failure nothing is posted, and observers of the returned LiveData are
                    // never called.
                    e.printStackTrace();
                }
            }
        });
        // Returned before the query runs; it holds no value until the task posts one.
        return result;
    }
}
