/*
 * Stand-in for the LeanCloud feedback SDK's FeedbackAgent: instead of the feedback service's
 * thread screen, a plain dialog with a text field and a send button that stores the text as a
 * "Feedback" object (with the signed-in user, if any) in the in-process server. Blank text is refused.
 */
package com.avos.avoscloud.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startDefaultThreadActivity() {
        final EditText input = new EditText(context);
        input.setHint("请写下您的意见或建议");
        input.setMinLines(3);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", null)
                .show();
        // Set after show() so that a refused send leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            AVObject feedback = new AVObject("Feedback");
            feedback.put("content", text);
            if (AVUser.getCurrentUser() != null) feedback.put("user", AVUser.getCurrentUser());
            feedback.saveInBackground(e -> Toast.makeText(context,
                    e == null ? "感谢您的反馈" : e.getMessage(), Toast.LENGTH_SHORT).show());
            dialog.dismiss();
        });
    }
}
