/*
 * Sets up process-wide state when the application starts. onCreate stores the application context
 * and the instance in static fields, initialises LitePal, and installs CrashHandler as the default
 * uncaught-exception handler. It then loads a shared font from assets and initialises the TTAdSdk,
 * BDAdConfig and UMConfigure SDKs. Other classes read the stored context through getAppContext, so
 * they must not run before onCreate has set it.
 */
package com.ralnoren.weather;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Set at the start of onCreate and null until then, so callers such as AppContext and
     * ToastUtil depend on onCreate having run.
     */
    private static Context appContext;


    /**
     * Loaded from assets in onCreate; the null check there keeps an existing font from being
     * loaded again.
     */
    public static Typeface typeface;

    /**
     * The context argument is not read; the method returns the shared field, which is null before
     * onCreate.
     */
    public static Typeface getTypeface(Context context) {
        return typeface;
    }

    private static App instance;


    public static App getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Handler mainHandler = new Handler();
        int myTid = android.os.Process.myTid();
        LitePal.initialize(this);
        // Setting the context also registers the handler as the thread default, so any later crash
        // is logged before the process ends.
        CrashHandler.getInstance().setContext(this);
        instance = this;
        String packageName = getAppContext().getPackageName();
        e.m.a.e.a_2.a("", "");
        e.m.a.e.a_2.c();

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        }

        // The configuration is built before TTAdSdk.init is called; asyncInit(true) asks the SDK
        // to finish its setup off the calling thread.
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId("")
                .useTextureView(true)
                .appName("")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .asyncInit(true)
                .build();
        TTAdSdk.init(this, ttAdConfig);

        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .
                        setAppName("")
                .setAppsid("")
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build()).build(this);
        bdAdConfig.init();

        // 告诉百度SDK哪些权限已被授予
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);

        // 友盟预初始化
        UMConfigure.preInit(this.getApplicationContext(), "", "mychannel");

    }


    public static Context getAppContext() {
        return appContext;

    }


}
