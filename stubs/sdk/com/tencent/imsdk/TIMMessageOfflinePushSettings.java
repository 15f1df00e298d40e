// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** Offline push text and sound of one message. */
public class TIMMessageOfflinePushSettings {
    private boolean enabled;
    private String descr = "";
    private IOSSettings iosSettings = new IOSSettings();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public IOSSettings getIosSettings() {
        return iosSettings;
    }

    public void setIosSettings(IOSSettings iosSettings) {
        this.iosSettings = iosSettings;
    }

    /** Push options for iOS receivers. */
    public static class IOSSettings {
        private boolean badgeEnabled;
        private String sound = "";

        public void setBadgeEnabled(boolean badgeEnabled) {
            this.badgeEnabled = badgeEnabled;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
