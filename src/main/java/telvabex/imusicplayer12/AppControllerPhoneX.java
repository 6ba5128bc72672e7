/*
 * Application subclass that stores itself in a static field when the process starts, so other code
 * can reach an application Context, and then configures and starts OneSignal push notifications.
 */
package telvabex.imusicplayer12;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;

public class AppControllerPhoneX extends Application {

    public  static  Context instance;


    public  static  Context getInstance(){
        return  instance;
    }
    public boolean isReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the OneSignal setup, so getInstance() returns this object once onCreate
        // has run; before that, the static field is null.
        instance =this;
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .filterOtherGCMReceivers(true)
                .init();

    }

}
