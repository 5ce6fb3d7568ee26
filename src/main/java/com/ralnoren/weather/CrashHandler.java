/*
 * Turns any uncaught exception into a crash report and then ends the process. App calls
 * setContext, which stores the context and registers the single shared instance as the default
 * handler. When a thread then dies with an exception, uncaughtException builds a report and passes
 * it to LogWriter.logCrash. The report holds the app version and device fields, followed by the
 * stack trace. The handler then shows a toast, waits two seconds and calls System.exit(0). The
 * stored context must be set before a crash, because handleException reads package information
 * through it.
 */
package com.ralnoren.weather;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.ralnoren.weather.util.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private static CrashHandler instance;
    //使用单例模式
    public static CrashHandler getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check keeps two racing threads from each building one.
        if(null == instance){
            synchronized (CrashHandler.class){
                if(null == instance){
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }
    //获取手机信息
    private HashMap<String, String> getDeviceInfo(Context context) {
        // Collects this package's version name and code from PackageManager, plus Build.MODEL,
        // SDK_INT and PRODUCT, all as strings.
        HashMap<String, String> map = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("versionName", pinfo.versionName);
        map.put("versionCode", "" + pinfo.versionCode);
        map.put("MODEL",""+ Build.MODEL);
        map.put("SDK_INT", ""+Build.VERSION.SDK_INT);
        map.put("PRODUCT",""+ Build.PRODUCT);
        return map;
    }
    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        try {
            // The two-second pause gives the toast thread and the log write time to run before
            // System.exit ends the process.
            Thread.sleep(2*1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //退出程序
        System.exit(0);
    }
    public void setContext(Context context) {
        this. context=context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    private void showToast(final Context context, final String msg) {
        // A toast needs a Looper on its thread, so a fresh thread prepares its own Looper and
        // loops; that thread keeps running until the process exits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }).start();
    }
    /**
     * Prints the full trace, causes included, into an in-memory writer and returns it as one
     * string.
     */
    private String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }
    protected void handleException(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Each device field becomes a "key = value" line; HashMap gives these lines no fixed
        // order, and the stack trace follows them.
        for (Map.Entry<String, String> entry : getDeviceInfo(context).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append(" = ");
            sb.append(value);
            sb.append("\n");
        }
        sb.append(getStackTrace(ex));
        LogWriter.logCrash(sb.toString());
        String text = String.format("", "", sb.toString());
        showToast(context,text);
    }
}
