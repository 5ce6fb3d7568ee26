/*
 * Shows a draggable overlay button with the current time and opens FloatTimeActivity when it is
 * tapped. onCreate sets up the window layout, picks a FloatStyle and date pattern from
 * preferences, and registers a receiver for "stop_service" that calls stopSelf. onStartCommand
 * adds the button only when overlays are allowed. It then creates a main-thread Handler and starts
 * a TimeUpdateTask, and the handler turns messages with what 1 and a Long time into button text.
 * onDestroy flags the task stopped, removes the view and unregisters the receiver.
 */
package com.ralnoren.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoren.weather.util.PrefsUtil;
import com.ralnoren.weather.floating.StopBroadCastReceiver;
import com.ralnoren.weather.floating.FloatStyle;
import com.ralnoren.weather.floating.FloatStyleOne;
import com.ralnoren.weather.floating.FloatStyleThree;
import com.ralnoren.weather.floating.FloatStyleTwo;
import com.ralnoren.weather.floating.StopCallback;
import com.ralnoren.weather.floating.TimeUpdateTask;
import com.ralnoren.weather.ui.activity.FloatTimeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FloatingButtonService extends Service {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TextView floatButton;
    private Handler handler;
    private StopBroadCastReceiver stopReceiver;
    private FloatStyle floatStyle;
    private SimpleDateFormat timeFormat;
    private TimeUpdateTask timeTask;
    /**
     * A static flag that can be read without an instance; it is set true in onCreate and
     * onStartCommand and false in onDestroy.
     */
    public static boolean isRunning;

    /**
     * 设置悬浮球布局属性，包括位置等，都在这里写死
     */
    private void initLayoutParams(){
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT|Gravity.TOP;
        // Key input goes to the app behind, and touches outside the 500x120 window pass through to
        // other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = 500;
        layoutParams.height = 120;
        // These are offsets from the top-left corner because gravity is LEFT|TOP, and DragListener
        // changes them later.
        layoutParams.x = 300;
        layoutParams.y = 300;
    }

    /**
     * 设置悬浮球字体样式
     */
    private void initStyle() {
        // The "option" pref defaults to 1; any value outside 1 to 3 leaves floatStyle null, and
        // that null is what TimeUpdateTask receives.
        int option = (Integer) PrefsUtil.getPref(this.getApplicationContext(), "option",1);
        switch (option){
            case 1:
                floatStyle = new FloatStyleOne();
                break;
            case 2:
                floatStyle = new FloatStyleTwo();
                break;
            case 3:
                floatStyle = new FloatStyleThree();
                break;
        }
        // The pattern comes from prefs, with a default that includes milliseconds; an invalid
        // pattern makes the SimpleDateFormat constructor throw IllegalArgumentException during
        // onCreate.
        timeFormat = new SimpleDateFormat((String) PrefsUtil.getPref(
                this.getApplicationContext(), "formatter","yyyy-MM-dd HH:mm:ss:SSS"));

    }

    /**
     * 启动悬浮球功能，包括添加悬浮球视图，开启更新时间任务等
     */
    private void startFloating(){
        //添加悬浮窗的权限
        Boolean canAdd = false;//是否可以添加
        // Settings.canDrawOverlays exists from API 23 on. Without the permission, no view, handler
        // or task is created, but the service keeps running.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            canAdd = Settings.canDrawOverlays(this);
        }else{
            canAdd = true;//android 6.0以下都可以添加悬浮窗
        }
        if(canAdd){
            addFloatButton();
            initHandler();
            startTimeUpdate();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        initLayoutParams();
        initStyle();
        registerStopReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeTask and floatButton stay null when the permission check failed, which is why both
        // are checked before use.
        if (timeTask != null) {
            timeTask.stopped = true;
        }
        if (floatButton != null) {
            windowManager.removeView(floatButton);
        }
        unregisterReceiver(stopReceiver);
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, not just the first; isRunning is set afterward whether or
        // not the overlay was added.
        startFloating();
        isRunning=true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Works only as a started service; binding returns null.
        return null;
    }

    /**
     * 添加悬浮球的视图并设置其显示属性
     */
    private void addFloatButton(){
        floatButton = new Button(this.getApplicationContext());
        floatButton.setBackgroundColor(Color.argb(170,0,128,128));
        floatButton.setTextColor(Color.rgb(0,255,255));
        // DragListener reuses this same layoutParams object for its later updateViewLayout calls.
        windowManager.addView(floatButton,layoutParams);
        floatButton.setOnTouchListener(new DragListener());
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //由于Service当中开始Activity需要加入这句话，否则跳转不成功
                Intent intent = new Intent(getApplicationContext(), FloatTimeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须加上否定无法跳转
                getApplicationContext().startActivity(intent);
            }
        });

    }

    /**
     * 初始化Handler，用于在子线程更新时间时在主线程收到消息并更新悬浮球中的时间
     */
    private void initHandler(){
        handler = new Handler(Looper.getMainLooper(),new Handler.Callback(){

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only what == 1 is handled, and its obj must be a Long; other messages return
                // false and go to default handling.
                if (msg.what==1){
                    long time = (Long)msg.obj;
                    floatButton.setText(timeFormat.format(new Date(time)));
                    return true;
                }
                return false;
            }
        });
    }

    public void registerStopReceiver(){
        stopReceiver = new StopBroadCastReceiver();
        // stopSelf ends the service, and onDestroy then removes the view and unregisters this
        // receiver.
        stopReceiver.callback = new StopCallback(){
            @Override
            public void stop() {
                stopSelf();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_service");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lasts exactly as
        // long as the service.
        registerReceiver(stopReceiver,intentFilter);

    }

    public void startTimeUpdate(){
        timeTask = new TimeUpdateTask();
        timeTask.style = floatStyle;
        // The handler is the task's argument, so initHandler has to run before this, as
        // startFloating arranges.
        timeTask.execute(handler);
    }

    /**
     * Moves the overlay by how far the finger moved since the last event, using raw screen
     * coordinates so the window's own movement does not skew the delta.
     */
    private class DragListener implements View.OnTouchListener{

        private int lastRawX;//上一次手指像素x坐标
        private int lastRawY;//上一次手指像素y坐标

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //首先获取当前触摸像素位置
            int newTouchX = (int) event.getRawX();//当前x坐标
            int newTouchY = (int) event.getRawY();//当前y坐标
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    lastRawX = newTouchX;
                    lastRawY = newTouchY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: last (400,500) and now (410,495) give dx=10 and dy=-5, so x goes
                    // from 300 to 310 and y from 300 to 295.
                    int dx = newTouchX-lastRawX;
                    int dy = newTouchY-lastRawY;
                    lastRawX = newTouchX;
                    lastRawY = newTouchY;
                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;
                    //重新绘制view
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own click handling
            // still sees it and a tap still opens FloatTimeActivity.
            return false;
        }
    }

}
