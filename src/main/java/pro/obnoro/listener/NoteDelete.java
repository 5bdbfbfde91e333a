/*
 * Callback contract with three delete actions; delete and deleteNotify take an int id.
 */
package pro.obnoro.listener;

public interface NoteDelete {
    void delete(int id);

    void deleteNotify(int id);

    void deleteAll();
}
