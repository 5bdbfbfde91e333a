/*
 * Shows notes in a RecyclerView list, with a text filter and a long-press multi-select mode. Rows
 * are bound from mFilteredList, which is either the full noteList or the last filter result.
 * setNotes swaps in new data through DiffUtil, while getFilter's Filter replaces the on-screen
 * list wholesale. Selection state lives in the NoteSelectionListener, keyed by note id as a
 * string. The adapter's multiSelectMode flag decides whether a tap on a row or on its share icons
 * selects, opens or shares a note.
 */
package pro.obnoro.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import pro.obnoro.R;
import pro.obnoro.db.note.Note;
import pro.obnoro.listener.NoteDelete;
import pro.obnoro.ui.fragment.NoteListFragment;
import pro.obnoro.util.NoteType;

public class NoteListRecyclerViewAdapter
        extends RecyclerView.Adapter<NoteListRecyclerViewAdapter.ViewHolder>implements Filterable {


    private NoteDelete ndlistener;
    private NoteListFragment.NoteSelectionListener nslistener;

    /**
     * True from a long press that selects a note until the selection empties, setNotes runs or a
     * filter is requested. While it is true, row taps toggle selection instead of opening the
     * note, and share icon taps are passed on to the row.
     */
    private boolean multiSelectMode = false;

    /**
     * This is the list on screen. With no filter active it is the same object as noteList;
     * setNotes refills noteList and shows it whole.
     */
    private List<Note> mFilteredList;
    /**
     * The list handed to the constructor; setNotes clears and refills this same object, so the
     * caller's list changes with it.
     */
    private List<Note> noteList;


    public NoteListRecyclerViewAdapter(List<Note> noteList, NoteDelete listener, NoteListFragment.NoteSelectionListener slistener) {

        this.noteList = noteList;
        this.ndlistener = listener;
        this.nslistener = slistener;
        mFilteredList = noteList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_note_list_item, parent, false);

        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Positions index the filtered list, not noteList, so after a search position 0 is the
        // first match.
        Note note = mFilteredList.get(position);

        holder.title.setText(note.getTitle());
        holder.createdOn.setText(note.getCreatedOn());
        if (note.isNotify())
            holder.notification.setVisibility(View.VISIBLE);
        else
            holder.notification.setVisibility(View.INVISIBLE);

        // The type string is compared with each NoteType's toString(); a type matching none of the
        // three leaves rlBg and typeOfNote as this holder last showed them.
        String type = note.getNoteType();
        if (NoteType.GENERAL.toString().equals(type)) {
            holder.rlBg.setBackgroundResource(R.drawable.ic_general);
            holder.typeOfNote.setImageDrawable(ContextCompat.getDrawable(holder.typeOfNote.getContext(), R.drawable.ic_note_general));
        } else if (NoteType.IMPORTANT.toString().equals(type)) {
            holder.rlBg.setBackgroundResource(R.drawable.ic_important);
            holder.typeOfNote.setImageDrawable(ContextCompat.getDrawable(holder.typeOfNote.getContext(), R.drawable.ic_note_love));
        } else if (NoteType.SECURE.toString().equals(type)) {
            holder.rlBg.setBackgroundResource(R.drawable.ic_secure);
            holder.typeOfNote.setImageDrawable(ContextCompat.getDrawable(holder.typeOfNote.getContext(), R.drawable.ic_note_secure_lock));
        }

        // Recycled holders may still show a previous selection; a selected note shows as selected.
        if (nslistener.hasId(String.valueOf(note.getId()))) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(holder.llMain.getContext(), R.color.light_gray));
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else if (holder.ivSelected.getVisibility() == View.VISIBLE) {
            // Only a holder still showing the selected look is reset; one already unselected is
            // left untouched.
            holder.llMain.setBackgroundColor(Color.TRANSPARENT);
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }


    }

    public void setNotes(List<Note> newNotes) {
        // Replacing the data ends multi-select mode, but the selected ids stay in the listener, so
        // rows bound afterwards still show as selected if their id is there.
        multiSelectMode = false;

        // The diff is calculated before clear(), because the callback holds mFilteredList itself
        // rather than a copy. noteList is refilled too, so a later search sees the new notes.
        final UserDiffUtil userDiffUtil = new UserDiffUtil(mFilteredList, newNotes);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(userDiffUtil);
        noteList.clear();
        noteList.addAll(newNotes);
        mFilteredList = noteList;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (mFilteredList == null) ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // Asking for the filter ends multi-select mode at once, before any filtering has run.
        multiSelectMode = false;
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching ignores case: "Milk" finds a note titled "buy milk". An empty query
                // brings back the full noteList. This runs on a worker thread, so the list on
                // screen changes only in publishResults.
                String charString = charSequence.toString().toLowerCase();
                List<Note> results;
                if (charString.isEmpty()) {
                    results = noteList;
                } else {
                    List<Note> filteredList = new LinkedList<>();
                    for (Note note : noteList) {

                        // A note matches when the query appears in its lowered title or lowered
                        // description; with the query "ab", a note titled "Grocery" whose
                        // description is "lab visit" is kept.
                        if (note.getTitle().toLowerCase().contains(charString)
                                || note.getDescription().toLowerCase().contains(charString)) {
                            filteredList.add(note);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Swapping the whole list and calling notifyDataSetChanged redraws every row, with
                // no per-item change animations.
                mFilteredList = (LinkedList<Note>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * DiffUtil callback over two note lists: rows are the same item when their ids match and need
     * no rebind when Note.equals holds, so the result carries moves, inserts and removals rather
     * than a full reload.
     */
    public class UserDiffUtil extends DiffUtil.Callback {

        private List<Note> oldList;
        private List<Note> newList;


        public UserDiffUtil(List<Note> oldList, List<Note> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Note noteOld = oldList.get(oldItemPosition);
            Note noteNew = newList.get(newItemPosition);
            // Identity is decided by id alone; whether a matched row's fields changed is left to
            // areContentsTheSame.
            return noteOld.getId() == noteNew.getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    /**
     * Holds one row's views and wires its taps: the row itself toggles selection or opens the
     * note, a long press starts multi-select, and the three share icons route to this class's
     * onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView title;
        private TextView createdOn;
        private LinearLayout llMain;
        private ImageView typeOfNote;
        private ImageView notification;
        private ImageView ivSelected;
        /**
         * Share icons; a tap on any of them goes to onClick below, which passes the tapped icon
         * view to checkPin.
         */
        private ImageView whatsapp;
        private ImageView messanger;
        private ImageView moreShareOptions;
        private RelativeLayout rlBg;

        public ViewHolder(View view) {

            super(view);
            llMain = view.findViewById(R.id.ll_main);
            title = view.findViewById(R.id.tv_note_title);
            createdOn = view.findViewById(R.id.tv_created_date);
            typeOfNote = view.findViewById(R.id.iv_note_type);
            notification = view.findViewById(R.id.iv_notification);
            ivSelected = view.findViewById(R.id.iv_selected);
            whatsapp = view.findViewById(R.id.iv_whatsapp);
            messanger = view.findViewById(R.id.iv_messanger);
            moreShareOptions = view.findViewById(R.id.iv_more);
            rlBg = view.findViewById(R.id.rl_bg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In multi-select a tap flips the note between selected and not, updating the
                    // row look and the listener's id set together. For example, a long press on
                    // note 5 selects it; tapping note 5 again removes it, the set size falls to 0
                    // and the mode ends, so the next tap opens a note.
                    if (multiSelectMode) {
                        Note note = mFilteredList.get(getAdapterPosition());
                        if (!nslistener.hasId(String.valueOf(note.getId()))) {
                            llMain.setBackgroundColor(ContextCompat.getColor(llMain.getContext(), R.color.light_gray));
                            ivSelected.setVisibility(View.VISIBLE);
                            nslistener.add(String.valueOf(note.getId()));
                        } else {
                            llMain.setBackgroundColor(Color.TRANSPARENT);
                            ivSelected.setVisibility(View.INVISIBLE);
                            nslistener.remove(String.valueOf(note.getId()));
                        }
                        if (nslistener.selectedListSize() == 0) {
                            multiSelectMode = false;
                        }
                    } else {
                        Note note = mFilteredList.get(getAdapterPosition());
                        // Outside multi-select a tap opens the note, passing its id and whether
                        // its type is SECURE.
                        nslistener.editNote(note.getId(), note.getNoteType().equals(NoteType.SECURE.toString()));
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {

                    Note note = mFilteredList.get(getAdapterPosition());
                    // A long press starts multi-select only when the note is not yet selected; on
                    // an already selected note it does nothing. Returning true consumes the event,
                    // so the normal click listener does not also fire.
                    if (!nslistener.hasId(String.valueOf(note.getId()))) {
                        llMain.setBackgroundColor(ContextCompat.getColor(llMain.getContext(), R.color.light_gray));
                        ivSelected.setVisibility(View.VISIBLE);
                        multiSelectMode = true;
                        nslistener.add(String.valueOf(note.getId()));
                    }

                    return true;
                }
            });

            whatsapp.setOnClickListener(this);
            messanger.setOnClickListener(this);
            moreShareOptions.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Outside multi-select the tapped icon and its note go to checkPin.
            if (!multiSelectMode) {
                Note note = mFilteredList.get(getAdapterPosition());
                nslistener.checkPin(v, note);
            } else {
                // In multi-select mode a share icon tap toggles selection of the whole row
                View view = (View) v.getParent().getParent().getParent();
                view.performClick();
            }

        }
    }
}
