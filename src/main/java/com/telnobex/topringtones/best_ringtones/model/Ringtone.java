/*
 * Describes one bundled ringtone stored as a raw resource, together with the playback state that
 * list rows display. Its duration text is turned into whole seconds, and its file name into a
 * resource URI, a resource id or an .ogg file name.
 */
package com.telnobex.topringtones.best_ringtones.model;

import android.content.Context;
import android.net.Uri;

import com.telnobex.topringtones.best_ringtones.e.RingtoneUtils;

import java.io.Serializable;

public final class Ringtone implements Serializable {

    public String duration;
    public String title;
    public String fileName;

    public int progress;
    public boolean playing;

    /**
     * Constructor
     * @param duration ringtone duration
     * @param title ringtone title
     * @param fileName ringtone file name (without file extension)
     */
    public Ringtone(String title, String duration, String fileName) {
        this.title = title;
        this.duration = duration;
        this.fileName = fileName;
    }

    public final int getDurationSeconds() {
        // The duration text is read as milliseconds and divided with integer division, so "2500"
        // gives 2; a null or empty duration gives 0, and non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(getDurationText()) / 1000;
    }

    private String getDurationText() {
        if(duration != null && duration.length() != 0) {
            return duration;
        } else {
            return "0";
        }
    }

    public final Uri getUri(Context context) {
        return Uri.parse("android.resource://" + RingtoneUtils.getAppPackage(context) + "/raw/" + fileName);
    }

    public final int getResourceId(Context context) {
        // getIdentifier returns 0 when no raw resource has this name.
        return context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
    }

    public final String getOggFileName() {
        return fileName + ".ogg";
    }
}
