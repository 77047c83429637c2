/*
 * Gives each screen that extends it one shared startup order. onCreate sets the layout named by
 * getLayoutId, styles the status bar with dark text and the colour from statusColor, binds views,
 * and only then calls init, so init can already use bound views. onResume and onPause report to
 * the analytics agent. onDestroy releases the status-bar setup and the view bindings, and detaches
 * the listener of presenter if a subclass set it.
 */
package com.zenranor.oracle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.zenranor.oracle.presenter.BasePresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 *
 */

public abstract class BaseActivity extends AppCompatActivity {

	private Unbinder butterKnife;
	protected BasePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ImmersionBar.with(this)
				//默认状态栏字体颜色为黑色
				.statusBarDarkFont(true)
				.fitsSystemWindows(true)
				//统一设置状态栏颜色
				.statusBarColor(statusColor())
				.init();
		butterKnife = ButterKnife.bind(this);
		init();
	}

	protected void showToast(String msg){
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}

	//提供默认状态栏颜色，子类可以根据需求来重写
	protected int statusColor(){
		// Returns a colour resource id, not a colour value, because it is passed to ImmersionBar's
		// statusBarColor.
		return R.color.co_white;
	}

	protected abstract int getLayoutId();

	protected abstract void init();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
		ImmersionBar.with(this).destroy();

		if (butterKnife !=null){
            butterKnife.unbind();
        }

		if (presenter !=null){
			presenter.detachListener();
		}
    }

}
