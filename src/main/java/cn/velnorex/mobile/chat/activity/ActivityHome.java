/*
 * Hosts three tabbed fragments switched from a bottom menu, and watches the chat connection for a
 * login conflict. onCreate registers the activity with the activity manager, builds the tab host,
 * wires the menu and registers a connection listener. A conflict can arrive two ways: a disconnect
 * message containing "conflict", or a new intent carrying a true "conflict" extra. Either way
 * showConflictDialog logs the user out and shows a dialog that cannot be cancelled, and its OK
 * button finishes this screen and opens login. The two conflict flags keep onNewIntent from
 * showing the dialog twice and stop onResume from reporting to the chat SDK after a conflict.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.fragment.FragmentClub;
import cn.velnorex.mobile.chat.fragment.FragmentDating;
import cn.velnorex.mobile.chat.fragment.FragmentDriving;
import cn.velnorex.mobile.chat.fragmenttab.FragmentTab;
import cn.velnorex.mobile.chat.fragmenttab.TabItemImpl;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 主界面
 */
public class ActivityHome extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds this activity; it is passed to the tab items and to MainConstant for logout.
     */
    private Context mContext;
    /**
     * Reused across shows of the conflict dialog and set to null once OK is pressed.
     */
    private android.app.AlertDialog.Builder conflictBuilder;
    /**
     * Set only after the conflict dialog was actually shown; onResume checks it.
     */
    private boolean isConflict = false;
    /**
     * Set at the very start of showConflictDialog, even if showing later fails; only onNewIntent
     * checks it.
     */
    private boolean isConflictDialogShow;

    private FragmentTab mFragmentTab;

    //菜单
    private RelativeLayout selectTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_home);
        MyActivityManager.getInstance().addActivity(this);

        // Must exist before initView, which adds the tabs to it.
        mFragmentTab = new FragmentTab(getSupportFragmentManager());

        initView();

        EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
        EMChat.getInstance().setAppInited();
    }

    /**
     * 初始化底部菜单
     */
    private void initView() {
        // All three menu rows share this activity as click handler, and onClick maps their ids to
        // tab keys.
        this.findViewById(R.id.rl_dating).setOnClickListener(this);
        this.findViewById(R.id.rl_club).setOnClickListener(this);
        this.findViewById(R.id.rl_driving).setOnClickListener(this);

        // The keys "dating", "club" and "driving" must match the strings onClick passes to
        // selectTab.
        mFragmentTab.addTabItem(new TabItemImpl<FragmentDating>(mContext, "dating", FragmentDating.class));
        mFragmentTab.addTabItem(new TabItemImpl<FragmentClub>(mContext, "club", FragmentClub.class));
        mFragmentTab.addTabItem(new TabItemImpl<FragmentDriving>(mContext, "driving", FragmentDriving.class));
        // Opens on the dating tab and highlights its row so the menu matches the fragment shown.
        mFragmentTab.selectTab("dating");
        resetSelect((RelativeLayout) this.findViewById(R.id.rl_dating));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a conflict the chat SDK is no longer told that the activity resumed.
        if (!isConflict) {
            EMChatManager.getInstance().activityResumed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back sends the whole task to the background instead of finishing, so this screen
            // stays alive.
            MyActivityManager.getInstance().moveTaskToBack(mContext);
            result = true;
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        isConflictDialogShow = true;
        // Logout runs before the finishing check, so the user is logged out even when no dialog
        // can be shown.
        MainConstant.getInstance(mContext).logout();

        // A dialog is only shown on a window that is not finishing.
        if (!ActivityHome.this.isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new android.app.AlertDialog.Builder(ActivityHome.this);
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictBuilder = null;
                        ActivityHome.this.finish();
                        startActivity(new Intent(ActivityHome.this, ActivityLogin.class));
                    }
                });
                // The dialog cannot be cancelled, so leaving it means going through OK and on to
                // the login screen.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
                Log.e("###", "---------color conflictBuilder error" + e.getMessage());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Skipped when a conflict dialog has already been started.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow)
            showConflictDialog();
    }

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements ConnectionListener {

        @Override
        public void onReConnecting() {
        }

        @Override
        public void onReConnected() {
        }

        @Override
        public void onDisConnected(String errorString) {
            // Only disconnect messages containing "conflict" show the dialog; a null message and
            // any other disconnect are ignored.
            if (errorString != null && errorString.contains("conflict")) {
                showConflictDialog();
            }
        }

        @Override
        public void onConnecting(String progress) {
        }

        @Override
        public void onConnected() {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The highlight moves before the fragment switch; only the three registered row ids reach
        // this method.
        resetSelect(v);
        int vid = v.getId();
        if (vid == R.id.rl_dating) {
            mFragmentTab.selectTab("dating");
        } else if (vid == R.id.rl_club) {
            mFragmentTab.selectTab("club");
        } else if (vid == R.id.rl_driving) {
            mFragmentTab.selectTab("driving");
        }
    }

    /**
     * 设置菜单选中状态
     */
    private void resetSelect(View v){
        // Each menu row must contain a child tagged "sub_menu_selected". The clicked row's marker
        // is shown and the previous row's is hidden unless it is the same row, and v must be a
        // RelativeLayout to be stored.
        v.findViewWithTag("sub_menu_selected").setVisibility(View.VISIBLE);
        if (selectTab != null && !selectTab.equals(v)) {
            selectTab.findViewWithTag("sub_menu_selected").setVisibility(View.INVISIBLE);
        }
        selectTab = (RelativeLayout) v;
    }

}
