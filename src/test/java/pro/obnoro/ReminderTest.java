/*
 * Checks what happens when a reminder alarm fires. AlarmReceiver posts a notification whose tap
 * intent carries the note id, and secure notes hide their text. A list screen that is open, or
 * that is opened from that intent, shows the reminder dialog. The alarm helper calls the receiver
 * directly with the extras an alarm carries. Because list screens register with the shared
 * Observer singleton, each test first drops the observers left by earlier tests.
 */
package pro.obnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pro.obnoro.broadcastreceiver.AlarmReceiver;
import pro.obnoro.db.notify.Notify;
import pro.obnoro.ui.activity.LoginActivity;
import pro.obnoro.ui.activity.NoteListActivity;
import pro.obnoro.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * The Observer singleton lives across tests, so lists from earlier tests would otherwise still
     * receive alarms here.
     */
    @Before
    public void forgetListsOfEarlierTests() {
        Observer.getInstance().deleteObservers();
    }

    /**
     * Returns the notification posted under the note id, since the receiver is expected to use
     * that id as the notification id.
     */
    private static Notification alarm(int id, String title, String message, boolean secure) {
        new AlarmReceiver().onReceive(BaseApplication.mInstance, new Intent().putExtra("title", title)
                .putExtra("message", message).putExtra("id", id).putExtra("secure", secure));
        NotificationManager manager = (NotificationManager) BaseApplication.mInstance.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /**
     * Waits for the reminder dialog, then returns its message text.
     */
    private static String reminderShown() throws Exception {
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void j13_notificationLeadsThroughThePinToTheReminder() throws Exception {
        TestSupport.reset(1234);
        int id = TestSupport.saveNote("Pills", "take two", "general", true);
        TestSupport.repository().createNotify(new Notify(0, null, id, "8:00"));
        TestSupport.await(() -> TestSupport.notifyOf(id) != null);

        // Another note's notification, still unread, must not lend this one its note id.
        alarm(id + 1, "Other", "later", false);
        Notification notification = alarm(id, "Pills", "take two", false);
        assertEquals("Pills", shadowOf(notification).getContentTitle().toString());
        assertEquals("take two", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(id, open.getIntExtra("note_id", -1));

        // The tap intent opens the pin screen; after unlocking, the intent it starts builds the
        // list, which shows the reminder.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        ((EditText) login.findViewById(R.id.et_pin)).setText("1234");
        login.findViewById(R.id.btn_set_pin).performClick();
        Robolectric.buildActivity(NoteListActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        assertEquals("REMINDER\n\nTitle: Pills\nDescription: take two", reminderShown());
        // Once shown, the reminder row for the note is removed.
        TestSupport.await(() -> TestSupport.notifyOf(id) == null);
    }

    @Test
    public void secureNotificationHidesItsMessage() {
        // With secure true, the text starts with a placeholder and the message itself does not
        // appear.
        String text = shadowOf(alarm(7, "Bank", "code 42", true)).getContentText().toString();
        assertTrue(text.startsWith("*** Secured ***"));
        assertFalse(text.contains("code 42"));
    }

    @Test
    public void j14_openListShowsTheReminderWhenTheAlarmFires() throws Exception {
        TestSupport.reset(-1);
        int id = TestSupport.saveNote("Gym", "at six", "important", true);
        // The controller is kept so the list can be destroyed at the end.
        ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();
        // No dialog is showing before the alarm fires.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        alarm(id, "Gym", "at six", false);
        assertEquals("REMINDER\n\nTitle: Gym\nDescription: at six", reminderShown());
        // A list that is gone no longer hears alarms.
        list.pause().stop().destroy();
        // Destroying the list removes its registration from the Observer.
        assertEquals(0, Observer.getInstance().countObservers());
    }
}
