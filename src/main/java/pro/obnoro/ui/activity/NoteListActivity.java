/*
 * Hosts the note list fragment behind a navigation drawer and routes user actions to it. Drawer
 * items either filter the list by note type or open other screens, search text goes to the
 * fragment on every change and on submit, and the delete menu item removes either all notes or
 * only the selected ones. The activity keeps the selection itself as a list of note id strings.
 * The fragment fills it through add, remove and hasId, and clearAll empties it, optionally
 * rebuilding the fragment's adapter. Edit and share requests for secure notes pass through a PIN
 * dialog, and Intents published by the observable singleton hand a note id to the fragment's
 * deleteNotify.
 */
package pro.obnoro.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import pro.obnoro.R;
import pro.obnoro.db.localdb.SharedPreference;
import pro.obnoro.db.note.Note;
import pro.obnoro.ui.fragment.NoteListFragment;
import pro.obnoro.util.NoteType;

public class NoteListActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, Observer,
        NoteListFragment.NoteSelectionListener, BaseActivity.AlertListener {

    private NoteListFragment noteListFragment;
    private static final String NOTE_LIST_TAG = "NOTES_LIST_FRAG";
    /**
     * Id from the launching intent's "note_id" extra, or -1 when there is none; it is given to the
     * fragment's newInstance and to the alert and PIN dialogs.
     */
    private int noteId = -1;
    /**
     * Ids of the notes selected in the list, kept as strings. add does not reject duplicates, and
     * remove drops only the first matching entry.
     */
    private List<String> selectedNoteList = new LinkedList<>();
    /**
     * Set to this activity in onCreate and passed to the alert and PIN dialogs, so their
     * callbacks, such as okClick, come back here.
     */
    private BaseActivity.AlertListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listener = this;
        // Registers with the app-wide Observer singleton, until onDestroy, so that update() is
        // called with an Intent when a reminder's note must be refreshed.
        pro.obnoro.util.Observer.getInstance().addObserver(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment the fragment manager already holds under the tag, for example after
        // recreation, is reused; a new one is built from noteId only when the lookup returns null.
        NoteListFragment notesListFragment = (NoteListFragment) fragmentManager.findFragmentByTag(NOTE_LIST_TAG);
        Intent intent = getIntent();
        // noteId keeps -1 when the activity is started without a "note_id" extra.
        if (intent != null && intent.hasExtra("note_id")) {
            noteId = intent.getIntExtra("note_id", -1);
        }

        if (notesListFragment == null) {
            notesListFragment = NoteListFragment.newInstance(noteId);
        }

        addFragmentToActivity(fragmentManager, notesListFragment, R.id.root_activity_notes_list,
                NOTE_LIST_TAG);
        // Starts with an empty selection; false skips the adapter rebuild that clearAll(true)
        // would do.
        clearAll(false);

        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any selection and rebuilds the list adapter before opening the screen that
                // creates a new note.
                clearAll(true);
                Intent createNoteIntent = new Intent(NoteListActivity.this, CreateNoteActivity.class);
                startActivity(createNoteIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaves the Observer singleton, so it holds and calls no destroyed list.
        pro.obnoro.util.Observer.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does the activity's normal
        // back handling run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        // Ties the search widget to this activity's searchable configuration; typed text reaches
        // onQueryTextChange and onQueryTextSubmit through the listener set next.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // The search item is consumed here; its action view handles the input.
            return true;
        } else if (id == R.id.action_delete_all) {
            NoteListFragment noteListFragment = getNoteListFragment();
            if (noteListFragment != null) {
                // With nothing selected, the fragment asks before it deletes every note. Otherwise
                // a confirmation is shown, and okClick() deletes only the selected ids.
                if (selectedNoteList.size() == 0) {
                    noteListFragment.deleteAll();
                } else {
                    showAlertDialog(getString(R.string.delete_confirm),
                            getString(R.string.delete_no), getString(R.string.delete_yes), noteId, listener).show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private NoteListFragment getNoteListFragment() {
        // Looked up by tag on first use and cached. It can still return null when no fragment
        // carries the tag, so callers check for null.
        if (noteListFragment == null) {
            noteListFragment = (NoteListFragment) getSupportFragmentManager().findFragmentByTag(NOTE_LIST_TAG);
        }
        return noteListFragment;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Stays null for the all-notes item and for items that are not filters.
        String filterBy = null;

        if (id == R.id.nav_all_notes) {

        } else if (id == R.id.nav_general_notes) {
            filterBy = NoteType.GENERAL.toString();

        } else if (id == R.id.nav_important_notes) {
            filterBy = NoteType.IMPORTANT.toString();

        } else if (id == R.id.nav_secure_notes) {
            filterBy = NoteType.SECURE.toString();
        }

        // This second chain picks out the items that are not filters. Every other id, including
        // the four filter items, reaches the final else, which drops any selection and calls
        // filterBy.
        if (id == R.id.nav_invite) {
            sharePlayStoreUrl();
        } else if (id == R.id.nav_set_pin) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("setpin", "setpin");
            startActivity(intent);
            // finish() takes the list off the back stack, so Back from the PIN screen does not
            // come back here.
            finish();
        } else if (id == R.id.nav_contact_us) {
            contactUs();
        } else {
            if (selectedNoteList.size() != 0) {
                clearAll(true);
            }
            getNoteListFragment().filterBy(filterBy);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        NoteListFragment noteListFragment = getNoteListFragment();
        if (noteListFragment != null) {
            noteListFragment.search(query);
        }
        // Returning false lets the search view go on with its default submit handling after the
        // fragment has searched.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        NoteListFragment noteListFragment = getNoteListFragment();
        if (noteListFragment != null) {
            // The list is searched on each change of text, so a submit repeats the last search.
            noteListFragment.search(newText);
        }
        return false;
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is cast to Intent without a check, so every notification from the singleton must
        // carry an Intent. Its "id" extra names the note, or -1 when the extra is missing.
        Intent intent = (Intent) arg;
        int noteId = intent.getIntExtra("id", -1);
        NoteListFragment noteListFragment = getNoteListFragment();
        if (noteListFragment != null) {
            noteListFragment.deleteNotify(noteId);
        }
    }

    @Override
    public void add(String id) {
        selectedNoteList.add(id);
    }

    @Override
    public boolean hasId(String id) {
        return selectedNoteList.contains(id);
    }

    @Override
    public void remove(String id) {
        selectedNoteList.remove(id);
    }

    @Override
    public int selectedListSize() {
        return selectedNoteList.size();
    }

    @Override
    public void clearAll(boolean isRefresh) {
        // Empties the selection; only with isRefresh true is the fragment's adapter rebuilt.
        selectedNoteList.clear();
        if (isRefresh) {
            NoteListFragment noteListFragment = getNoteListFragment();
            if (noteListFragment != null) {
                noteListFragment.setAdapter();
            }
        }
    }

    @Override
    public void editNote(int noteId, boolean isSecure) {
        if (isSecure) {
            // getPin returns -1 when no PIN is stored, and then a secure note opens for editing
            // with no dialog.
            if (SharedPreference.getInstance(this).getPin() != -1) {
                secureDialog(listener, noteId, false, null, null);
            } else {
                Intent intent = new Intent(this, CreateNoteActivity.class);
                intent.putExtra("note_id", noteId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, CreateNoteActivity.class);
            intent.putExtra("note_id", noteId);
            startActivity(intent);
        }
    }

    @Override
    public void checkPin(View view, Note note) {
        if (note.getNoteType().equals(NoteType.SECURE.toString())) {
            // Passing true with the view and the note marks this as a share request for the
            // dialog; editNote passes false and two nulls.
            secureDialog(listener, noteId, true, view, note);
        } else {
            shareNote(view, note);
        }
    }

    @Override
    public void okClick() {
        // Ids are stored as strings and parsed back to ints here. Each selected note is deleted in
        // turn before the selection is emptied.
        for (int i = 0; i < selectedNoteList.size(); i++) {
            noteListFragment.delete(Integer.valueOf(selectedNoteList.get(i)));
        }
        selectedNoteList.clear();
    }
}
