/*
 * Keeps the running application object in a static field set in onCreate, and hands out the app's
 * database and the data repository built on it, each fetched through its getInstance call.
 */
package pro.obnoro;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import pro.obnoro.db.AppDatabase;
import pro.obnoro.db.DataRepository;

public class BaseApplication extends Application {

  public static BaseApplication mInstance;

  @Override
  public void onCreate() {
    super.onCreate();
    mInstance = this;
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  public AppDatabase getDatabase() {
    if (mInstance == null)
      mInstance = new BaseApplication();
    return AppDatabase.getInstance(mInstance);
  }

  public DataRepository getRepository() {
    return DataRepository.getInstance(getDatabase());
  }

}
