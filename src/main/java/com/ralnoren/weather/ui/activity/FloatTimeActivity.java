/*
 * Settings screen for a floating clock. One radio set picks the time pattern, saved under
 * "formatter", and another picks a style number, saved under "option"; two handlers start or stop
 * FloatingButtonService. initViews sizes and tints a header strip. Each init method then tags its
 * buttons, attaches this activity as their listener and checks the button that matches the stored
 * preference. onCheckedChanged is the single listener for all six buttons: it reads the tag to
 * tell them apart and stops a running service by broadcast before saving.
 */
package com.ralnoren.weather.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralnoren.weather.R;
import com.ralnoren.weather.service.FloatingButtonService;
import com.ralnoren.weather.ui.base.BaseActivity;
import com.ralnoren.weather.util.PrefsUtil;
import com.ralnoren.weather.util.ScreenUtils;
import com.ralnoren.weather.util.ThemeUtils;

public class FloatTimeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private View headerView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_floattime;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initToolbar(true);
        final LinearLayout linearLayout = findViewById(R.id.content_ll);
        headerView = findViewById(R.id.top_view);
        // Posted so the resize runs after the view is attached. The strip's height is set to the
        // status bar height, and its color to the theme's colorPrimary.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                layoutParams.height = ScreenUtils.getStatusBarHeight(getApplicationContext());
                headerView.setLayoutParams(layoutParams);
            }
        });
        int topColor = ThemeUtils.getThemeColor(this, R.attr.colorPrimary);
        headerView.setBackgroundColor(topColor);
        initFormatterOptions();
        initStyleOptions();


    }
    /**
     * 初始化日期格式选项
     */
    private void initFormatterOptions() {
        AppCompatRadioButton fullBtn = findViewById(R.id.full_btn);
        AppCompatRadioButton fullTimeBtn = findViewById(R.id.full_time_btn);
        AppCompatRadioButton secondBtn = findViewById(R.id.second_btn);
        fullBtn.setOnCheckedChangeListener(this);
        fullTimeBtn.setOnCheckedChangeListener(this);
        secondBtn.setOnCheckedChangeListener(this);

        // Tags 4 to 6 mark the time-pattern buttons, kept apart from the style buttons' 1 to 3, so
        // onCheckedChanged can tell all six apart through one listener.
        fullBtn.setTag(4);
        fullTimeBtn.setTag(5);
        secondBtn.setTag(6);

        // Falls back to the full pattern when nothing is stored. A stored string that matches no
        // case leaves all three buttons unchecked.
        String formatter = (String) PrefsUtil.getPref(getApplicationContext(), "formatter", "yyyy-MM-dd HH:mm:ss:SSS");

        switch (formatter) {
            case "yyyy-MM-dd HH:mm:ss:SSS":
                // The listeners are attached above, so this restore already fires
                // onCheckedChanged. That rewrites the same value and stops the service if it is
                // running.
                fullBtn.setChecked(true);
                break;
            case "HH:mm:ss:SSS":
                fullTimeBtn.setChecked(true);
                break;
            case "mm:ss:SSS":
                secondBtn.setChecked(true);
                break;
        }
    }

    /**
     * 初始化选项
     */
    private void initStyleOptions() {
        AppCompatRadioButton option1 = findViewById(R.id.option1);
        AppCompatRadioButton option2 = findViewById(R.id.option2);
        AppCompatRadioButton option3 = findViewById(R.id.option3);

        option1.setOnCheckedChangeListener(this);
        option2.setOnCheckedChangeListener(this);
        option3.setOnCheckedChangeListener(this);

        option1.setTag(1);
        option2.setTag(2);
        option3.setTag(3);

        // The default style is 1. The stored value comes back as an Object and is unboxed to int.
        int option = (int) PrefsUtil.getPref(getApplicationContext(), "option", 1);
        switch (option) {
            case 1:
                option1.setChecked(true);
                break;
            case 2:
                option2.setChecked(true);
                break;
            case 3:
                option3.setChecked(true);
                break;
        }
    }

    public void endFloatingButtonService(View view) {
        // isRunning is the service's static flag. When it is false there is nothing to stop, so no
        // broadcast is sent.
        if (!FloatingButtonService.isRunning) {
            return;
        }
        Intent endIntent = new Intent();
        endIntent.setAction("stop_service");
        sendBroadcast(endIntent);
    }

    public void startFloatingButtonService(View view) {
        if (FloatingButtonService.isRunning) {
            return;
        }
        // Overlay permission is a runtime setting only from API 23 (M). On older versions it is
        // treated as granted.
        Boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                flag = true;
            }
        } else {
            flag = true;
        }
        if (flag) {
            startService(new Intent(this, FloatingButtonService.class));
            // Once the service is started, this task is sent to the back.
            moveTaskToBack(true);
        } else {
            Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
            // Without the permission, the user is sent to the system screen that grants drawing
            // over other apps for this package.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; events for a button being unchecked are dropped
        // here.
        if (!isChecked) {
            return;
        }
        endFloatingButtonService(null);
        int tag = (int) buttonView.getTag();
        // Style tags are saved as the number itself; for example, checking option2 stores option =
        // 2. Tags 4, 5 and 6 map to the three patterns, from longest to shortest.
        switch (tag) {
            case 1:
            case 2:
            case 3:
                PrefsUtil.putPref(getApplicationContext(), "option", tag);
                break;
            case 4:
                PrefsUtil.putPref(getApplicationContext(), "formatter", "yyyy-MM-dd HH:mm:ss:SSS");
                break;
            case 5:
                PrefsUtil.putPref(getApplicationContext(), "formatter", "HH:mm:ss:SSS");
                break;
            case 6:
                PrefsUtil.putPref(getApplicationContext(), "formatter", "mm:ss:SSS");
                break;

        }
    }

    @Override
    protected void initListeners() {

    }
}
