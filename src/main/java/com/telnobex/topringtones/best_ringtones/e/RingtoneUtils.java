/*
 * Static helpers for a built-in ringtone catalogue. getRingtones builds a list of Ringtone objects
 * once, from fixed pairs of string and raw resources, caches it, and starts a DurationLoader
 * thread. That thread fills in each item's duration through getResourceDuration, which reads media
 * metadata from the raw resource's URI. percent and formatDuration turn playback times into a
 * whole percentage and into text from resource format strings. copyStream copies bytes between
 * streams, and canWriteSettings and openWriteSettings check for and request permission to change
 * system settings. The cached list is shared state: every caller gets the same instance, and its
 * durations change on a background thread after the call returns.
 */
package com.telnobex.topringtones.best_ringtones.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.telnobex.topringtones.best_ringtones.R;
import com.telnobex.topringtones.best_ringtones.model.IntPair;
import com.telnobex.topringtones.best_ringtones.model.Ringtone;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class RingtoneUtils {
    /**
     * A single list shared by all callers. getRingtones fills it and returns this same instance,
     * and the DurationLoader it starts writes durations into the same Ringtone objects.
     */
    private static ArrayList<Ringtone> cachedItems;
    public static boolean enabled = true;

    /**
     * Whole-second percentage of position over duration, both in milliseconds. Sub-second parts
     * are dropped first: 1500 of 3999 gives 1/3*100, so 33. If duration is under 1000 the divisor
     * is 0.0 and the double result is infinity or NaN, which the cast turns into Integer.MAX_VALUE
     * or 0.
     */
    public static int percent(long position, long duration) {
        // The (double) cast comes before the division, so the whole seconds divide as floating
        // point; integer division would give 0 for any position below duration. For 45000 of
        // 180000: 45 / 180 = 0.25, times 100 is 25.0, and the cast gives 25.
        return (int) ((double) (int) (position / 1000) / (int) (duration / 1000) * 100.0);
    }

    /**
     * Takes seconds, not milliseconds. The short format is used when there is no whole hour.
     * For example, 3725 gives hours 1, minutes 2, seconds 5, and 125 gives 0, 2, 5.
     */
    public static final String formatDuration(Context context, long seconds) {
        // Integer division drops the remainder, so any value under 3600 gives 0 hours and leaves
        // seconds unchanged below.
        long hours = seconds / 3600;
        // Removes the hours, so seconds / 60 is minutes within the hour and seconds % 60 is
        // seconds.
        seconds -= 3600 * hours;
        // The choice of format depends only on hours == 0, so 3599 seconds still uses the short
        // format, as 0 hours, 59 minutes, 59 seconds. Both formats get the same three arguments in
        // the order hours, minutes, seconds, and String.format ignores any argument that its
        // format does not reference.
        return String.format(context.getResources().getString(hours == 0 ? R.string.durationformatshort : R.string.durationformatlong), hours, seconds / 60, seconds % 60);
    }

    /**
     * Returns the duration metadata of raw resource fileName as a string of milliseconds, or
     * null if the file has none. Any failure is rethrown unchecked, so a missing resource ends the
     * calling thread.
     */
    public static String getResourceDuration(Context context, String fileName) {
        try {
            // Resources are addressed by type and entry name, so fileName must be the bare entry
            // name with no extension.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + fileName);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Any exception from opening the resource, for example with an unknown entry name,
            // goes to the catch below and is rethrown.
            mediaMetadataRetriever.setDataSource(context, uri);
            // The value is kept as the retriever's text, so a three-second clip yields "3000"
            // rather than a number; callers parse it if they need arithmetic.
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Frees the retriever's native resources; the String already extracted stays valid
            // afterwards.
            mediaMetadataRetriever.release();
            return duration;
        } catch (Throwable t) {
            // The throw keyword is never reached, because sneakyThrow throws first, but it tells
            // the compiler this path ends, so no return is needed after the catch.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the cached list if it holds any items. Otherwise it builds one Ringtone per resource
     * pair, in the order listed, adds them to the cache and starts the duration thread. Titles are
     * read from string resources through the given context, so they reflect that context's
     * configuration at the time of the build.
     */
    public static ArrayList<Ringtone> getRingtones(Context context) {
        // Only a non-empty cache counts as built; an empty one is filled again below.
        if (cachedItems != null && cachedItems.size() > 0) {
            return cachedItems;
        }
        // Created lazily on the first call. An existing empty list is reused rather than replaced,
        // so anyone already holding it sees the new items.
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        // Items are gathered here first and copied into the cache with a single addAll.
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        // Each pair holds a string resource for the title (first) and a raw audio resource
        // (second); the order of the additions is the order of the returned list. Titles and file
        // names need not match, since song71 is paired with sonn1, so the pair is the only link
        // between a title and its audio.
        ArrayList<IntPair> arrayList2 = new ArrayList<>();
        arrayList2.add(new IntPair(R.string.soun1, R.raw.soun1));
        arrayList2.add(new IntPair(R.string.soun2, R.raw.soun2));
        arrayList2.add(new IntPair(R.string.soun3, R.raw.soun3));
        arrayList2.add(new IntPair(R.string.soun4, R.raw.soun4));
        arrayList2.add(new IntPair(R.string.soun5, R.raw.soun5));
        arrayList2.add(new IntPair(R.string.soun6, R.raw.soun6));
        arrayList2.add(new IntPair(R.string.soun7, R.raw.soun7));
        arrayList2.add(new IntPair(R.string.soun8, R.raw.soun8));
        arrayList2.add(new IntPair(R.string.soun9, R.raw.soun9));
        arrayList2.add(new IntPair(R.string.soun10, R.raw.soun10));
        arrayList2.add(new IntPair(R.string.soun11, R.raw.soun11));
        arrayList2.add(new IntPair(R.string.soun12, R.raw.soun12));
        arrayList2.add(new IntPair(R.string.soun13, R.raw.soun13));
        arrayList2.add(new IntPair(R.string.ring1, R.raw.ring1));
        arrayList2.add(new IntPair(R.string.ring2, R.raw.ring2));
        arrayList2.add(new IntPair(R.string.ring3, R.raw.ring3));
        arrayList2.add(new IntPair(R.string.ring5, R.raw.ring5));
        arrayList2.add(new IntPair(R.string.ring6, R.raw.ring6));
        arrayList2.add(new IntPair(R.string.ring7, R.raw.ring7));
        arrayList2.add(new IntPair(R.string.ring9, R.raw.ring9));
        arrayList2.add(new IntPair(R.string.ring10, R.raw.ring10));
        arrayList2.add(new IntPair(R.string.ring12, R.raw.ring12));
        arrayList2.add(new IntPair(R.string.ring13, R.raw.ring13));
        arrayList2.add(new IntPair(R.string.ring14, R.raw.ring14));
        arrayList2.add(new IntPair(R.string.ring15, R.raw.ring15));
        arrayList2.add(new IntPair(R.string.ring16, R.raw.ring16));
        arrayList2.add(new IntPair(R.string.ring17, R.raw.ring17));
        arrayList2.add(new IntPair(R.string.ring18, R.raw.ring18));
        arrayList2.add(new IntPair(R.string.ring19, R.raw.ring19));
        arrayList2.add(new IntPair(R.string.ring20, R.raw.ring20));
        arrayList2.add(new IntPair(R.string.ring21, R.raw.ring21));
        arrayList2.add(new IntPair(R.string.ring22, R.raw.ring22));
        arrayList2.add(new IntPair(R.string.ring23, R.raw.ring23));
        arrayList2.add(new IntPair(R.string.ring24, R.raw.ring24));
        arrayList2.add(new IntPair(R.string.ring25, R.raw.ring25));
        arrayList2.add(new IntPair(R.string.ring26, R.raw.ring26));
        arrayList2.add(new IntPair(R.string.ring27, R.raw.ring27));
        arrayList2.add(new IntPair(R.string.ring28, R.raw.ring28));
        arrayList2.add(new IntPair(R.string.ring29, R.raw.ring29));
        arrayList2.add(new IntPair(R.string.ring30, R.raw.ring30));
        arrayList2.add(new IntPair(R.string.ring31, R.raw.ring31));
        arrayList2.add(new IntPair(R.string.ring32, R.raw.ring32));
        arrayList2.add(new IntPair(R.string.ring33, R.raw.ring33));
        arrayList2.add(new IntPair(R.string.ring34, R.raw.ring34));
        arrayList2.add(new IntPair(R.string.ring35, R.raw.ring35));
        arrayList2.add(new IntPair(R.string.ring37, R.raw.ring37));
        arrayList2.add(new IntPair(R.string.ring38, R.raw.ring38));
        arrayList2.add(new IntPair(R.string.ring39, R.raw.ring39));
        arrayList2.add(new IntPair(R.string.ring40, R.raw.ring40));
        arrayList2.add(new IntPair(R.string.ring41, R.raw.ring41));
        arrayList2.add(new IntPair(R.string.ring42, R.raw.ring42));
        arrayList2.add(new IntPair(R.string.ring43, R.raw.ring43));
        arrayList2.add(new IntPair(R.string.ring44, R.raw.ring44));
        arrayList2.add(new IntPair(R.string.ring45, R.raw.ring45));
        arrayList2.add(new IntPair(R.string.ring46, R.raw.ring46));
        arrayList2.add(new IntPair(R.string.ring48, R.raw.ring48));
        arrayList2.add(new IntPair(R.string.ring49, R.raw.ring49));
        arrayList2.add(new IntPair(R.string.ring50, R.raw.ring50));
        arrayList2.add(new IntPair(R.string.ring51, R.raw.ring51));
        arrayList2.add(new IntPair(R.string.ring52, R.raw.ring52));
        arrayList2.add(new IntPair(R.string.ring53, R.raw.ring53));
        arrayList2.add(new IntPair(R.string.ring55, R.raw.ring55));
        arrayList2.add(new IntPair(R.string.ring57, R.raw.ring57));
        arrayList2.add(new IntPair(R.string.ring58, R.raw.ring58));
        arrayList2.add(new IntPair(R.string.ring59, R.raw.ring59));
        arrayList2.add(new IntPair(R.string.ring60, R.raw.ring60));
        arrayList2.add(new IntPair(R.string.ring61, R.raw.ring61));
        arrayList2.add(new IntPair(R.string.ring62, R.raw.ring62));
        arrayList2.add(new IntPair(R.string.song1, R.raw.ringtone1));
        arrayList2.add(new IntPair(R.string.song2, R.raw.ringtone2));
        arrayList2.add(new IntPair(R.string.song3, R.raw.ringtone3));
        arrayList2.add(new IntPair(R.string.song4, R.raw.ringtone4));
        arrayList2.add(new IntPair(R.string.song5, R.raw.ringtone5));
        arrayList2.add(new IntPair(R.string.song6, R.raw.ringtone6));
        arrayList2.add(new IntPair(R.string.song7, R.raw.ringtone7));
        arrayList2.add(new IntPair(R.string.song8, R.raw.ringtone8));
        arrayList2.add(new IntPair(R.string.song9, R.raw.ringtone9));
        arrayList2.add(new IntPair(R.string.song10, R.raw.ringtone10));
        arrayList2.add(new IntPair(R.string.song11, R.raw.ringtone11));
        arrayList2.add(new IntPair(R.string.song12, R.raw.ringtone12));
        arrayList2.add(new IntPair(R.string.song13, R.raw.ringtone13));
        arrayList2.add(new IntPair(R.string.song14, R.raw.ringtone14));
        arrayList2.add(new IntPair(R.string.song16, R.raw.ringtone16));
        arrayList2.add(new IntPair(R.string.song17, R.raw.ringtone17));
        arrayList2.add(new IntPair(R.string.song18, R.raw.ringtone18));
        arrayList2.add(new IntPair(R.string.song19, R.raw.ringtone19));
        arrayList2.add(new IntPair(R.string.song20, R.raw.ringtone20));
        arrayList2.add(new IntPair(R.string.song21, R.raw.ringtone21));
        arrayList2.add(new IntPair(R.string.song22, R.raw.ringtone22));
        arrayList2.add(new IntPair(R.string.song23, R.raw.ringtone23));
        arrayList2.add(new IntPair(R.string.song24, R.raw.ringtone24));
        arrayList2.add(new IntPair(R.string.song25, R.raw.ringtone25));
        arrayList2.add(new IntPair(R.string.song26, R.raw.ringtone26));
        arrayList2.add(new IntPair(R.string.song27, R.raw.ringtone27));
        arrayList2.add(new IntPair(R.string.song28, R.raw.ringtone28));
        arrayList2.add(new IntPair(R.string.song29, R.raw.ringtone29));
        arrayList2.add(new IntPair(R.string.song30, R.raw.ringtone30));
        arrayList2.add(new IntPair(R.string.song31, R.raw.ringtone31));
        arrayList2.add(new IntPair(R.string.song32, R.raw.ringtone32));
        arrayList2.add(new IntPair(R.string.song33, R.raw.ringtone33));
        arrayList2.add(new IntPair(R.string.song34, R.raw.ringtone34));
        arrayList2.add(new IntPair(R.string.song35, R.raw.ringtone35));
        arrayList2.add(new IntPair(R.string.song36, R.raw.ringtone36));
        arrayList2.add(new IntPair(R.string.song37, R.raw.ringtone37));
        arrayList2.add(new IntPair(R.string.song38, R.raw.ringtone38));
        arrayList2.add(new IntPair(R.string.song39, R.raw.ringtone39));
        arrayList2.add(new IntPair(R.string.song40, R.raw.ringtone40));
        arrayList2.add(new IntPair(R.string.song41, R.raw.ringtone41));
        arrayList2.add(new IntPair(R.string.song42, R.raw.ringtone42));
        arrayList2.add(new IntPair(R.string.song43, R.raw.ringtone43));
        arrayList2.add(new IntPair(R.string.song44, R.raw.ringtone44));
        arrayList2.add(new IntPair(R.string.song46, R.raw.ringtone46));
        arrayList2.add(new IntPair(R.string.song47, R.raw.ringtone47));
        arrayList2.add(new IntPair(R.string.song48, R.raw.ringtone48));
        arrayList2.add(new IntPair(R.string.song49, R.raw.ringtone49));
        arrayList2.add(new IntPair(R.string.song50, R.raw.ringtone50));
        arrayList2.add(new IntPair(R.string.song51, R.raw.ringtone51));
        arrayList2.add(new IntPair(R.string.song52, R.raw.ringtone52));
        arrayList2.add(new IntPair(R.string.song53, R.raw.ringtone53));
        arrayList2.add(new IntPair(R.string.song54, R.raw.ringtone54));
        arrayList2.add(new IntPair(R.string.song55, R.raw.ringtone55));
        arrayList2.add(new IntPair(R.string.song56, R.raw.ringtone56));
        arrayList2.add(new IntPair(R.string.song57, R.raw.ringtone57));
        arrayList2.add(new IntPair(R.string.song58, R.raw.ringtone58));
        arrayList2.add(new IntPair(R.string.song60, R.raw.ringtone60));
        arrayList2.add(new IntPair(R.string.song61, R.raw.ringtone61));
        arrayList2.add(new IntPair(R.string.song62, R.raw.ringtone62));
        arrayList2.add(new IntPair(R.string.song63, R.raw.ringtone63));
        arrayList2.add(new IntPair(R.string.song64, R.raw.ringtone64));
        arrayList2.add(new IntPair(R.string.song65, R.raw.ringtone65));
        arrayList2.add(new IntPair(R.string.song66, R.raw.ringtone66));
        arrayList2.add(new IntPair(R.string.song67, R.raw.ringtone67));
        arrayList2.add(new IntPair(R.string.song68, R.raw.ringtone68));
        arrayList2.add(new IntPair(R.string.song69, R.raw.ringtone69));
        arrayList2.add(new IntPair(R.string.song70, R.raw.ringtone70));
        arrayList2.add(new IntPair(R.string.song71, R.raw.sonn1));
        arrayList2.add(new IntPair(R.string.song72, R.raw.sonn2));
        arrayList2.add(new IntPair(R.string.song73, R.raw.sonn3));
        arrayList2.add(new IntPair(R.string.song74, R.raw.sonn4));
        arrayList2.add(new IntPair(R.string.song75, R.raw.sonn5));
        arrayList2.add(new IntPair(R.string.song76, R.raw.sonn6));
        arrayList2.add(new IntPair(R.string.song77, R.raw.sonn7));
        arrayList2.add(new IntPair(R.string.song78, R.raw.sonn8));
        arrayList2.add(new IntPair(R.string.song79, R.raw.sonn9));
        arrayList2.add(new IntPair(R.string.song80, R.raw.sonn10));
        arrayList2.add(new IntPair(R.string.song81, R.raw.sonn11));
        arrayList2.add(new IntPair(R.string.song82, R.raw.sonn12));
        arrayList2.add(new IntPair(R.string.song83, R.raw.sonn13));
        arrayList2.add(new IntPair(R.string.song84, R.raw.sonn14));
        arrayList2.add(new IntPair(R.string.song85, R.raw.sonn15));
        arrayList2.add(new IntPair(R.string.song86, R.raw.sonn16));
        arrayList2.add(new IntPair(R.string.song87, R.raw.sonn17));
        arrayList2.add(new IntPair(R.string.song88, R.raw.sonn18));
        arrayList2.add(new IntPair(R.string.song89, R.raw.sonn19));
        arrayList2.add(new IntPair(R.string.song90, R.raw.sonn20));
        arrayList2.add(new IntPair(R.string.song91, R.raw.sonn21));
        arrayList2.add(new IntPair(R.string.song92, R.raw.sonn22));
        arrayList2.add(new IntPair(R.string.song93, R.raw.sonn23));
        arrayList2.add(new IntPair(R.string.song94, R.raw.sonn24));
        arrayList2.add(new IntPair(R.string.song95, R.raw.sonn25));
        arrayList2.add(new IntPair(R.string.song96, R.raw.sonn26));
        arrayList2.add(new IntPair(R.string.song97, R.raw.sonn27));
        arrayList2.add(new IntPair(R.string.song98, R.raw.sonn28));
        arrayList2.add(new IntPair(R.string.song99, R.raw.sonn29));
        arrayList2.add(new IntPair(R.string.song100, R.raw.sonn30));
        // Produces one Ringtone per pair, 165 in all with the pairs above.
        for (int i = 0; i < arrayList2.size(); i++) {
            // getResourceName returns "package:type/entry", so split("/")[1] keeps only the entry:
            // "pkg:raw/sonn1" becomes "sonn1", the bare name that getResourceDuration needs to
            // build its URI. An id that does not exist makes getResourceName throw
            // Resources.NotFoundException.
            ringtones.add(new Ringtone(context.getString(arrayList2.get(i).first), "0", context.getResources().getResourceName(arrayList2.get(i).second).split("/")[1]));
        }
        cachedItems.addAll(ringtones);
        // Writes the count to standard output, which Android routes to the system log; it reads
        // 165 after the first build.
        System.out.println("Total items count " + cachedItems.size());
        // Started only after the cache is filled, so the loader, which reads the size once when it
        // runs, covers every item. It writes into the shared items, so the list returned below may
        // be read before the durations arrive. A failed lookup ends the thread and leaves the
        // later items unchanged.
        new Thread(new DurationLoader(cachedItems, context)).start();
        return cachedItems;
    }

    /**
     * Copies in chunks of up to 1 MiB (1048576 bytes) until read returns -1 at the end of the
     * stream. Neither stream is flushed or closed here; closing both is the caller's job.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1048576];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public static boolean canWriteSettings(Activity activity) {
        // Before Android 6.0 (API 23, M) the write-settings permission is granted at install and
        // Settings.System.canWrite does not exist, so on older releases this returns true without
        // calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.System.canWrite(activity);
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * Opens the system screen where the user grants this app permission to modify system settings;
     * the "package:" data URI selects this app on that screen. Nothing here waits for the user's
     * choice, and canWriteSettings reports the current state. startActivity throws
     * ActivityNotFoundException if no activity handles the intent.
     */
    public static void openWriteSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at run time,
        // so the original throwable, checked or not, propagates with its own type and stack trace.
        throw (T) thrown;
    }
}
