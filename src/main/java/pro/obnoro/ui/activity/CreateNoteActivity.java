/*
 * Screen that hosts CreateEditNoteFragment for creating a note, or for editing one when a note_id
 * extra is present. Back, from the toolbar or the device, always opens NoteListActivity and
 * finishes this screen.
 */
package pro.obnoro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pro.obnoro.R;
import pro.obnoro.ui.fragment.CreateEditNoteFragment;

public class CreateNoteActivity extends BaseActivity {

    private static final String CREATE_FRAG = "CREATE_NOTE_FRAGMENT";
    /**
     * -1 means a new note; it stays -1 unless the intent carries note_id.
     */
    private int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_note);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        ImageView ivBack = toolbar.findViewById(R.id.iv_back);
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.create_note);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreateEditNoteFragment createNoteFragment =
                (CreateEditNoteFragment) fragmentManager.findFragmentByTag(CREATE_FRAG);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("note_id")) {
            id = intent.getIntExtra("note_id", -1);
            tvTitle.setText(R.string.edit_note);
        }
        // After a recreation the fragment found by tag is reused, so newInstance runs only when
        // none exists yet.
        if (createNoteFragment == null) {
            createNoteFragment = CreateEditNoteFragment.newInstance(id);
        }
        addFragmentToActivity(fragmentManager, createNoteFragment, R.id.fl_create_note, CREATE_FRAG);
    }

    @Override
    public void onBackPressed() {
        // A fresh list screen is started rather than returning to whatever launched this one.
        startActivity(new Intent(CreateNoteActivity.this, NoteListActivity.class));
        finish();
    }
}
