/*
 * Sets up the whole process. attachBaseContext installs multidex before any other code runs.
 * onCreate stores static handles to the app, points the AVOSCloud SDK at its servers, initializes
 * it and registers the model subclasses. It then either fully starts the Umeng and social-sharing
 * SDKs or only pre-initializes Umeng, depending on a stored privacy flag. initSdk can be called
 * again later and does its work only once per process. A static list lets callers gather
 * activities and finish them together through clearList.
 */
package com.zenranor.oracle;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.zenranor.oracle.model.CharacterKind;
import com.zenranor.oracle.model.CharacterRadical;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.SharedParametersService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class CCApplication extends MultiDexApplication {


    /**
     * Holds strong references to each activity passed to addActivityList until clearList empties
     * the list.
     */
    private static List<Activity> list =new ArrayList<>();
    public static Context mContext;
    public static CCApplication mIns;
    //友盟SDK初始化成功标志位
    private static boolean initSdk;


    public static CCApplication getInstance(){
        return mIns;
    }
    // 需要在 Application 的 attachBaseContext回调中调用 MultiDex.install
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);//分包处理
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        mIns = this;


        // Server addresses are set before initialize so the SDK uses them from its first request.
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.API,"https://avoscloud.com");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.RTM,"https://router-g0-push.avoscloud.com");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.ENGINE,"https://avoscloud.com");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.PUSH,"https://avoscloud.com");


        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID","YOUR_LEANCLOUD_APP_KEY");
        // 关闭调试日志
        AVOSCloud.setDebugLogEnabled(false);

        //订阅类
        AVObject.registerSubclass(com.zenranor.oracle.model.Character.class);//每个字符类
        // Registering these model classes lets queries and fetches return them as their own
        // subclasses rather than as plain AVObject instances.
        AVObject.registerSubclass(CharacterKind.class);//类型类
        AVObject.registerSubclass(CharacterRadical.class);//部首
        AVObject.registerSubclass(CharacterWork.class);//作品

        // Full SDK setup happens only once the stored PRIVACY_SHOW flag is true. Until then only
        // preInit runs, and initSdk is left to be called afterwards.
        boolean isPrivacy = SharedParametersService.getBooleanValue(this,"PRIVACY_SHOW");
        if (isPrivacy){
            //初始化sdk
            initSdk();
        }else {
            UMConfigure.preInit(this,"YOUR_UMENG_APPKEY","Umeng");
        }




        //关闭log
        CBLog.isDebug = false;
    }

    public void initSdk(){
        // The static flag is set only after all platform setup has run, so repeated calls return
        // at once while a call that never reached the end will redo everything next time.
        if (initSdk){
            return;
        }
        UMConfigure.preInit(this,"YOUR_UMENG_APPKEY","Umeng");
        UMConfigure.init(this,"YOUR_UMENG_APPKEY"
                , "Umeng",UMConfigure.DEVICE_TYPE_PHONE, "");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
        //  FILE_PROVIDER--pathName--为你在清单文件中文件提供者标签name的值
        PlatformConfig.setWXFileProvider("com.zenranor.oracle.fileprovider");
        PlatformConfig.setQQFileProvider("com.zenranor.oracle.fileprovider");
        PlatformConfig.setSinaFileProvider("com.zenranor.oracle.fileprovider");
        initSdk =true;
    }

    public static void addActivityList(Activity activity){
        if (list ==null){
            list =new ArrayList<>();
        }

        list.add(activity);
    }

    /**
     * Finishes each listed activity that is non-null and not already destroyed or finishing, then
     * empties the list so those references are released.
     */
    public static void clearList(){
        if (list ==null){
            return;
        }

        for (Activity activity:list){
            if (activity != null&&!activity.isDestroyed()&& !activity.isFinishing()){
                activity.finish();
            }
        }

        list.clear();
    }
}
