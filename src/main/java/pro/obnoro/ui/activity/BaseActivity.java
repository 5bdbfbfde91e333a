/*
 * Base activity holding helpers shared by the app's screens: image animations, alarm scheduling
 * for note reminders, PIN-gated dialogs, sharing and contact intents, and fragment placement.
 * setReminder turns a date and an hours:minutes time into a wall-clock alarm that broadcasts to
 * AlarmReceiver with the note's extras. secureDialog checks the typed PIN against the stored one
 * through pinText. On a match, it either shares the note or calls back through AlertListener to
 * edit it.
 */
package pro.obnoro.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pro.obnoro.R;
import pro.obnoro.broadcastreceiver.AlarmReceiver;
import pro.obnoro.db.localdb.SharedPreference;
import pro.obnoro.db.note.Note;
import pro.obnoro.util.DateUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String mailID = "support@mail.example";

    /**
     * Rocks the image to 20 degrees each way over one second; a repeat count of 2 plays it three
     * times, three seconds in all.
     */
    public void vibrateAnimation(ImageView iv) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(iv, "rotation", 0f, 20f, 0f, -20f, 0f);
        rotate.setRepeatCount(2);
        rotate.setDuration(1000);
        rotate.start();
    }

    /**
     * Drops the image from 50 pixels above into place with a bounce, played twice at 1.5 s each.
     */
    protected void bounceAnimation(ImageView iv) {
        ObjectAnimator animY = ObjectAnimator.ofFloat(iv, "translationY", -50f, 0f);
        animY.setDuration(1500);
        animY.setInterpolator(new BounceInterpolator());
        animY.setRepeatCount(1);
        animY.start();
    }

    /**
     * The image shrinks to 80% over one second and stays at that size, as nothing reverses it.
     */
    public void scaleAnimation(ImageView iv) {

        // Create animators for scaling object
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(iv,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f));
        scaleDown.setDuration(1000);

        // Start the animation
        scaleDown.start();
    }

    /**
     * Schedules an alarm only when time is non-null. Any failure, such as a parse error or a time
     * with no colon, is printed and no alarm is set.
     */
    public void setReminder(int id, String title, String message, Date mDate, String time, boolean isSecure) {
        try {
            String scheduledDate;
            String scheduledTime;
            if (mDate != null) {
                // Whatever DateUtil returns must read as yyyy/MM/dd, since it is parsed below with
                // that pattern; with no date, today is used.
                scheduledDate = DateUtil.convertDateToShort2(mDate);
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                scheduledDate = dateFormat.format(new Date());
            }

            if (time != null) {
                // Only hours and minutes are kept and seconds are forced to zero, so "21:45"
                // becomes "21:45:00"; any part after a second colon is dropped.
                String[] split = time.split(":");
                scheduledTime = split[0] + ":" + split[1] + ":00";
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                Date scheduledFormattedDate = dateTimeFormat.parse(scheduledDate + " " + scheduledTime);
                long timeInMilliSec = scheduledFormattedDate.getTime();
                Intent intent = new Intent(this, AlarmReceiver.class);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("id", id);
                intent.putExtra("secure", isSecure);
                // The note id is the request code, so scheduling the same note again replaces its
                // earlier alarm, and FLAG_UPDATE_CURRENT gives it the note's new extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a time already
                // past makes the alarm fire at once.
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMilliSec, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sharePlayStoreUrl() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.playstore_url));
        startActivity(Intent.createChooser(i, "Invite via"));
    }


    /**
     * The positive button calls listener.okClick and the negative one only dismisses. The builder
     * is returned, so the caller must show it.
     */
    protected AlertDialog.Builder showAlertDialog(String message, String negText, String posText, final int noteId, final AlertListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.okClick();
                    }
                })
                .setNegativeButton(negText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        return builder;
    }

    protected void secureDialog(final AlertListener listener, final int noteId, final boolean isFromShare, final View view, final Note note) {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_secure_pin);
            dialog.setCancelable(true);
            // On KitKat and older the window is widened to 90% of the screen, so a screen 1080
            // pixels wide gives 972.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && dialog.getWindow() != null) {
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            final EditText etPin = dialog.findViewById(R.id.et_pin);
            Button btnPositive = dialog.findViewById(R.id.btn_set_pin);
            ImageView ivLock = dialog.findViewById(R.id.iv_lock);
            vibrateAnimation(ivLock);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int storedPin = SharedPreference.getInstance(v.getContext()).getPin();
                    String pin = etPin.getText().toString();
                    // The stored int is padded back to four digits before comparing, so a PIN of
                    // 0123 typed as text still matches.
                    if (pin.equals(pinText(storedPin))) {
                        if (isFromShare) {
                            shareNote(view, note);
                        } else {
                            // editNote always receives false here, after the PIN was checked. The
                            // dialog then closes, while a wrong PIN keeps it open with an error.
                            listener.editNote(noteId, false);
                        }
                        dialog.cancel();
                    } else {
                        etPin.setError("Wrong pin");
                    }
                }
            });
        }
    }

    /**
     * The PIN is kept as an int, so it is padded back to 4 digits: 123 gives "0123".
     */
    protected static String pinText(int storedPin) {
        // A value of -1 formats as "-001", which differs from any all-digit entry.
        return String.format(Locale.US, "%04d", storedPin);
    }

    /**
     * Shares the title and description as plain text; the tapped view's id chooses the target.
     */
    protected void shareNote(View v, Note note) {

        String appname = "";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, note.getTitle() + ":\n" + note.getDescription());
        intent.setType("text/plain");
        try {
            // WhatsApp and Messenger are targeted by package, so a missing app throws
            // ActivityNotFoundException and the toast names it. iv_more opens a chooser, and any
            // other id does nothing.
            switch (v.getId()) {
                case R.id.iv_whatsapp:
                    appname = "Whatsapp application";
                    intent.setPackage("com.whatsapp");
                    v.getContext().startActivity(intent);
                    break;
                case R.id.iv_messanger:
                    appname = "Facebook Messanger application";
                    intent.setPackage("com.facebook.orca");
                    v.getContext().startActivity(intent);
                    break;
                case R.id.iv_more:
                    v.getContext().startActivity(Intent.createChooser(intent, "Share via"));
                    break;

            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(v.getContext(), "Please Install " + appname, Toast.LENGTH_LONG).show();
        }
    }

    protected void contactUs() {
        try {
            // A mailto address with ACTION_SENDTO limits the choice to email apps; a failure to
            // start is printed, not shown.
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailID));
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_with_version));
            startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by subclasses: okClick answers the positive alert button, and editNote answers
     * the PIN dialog's success when not sharing.
     */
    protected interface AlertListener {
        void okClick();

        void editNote(int noteId, boolean isSecure);
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment sits in the frame first; commit schedules the change
        // rather than running it at once.
        transaction.replace(frameId, fragment, tag);
        transaction.commit();
    }


}
