/*
 * Holds the app's DataRepository for a note list item and takes it from the Application passed to
 * the constructor, which must be a BaseApplication or the cast fails.
 */
package pro.obnoro.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import pro.obnoro.BaseApplication;
import pro.obnoro.db.DataRepository;

public class NoteListItemViewModel extends AndroidViewModel {
  private DataRepository repository;
  private Boolean isFromEdit;

  public NoteListItemViewModel(@NonNull Application application) {
    super(application);
    this.setRepository(((BaseApplication) application).getRepository());
  }

  private void setRepository(DataRepository repository) {
    this.repository = repository;
  }

  /**
   * If the field is null, falls back to the repository of a BaseApplication created here.
   */
  public DataRepository getRepository() {
    if (repository == null) {
      repository = new BaseApplication().getRepository();
    }
    return repository;
  }
}
