/*
 * Application subclass that, once the base class onCreate has run, sets up the ARouter router with
 * logging and debug mode, the Bluetooth LE manager and language manager, the download manager and
 * the log-saving component, in that order. It also calls a_2.b() with the base context when
 * attached, and with the application context after attaching and on every configuration change.
 */
package com.telbenex.diagnostictool;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.timark.logsave.LogConfig;
import com.timark.logsave.LogSaveManager;

import download.DownloadManager;

import org.devio.as.proj.common.ui.component.HiBaseApplication;
import org.devio.hi.library.language.LanguagesManager;

public class HiApplication extends HiBaseApplication {


    public void initRouter(){
        ARouter.init(this);
        ARouter.openLog();     // 打印日志
        ARouter.openDebug();   // 开启调试模式
        ARouter.printStackTrace(); // 打印日志的时候打印线程堆栈
    }
    @Override
    public void attachBaseContext(Context base) {
        // Called with the raw base context before super attaches it, while the j call below runs
        // after attaching, once getApplicationContext can return a context.
        com.finddreams.languagelib.a_2.b().h(base);
        super.attachBaseContext(base);
        com.finddreams.languagelib.a_2.b().j(this.getApplicationContext());    //更新Context
    }
    public void initBleAndLanguage(){
        BleManager.getInstance().init(this);
        // Reconnect once after 5000 ms, give up a connection attempt after 20000 ms, and time out
        // each operation after 5000 ms.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
        LanguagesManager.init(this);
    }
    //初始化日志保存组件
    public void initLogSave()
    {
        // The day limit is set before init, so it is already in place when init runs.
        LogSaveManager.getInstance().setmMaxRecordDayNum(LogConfig.mMaxRecordDayNum);
        LogSaveManager.getInstance().init(this);
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        com.finddreams.languagelib.a_2.b().j(this.getApplicationContext());
    }
    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        initBleAndLanguage();
        initComponent();
        initLogSave();
    }
    public void initComponent() {
        DownloadManager.init(this);
    }
}
