/*
 * Application entry point that splits start-up by process. Every process initializes the MBJ SDK,
 * but a secondary process only sets up the app and IM contexts plus Sensors tracking and then
 * returns. The main process records the singleton, loads the SQLCipher libraries, and sets up
 * configs, push, device id, database, token encryption, image loader and sharing. It then queues
 * crash reporting, tracking and patch loading on an AsyncInitializer. Static members are shared
 * state: mInstance is read by getInstance, and updateAppBadgeNum reads preferences and
 * FeedCardProvider.
 */
package com.syvero.toon.common.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.icity.mybeijingsdk.engine.MBJGlobalManager;
import com.lantern.sdk.WkApplication;
import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.RouterManager;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.configs.CommonConfigs;
import com.syvero.toon.common.configs.SpecialConfigs;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.BadgeUtil;
import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonUnlimitedDiskCache;
import com.syvero.toon.core.utils.toonimageloader.ToonUsingFreqLimitedMemoryCache;
import com.syvero.toon.keepush.TNPushManager;
import com.syvero.toon.message.utils.NotificationUtils;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.view.DBInitUtil;
import com.solbeto.router.AndroidRouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.toon.im.utils.IMContextUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Desc: 应用全局类
 */
public class ToonApplication extends Application {

    /**
     * Set only on the main-process path of onCreate, so getInstance returns null in other
     * processes and before onCreate.
     */
    private static ToonApplication mInstance;

    //app id
    private String APP_ID = "YOUR_MBJ_APP_ID";
    //app密钥
    private String APP_KEY = "YOUR_MBJ_APP_KEY";

    private static final String DES_TOKEN = "des_tonken";
    /**
     * 图片缓存的最大缓存 单位B
     */
    private static final int MEMORY_CACHE_SIZE_MAX = 10 * 1024 * 1024;

    private static final int MAX_IMG_W_FOR_MEMORY_CACHE = 240;
    private static final int MAX_IMG_H_FOR_MEMORY_CACHE = 240;

    private static final int THREAD_POOL_MAX = 5;

    public static int shakeStatus = 0;

    public static boolean isLoadOnMain = true;

    public AsyncInitializer asyncInitializer;

