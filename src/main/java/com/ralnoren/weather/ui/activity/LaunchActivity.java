/*
 * Decides the launch route from the "first" preference, which defaults to true. On a first run it
 * shows the agreement dialog over the welcome layout. It then waits for the user to agree before
 * it initializes analytics, clears the flag and opens the main screen directly, with no splash ad.
 * On later runs it initializes analytics, asks the ad SDK for any permissions it needs, starts
 * AdActivity and finishes at once.
 */
package com.ralnoren.weather.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.main.MainTabActivity;
import com.ralnoren.weather.util.PrefsUtil;
import com.ralnoren.weather.widgets.dialog.AgreementDialog;
import com.umeng.commonsdk.UMConfigure;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean first = (boolean) PrefsUtil.getPref(getApplicationContext(), "first",true);
        if(first){
            AgreementDialog dialog = new AgreementDialog(this);
            // The dialog's agree callback does not navigate by itself. It only arms a click
            // listener on agree_textview, looked up in this activity's content view, and a later
            // tap on that view does the work.
            dialog.onAgreeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.agree_textview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //友盟初始化key,appchanel,设备类型
                            UMConfigure.init(getApplicationContext(),"YOUR_UMENG_APP_KEY","mychannel",UMConfigure.DEVICE_TYPE_PHONE,"");
                            //修改状态为false
                            PrefsUtil.putPref(getApplicationContext(),"first",false);
                            //跳转主页面
                            Intent intent = new Intent(getApplicationContext(),MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            };
            // setContentView runs after show. That works because agree_textview is only looked up
            // later, inside the callback, when activity_launch is already set.
            dialog.show();
            //加载欢迎界面
            setContentView(R.layout.activity_launch);
        }else{
            //false 跳转到广告页面
            UMConfigure.init(getApplicationContext(),"YOUR_UMENG_APP_KEY","mychannel",UMConfigure.DEVICE_TYPE_PHONE,"");
            // Runs before AdActivity starts, so any permission request comes ahead of the splash
            // ad load.
            TTAdSdk.getAdManager().requestPermissionIfNecessary(getApplicationContext());
            Intent intent = new Intent(getApplicationContext(),AdActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
