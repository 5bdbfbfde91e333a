/*
 * Shows the notes in a RecyclerView and swaps in an empty-state panel when there are none. After
 * the activity is created it observes the view model's list of all notes and feeds each update
 * through setListData into the adapter. filterBy swaps that feed for a repository-filtered list,
 * and search passes text to the adapter's own filter. Deletes arrive through the NoteDelete
 * methods, and confirm dialogs call back into okClick with a command code. A note id given to
 * newInstance makes the fragment show that note's reminder and ask the repository to delete the
 * reminder.
 */
package pro.obnoro.ui.fragment;

import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

import pro.obnoro.BaseApplication;
import pro.obnoro.R;
import pro.obnoro.adapter.NoteListRecyclerViewAdapter;
import pro.obnoro.db.DataRepository;
import pro.obnoro.db.note.Note;
import pro.obnoro.listener.NoteDelete;
import pro.obnoro.ui.activity.NoteListActivity;
import pro.obnoro.viewmodel.NoteListViewModel;

public class NoteListFragment extends BaseFragment implements NoteDelete, BaseFragment.alertListener {

    /**
     * Bundle key for the note id passed by newInstance and read back in onCreate.
     */
    private static final String ARG_DELETE_NOTIFY_NOTE_ID = "deleteNotifyBynoteId";

    /**
     * Static, so it is shared by every instance; with its value of 1, onCreateView picks a
     * single-column LinearLayoutManager rather than a grid.
     */
    private static int mColumnCount = 1;
    private NoteSelectionListener mListener;
    private NoteListRecyclerViewAdapter adapter;
    /**
     * Starting list given to the adapter in setAdapter; later lists reach the adapter through
     * setNotes, not through this field.
     */
    private List<Note> listOfData = new LinkedList<>();

    private DataRepository dataRepository;

    private NoteDelete noteDelete;
    private LinearLayout llEmptyNote;
    private TextView tvEmptyNotes;
    private ImageView ivEmptyNotes;
    private RecyclerView recyclerView;
    private alertListener alertListener;
    /**
     * -1 means there is no reminder to handle; newInstance and onCreate use the same sentinel, so
     * a note id of -1 cannot be passed.
     */
    private int deleteNotifyByNoteId = -1;

    private NoteListViewModel noteListViewModel;
    /**
     * The repository's list for the last drawer filter; null until one is picked.
     */
    private LiveData<List<Note>> filteredNotes;

