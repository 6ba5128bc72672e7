package telvabex.imusicplayer12.broadcast_phonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;

public class HeadsetBroadcastReceiverPhoneX extends BroadcastReceiver {

    private Intent serviceIntent;
    /**
     * Static so the count survives between broadcasts, since a new receiver instance may handle
     * each press.
     */
    static int pressCount = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        boolean headsetControlEnabled = SharePreSongManagerIPlayerPhoneX.getInstance(context).isHeadsetEnabled(context);
        // Media buttons are ignored unless the headset button control setting is on.
        if(Intent.ACTION_MEDIA_BUTTON.equals(action) && headsetControlEnabled){
            final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if(event != null){
                int upOrDown = event.getAction();
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        // Only key-down is counted, so the matching key-up does not count as a
                        // second press.
                        if (upOrDown == KeyEvent.ACTION_DOWN) {
                            pressCount = pressCount + 1;
                            final int press = pressCount;
                            final Handler handle = new Handler();
                            // One press plays/pauses, two skip to next, three go to previous
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    // The first press's check leaves two or more presses to the
                                    // second press's check, which is still to come.
                                    if (press == 1 && pressCount > 1) return;
                                    if (pressCount == 1) {
                                        final Intent actionIntent = new Intent(context, ServiceMediaIPlayerPhoneX.class);
                                        actionIntent.setAction("telvabex.imusicplayer12.play_noti");
                                        context.startService(actionIntent);
                                    }
                                    if (pressCount == 2) {
                                        serviceIntent = new Intent(context, ServiceMediaIPlayerPhoneX.class);
                                        serviceIntent.setAction("telvabex.imusicplayer12.next_noti");
                                        context.startService(serviceIntent);

                                    }
                                    if (pressCount == 3) {
                                        serviceIntent = new Intent(context, ServiceMediaIPlayerPhoneX.class);
                                        serviceIntent.setAction("telvabex.imusicplayer12.prev_noti");
                                        context.startService(serviceIntent);
                                    }
                                    // Reset after acting, so the next press starts a new sequence.
                                    pressCount = 0;
                                }
                            };
                            // Only the first and second presses post a check. A third press within
                            // 500 ms of the second is picked up by the second check, which then
                            // sees a count of 3. For example, presses at 0, 300 and 600 ms give
                            // checks at 500 and 800 ms; the first sees 2 and leaves it, and the
                            // second sees 3 and goes to the previous song.
                            if (pressCount == 1) {
                                handle.postDelayed(run, 500);
                            } else if (pressCount == 2) {
                                handle.postDelayed(run, 500);
                            }
                        }
                        break;
                }
            }
        }
    }
}
