/*
 * Drives the note editor screen under Robolectric to check that saving creates or updates a note
 * row, writes or removes its reminder row, and schedules an alarm whose intent carries the note
 * text. Helpers open the screen, fill fields, and answer the date and time pickers by setting a
 * value and pressing the positive button, then idle the main looper so posted work runs. Database
 * checks go through TestSupport and poll with await rather than reading at once. Alarm checks read
 * the next scheduled alarm from the shadow alarm manager.
 */
package pro.obnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import pro.obnoro.db.note.Note;
import pro.obnoro.db.notify.Notify;
import pro.obnoro.ui.activity.CreateNoteActivity;
import pro.obnoro.ui.activity.NoteListActivity;
import pro.obnoro.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class CreateNoteTest {

    /**
     * setup runs the full create, start and resume sequence; a null intent opens a blank create
     * form with no note id.
     */
    private static CreateNoteActivity start(Intent intent) {
        return Robolectric.buildActivity(CreateNoteActivity.class, intent).setup().get();
    }

    private static void text(CreateNoteActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String label(CreateNoteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the date dialog through its button, sets the day on the dialog the shadow recorded
     * last, and confirms it. Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
     * Idling the main looper lets the click's result reach the form before the caller asserts.
     */
    private static void pickDate(CreateNoteActivity activity, Calendar day) {
        activity.findViewById(R.id.btn_select_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same as pickDate, with a 24-hour hour, so 10 and 30 mean 10:30 in the morning.
     */
    private static void pickTime(CreateNoteActivity activity, int hour, int minute) {
        activity.findViewById(R.id.btn_select_time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today shifted by the given number of days, with the clock at hour:minute and seconds and
     * milliseconds zeroed so it can equal an alarm trigger time exactly. For example,
     * daysFromNow(1, 10, 30) is tomorrow at 10:30:00.000. Adding to DAY_OF_MONTH rolls over month
     * and year ends.
     */
    private static Calendar daysFromNow(int days, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Waits until the note table holds exactly one row, then returns that row. A test that leaves
     * more or fewer notes does not get past the wait.
     */
    private static Note onlyNote() throws Exception {
        TestSupport.await(() -> TestSupport.query(() -> TestSupport.db().noteDao().getNoteCount()) == 1);
        return TestSupport.value(TestSupport.db().noteDao().getAllNotes()).get(0);
    }

    /**
     * Returns the next alarm the shadow AlarmManager holds, or null while none is scheduled.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager alarms = (AlarmManager) BaseApplication.mInstance.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void j4_createsANoteThatTheListShows() throws Exception {
        // Starts from a state with no pin, so no pin prompt interrupts the flow. onlyNote relies
        // on the note table being empty before the save.
        TestSupport.reset(-1);
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        // The list's floating button starts the editor; the intent it started is replayed into a
        // real editor instance.
        list.findViewById(R.id.fab).performClick();
        CreateNoteActivity activity = start(shadowOf(list).getNextStartedActivity());
        text(activity, R.id.et_note_description, "buy milk");
        ((Spinner) activity.findViewById(R.id.sp_note_type)).setSelection(2);
        // No title is typed, so the save has to supply one on its own.
        activity.findViewById(R.id.btn_create_note).performClick();
        assertEquals("Note created", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        Note note = onlyNote();
        // My Note is the title stored when the title field is left empty.
        assertEquals("My Note", note.getTitle());
        // Spinner position 2 maps to the important type.
        assertEquals("important", note.getNoteType());
        // A fresh list screen reads the saved row back. The date text must match the stored
        // created date unchanged, and with no reminder the bell icon stays invisible.
        NoteListActivity shown = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        View row = TestSupport.row(shown, 0);
        assertEquals("My Note", ((TextView) row.findViewById(R.id.tv_note_title)).getText().toString());
        assertEquals(note.getCreatedOn(), ((TextView) row.findViewById(R.id.tv_created_date)).getText().toString());
        assertEquals(R.drawable.ic_important, shadowOf(row.findViewById(R.id.rl_bg).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_notification).getVisibility());
    }

    @Test
    public void j5_schedulesTheReminder() throws Exception {
        TestSupport.reset(-1);
        // The controller is kept so the test can tear the screen down right after the save.
        ActivityController<CreateNoteActivity> screen = Robolectric.buildActivity(CreateNoteActivity.class).setup();
        CreateNoteActivity activity = screen.get();
        text(activity, R.id.et_note_title, "Dentist");
        text(activity, R.id.et_note_description, "at ten");
        ((Spinner) activity.findViewById(R.id.sp_note_type)).setSelection(3);
        ((CheckBox) activity.findViewById(R.id.cb_send_reminder)).setChecked(true);
        // Tomorrow at 10:30 keeps the reminder in the future whatever the clock reads when the
        // test runs.
        Calendar when = daysFromNow(1, 10, 30);
        pickDate(activity, when);
        pickTime(activity, 10, 30);
        activity.findViewById(R.id.btn_create_note).performClick();
        // The screen may be gone before the new note's id arrives.
        screen.pause().stop().destroy();

        Note note = onlyNote();
        // The alarm is set only after the insert hands back the note id, so the test waits for it.
        TestSupport.await(() -> alarm() != null);
        Notify notify = TestSupport.notifyOf(note.getId());
        assertEquals("10:30", notify.getNotifyTime());
        // Only the day part is compared, via convertDateToShort1, because the stored date's time
        // of day is not what is checked here.
        assertEquals(DateUtil.convertDateToShort1(when.getTime()), DateUtil.convertDateToShort1(notify.getNotifyDate()));
        // The trigger time is the exact millisecond of the chosen day and time, with seconds
        // zeroed.
        assertEquals(when.getTimeInMillis(), alarm().triggerAtTime);
        // The PendingIntent's saved intent is what the alarm will deliver, so its extras must
        // carry the note's text, its id and the secure flag.
        Intent fired = shadowOf(alarm().operation).getSavedIntent();
        assertEquals("Dentist", fired.getStringExtra("title"));
        assertEquals("at ten", fired.getStringExtra("message"));
        assertEquals(note.getId(), fired.getIntExtra("id", -1));
        // Spinner position 3 was chosen, and the alarm marks that note as secure.
        assertTrue(fired.getBooleanExtra("secure", false));
    }

    @Test
    public void formChecksDescriptionReminderAndTimeToday() throws Exception {
        // No reset is needed because nothing is saved; every attempt is rejected.
        CreateNoteActivity activity = start(null);
        // The checks run in a fixed order: description, then reminder date, then reminder time.
        // Each click shows only the first failing message.
        activity.findViewById(R.id.btn_create_note).performClick();
        assertEquals("Please enter note description", ShadowToast.getTextOfLatestToast());
        text(activity, R.id.et_note_description, "x");
        ((CheckBox) activity.findViewById(R.id.cb_send_reminder)).setChecked(true);
        activity.findViewById(R.id.btn_create_note).performClick();
        assertEquals("Please select reminder date", ShadowToast.getTextOfLatestToast());

        // Today's date passes the date check and leaves the time check to fail.
        Calendar now = Calendar.getInstance();
        pickDate(activity, now);
        activity.findViewById(R.id.btn_create_note).performClick();
        assertEquals("Please select reminder time", ShadowToast.getTextOfLatestToast());
        // A time equal to the current minute is not later than now. It is rejected when picked,
        // and the time button keeps its placeholder label.
        pickTime(activity, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals("Reminder Time should be greater than current time", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Time", label(activity, R.id.btn_select_time));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void j6_editsANoteAndReplacesItsReminder() throws Exception {
        TestSupport.reset(-1);
        // saveNote returns the new note id; the last argument true marks the note as having a
        // reminder.
        int id = TestSupport.saveNote("Groceries", "milk", "general", true);
        Calendar old = daysFromNow(1, 9, 15);
        // The reminder time is stored as hour:minute text without zero padding, here 9:15.
        TestSupport.repository().createNotify(new Notify(0, old.getTime(), id, "9:15"));
        TestSupport.await(() -> TestSupport.notifyOf(id) != null);

        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        View row = TestSupport.row(list, 0);
        // A note with a reminder row shows the bell icon in its list row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_notification).getVisibility());
        row.performClick();
        CreateNoteActivity activity = start(shadowOf(list).getNextStartedActivity());
        // The form fills in after the note loads, so the test waits until the stored 9:15 is shown
        // as the 12-hour label 09:15 AM.
        TestSupport.await(() -> label(activity, R.id.btn_select_time).equals("09:15 AM"));
        assertEquals("Groceries", label(activity, R.id.et_note_title));
        // The general type sits at spinner position 1.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.sp_note_type)).getSelectedItemPosition());
        assertEquals(DateUtil.convertDateToShort1(old.getTime()), label(activity, R.id.btn_select_date));
        // In edit mode the save button reads Update Note instead of the create label.
        assertEquals("Update Note", ((Button) activity.findViewById(R.id.btn_create_note)).getText().toString());

        // An alarm already set for the old text must carry the new one once the note is saved.
        activity.setReminder(id, "Groceries", "milk", old.getTime(), "9:15", false);
        // The title changes along with the date and time, so the rescheduled alarm must carry the
        // new text.
        text(activity, R.id.et_note_title, "Shopping");
        Calendar when = daysFromNow(2, 11, 45);
        pickDate(activity, when);
        pickTime(activity, 11, 45);
        activity.findViewById(R.id.btn_create_note).performClick();
        assertEquals("Note updated", ShadowToast.getTextOfLatestToast());

        // The save is done once the reminder row holds the new time.
        TestSupport.await(() -> "11:45".equals(TestSupport.notifyOf(id).getNotifyTime()));
        assertEquals("Shopping", onlyNote().getTitle());
        // The old reminder row is replaced rather than a second one added.
        assertEquals(1L, TestSupport.count("SELECT COUNT(*) FROM Notify"));
        assertEquals(when.getTimeInMillis(), alarm().triggerAtTime);
        assertEquals("Shopping", shadowOf(alarm().operation).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void j6_aNewTimeOrDateAloneKeepsTheOtherPart() throws Exception {
        TestSupport.reset(-1);
        // The reminder is stored with minute 0 written as a single digit, 7:0, which the form
        // still shows as 07:00 AM.
        int id = TestSupport.saveNote("Run", "5k", "general", true);
        Calendar old = daysFromNow(1, 7, 0);
        TestSupport.repository().createNotify(new Notify(0, old.getTime(), id, "7:0"));
        TestSupport.await(() -> TestSupport.notifyOf(id) != null);
        // Opening the editor with a note_id extra is the same as tapping that note's row in the
        // list.
        CreateNoteActivity activity = start(new Intent().putExtra("note_id", id));
        TestSupport.await(() -> label(activity, R.id.btn_select_time).equals("07:00 AM"));
        // Only the time is picked; the date is left as loaded.
        pickTime(activity, 8, 30);
        activity.findViewById(R.id.btn_create_note).performClick();
        TestSupport.await(() -> "8:30".equals(TestSupport.notifyOf(id).getNotifyTime()));
        assertEquals(DateUtil.convertDateToShort1(old.getTime()), DateUtil.convertDateToShort1(TestSupport.notifyOf(id).getNotifyDate()));
        // The new trigger combines the old day with the new time: tomorrow at 8:30.
        assertEquals(daysFromNow(1, 8, 30).getTimeInMillis(), alarm().triggerAtTime);

        CreateNoteActivity again = start(new Intent().putExtra("note_id", id));
        TestSupport.await(() -> label(again, R.id.btn_select_time).equals("08:30 AM"));
        // The expected date string is built once up front so the wait compares against a fixed
        // value.
        String later = DateUtil.convertDateToShort1(daysFromNow(3, 0, 0).getTime());
        // The date dialog takes only year, month and day, so the midnight time in this Calendar
        // plays no part.
        pickDate(again, daysFromNow(3, 0, 0));
        again.findViewById(R.id.btn_create_note).performClick();
        TestSupport.await(() -> later.equals(DateUtil.convertDateToShort1(TestSupport.notifyOf(id).getNotifyDate())));
        assertEquals("8:30", TestSupport.notifyOf(id).getNotifyTime());
        // The new trigger is the new day with the kept time: three days ahead at 8:30.
        assertEquals(daysFromNow(3, 8, 30).getTimeInMillis(), alarm().triggerAtTime);
    }

    @Test
    public void j6_uncheckingTheReminderDropsIt() throws Exception {
        TestSupport.reset(-1);
        int id = TestSupport.saveNote("Call", "mum", "general", true);
        // A reminder row with a null date is enough for the editor to load with the reminder box
        // ticked.
        TestSupport.repository().createNotify(new Notify(0, null, id, "20:00"));
        TestSupport.await(() -> TestSupport.notifyOf(id) != null);
        CreateNoteActivity activity = start(new Intent().putExtra("note_id", id));
        CheckBox reminder = (CheckBox) activity.findViewById(R.id.cb_send_reminder);
        TestSupport.await(reminder::isChecked);
        // Unticking and saving has to remove the reminder row and also clear the note's reminder
        // flag.
        reminder.setChecked(false);
        activity.findViewById(R.id.btn_create_note).performClick();
        TestSupport.await(() -> TestSupport.notifyOf(id) == null);
        assertTrue(!onlyNote().isNotify());
        assertNull(TestSupport.notifyOf(id));
    }
}
