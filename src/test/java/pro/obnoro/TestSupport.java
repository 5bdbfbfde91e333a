package pro.obnoro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import pro.obnoro.db.AppDatabase;
import pro.obnoro.db.DataRepository;
import pro.obnoro.db.localdb.SharedPreference;
import pro.obnoro.db.note.Note;
import pro.obnoro.db.notify.Notify;

/** Waits for the app's background work and sets each test's starting state. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    private static final ExecutorService OFF_MAIN = Executors.newSingleThreadExecutor();

    /** Runs a database call off the main thread, which Room refuses. */
    public static <T> T query(Callable<T> call) throws Exception {
        return OFF_MAIN.submit(call).get();
    }

    /** The number that a one-number query gives. */
    public static long count(String sql) throws Exception {
        return query(() -> db().getOpenHelper().getReadableDatabase().compileStatement(sql).simpleQueryForLong());
    }

    public static AppDatabase db() {
        return BaseApplication.mInstance.getDatabase();
    }

    public static DataRepository repository() {
        return BaseApplication.mInstance.getRepository();
    }

    /** Starts without notes and, unless a pin is given, without a PIN. */
    public static void reset(int pin) throws Exception {
        Field field = SharedPreference.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        if (pin != -1) {
            SharedPreference.getInstance(BaseApplication.mInstance).setPin(pin);
        }
        repository().deleteAll();
        // The count runs after the delete on the repository's one thread.
        assertTrue(value(repository().getNoteCount()) == 0);
    }

    public static int saveNote(String title, String description, String type, boolean notify) throws Exception {
        Note note = new Note();
        note.setTitle(title);
        note.setDescription(description);
        note.setNoteType(type);
        note.setNotify(notify);
        note.setCreatedOn("Jan 1, 2030 9:00 AM");
        return query(() -> db().noteDao().insertNote(note)).intValue();
    }

    /** The first value that a LiveData gives, null included. */
    public static <T> T value(LiveData<T> data) throws Exception {
        final AtomicReference<AtomicReference<T>> seen = new AtomicReference<>();
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                seen.compareAndSet(null, new AtomicReference<>(t));
            }
        };
        data.observeForever(observer);
        await(() -> seen.get() != null);
        data.removeObserver(observer);
        return seen.get().get();
    }

    public static Notify notifyOf(int noteId) throws Exception {
        return value(repository().getNotifyByNoteId(noteId));
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    /** A row of the note list, once the list has laid it out. */
    public static View row(Activity activity, int position) throws Exception {
        await(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }
}
