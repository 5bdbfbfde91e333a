/*
 * PIN screen working in three modes chosen from stored state and intent extras. It sets a first
 * PIN when none is stored (-1), changes it when a setpin extra arrives and a PIN is already
 * stored, and unlocks otherwise. login validates the entry in a fixed order. On success, it saves
 * or checks the PIN and opens NoteListActivity with any note_id passed in.
 */
package pro.obnoro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pro.obnoro.R;
import pro.obnoro.db.localdb.SharedPreference;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText etPin;
    private EditText etOldPin;
    private Button btnSetPin;
    private Button btnSkip;
    private ImageView ivLock;
    private boolean isFromSetNewPin = false;
    private int storedPin = -1;
    private int noteId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPin = findViewById(R.id.et_pin);
        etOldPin = findViewById(R.id.et_old_pin);
        btnSetPin = findViewById(R.id.btn_set_pin);
        btnSkip = findViewById(R.id.btn_skip);
        ivLock = findViewById(R.id.iv_lock);
        btnSkip.setOnClickListener(this);
        btnSetPin.setOnClickListener(this);
        etPin.setOnEditorActionListener(this);
        storedPin = SharedPreference.getInstance(this).getPin();
        Intent intent = getIntent();
        if (intent != null) {
            // setpin only has effect when a PIN already exists; without one the screen stays in
            // first-PIN mode.
            if (intent.hasExtra("setpin") && storedPin != -1) {
                etOldPin.setVisibility(View.VISIBLE);
                etPin.setHint(R.string.hint_enter_new_pin);
                isFromSetNewPin = true;
            }
            if(intent.hasExtra("note_id")){
                noteId = intent.getIntExtra("note_id",-1);
            }
        }
        // Unlock mode hides Skip, so this screen moves on only through login.
        if (!isFromSetNewPin && storedPin != -1) {
            btnSetPin.setText(R.string.submit);
            btnSkip.setVisibility(View.GONE);
            vibrateAnimation(ivLock);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_pin:
                login();
                break;
            case R.id.btn_skip:
                startActivity(new Intent(LoginActivity.this, NoteListActivity.class));
                finish();
                break;
        }
    }

    private void login() {
        String pin = etPin.getText().toString();
        // Checks run in order: wrong old PIN, fewer than 4 characters, then a new PIN equal to the
        // old one; the first that fails shows its toast and stops.
        if (isFromSetNewPin && !etOldPin.getText().toString().equals(pinText(storedPin))) {
            Toast.makeText(this, "Please enter correct old pin", Toast.LENGTH_LONG).show();

        } else if (pin.length() < 4) {
            Toast.makeText(this, "Please enter 4 digit pin", Toast.LENGTH_LONG).show();
        } else if (isFromSetNewPin && pin.equals(etOldPin.getText().toString())) {
            Toast.makeText(this, "Please enter different 4 digit pin", Toast.LENGTH_LONG).show();
        } else {
            if (storedPin == -1 || isFromSetNewPin) {
                SharedPreference.getInstance(this).setIsFirstInstallation(true);
                // The text is stored as an int, so "0123" is saved as 123 and pinText pads it back
                // when checked.
                SharedPreference.getInstance(this).setPin(Integer.valueOf(pin));
                launchNoteListScreen();
            } else {
                if (pin.equals(pinText(storedPin))) {
                    launchNoteListScreen();
                } else {
                    etPin.setError("Wrong pin");
                }
            }
        }
    }

    private void launchNoteListScreen() {
        Intent intent = new Intent(LoginActivity.this, NoteListActivity.class);
        intent.putExtra("note_id",noteId);
        // These flags start the list in a fresh task and drop this screen and anything under it;
        // noteId is -1 when no note was requested.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login();
        }
        // Returning false lets the keyboard's own Done handling run as well.
        return false;
    }

    @Override
    public void onBackPressed() {
        // In change mode, back leads to the note list; otherwise the default back behaviour
        // applies.
        if (isFromSetNewPin) {
            startActivity(new Intent(LoginActivity.this, NoteListActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
