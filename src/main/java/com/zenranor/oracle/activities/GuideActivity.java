/*
 * Plays a staged intro animation and, on first use, a privacy consent dialog. onCreate binds views
 * through ButterKnife, then posts message 0 to a Handler whose messages form a chain: each step
 * animates one view and schedules the next one a second later, ending with the third line and the
 * open button. Tapping open finishes the screen, first starting MainActivity when the "from" extra
 * is 0 or absent. onDestroy unbinds the views and drops queued messages, which stops the chain.
 */
package com.zenranor.oracle.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.MainActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.utils.SharedParametersService;
import com.zenranor.oracle.widget.PrivacyDialog;

/**
 * 引导页
 */
public class GuideActivity extends AppCompatActivity {
  ImageView logo;
  TextView first;
  TextView second;
  TextView third;
  TextView open;
  private Unbinder unBinder;
  private int from;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);

    unBinder = ButterKnife.bind(this);

    // A missing extra gives 0, which the open listener treats as the launch path that goes on to
    // MainActivity; any other value only closes this screen.
    from = getIntent().getIntExtra("from", 0);

    open.setOnClickListener(v -> {
      if (from == 0) {
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
      }
      finish();
    });

    // run animation
    handler.sendEmptyMessageDelayed(0, 500);

    // Accepting stores PRIVACY_SHOW and only then initializes the SDK.
    if (PrivacyDialog.needShowPrivacy()) {
      PrivacyDialog privacyDialog = new PrivacyDialog(this);
      privacyDialog.setPrivacyListener(new PrivacyDialog.PrivacyListener() {
        @Override
        public void clickSure() {
          SharedParametersService.saveBooleanValue(GuideActivity.this, "PRIVACY_SHOW", true);
          CCApplication.getInstance().initSdk();
        }

        @Override
        public void clickScan() {
        }
      });
      privacyDialog.show();
    }
  }

  /**
   * Slides the view up from 120 px below its layout position to its place over 1000 ms while
   * fading alpha from 0.5 to 1 over 800 ms, with both starting together.
   */
  private void show(View view) {
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 120, 0);
    objectAnimator.setDuration(1000);

    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1);
    objectAnimator2.setDuration(800);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(objectAnimator).with(objectAnimator2);
    animatorSet.start();
  }

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Timeline from onCreate: logo at 500 ms, first at 1500, second at 2500, and third with open
      // at 3500.
      if (msg.what == 0) {
        show(logo);
        handler.sendEmptyMessageDelayed(1, 1000);
      } else if (msg.what == 1) {
        handler.sendEmptyMessageDelayed(2, 1000);
        show(first);
      } else if (msg.what == 2) {
        handler.sendEmptyMessageDelayed(3, 1000);
        show(second);
      } else if (msg.what == 3) {
        show(third);
        show(open);
      }
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unBinder.unbind();
    // Clears queued messages so no pending step runs after unbind() has nulled the views.
    handler.removeCallbacksAndMessages(null);
  }
}
