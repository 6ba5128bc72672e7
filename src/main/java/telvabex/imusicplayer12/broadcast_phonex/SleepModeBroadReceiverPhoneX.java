/*
 * Handles its broadcast by sending the media service the stopforeground action, then storing 0 as
 * the sleep mode setting.
 */
package telvabex.imusicplayer12.broadcast_phonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;

public class SleepModeBroadReceiverPhoneX extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Dong tat ca
        Intent actionIntent = new Intent(context, ServiceMediaIPlayerPhoneX.class);
        actionIntent.setAction("telvabex.imusicplayer12.stopforeground");
        context.startService(actionIntent);
        // The sleep mode value is reset only after the stop request has been sent, whatever value
        // it held before.
        SharePreSongManagerIPlayerPhoneX.getInstance(context).setSleepMode(context, 0);
    }
}
