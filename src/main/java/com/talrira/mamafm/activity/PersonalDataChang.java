package com.talrira.mamafm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;

/**
 * Edits one text of the profile. The extras give the screen's title, the current text, its hint
 * and the message shown when the text is left empty; the edited text goes back as "back".
 */
public class PersonalDataChang extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.content)
    EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_chang);
        Intent intent = getIntent();
        setupToolbar(toolbar, title, intent.getStringExtra("title"));
        content.setText(intent.getStringExtra("content"));
        content.setHint(intent.getStringExtra("placeholder"));
    }

    @OnClick(R.id.save)
    void save() {
        String text = content.getText().toString().trim();
        if (text.isEmpty()) {
            showDialog("提示", getIntent().getStringExtra("end"));
            return;
        }
        Intent back = new Intent();
        back.putExtra("back", text);
        setResult(RESULT_OK, back);
        finish();
    }
}
