/*
 * Binds two controls to AppSettings. The switch stores the flag read by isNavigationEnabled and,
 * on each toggle, either starts WeatherNotificationService or sends the
 * "com.ralnoren.weather_stop" broadcast. The radio group is built from ThemeUtils.THEME_COLORS,
 * with one tinted button per palette entry. A pick stores the index, recolours this toolbar and
 * posts the resolved colour on the default EventBus.
 */
package com.ralnoren.weather.ui.setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralnoren.weather.R;
import com.ralnoren.weather.bean.IntBox;
import com.ralnoren.weather.service.WeatherNotificationService;
import com.ralnoren.weather.ui.base.BaseActivity;
import com.ralnoren.weather.util.AppSettings;
import com.ralnoren.weather.util.ThemeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings AppSettings holds: the weather notification on or off, and the theme colour
 * (posted as an IntBox so open pages recolour).
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHomeAsUpEnabled(true);
        SwitchCompat notificationSwitch = findViewById(R.id.setting_notification_switch);
        // The initial state is set before the listener is attached, so opening the screen neither
        // starts nor stops anything.
        notificationSwitch.setChecked(AppSettings.isNavigationEnabled());
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setNavigationEnabled(isChecked);
                if (isChecked) {
                    startService(new Intent(SettingActivity.this, WeatherNotificationService.class));
                } else {
                    sendBroadcast(new Intent("com.ralnoren.weather_stop"));
                }
            }
        });

        RadioGroup colorGroup = findViewById(R.id.setting_theme_colors);
        for (int i = 0; i < ThemeUtils.THEME_COLORS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Button ids are palette index plus one, so theme_green at index 2 gets id 3; the
            // change listener subtracts one to get the index back.
            button.setId(i + 1);
            button.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, ThemeUtils.THEME_COLORS[i])));
            colorGroup.addView(button);
        }
        // Checking before the listener is attached keeps the initial selection from storing a
        // value or posting an event, so the toolbar is coloured by a direct call instead.
        colorGroup.check(AppSettings.getThemeColor() + 1);
        applyThemeColor();
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppSettings.setThemeColor(checkedId - 1);
                applyThemeColor();
                // The posted IntBox carries a resolved colour int, not a resource id or a palette
                // index.
                EventBus.getDefault().post(new IntBox(ThemeUtils.getThemeColor(SettingActivity.this)));
            }
        });
    }

    private void applyThemeColor() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));
    }
}
