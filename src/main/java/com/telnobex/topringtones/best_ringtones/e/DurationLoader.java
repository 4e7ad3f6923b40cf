/*
 * Fills in the duration of every Ringtone in a list, in list order, by reading each raw resource's
 * metadata through RingtoneUtils.getResourceDuration; getRingtones runs it on a new thread over
 * its cached list.
 */
package com.telnobex.topringtones.best_ringtones.e;

import android.content.Context;

import com.telnobex.topringtones.best_ringtones.model.Ringtone;

import java.util.ArrayList;

final class DurationLoader implements Runnable {
    final ArrayList<Ringtone> items;
    final Context context;

    DurationLoader(ArrayList<Ringtone> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final void run() {
        int size = this.items.size();

        for (int index = 0; index < size; index++) {
            Ringtone item = this.items.get(index);
            item.duration = RingtoneUtils.getResourceDuration(this.context, item.fileName);
        }
    }
}
