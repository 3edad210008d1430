package com.xiaomi.onetrack.executor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.common.decrypt_string;

/**
 * Listens for the two broadcasts that make the tracker upload at once (IntentActionTask). Their
 * actions are hidden names, so the filter carries the tokens of those names.
 */
public class ActionReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(decrypt_string.decrypt(new int[]{53700, 165, 170, 160, 182, 171, 173, 160, 234, 173, 170, 176, 161, 170, 176, 234, 165, 167, 176, 173, 171, 170, 234, 151, 135, 150, 129, 129, 138, 155, 139, 130, 130}));
        filter.addAction(decrypt_string.decrypt(new int[]{14796, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 159, 143, 158, 137, 137, 130, 147, 131, 130}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new ActionReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new ActionReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastExecutor.post(new IntentActionTask(this, intent));
    }
}
