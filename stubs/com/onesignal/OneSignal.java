/*
 * Stand-in for OneSignal's push SDK (com.onesignal.OneSignal), which the registry does not serve.
 * It keeps the options the app sets and registers nothing with any server.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    static Context appContext;
    static Builder settings;
    /** This device's id with the push service: made here, as no server is asked. */
    static final String userId = java.util.UUID.randomUUID().toString();

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    /** Hands back this device's id; with no push server there is no registration id. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(userId, null);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        boolean autoPromptLocation;
        boolean unsubscribeWhenDisabled;
        boolean filterOtherReceivers;
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;

        Builder(Context context) {
            this.context = context;
        }

        public Builder autoPromptLocation(boolean autoPromptLocation) {
            this.autoPromptLocation = autoPromptLocation;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            this.displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenDisabled) {
            this.unsubscribeWhenDisabled = unsubscribeWhenDisabled;
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean filterOtherReceivers) {
            this.filterOtherReceivers = filterOtherReceivers;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            settings = this;
        }
    }
}
