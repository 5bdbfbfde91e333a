/*
 * Note categories whose toString gives the lowercase keys that NoteListFragment.setListData
 * matches for its empty-state messages.
 */
package pro.obnoro.util;

public enum NoteType {
  GENERAL {
    public String toString() {
      return "general";
    }
  },
  SECURE {
    public String toString() {
      return "secure";
    }
  },
  IMPORTANT {
    public String toString() {
      return "important";
    }
  };
}
