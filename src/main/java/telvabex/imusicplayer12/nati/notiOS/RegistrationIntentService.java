package telvabex.imusicplayer12.nati.notiOS;

import android.app.IntentService;
import android.content.Intent;

import com.onesignal.OneSignal;

import telvabex.imusicplayer12.nati.comman.Common;

/**
 * Push registration, started by EnterActivity while the "token" preference is false. Once the push
 * service hands out this device's ids, "token" is set so the service is not started again.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                if (userId != null)
                    Common.setBooleanPref(RegistrationIntentService.this, "token", true);
            }
        });
    }
}
