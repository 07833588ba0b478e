/*
 * Application subclass that keeps a static Context, starts one background HandlerThread when
 * created and records the app's data directory. SFZActivity takes that thread's looper for its
 * card parser, so the thread must be running before such an activity is created, which onCreate
 * ensures.
 */
package com.daldevex.rmmv.id_card_reader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.daldevex.rmmv.base.MyApplication;

public class SFZApplication  extends MyApplication {
    private static Context sContext;

    private HandlerThread handlerThread; //异步线程
    private String rootPath;  //app的根目录

    /**
     * Set in the constructor so getContext works as soon as the object exists; initialize can
     * replace it with another context.
     */
    public SFZApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context;
    }

    /**
     * Logs and returns null when no context has been set, so callers must check the result.
     */
    public static Context getContext() {
        if (sContext == null) {
            android.util.Log.e("SFZ", "Exception:::" +
                    "Application context is null. Maybe you haven't configured your application name " +
                    "with \"org.litepal.LitePalApplication\" in your AndroidManifest.xml. Or you can call " +
                    "LitePalApplication.initialize(Context) method instead.");
            return null;
        }
        return sContext;
    }

    public String getRootPath() {
        return rootPath;
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.e("SFZ", "**********Enter Myapplication********");

        // Started once here at background priority and not quit in this class, so it lives as long
        // as the process.
        handlerThread=new HandlerThread("handlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        // rootPath stays null if the package lookup fails.
        setRootPath();
    }

    /**
     * 获取app的跟目录
     * */
    private void setRootPath(){
        PackageManager packageManager=getPackageManager();
        try {
            PackageInfo packageInfo= packageManager.getPackageInfo(getPackageName(),0);
            this.rootPath=packageInfo.applicationInfo.dataDir;
            android.util.Log.e("SFZ", "################rootPath="+rootPath);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
}
