/*
 * Form for creating a new note or editing an existing one, with an optional reminder date and
 * time. An id other than -1 in the arguments switches it to edit mode: checkData observes the
 * stored note and fills the fields, and when that note has a reminder, getNotifyData loads the
 * reminder as well. The date and time pickers write into year, month, dayOfMonth, hourOfDay and
 * minute, which start at -1 to mean not picked. On save, those values are turned into a Notify.
 * Saving updates or inserts the note, stores or deletes the reminder, passes it to the host
 * CreateNoteActivity's setReminder, and then finishes the activity.
 */
package pro.obnoro.ui.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.sql.Date;
import java.util.Calendar;
import java.util.TimeZone;

import pro.obnoro.BaseApplication;
import pro.obnoro.R;
import pro.obnoro.db.DataRepository;
import pro.obnoro.db.note.Note;
import pro.obnoro.db.notify.Notify;
import pro.obnoro.ui.activity.CreateNoteActivity;
import pro.obnoro.util.DateUtil;
import pro.obnoro.util.NoteType;

public class CreateEditNoteFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Argument key for the id of the note to edit. It is left out for a new note, so noteId stays
     * -1.
     */
    private static final String ARG_NOTE_ID = "note_id";
    private static final String TAG_CREATE = "CREATE_NOTE";
    private static final String TAG_EDIT = "EDIT_NOTE";

    private EditText etNoteTitle;
    private EditText etNoteDescription;
    private CheckBox cbSendReminder;
    private Button btnSelectDate;
    private Button btnSelectTime;
    private Spinner spNoteType;
    private LinearLayout llSelectDateTime;
    private Button createNote;
    private DataRepository dataRepository;

    /**
     * Set once the observed note or its reminder has loaded. On save it decides between update and
     * insert, and it picks the success message.
     */
    private boolean isFromEdit = false;
    /**
     * Set during a save when a date or a time was picked; createNotify writes a reminder row only
     * when it is true.
     */
    private boolean isDateOrTime = false;

    private ArrayAdapter<String> typeAdapter;
    /**
     * Picked reminder date. month is kept 1-based because onDateSet adds one, and -1 means no date
     * has been picked.
     */
    private int year = -1;
    private int month = -1;
    private int dayOfMonth = -1;

    /**
     * Today's date, read when the date dialog opens, with the month 0-based as Calendar gives it.
     * onTimeSet compares the picked date against these to reject a past time today.
     */
    private int calendarYear = -1;
    private int calendarMonth = -1;
    private int calendarDay = -1;

    private Handler handler;
    private int noteId = -1;
    /**
     * Picked reminder time on a 24-hour clock, -1 until onTimeSet accepts a time.
     */
    private int hourOfDay = -1;
    private int minute = -1;
    /**
     * The reminder stored for the edited note; its date or time stays when only the other is
     * picked.
     */
    private Notify storedNotify;

    /**
     * Filled once when the fragment object is built, so the pickers open at that moment's date and
     * time even if the form stays open a long while.
     */
    final Calendar c = Calendar.getInstance();

    public CreateEditNoteFragment() {
    }

    /**
     * The id goes into the arguments only when it is not -1; otherwise the fragment has no
     * arguments and works in create mode.
     */
    public static CreateEditNoteFragment newInstance(int id) {
        CreateEditNoteFragment fragment = new CreateEditNoteFragment();
        if (id != -1) {
            Bundle args = new Bundle();
            args.putInt(ARG_NOTE_ID, id);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            noteId = getArguments().getInt(ARG_NOTE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_note, container, false);
        initilizeUIControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repository is obtained here, and checkData runs after it because the note lookup
        // needs the repository.
        dataRepository = new BaseApplication().getRepository();
        checkData();
    }

    private void initilizeUIControls(View view) {
        etNoteTitle = view.findViewById(R.id.et_note_title);
        etNoteDescription = view.findViewById(R.id.et_note_description);
        cbSendReminder = view.findViewById(R.id.cb_send_reminder);
        btnSelectDate = view.findViewById(R.id.btn_select_date);
        btnSelectTime = view.findViewById(R.id.btn_select_time);
        spNoteType = view.findViewById(R.id.sp_note_type);
        llSelectDateTime = view.findViewById(R.id.ll_select_date_time);
        createNote = view.findViewById(R.id.btn_create_note);

        createNote.setOnClickListener(this);
        btnSelectDate.setOnClickListener(this);
        btnSelectTime.setOnClickListener(this);

        cbSendReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llSelectDateTime.setVisibility(View.VISIBLE);
                } else {
                    llSelectDateTime.setVisibility(View.GONE);
                }
            }
        });

        setupSpinner();
    }

    private void setupSpinner() {
        // Entries come from R.array.note_type. On save, positions 1 to 3 become GENERAL, IMPORTANT
        // and SECURE, and position 0 is saved as GENERAL.
        typeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_texitview_list_item, getResources().getStringArray(R.array.note_type));
        spNoteType.setAdapter(typeAdapter);
        spNoteType.setOnItemSelectedListener(this);
    }

    private void checkData() {
        if (noteId != -1) {
            // Observed with this fragment as lifecycle owner, so the form is refilled whenever the
            // stored note changes while the fragment is active.
            dataRepository.getNote(noteId).observe(this, new Observer<Note>() {
                @Override
                public void onChanged(@Nullable Note note) {
                    if (note != null) {
                        etNoteTitle.setText(note.getTitle());
                        etNoteTitle.requestFocusFromTouch();
                        etNoteDescription.setText(note.getDescription());
                        if (NoteType.GENERAL.toString().equals(note.getNoteType())) {
                            // These positions must match the switch in onClick, which maps 1, 2
                            // and 3 back to the same types.
                            spNoteType.setSelection(1);
                        } else if (NoteType.IMPORTANT.toString().equals(note.getNoteType())) {
                            spNoteType.setSelection(2);
                        } else if (NoteType.SECURE.toString().equals(note.getNoteType())) {
                            spNoteType.setSelection(3);
                        }
                        if (note.isNotify()) {
                            getNotifyData();
                        }
                        createNote.setText(getString(R.string.update_note));
                        isFromEdit = true;
                    }
                }
            });
        } else {
            // In create mode the time button stays hidden until a date is picked; onDateSet makes
            // it visible.
            btnSelectTime.setVisibility(View.INVISIBLE);
        }
    }

    private void getNotifyData() {
        dataRepository.getNotifyByNoteId(noteId).observe(this, new Observer<Notify>() {
            @Override
            public void onChanged(@Nullable Notify notify) {
                // The box is checked even when no reminder row is found and notify is null,
                // because this runs only for notes whose notify flag is set.
                cbSendReminder.setChecked(true);
                storedNotify = notify;
                if (notify != null) {
                    if (notify.getNotifyDate() != null) {
                        btnSelectDate.setText(DateUtil.convertDateToShort1(notify.getNotifyDate()));
                    }
                    if (notify.getNotifyTime() != null) {
                        // The stored time's string form is split on colons, and parts 0 and 1 are
                        // read as hour and minute; for example, "14:05" gives 14 and 5.
                        String[] time = notify.getNotifyTime().toString().split(":");
                        btnSelectTime.setText(DateUtil.convertTimeTo12hrString(Integer.valueOf(time[0]), Integer.valueOf(time[1])));
                    }
                }
                createNote.setText(getString(R.string.update_note));
                isFromEdit = true;
            }
        });
    }

    private void createNotify(Long id, Notify notify) {
        // With no date or time picked, no reminder row is written for the new note.
        if (isDateOrTime) {
            // The new row id arrives from the insert as a Long and is narrowed to an int for the
            // reminder.
            notify.setNoteId(id.intValue());
            dataRepository.createNotify(notify);
        } else {
            Log.d(TAG_EDIT, "no reminder");
        }
    }

    private boolean inputValidation() {
        boolean isValidate = true;

        // Only the description is required; an empty title is replaced with "My Note" when the
        // note is built.
        if (TextUtils.isEmpty(etNoteDescription.getText().toString())) {
            isValidate = false;
            Toast.makeText(getContext(), "Please enter note description", Toast.LENGTH_LONG).show();
        } else if (cbSendReminder.isChecked() && btnSelectDate.getText().toString().equals("Select Date")) {
            isValidate = false;
            Toast.makeText(getContext(), "Please select reminder date", Toast.LENGTH_LONG).show();
        } else if (cbSendReminder.isChecked() && btnSelectTime.getText().toString().equals("Select Time")) {
            isValidate = false;
            Toast.makeText(getContext(), "Please select reminder time", Toast.LENGTH_LONG).show();
        }
        return isValidate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_note:
                if (inputValidation()) {
                    final Note note = new Note();
                    String title = etNoteTitle.getText().toString();
                    if (TextUtils.isEmpty(title)) {
                        title = "My Note";
                    }
                    note.setTitle(title);
                    note.setDescription(etNoteDescription.getText().toString());
                    note.setNotify(cbSendReminder.isChecked());
                    // The creation stamp is set to the current time on every save, edits included.
                    note.setCreatedOn(DateUtil.convertDateToMedium(new Date(System.currentTimeMillis())));

                    switch (spNoteType.getSelectedItemPosition()) {
                        case 1:
                            note.setNoteType(NoteType.GENERAL.toString());
                            break;
                        case 2:
                            note.setNoteType(NoteType.IMPORTANT.toString());
                            break;
                        case 3:
                            note.setNoteType(NoteType.SECURE.toString());
                            break;
                        default:
                            note.setNoteType(NoteType.GENERAL.toString());
                            break;
                    }

                    final Notify notify = new Notify();
                    if (year != -1 && month != -1 && dayOfMonth != -1) {
                        // Builds an unpadded day-month-year string for DateUtil from the already
                        // 1-based month; for example, dayOfMonth 5 and month 3 give "5-3-"
                        // followed by the year.
                        notify.setNotifyDate(DateUtil.convertToDate(dayOfMonth + "-" + month + "-" + year));
                        isDateOrTime = true;
                    }
                    if (hourOfDay != -1) {
                        // Builds an unpadded hour:minute string, so 9 and 5 give "9:5". onTimeSet
                        // sets hour and minute together, so once the hour is set, the minute is
                        // appended as well.
                        StringBuilder time = new StringBuilder();
                        time.append(hourOfDay);
                        if (minute != -1) {
                            time.append(":").append(minute);
                        }

                        notify.setNotifyTime(time.toString());
                        isDateOrTime = true;
                    }
                    // Editing keeps the existing reminder unless a new date or time was picked;
                    // a part not picked is kept from it. Unchecking the box deletes the reminder.
                    if (isFromEdit) {
                        // The note keeps its row id, so the update replaces the stored note
                        // instead of adding one.
                        note.setId(noteId);
                        dataRepository.updateNote(note);
                        if (!note.isNotify()) {
                            dataRepository.deleteNotifyByNoteId(noteId);
                            Log.d(TAG_EDIT, "delete notify");
                        } else {
                            if (isDateOrTime) {
                                if (storedNotify != null) {
                                    if (notify.getNotifyDate() == null) {
                                        notify.setNotifyDate(storedNotify.getNotifyDate());
                                    }
                                    if (notify.getNotifyTime() == null) {
                                        notify.setNotifyTime(storedNotify.getNotifyTime());
                                    }
                                }
                                notify.setNoteId(noteId);
                                dataRepository.updateNotify(notify);
                                Log.d(TAG_EDIT, "update notify");
                                ((CreateNoteActivity) getActivity()).setReminder(note.getId(), note.getTitle(),
                                        note.getDescription(), notify.getNotifyDate(), notify.getNotifyTime(),
                                        note.getNoteType().equals(NoteType.SECURE.toString()));
                            } else {
                                Log.d(TAG_EDIT, "no date selected");
                            }
                        }
                    } else {
                        // Insert is asynchronous. The reminder is stored and scheduled only once
                        // the new row id arrives, which may be after this screen is gone, so the
                        // observer is not bound to its lifecycle.
                        final CreateNoteActivity activity = (CreateNoteActivity) getActivity();
                        dataRepository.createNote(note).observeForever(new Observer<Long>() {
                            @Override
                            public void onChanged(@Nullable Long id) {
                                Log.d(TAG_CREATE, "new note created");
                                createNotify(id, notify);
                                // The secure flag is taken from the type just saved, so a note
                                // saved as SECURE has its reminder scheduled as secure.
                                activity.setReminder(id.intValue(), note.getTitle(),
                                        note.getDescription(), notify.getNotifyDate(), notify.getNotifyTime(),
                                        note.getNoteType().equals(NoteType.SECURE.toString()));
                            }
                        });
                    }
                    // isFromEdit is read after the save, so the message reflects whether the
                    // loaded note was found.
                    String message = isFromEdit ? getString(R.string.note_updated_success) : getString(R.string.note_created_success);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    // The activity finishes right after the save calls are made; in create mode
                    // the insert observer still runs later.
                    getActivity().finish();
                }
                break;
            case R.id.btn_select_date:
                // Today's date is recorded here so that onTimeSet can tell whether the chosen day
                // is today.
                calendarYear = c.get(Calendar.YEAR);
                calendarMonth = c.get(Calendar.MONTH);
                calendarDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dateDialog = new DatePickerDialog(getContext(), this, calendarYear, calendarMonth, calendarDay);
                // The minimum is set to just before now, so days before today cannot be picked.
                dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dateDialog.show();
                break;
            case R.id.btn_select_time:
                // false asks for a 12-hour clock with AM and PM, matching the 12-hour label that
                // onTimeSet writes.
                TimePickerDialog timeDialog = new TimePickerDialog(getContext(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                timeDialog.show();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.year = year;
        // DatePicker months are 0-based, so one is added before storing; March arrives as 2 and is
        // stored and shown as 3.
        this.month = month + 1;
        this.dayOfMonth = dayOfMonth;
        String builder = dayOfMonth + "/" +
                this.month + "/" +
                year;
        btnSelectDate.setText(builder);
        // The time button becomes visible only after a date is chosen, because the today check in
        // onTimeSet relies on that date.
        btnSelectTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // A reminder for today must lie after the current time
        if (calendarYear != -1 && year == calendarYear && calendarDay == dayOfMonth && calendarMonth + 1 == month) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // An equal minute counts as past: with the clock at 14:30, a pick of 14:30 is rejected
            // and 14:31 is accepted.
            if (hourOfDay < calendar.get(Calendar.HOUR_OF_DAY)
                    || (calendar.get(Calendar.HOUR_OF_DAY) == hourOfDay && minute <= calendar.get(Calendar.MINUTE))) {
                Toast.makeText(view.getContext(), "Reminder Time should be greater than current time", Toast.LENGTH_LONG).show();
                // Returning early leaves the earlier time and its label unchanged.
                return;
            }
        }
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        // The stored values stay on a 24-hour clock; only the button label is converted to 12-hour
        // form.
        btnSelectTime.setText(DateUtil.convertTimeTo12hrString(hourOfDay, minute));
    }
}
