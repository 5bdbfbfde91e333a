/*
 * Checks the pin screen: first-run skip or set, unlocking, pins with leading zeros, and changing
 * the pin from the drawer. Each test seeds the stored pin with TestSupport.reset and types into
 * the old and new pin fields before pressing the set button. It then checks the toast, the stored
 * pin read through SharedPreference, and the class of the next started activity. The same screen
 * unlocks, or changes the pin when the intent carries a setpin extra.
 */
package pro.obnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pro.obnoro.db.localdb.SharedPreference;
import pro.obnoro.ui.activity.LoginActivity;
import pro.obnoro.ui.activity.NoteListActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity start(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields every time; an empty old pin is what unlock and first-set mode use.
     */
    private static void enter(LoginActivity activity, String oldPin, String pin) {
        ((EditText) activity.findViewById(R.id.et_old_pin)).setText(oldPin);
        ((EditText) activity.findViewById(R.id.et_pin)).setText(pin);
        activity.findViewById(R.id.btn_set_pin).performClick();
    }

    /**
     * The pin is kept as an int, so leading zeros are lost and -1 stands where the tests expect no
     * pin.
     */
    private static int storedPin() {
        return SharedPreference.getInstance(BaseApplication.mInstance).getPin();
    }

    /**
     * Returns null when the activity started nothing, otherwise the class name of what it started.
     */
    private static String next(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void j1_setsPinOnFirstStartOrSkips() throws Exception {
        TestSupport.reset(-1);
        // The launcher intent for the package opens the pin screen first.
        Intent launch = BaseApplication.mInstance.getPackageManager().getLaunchIntentForPackage("pro.obnoro");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity skipped = start(launch);
        // Skipping goes to the list without storing a pin, so it is still -1.
        skipped.findViewById(R.id.btn_skip).performClick();
        assertEquals(NoteListActivity.class.getName(), next(skipped));
        assertEquals(-1, storedPin());

        LoginActivity activity = start(null);
        // A three-digit pin is rejected with a toast and nothing is started.
        enter(activity, "", "123");
        assertEquals("Please enter 4 digit pin", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        enter(activity, "", "4321");
        assertEquals(4321, storedPin());
        assertEquals(NoteListActivity.class.getName(), next(activity));
    }

    @Test
    public void j2_unlocksWithTheRightPinOnly() throws Exception {
        TestSupport.reset(1234);
        LoginActivity activity = start(null);
        // Once a pin is set, skip is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());
        enter(activity, "", "1111");
        // A wrong pin is shown as an error on the field, not as a toast, and nothing is started.
        assertEquals("Wrong pin", ((EditText) activity.findViewById(R.id.et_pin)).getError().toString());
        assertNull(next(activity));

        EditText pin = (EditText) activity.findViewById(R.id.et_pin);
        pin.setText("1234");
        // The keyboard's done action submits the same as the button.
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(NoteListActivity.class.getName(), next(activity));
    }

    @Test
    public void pinsWithLeadingZerosUnlockAndChange() throws Exception {
        // "0123" is kept as 123.
        TestSupport.reset(123);
        LoginActivity activity = start(null);
        // 0123 unlocks a stored 123 because the two are compared as numbers.
        enter(activity, "", "0123");
        assertEquals(NoteListActivity.class.getName(), next(activity));

        // Change mode accepts 0123 as the old pin; the new pin 0000 is stored as 0 and then
        // unlocks when typed as 0000.
        LoginActivity change = start(new Intent().putExtra("setpin", "setpin"));
        enter(change, "0123", "0000");
        assertEquals(NoteListActivity.class.getName(), next(change));
        LoginActivity zeros = start(null);
        enter(zeros, "", "0000");
        assertEquals(NoteListActivity.class.getName(), next(zeros));
    }

    @Test
    public void j3_changesThePinFromTheDrawer() throws Exception {
        TestSupport.reset(1234);
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        NavigationView nav = (NavigationView) list.findViewById(R.id.nav_view);
        // The drawer's set-pin item starts the pin screen in change mode, where the old pin field
        // is shown.
        list.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_set_pin));
        LoginActivity activity = start(shadowOf(list).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_old_pin).getVisibility());

        // Rejections come in order: a wrong old pin first, then a length other than four, then a
        // new pin equal to the old one.
        enter(activity, "9999", "5678");
        assertEquals("Please enter correct old pin", ShadowToast.getTextOfLatestToast());
        enter(activity, "1234", "56");
        assertEquals("Please enter 4 digit pin", ShadowToast.getTextOfLatestToast());
        enter(activity, "1234", "1234");
        assertEquals("Please enter different 4 digit pin", ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts changed the stored pin.
        assertEquals(1234, storedPin());
        enter(activity, "1234", "5678");
        assertEquals(5678, storedPin());
        assertEquals(NoteListActivity.class.getName(), next(activity));

        LoginActivity backed = start(new Intent().putExtra("setpin", "setpin"));
        // Back in change mode returns to the list and closes the pin screen.
        backed.onBackPressed();
        assertEquals(NoteListActivity.class.getName(), next(backed));
        assertTrue(backed.isFinishing());
    }
}