    /**
     * Shows a dialog only for a non-null note whose notify flag is set. Back and outside taps
     * can't dismiss it, and its OK sends command -2, which okClick ignores.
     */
    final Observer<Note> observer = new Observer<Note>() {
        @Override
        public void onChanged(@Nullable Note note) {
            if (note != null && note.isNotify()) {
                String alertTitle = "REMINDER" + "\n\n" + "Title: " + note.getTitle() + "\n" + "Description: " + note.getDescription();
                AlertDialog.Builder alertDialog = showAlertDialog(alertTitle, "", "OK", -2, alertListener);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    };

    public NoteListFragment() {
    }

    /**
     * When the id is -1 no arguments are set, so getArguments() is null in onCreate and the field
     * keeps its -1 default.
     */
    public static NoteListFragment newInstance(int deleteNotifyByNoteId) {
        NoteListFragment fragment = new NoteListFragment();
        if (deleteNotifyByNoteId != -1) {
            Bundle args = new Bundle();
            args.putInt(ARG_DELETE_NOTIFY_NOTE_ID, deleteNotifyByNoteId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.deleteNotifyByNoteId = getArguments().getInt(ARG_DELETE_NOTIFY_NOTE_ID);
        }
        Log.d("deleteNotifyByNoteId", String.valueOf(this.deleteNotifyByNoteId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter and views that setListData needs already exist
        // when the first list arrives.
        dataRepository = new BaseApplication().getRepository();
        // Scoped to this fragment, so the same view model and its LiveData survive configuration
        // changes.
        noteListViewModel = ViewModelProviders.of(NoteListFragment.this).get(NoteListViewModel.class);
        getAllNotes();

        if (deleteNotifyByNoteId != -1) {
            deleteNotify(deleteNotifyByNoteId);
        }
    }

    /**
     * The fragment is the lifecycle owner, so updates stop once it is destroyed. The null that the
     * view model holds at first is skipped. A null filter makes setListData show the generic
     * empty-state text.
     */
    private void getAllNotes() {
        noteListViewModel.getNotes().observe(this, new Observer<List<Note>>() {
            @Override
            public void onChanged(@Nullable List<Note> listItems) {
                if (listItems != null) {
                    setListData(listItems, null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list, container, false);

        Context context = view.getContext();
        noteDelete = NoteListFragment.this;
        alertListener = this;

        recyclerView = view.findViewById(R.id.list);

        llEmptyNote = view.findViewById(R.id.ll_note_empty);
        ivEmptyNotes = view.findViewById(R.id.iv_note);
        tvEmptyNotes = view.findViewById(R.id.tv_empty_note_title);

        // A column count of 1 or less gives a vertical list; a count of 2 would give a two-column
        // grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        setAdapter();
        return view;
    }

    public void setAdapter() {
        adapter = new NoteListRecyclerViewAdapter(listOfData, noteDelete, mListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run after setAdapter because it uses the adapter. For an empty list the filter key
     * picks text and icon: null gives the generic pair, and general, important or secure (the
     * NoteType strings) give their own. Any other key keeps the previous pair. The icon is then
     * animated through the host activity, which must be a NoteListActivity. A non-empty list hides
     * the panel and posts a scroll back to the top.
     */
    private void setListData(List<Note> listOfData, String filter) {
        adapter.setNotes(listOfData);

        if (listOfData.size() == 0) {
            llEmptyNote.setVisibility(View.VISIBLE);
            if (filter == null) {
                tvEmptyNotes.setText(R.string.no_note);
                ivEmptyNotes.setBackgroundResource(R.drawable.ic_empty_notes);
            } else {
                switch (filter) {
                    case "general":
                        tvEmptyNotes.setText(R.string.no_general_notes);
                        ivEmptyNotes.setBackgroundResource(R.drawable.ic_note_general);
                        break;

                    case "important":
                        tvEmptyNotes.setText(R.string.no_important_notes);
                        ivEmptyNotes.setBackgroundResource(R.drawable.ic_note_love);
                        break;

                    case "secure":
                        tvEmptyNotes.setText(R.string.no_secure_notes);
                        ivEmptyNotes.setBackgroundResource(R.drawable.ic_note_secure_lock);
                        break;
                }
            }

            ((NoteListActivity) getActivity()).scaleAnimation(ivEmptyNotes);
            ((NoteListActivity) getActivity()).vibrateAnimation(ivEmptyNotes);
        } else {
            if (llEmptyNote.getVisibility() == View.VISIBLE) {
                llEmptyNote.setVisibility(View.GONE);
            }
            Handler handler = new Handler();
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            }, 100L);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NoteSelectionListener, which setAdapter passes on to
        // the adapter; attaching to any other context throws.
        if (context instanceof NoteSelectionListener) {
            mListener = (NoteSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void deleteAll() {
        // Reads the note count through LiveData. A count of 0 shows a toast; otherwise a confirm
        // dialog appears, and its OK sends command -1 so okClick deletes every note.
        dataRepository.getNoteCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                if (count == 0) {
                    Toast.makeText(getContext(), "Your list is empty", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder alertDialog = showAlertDialog(getString(R.string.delete_all_confirm), getString(R.string.delete_no), getString(R.string.delete_yes), -1, alertListener);
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void delete(final int id) {
        // Deletes at once, without the confirm dialog that deleteAll uses.
        dataRepository.deleteNote(id);
    }

    @Override
    public void deleteNotify(int noteId) {
        // Observes the note so its reminder dialog can appear, then hands the same observer to
        // disableReminder.
        if (noteId != -1) {
            dataRepository.getNote(noteId).observe(this, observer);
            disableReminder(noteId, observer);
        }
    }

    /**
     * Removes the given observer from the LiveData that getNote returns for this id, then asks the
     * repository to delete that note's reminder.
     */
    private void disableReminder(int noteId, Observer<Note> observer) {
        dataRepository.getNote(noteId).removeObserver(observer);
        dataRepository.deleteNotifyByNoteId(noteId);
    }

    @Override
    public void okClick(int command) {
        // Command codes: -1 deletes all notes and -2 (from the reminder dialog) does nothing. Any
        // other value is taken as a note id, so 7 deletes note 7.
        switch (command) {
            case -1:
                dataRepository.deleteAll();
                break;
            case -2:
                break;
            default:
                dataRepository.deleteNote(command);
        }
    }

    /**
     * Filters only the data the adapter already holds; the observed LiveData source stays the
     * same.
     */
    public void search(String searchText) {
        adapter.getFilter().filter(searchText);
    }

    /**
     * A null key restores the view model's full list. Any other key observes the repository's
     * filtered list and also picks the empty-state message. The list shown before stops being
     * observed, so it cannot overwrite this one.
     */
    public void filterBy(final String key) {
        // Needed even when the key is null, because getAllNotes registers a new observer on each
        // call; without this removal, repeated calls would stack observers.
        noteListViewModel.getNotes().removeObservers(this);
        if (filteredNotes != null) {
            filteredNotes.removeObservers(this);
        }
        if (key == null) {
            getAllNotes();
        } else {
            filteredNotes = dataRepository.filterAllNotes(key);
            filteredNotes.observe(this, new Observer<List<Note>>() {
                @Override
                public void onChanged(@Nullable List<Note> notes) {
                    // The key is passed along so that an empty result shows that category's
                    // message.
                    setListData(notes, key);
                }
            });
        }
    }

    /**
     * Implemented by the host activity, checked in onAttach and handed to the adapter in
     * setAdapter.
     */
    public interface NoteSelectionListener {
        void add(String id);

        void remove(String id);

        void editNote(int noteId, boolean isSecure);

        boolean hasId(String id);

        void clearAll(boolean isRefresh);

        int selectedListSize();

        void checkPin(View v, Note note);
    }
}
