/*
 * Hosts the two-tab home screen. onCreate adds a home tab and a me tab, and puts a MainFragment
 * and a MeFragment into one frame. Tab selection switches between them by hiding and showing
 * instead of replacing, so each fragment keeps its state. On a fresh start initFragment creates
 * both fragments; after recreation the fragments the manager restored are looked up again. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy lets other screens ask
 * the me fragment to refresh or to show the logged-out state.
 */
package com.zenranor.oracle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.zenranor.oracle.fragment.MainFragment;
import com.zenranor.oracle.fragment.MeFragment;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.widget.MainTabView;

/**
 * 主界面
 *
 */

public class MainActivity extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener {

    private Unbinder butterKnife;

    @BindView(R.id.tab)
    TabLayout tabLayout;

    @BindView(R.id.frame)
    FrameLayout frameLayout;

    private MainFragment mainFragment;
    private MeFragment meFragment;

    private MainReceiver mainReceiver;


    /**
     * Broadcast action carrying an int extra "code": 1 calls meFragment.onRefresh and 2 calls
     * meFragment.logoutRefresh.
     */
    public static final String main_action = "com.main.receiver";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.co_white)
                .init();
        butterKnife = ButterKnife.bind(this);


        tabLayout.addTab(tabLayout.newTab().setCustomView(new MainTabView(this, getString(R.string.main_page),R.drawable.home_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(new MainTabView(this, getString(R.string.me),R.drawable.me_selector)));
        // The listener is registered after both tabs exist, so the automatic selection of the
        // first tab does not reach onTabSelected. Which fragment shows at start is decided by
        // initFragment instead.
        tabLayout.addOnTabSelectedListener(this);

        // New fragments are created only on a fresh start. On recreation the fragment manager has
        // already restored the old ones, and adding new ones would stack duplicates in the frame.
        if (savedInstanceState ==null){
            initFragment();
        }else {
            // The restored fragments are taken back, so the tabs and the receiver reach them.
            for (Fragment fragment : getSupportFragmentManager().getFragments()){
                if (fragment instanceof MainFragment) mainFragment =(MainFragment) fragment;
                if (fragment instanceof MeFragment) meFragment =(MeFragment) fragment;
            }
        }

        mainReceiver =new MainReceiver();
        IntentFilter filter =new IntentFilter();
        filter.addAction(MainActivity.main_action);
        registerReceiver(mainReceiver,filter);
    }

    private void initFragment(){
        mainFragment =new MainFragment();

        meFragment =new MeFragment();

        // meFragment is added and hidden first, and mainFragment is added last, so the home page
        // is what shows at start. The three commits are separate but run in the order they were
        // made.
        getSupportFragmentManager().beginTransaction().add(R.id.frame,meFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(meFragment).commit();

        getSupportFragmentManager().beginTransaction().add(R.id.frame,mainFragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        CBLog.i("select---"+tab);
        if (tab.getPosition() ==0){
            //首页
            getSupportFragmentManager().beginTransaction().hide(meFragment).show(mainFragment).commit();
        }else {
            if (meFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().hide(mainFragment).show(meFragment).commit();
            }else {
                getSupportFragmentManager().beginTransaction().hide(mainFragment).add(R.id.frame,meFragment).commit();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        butterKnife.unbind();

        // Resets the shared static positions in Constant to -1 when the main screen is destroyed,
        // so a later session in the same process starts from that value.
        Constant.delPosition =-1;
        Constant.position =-1;
        Constant.position_kind =-1;

        if (mainReceiver !=null){
            unregisterReceiver(mainReceiver);
        }
    }

    private class MainReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent ==null){
                return;
            }

            if (!main_action.equals(intent.getAction())){
                return;
            }
            // A missing extra reads as 0 and matches neither branch, so the broadcast is ignored.
            int code =intent.getIntExtra("code",0);
            CBLog.i("cheng========="+code);
            if (code ==1){
                // meFragment can be null after recreation if no MeFragment was among the restored
                // fragments.
                if (meFragment != null){
                    meFragment.onRefresh();
                }
            }else if (code ==2){
                //退出登陆
                if (meFragment != null){
                    meFragment.logoutRefresh();
                }
            }

        }
    }

}
