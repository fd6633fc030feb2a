/*
 * Starts CleanerService with the extra "withNotif" set to "1" on any broadcast it receives,
 * because the intent's action is never checked.
 */
package com.cyveria.filemanager.Utils.clener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MyBootReceiver","withNotif");
        Intent serviceIntent = new Intent(context, CleanerService.class);
        serviceIntent.putExtra("withNotif", "1");
        context.startService(serviceIntent);
    }
}
