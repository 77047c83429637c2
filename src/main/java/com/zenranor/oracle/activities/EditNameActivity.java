/*
 * Lets the current user edit the "nickname" field: init fills the box with the stored nickname,
 * and confirm trims the text and saves it to the server. The screen closes once the save succeeds.
 * An empty or whitespace-only name is rejected with a toast and nothing is saved.
 */
package com.zenranor.oracle.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;

public class EditNameActivity extends BaseActivity {

    @BindView(R.id.name_edit)
    EditText nameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void init() {
        String name = AVUser.getCurrentUser().getString("nickname");
        // With no stored nickname the box stays empty.
        if (TextUtils.isEmpty(name)) return;
        nameEdit.setText(name);
        // Places the cursor after the last character.
        nameEdit.setSelection(name.length());
    }

    @OnClick({R.id.confirm, R.id.backView})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                changeName();
                break;
            case R.id.backView:
                finish();
                break;
        }
    }

    private void changeName() {
        String name = nameEdit.getText().toString().trim();
        // Trimming first means a name of only spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.name_empty));
            return;
        }
        // The value is set on the current user object first; saveInBackground then sends it to the
        // server.
        AVUser.getCurrentUser().put("nickname", name);
        AVUser.getCurrentUser().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // The screen closes once the save succeeded; a failure shows its error.
                if (e != null) {
                    showToast(e.getMessage());
                    return;
                }
                finish();
            }
        });
    }
}
