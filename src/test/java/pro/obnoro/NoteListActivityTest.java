/*
 * Exercises the note list screen: secure notes behind a pin dialog, drawer filters by type,
 * search, multi-select delete, delete all, sharing, the drawer's invite and contact links, and
 * back handling. Notes are seeded through TestSupport, and rows are read from the RecyclerView
 * adapter and its bound views. Database state is read back through count(), which packs two table
 * counts into one number. Most checks poll with await because the list changes only after the
 * database does.
 */
package pro.obnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.obnoro.db.localdb.SharedPreference;
import pro.obnoro.ui.activity.CreateNoteActivity;
import pro.obnoro.ui.activity.NoteListActivity;
import pro.obnoro.viewmodel.NoteListViewModel;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {

    private static NoteListActivity start() {
        return Robolectric.buildActivity(NoteListActivity.class).setup().get();
    }

    private static void drawer(NoteListActivity activity, int id) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    /**
     * The adapter's item count, meaning the rows in the current data set rather than the views on
     * screen.
     */
    private static int rows(NoteListActivity activity) {
        return TestSupport.list(activity).getAdapter().getItemCount();
    }

    private static String title(NoteListActivity activity, int position) throws Exception {
        return ((TextView) TestSupport.row(activity, position).findViewById(R.id.tv_note_title)).getText().toString();
    }

    /**
     * Presses the positive button of the most recent alert dialog, used to confirm deletes.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Note count times ten plus reminder count. For example, three notes and one reminder give 31;
     * this holds while there are fewer than ten reminders.
     */
    private static long count() throws Exception {
        return TestSupport.count("SELECT (SELECT COUNT(*) FROM Note) * 10 + (SELECT COUNT(*) FROM Notify)");
    }

    /**
     * Types into the newest dialog's pin field and presses its button; used for the pin prompts
     * shown over the list.
     */
    private static void enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pin)).setText(pin);
        dialog.findViewById(R.id.btn_set_pin).performClick();
    }

    @Test
    public void j7_secureNoteAsksForThePinWhenOneIsSet() throws Exception {
        TestSupport.reset(-1);
        int id = TestSupport.saveNote("Bank", "code", "secure", false);
        NoteListActivity open = start();
        // With no pin set, a secure note opens straight away, and the started intent carries its
        // id.
        TestSupport.row(open, 0).performClick();
        assertEquals(id, shadowOf(open).getNextStartedActivity().getIntExtra("note_id", -1));

        // A new list screen is built after setting the pin so that the pin check applies.
        SharedPreference.getInstance(open).setPin(246);
        NoteListActivity activity = start();
        TestSupport.row(activity, 0).performClick();
        // A wrong pin leaves an error on the dialog's field and starts nothing.
        enterPin("1357");
        assertEquals("Wrong pin", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pin)).getError().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // 0246 is accepted for the stored 246 because the pin is compared as a number.
        enterPin("0246");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("note_id", -1));
    }

    @Test
    public void j8_filtersByTypeAndShowsThatFiltersEmptyState() throws Exception {
        TestSupport.reset(-1);
        TestSupport.saveNote("Plain", "a", "general", false);
        TestSupport.saveNote("Big", "b", "important", false);
        NoteListActivity activity = start();
        TestSupport.await(() -> rows(activity) == 2);
        // The important filter leaves only the one important note.
        drawer(activity, R.id.nav_important_notes);
        TestSupport.await(() -> rows(activity) == 1);
        // The list of all notes no longer feeds the screen, so a change can't bring it back.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.root_activity_notes_list);
        assertFalse(ViewModelProviders.of(fragment).get(NoteListViewModel.class).getNotes().hasObservers());
        assertEquals("Big", title(activity, 0));
        // Important notes show the ic_note_love type icon.
        assertEquals(R.drawable.ic_note_love, shadowOf(((android.widget.ImageView) TestSupport.row(activity, 0)
                .findViewById(R.id.iv_note_type)).getDrawable()).getCreatedFromResId());

        // With no secure notes, the empty state shows a title and lock image specific to the
        // secure filter.
        drawer(activity, R.id.nav_secure_notes);
        TestSupport.await(() -> rows(activity) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_note_empty).getVisibility());
        assertEquals("No secure notes", ((TextView) activity.findViewById(R.id.tv_empty_note_title)).getText().toString());
        assertEquals(R.drawable.ic_note_secure_lock,
                shadowOf(activity.findViewById(R.id.iv_note).getBackground()).getCreatedFromResId());
        // Choosing all notes again brings both rows back.
        drawer(activity, R.id.nav_all_notes);
        TestSupport.await(() -> rows(activity) == 2);
    }

    @Test
    public void j9_searchMatchesTitleOrDescriptionInAnyCase() throws Exception {
        TestSupport.reset(-1);
        TestSupport.saveNote("Buy Milk", "shop", "general", false);
        TestSupport.saveNote("Errands", "get the MILK", "general", false);
        TestSupport.saveNote("Call", "mum", "general", false);
        NoteListActivity activity = start();
        TestSupport.await(() -> rows(activity) == 3);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case and looks at title and description: Buy Milk matches by title and
        // Errands by its description, while Call drops out.
        search.setQuery("milk", false);
        TestSupport.await(() -> rows(activity) == 2);
        // A note saved while searching is found by the next search.
        TestSupport.saveNote("Bread", "loaf", "general", false);
        // After the insert the list shows all four notes, even though the search box still holds
        // milk.
        TestSupport.await(() -> rows(activity) == 4);
        // Only the new note mentions bread, so exactly one row remains.
        search.setQuery("bread", false);
        TestSupport.await(() -> rows(activity) == 1);
        // An empty query shows every note again.
        search.setQuery("", false);
        TestSupport.await(() -> rows(activity) == 4);
    }

    @Test
    public void j10_deletesTheSelectedNotesAndTheirReminders() throws Exception {
        TestSupport.reset(-1);
        TestSupport.saveNote("Keep", "c", "general", false);
        TestSupport.saveNote("Untick", "b", "general", false);
        int gone = TestSupport.saveNote("Gone", "a", "general", true);
        TestSupport.repository().createNotify(new pro.obnoro.db.notify.Notify(0, null, gone, "8:00"));
        // 31 means three notes and the one reminder row.
        TestSupport.await(() -> count() == 31);
        NoteListActivity activity = start();
        // The note saved last is in the first row.
        assertEquals("Gone", title(activity, 0));
        // A long click starts selection mode with this row selected.
        TestSupport.row(activity, 0).performLongClick();
        // A selected row that is bound again, as after scrolling, still shows as selected.
        RecyclerView.ViewHolder held = TestSupport.list(activity).findViewHolderForAdapterPosition(0);
        // notifyItemChanged forces the row to be bound again; the wait below confirms a new view
        // holder took its place.
        TestSupport.list(activity).getAdapter().notifyItemChanged(0);
        TestSupport.await(() -> TestSupport.list(activity).findViewHolderForAdapterPosition(0) != held);
        assertEquals(View.VISIBLE, TestSupport.row(activity, 0).findViewById(R.id.iv_selected).getVisibility());
        // Two clicks on the second row select it and then deselect it, so it must survive the
        // delete.
        TestSupport.row(activity, 1).performClick();
        TestSupport.row(activity, 1).performClick();
        // With rows selected, the delete action removes only the selected ones after confirmation.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        confirm();
        // 20 means two notes and no reminders, so the deleted note's reminder went with it.
        TestSupport.await(() -> count() == 20);
        TestSupport.await(() -> rows(activity) == 2);
    }

    @Test
    public void j11_deleteAllAsksFirstAndSaysWhenEmpty() throws Exception {
        TestSupport.reset(-1);
        NoteListActivity empty = start();
        // On an empty list the delete action shows a toast instead of asking.
        shadowOf(empty).clickMenuItem(R.id.action_delete_all);
        TestSupport.await(() -> "Your list is empty".equals(ShadowToast.getTextOfLatestToast()));

        int id = TestSupport.saveNote("One", "a", "general", true);
        TestSupport.saveNote("Two", "b", "secure", false);
        TestSupport.repository().createNotify(new pro.obnoro.db.notify.Notify(0, null, id, "8:00"));
        // 21 means two notes and one reminder.
        TestSupport.await(() -> count() == 21);
        NoteListActivity activity = start();
        TestSupport.await(() -> rows(activity) == 2);
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        // A confirmation dialog comes first; nothing is removed until it is accepted.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        // Both tables end up empty, reminders included.
        TestSupport.await(() -> count() == 0);
        TestSupport.await(() -> rows(activity) == 0);
        // After deleting everything, the empty state shows the title for the all-notes view.
        assertEquals("No notes yet", ((TextView) activity.findViewById(R.id.tv_empty_note_title)).getText().toString());
    }

    @Test
    public void j12_sharesANoteToTheChosenApp() throws Exception {
        // A pin is set so that sharing the secure note needs it.
        TestSupport.reset(1111);
        TestSupport.saveNote("Trip", "pack", "general", false);
        TestSupport.saveNote("Safe", "secret", "secure", false);
        NoteListActivity activity = start();
        // Row 1 is Trip, which was saved first; a non-secure note is sent straight to one fixed
        // app package as title, colon, newline, description.
        TestSupport.row(activity, 1).findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Trip:\npack", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Row 0 is the secure note; its share icon asks for the pin before starting anything.
        TestSupport.row(activity, 0).findViewById(R.id.iv_more).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        enterPin("1111");
        // After the pin, the send intent is wrapped in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Safe:\nsecret", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes starting an intent fail when no installed activity can
        // handle it, which triggers the install prompt toast.
        shadowOf(BaseApplication.mInstance).checkActivities(true);
        TestSupport.row(activity, 1).findViewById(R.id.iv_messanger).performClick();
        assertEquals("Please Install Facebook Messanger application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j15_j16_invitesAndContactsFromTheDrawer() {
        NoteListActivity activity = start();
        // The invite item opens a chooser whose text is the store link from resources.
        drawer(activity, R.id.nav_invite);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.playstore_url),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The contact item opens a mail intent with the app name and version as its subject.
        drawer(activity, R.id.nav_contact_us);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals(activity.getString(R.string.app_name_with_version), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void j17_backClosesTheDrawerFirstAndReturnsToTheList() throws Exception {
        NoteListActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so that it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        // Back first closes an open drawer rather than leaving the screen.
        activity.onBackPressed();
        // The drawer slides shut over the next frames.
        TestSupport.await(() -> {
            // computeScroll advances the closing slide by one step on each poll.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(activity.isFinishing());

        // The editor's back icon starts the list again and finishes itself.
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class).setup().get();
        create.findViewById(R.id.iv_back).performClick();
        assertEquals(NoteListActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertTrue(create.isFinishing());
    }
}