    public static ToonApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // start-up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MBJGlobalManager.initSDK(getApplicationContext(), APP_ID, APP_KEY);
        String packageName = AppContextUtils.getPackageName(this);
        // A process whose name differs from the package name gets only context and tracking setup
        // and returns early, leaving mInstance unset.
        if (!TextUtils.equals(AppContextUtils.getCurProcessName(this),packageName)) {
            AppContextUtils.initApp(this);
            IMContextUtils.initApp(this);
            SensorsDataUtils.initSensorsData();
            SensorsDataUtils.trackInstallation();
            return;
        }
        mInstance = this;
        // SQLCipher needs its native libraries loaded before any encrypted database is used, so
        // this call comes before DBInitUtil.
        SQLiteDatabase.loadLibs(this);
        initGlobalContext();
        ToonConfigs.getInstance().init(this);
        //注册推送
        TNPushManager.getManager(this).register(getApplicationContext());
        //初始化设备id
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getDeviceId())) {
            // The device id is written only when none is stored yet, so it stays the same across
            // launches.
            SharedPreferencesUtil.getInstance().putDeviceId(SysUtils.getDeviceId(getApplicationContext()));
        }
        // 初始化数据库
        new DBInitUtil();

        //版本更新后修改token加密
        update191();

        //初始化一些应用配置信息
        initExtraAppConfigs();
        NotificationUtils.getInstance().cancelAll();
        RouterManager.getBasicRouterIps();
        //异步初始化
        asyncInitializer = new AsyncInitializer();
        // Crash reporting, Sensors tracking and the hotfix patch route are handed to the
        // AsyncInitializer instead of running inline here.
        asyncInitializer.addTask(new Runnable() {
            @Override
            public void run() {
                initCrashReport();
                SensorsDataUtils.initSensorsData();
                SensorsDataUtils.trackInstallation();
                AndroidRouter.open("toon", "hotfixProvider", "/loadPatch").call();
            }
        });
        asyncInitializer.start();

        //主题样式定制注册
        SpecialConfigs.initCustomStyleConfigs();
        //注册 WkApplication
        WkApplication.createWKAPI(this, "YOUR_WK_APP_ID");
    }

    /**
     * Re-encodes the stored token only when the last version code equals this exact string. It
     * then installs a listener that encodes each token on put and decodes it on get, using
     * DES_TOKEN as the key.
     */
    private void update191(){
        //对原有tonken进行加密
        if ("1711151928".equals(SharedPreferencesUtil.getInstance().getLastVersionCode())) {
            // This read and write come before setListener below, so the token is taken as stored
            // and saved already encoded.
            SharedPreferencesUtil.getInstance().putToken(EncryptUtil.encode(DES_TOKEN,SharedPreferencesUtil.getInstance().getToken()));
        }
        SharedPreferencesUtil.getInstance().setListener(new SharedPreferencesUtil.SharePreferenceChangeListener() {
            @Override
            public String putToken(String newValue) {
                return EncryptUtil.encode(DES_TOKEN,newValue);
            }

            @Override
            public String getToken(String newValue) {
                return EncryptUtil.decode(DES_TOKEN,newValue);
            }
        });
    }

    /**
     * 友盟社会化分享各应用的key
     */
    private void initShareApp() {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
    }


    /**
     * Sets up the image loader first, then the platform keys, then calls UMShareAPI.get, so the
     * keys are set before the share API is obtained.
     */
    private void initExtraAppConfigs() {
        //配置 ImageLoader 和 初始化
        initImageLoader();
        //配置分享
        initShareApp();
        //初始化分享
        UMShareAPI.get(this);
    }

    /**
     * 初始化各个应用全局的上下文
     */
    public void initGlobalContext() {
        AppContextUtils.initApp(this);
        IMContextUtils.initApp(this);
        //启动消息盒子service
        AndroidRouter.open("toon", "messageProvider", "/startBoxService").call();
    }

    /**
     * 异常捕获.
     */
    public void initCrashReport() {
        // Bugly is registered only when CHANNEL_DOMAIN equals the empty string; a null value does
        // not match.
        if (TextUtils.equals(CommonConfigs.CHANNEL_DOMAIN, "")) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            PackageInfo packageInfo = AppContextUtils.getPackageInfo(this);
            // Without package info, the strategy keeps its defaults, but Bugly is still
            // initialized.
            if (packageInfo != null) {
                strategy.setAppChannel(AppInfoUtil.getChannel());
                //渠道版本号
                strategy.setAppVersion(packageInfo.versionName + "");
                strategy.setAppPackageName(packageInfo.packageName);
            }
            //注册bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        }
    }

    public void initImageLoader() {
        File cacheDir = new File(CommonFilePathConfig.DIR_APP_CACHE);
        // Five loader threads at minimum priority take tasks first in, first out.
        // MEMORY_CACHE_SIZE_MAX (10 * 1024 * 1024 = 10,485,760 bytes) is given to the memory
        // cache, and the disk cache is rooted at DIR_APP_CACHE.
        ToonImageConfig config = new ToonImageConfig.Builder(getApplicationContext())
                .threadPoolSize(THREAD_POOL_MAX)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCache(new ToonUsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE_MAX))
                .memoryCacheExtraOptions(MAX_IMG_W_FOR_MEMORY_CACHE,
                        MAX_IMG_H_FOR_MEMORY_CACHE)
                .tasksProcessingOrder(ToonImageConfig.TQueueProcessingType.FIFO)
                .diskCache(new ToonUnlimitedDiskCache(cacheDir))
                .build();
        ToonImageLoader.getInstance().init(config);
    }

    /**
     * Does nothing when no user id is stored. Otherwise, a positive card count from
     * FeedCardProvider sets the badge and zero or less clears it; for example, a count of 3 shows
     * 3 and 0 resets the badge.
     */
    public static void updateAppBadgeNum() {
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
            //从数据库中取出未读
            int count = FeedCardProvider.getInstance().getCardCount("1", "2");
            if (count > 0) {
                BadgeUtil.setBadgeCount(AppContextUtils.getAppContext(), count);
            } else {
                BadgeUtil.resetBadgeCount(AppContextUtils.getAppContext());
            }
        }
    }
}
