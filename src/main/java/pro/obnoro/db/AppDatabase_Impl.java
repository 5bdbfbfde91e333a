package pro.obnoro.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Callback;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.RoomOpenHelper.Delegate;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.room.util.TableInfo.Column;
import android.arch.persistence.room.util.TableInfo.ForeignKey;
import android.arch.persistence.room.util.TableInfo.Index;
import java.lang.IllegalStateException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import javax.annotation.Generated;
import pro.obnoro.db.note.NoteDao;
import pro.obnoro.db.note.NoteDao_Impl;
import pro.obnoro.db.notify.NotifyDao;
import pro.obnoro.db.notify.NotifyDao_Impl;

@Generated("android.arch.persistence.room.RoomProcessor")
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  private volatile NoteDao _noteDao;

  private volatile NotifyDao _notifyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `description` TEXT, `createdOn` TEXT, `notify` INTEGER NOT NULL, `noteType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notifyDate` INTEGER, `note_id` INTEGER NOT NULL, `notifyTime` TEXT, FOREIGN KEY(`note_id`) REFERENCES `Note`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Notify_note_id` ON `Notify` (`note_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c3fbc62680224dd135b75d459921811f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Note`");
        _db.execSQL("DROP TABLE IF EXISTS `Notify`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(6);
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNote.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNote.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsNote.put("createdOn", new TableInfo.Column("createdOn", "TEXT", false, 0));
        _columnsNote.put("notify", new TableInfo.Column("notify", "INTEGER", true, 0));
        _columnsNote.put("noteType", new TableInfo.Column("noteType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "Note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle Note(pro.obnoro.db.note.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsNotify = new HashMap<String, TableInfo.Column>(4);
        _columnsNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotify.put("notifyDate", new TableInfo.Column("notifyDate", "INTEGER", false, 0));
        _columnsNotify.put("note_id", new TableInfo.Column("note_id", "INTEGER", true, 0));
        _columnsNotify.put("notifyTime", new TableInfo.Column("notifyTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotify = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNotify.add(new TableInfo.ForeignKey("Note", "CASCADE", "NO ACTION",Arrays.asList("note_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesNotify = new HashSet<TableInfo.Index>(1);
        _indicesNotify.add(new TableInfo.Index("index_Notify_note_id", false, Arrays.asList("note_id")));
        final TableInfo _infoNotify = new TableInfo("Notify", _columnsNotify, _foreignKeysNotify, _indicesNotify);
        final TableInfo _existingNotify = TableInfo.read(_db, "Notify");
        if (! _infoNotify.equals(_existingNotify)) {
          throw new IllegalStateException("Migration didn't properly handle Notify(pro.obnoro.db.notify.Notify).\n"
                  + " Expected:\n" + _infoNotify + "\n"
                  + " Found:\n" + _existingNotify);
        }
      }
    }, "c3fbc62680224dd135b75d459921811f", "45d55104a851ba5e4e7a1cd8e53037d0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Note","Notify");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `Note`");
      _db.execSQL("DELETE FROM `Notify`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NoteDao noteDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }

  @Override
  public NotifyDao notifyDao() {
    if (_notifyDao != null) {
      return _notifyDao;
    } else {
      synchronized(this) {
        if(_notifyDao == null) {
          _notifyDao = new NotifyDao_Impl(this);
        }
        return _notifyDao;
      }
    }
  }
}
