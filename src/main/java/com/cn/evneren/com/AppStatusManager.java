package com.cn.evneren.com;

/**
 * Remembers whether the app went through its launcher in this process. WelcomeAct sets the status
 * to 1; a process that the system restarted straight into an inner screen still has the default,
 * which BaseActivity takes as the sign to start again from WelcomeAct.
 */
public class AppStatusManager {

    /**
     * The status before WelcomeAct has run in this process.
     */
    static final int STATUS_FORCE_KILLED = -1;

    private static AppStatusManager appStatusManager;

    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        if (appStatusManager == null) {
            synchronized (AppStatusManager.class) {
                if (appStatusManager == null) {
                    appStatusManager = new AppStatusManager();
                }
            }
        }
        return appStatusManager;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        this.appStatus = status;
    }
}
