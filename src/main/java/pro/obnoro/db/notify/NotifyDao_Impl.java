/*
 * Implements NotifyDao over a RoomDatabase by binding Notify fields to prepared SQL. Inserts,
 * updates and deletes each run inside a transaction that commits only if the statement finishes
 * without throwing. The two delete statements are shared objects that must be acquired and
 * released around each use. The lookup returns LiveData that reruns its query whenever the Notify
 * table changes.
 */
package pro.obnoro.db.notify;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.Date;
import java.util.Set;

import pro.obnoro.db.DateConverter;

public class NotifyDao_Impl implements NotifyDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfNotify;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotify;

    private final SharedSQLiteStatement __preparedStmtOfDeleteNotifyByNoteId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteNotifyAll;

    public NotifyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotify = new EntityInsertionAdapter<Notify>(__db) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new Notify gets a generated key, while a
                // nonzero id overwrites the row with that key. Columns bind in the order id,
                // notifyDate, note_id, notifyTime.
                return "INSERT OR REPLACE INTO `Notify`(`id`,`notifyDate`,`note_id`,`notifyTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Notify value) {
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                // When DateConverter yields null the column is bound as NULL, as is a null
                // notifyTime below.
                _tmp = DateConverter.dateToTimestamp(value.getNotifyDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                stmt.bindLong(3, value.getNoteId());
                if (value.getNotifyTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNotifyTime());
                }
            }
        };
        this.__updateAdapterOfNotify = new EntityDeletionOrUpdateAdapter<Notify>(__db) {
            public String createQuery() {
                // The row is matched by its current id in the fifth parameter, which is bound to
                // the same value as the first, so an update never moves a row to a new key; if no
                // row has that id, nothing changes.
                return "UPDATE OR REPLACE `Notify` SET `id` = ?,`notifyDate` = ?,`note_id` = ?,`notifyTime` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Notify value) {
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                _tmp = DateConverter.dateToTimestamp(value.getNotifyDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                stmt.bindLong(3, value.getNoteId());
                if (value.getNotifyTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNotifyTime());
                }
                stmt.bindLong(5, value.getId());
            }
        };
        // Each shared statement is acquired before use and released in a finally block, so it is
        // returned even when execution throws.
        this.__preparedStmtOfDeleteNotifyByNoteId = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM Notify WHERE note_id = ?";
            }
        };
        this.__preparedStmtOfDeleteNotifyAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM Notify";
            }
        };
    }

    @Override
    public void insertNotify(Notify notify) {
        // The adapter writes inside this transaction; without setTransactionSuccessful,
        // endTransaction rolls the insert back, which is what happens when insert throws.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotify.insert(notify);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateNotify(Notify notify) {
        __db.beginTransaction();
        try {
            // handle runs the update bound from notify; with no row at that id it changes nothing.
            __updateAdapterOfNotify.handle(notify);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteNotifyByNoteId(int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifyByNoteId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The int note id fills the single placeholder, and every reminder row of that note is
            // deleted.
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteNotifyByNoteId.release(_stmt);
        }
    }

    @Override
    public void deleteNotifyAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifyAll.acquire();
        __db.beginTransaction();
        try {
            // Removes all reminder rows without touching the notes they belong to.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteNotifyAll.release(_stmt);
        }
    }

    @Override
    public LiveData<Notify> findNotifyByNoteId(long id) {
        final String _sql = "SELECT * FROM Notify WHERE note_id = ?";
        // The query is bound once here and reused by every recomputation of the LiveData below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return new ComputableLiveData<Notify>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Notify compute() {
                // The observer is registered on the first compute and only once. Weak registration
                // keeps the tracker from holding this LiveData alive, and each change to the
                // Notify table invalidates it so compute runs again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Notify") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfNotifyDate = _cursor.getColumnIndexOrThrow("notifyDate");
                    final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
                    final int _cursorIndexOfNotifyTime = _cursor.getColumnIndexOrThrow("notifyTime");
                    final Notify _result;
                    // Only the first row is read, so if several reminders share a note id the
                    // others are ignored; no rows yields null.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Date _tmpNotifyDate;
                        final Long _tmp;
                        // A NULL notifyDate is passed to DateConverter as null instead of being
                        // read as 0.
                        if (_cursor.isNull(_cursorIndexOfNotifyDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfNotifyDate);
                        }
                        _tmpNotifyDate = DateConverter.fromTimestamp(_tmp);
                        final int _tmpNoteId;
                        _tmpNoteId = _cursor.getInt(_cursorIndexOfNoteId);
                        final String _tmpNotifyTime;
                        _tmpNotifyTime = _cursor.getString(_cursorIndexOfNotifyTime);
                        _result = new Notify(_tmpId, _tmpNotifyDate, _tmpNoteId, _tmpNotifyTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released only when this object is garbage collected, since
                // every recomputation still needs it.
                _statement.release();
            }
        }.getLiveData();
    }
}
