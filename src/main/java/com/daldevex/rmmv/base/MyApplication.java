/*
 * Application object that exposes itself through a static getter and offers setup for GalleryFinal
 * and the HttpUtil client, plus a list of activities that finishAll closes. onCreate only records
 * the instance; the init methods run only when something calls them. attachBaseContext installs
 * MultiDex and Tinker before onCreate runs.
 */
package com.daldevex.rmmv.base;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.android.netactivity.config.AppProfile;
import com.android.netactivity.net.VolleyUtil;
import com.dgw.retrofit.HttpUtil;
import com.dgw.retrofit.interfaces.HeadersInterceptor;
import com.dgw.retrofit.interfaces.ParamsInterceptor;
import com.tencent.bugly.beta.Beta;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.GlideImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class MyApplication extends BaseORCApplication {

    private static final String TAG = MyApplication.class.getName();
    /**
     * Null until onCreate has run, so getInstance returns null if called earlier.
     */
    private static MyApplication instance;
    private ArrayList<Activity> activities = new ArrayList<>();
    private ServiceConnection updateConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 初始化GalleryFinal
     */
    public void initGalleryFinal() {
        // The gallery title bar takes the app's main color; GlideImageLoader supplies image
        // loading to the gallery.
        ThemeConfig themeConfig = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.app_main_color))
                .build();

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)//相机设置不可用
                .setEnableEdit(false)//编辑设置不可用
                .setEnableCrop(true)//剪切设置可用
                .setEnableRotate(true)//是否可旋转
                .setCropSquare(false)//不裁剪为正方形
                .setEnablePreview(true)//预览可用
                .build();
        GlideImageLoader imageLoader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 初始化 HttpUtil库
     * @param realAddress
     */
    public void initHttp(String...realAddress) {
        ParamsInterceptor paramsInterceptor = new ParamsInterceptor() {
            @Override
            public Map checkParams(Map map) {
                // Parameters pass through unchanged.
                return map;
            }
        };
        HeadersInterceptor headersInterceptor = new HeadersInterceptor() {
            @Override
            public Map checkHeaders(Map map) {
                // The token is read from AppProfile each time checkHeaders is invoked rather than
                // captured here, so a token saved after initHttp still reaches later requests.
                map.put("Authorization", AppProfile.getInstance(getApplicationContext()).getToken());
                map.put("User-Client", "app");
                return map;
            }
        };


        // Example: initHttp() or initHttp((String) null) falls back to VolleyUtil.REALURL;
        // initHttp(a, b) uses a and ignores b.
        String baseUrl = realAddress != null && realAddress.length > 0 && realAddress[0] != null
                ? realAddress[0] : VolleyUtil.REALURL;
        new HttpUtil.SingletonBuilder(getApplicationContext(), baseUrl)
                .paramsInterceptor(paramsInterceptor)
                .headersInterceptor(headersInterceptor)
                .build();
    }

    /**
     * 终止更新服务
     */
    public void stopUpdate() {
        if (updateConnection != null) {
            unbindService(updateConnection);
            updateConnection = null;
        }
    }


    /**
     * 添加Activity到容器中
     */
    @Override
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    public void finishAll() {
        for (Activity activity : activities) {
            // Each recorded activity is finished, in the order they were added.
            activity.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes from secondary dex files can load during onCreate and
        // later.
        MultiDex.install(this);
        Beta.installTinker();
    }
}
