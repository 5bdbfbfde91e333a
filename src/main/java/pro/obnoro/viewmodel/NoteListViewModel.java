/*
 * Exposes all notes from NoteDao as LiveData for the list screen. The DAO's query result is added
 * as a source of a MediatorLiveData, which re-emits each list it receives, so observers see null
 * first and then every update.
 */
package pro.obnoro.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import java.util.List;

import pro.obnoro.db.AppDatabase;
import pro.obnoro.db.note.Note;
import pro.obnoro.db.note.NoteDao;

public class NoteListViewModel extends AndroidViewModel {
  private NoteDao noteDao;
  private final MediatorLiveData<List<Note>> mObservableNotes;

  public NoteListViewModel(Application application) {
    super(application);
    noteDao = AppDatabase.getInstance(application).noteDao();
    mObservableNotes = new MediatorLiveData<>();
    // Observers get this null before the first query result, and NoteListFragment's getAllNotes
    // skips it.
    mObservableNotes.setValue(null);
    LiveData<List<Note>> notes = noteDao.getAllNotes();
    // As a MediatorLiveData source, the query result is observed only while the mediator itself
    // has active observers.
    mObservableNotes.addSource(notes, new Observer<List<Note>>() {
      @Override
      public void onChanged(@Nullable List<Note> notes) {
        mObservableNotes.setValue(notes);
      }
    });
  }

  public LiveData<List<Note>> getNotes() {
    return mObservableNotes;
  }
}
