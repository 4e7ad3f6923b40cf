/*
 * Opens the detail screen the way the list does, through row 1's menu icon, and checks both
 * install paths against Robolectric's shadows. App-op modes and granted permissions are switched
 * between button taps to walk through each gate in order. Results are read from the system
 * ringtone setting, the content resolver's recorded updates and the media-store row, whose bytes
 * are compared with the raw resource.
 */
package com.telnobex.topringtones.best_ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.telnobex.topringtones.best_ringtones.model.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class TuneDetailActivityTest
{
    private Ringtone ringtone;
    private TuneDetailActivity detail;

    @Before
    public void openDetailsFromTheList() throws Exception
    {
        MainActivity main = TestApp.startMain().get();
        // Row 1's menu icon starts the detail screen for Sound 002 and passes the ringtone in the
        // extra that the screen reads.
        TestApp.row(main, 1).findViewById(R.id.iv_line_menu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TuneDetailActivity.class.getName(), intent.getComponent().getClassName());
        ringtone = (Ringtone) intent.getSerializableExtra("extra_song_item");
        detail = Robolectric.buildActivity(TuneDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTappedRingtone()
    {
        assertEquals("Sound 002", TestApp.text(detail.getWindow().getDecorView(), R.id.tv_detail_title));
        // No length metadata is set in this test, so the duration shows 0:00.
        assertEquals("0:00", TestApp.text(detail.getWindow().getDecorView(), R.id.tv_detail_duration));
    }

    @Test
    public void setAsRingtoneAsksForPermissionsThenMakesTheCopyTheDefault() throws Exception
    {
        AppOpsManager appOps = detail.getSystemService(AppOpsManager.class);
        // With write settings denied and storage not yet granted, the first tap stops at the
        // storage request, code 1.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), detail.getPackageName(), AppOpsManager.MODE_ERRORED);
        detail.findViewById(R.id.btn_set_ringtone).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(1, request.requestCode);

        shadowOf(detail.getApplication()).grantPermissions(request.requestedPermissions);
        // The permission callback is called directly, as the system would; the retry then stops at
        // the write-settings gate and opens that settings screen.
        detail.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", shadowOf(detail).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), detail.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the app op allowed, a fresh tap passes both gates, and the system RINGTONE setting
        // now holds the copy's media URI.
        detail.findViewById(R.id.btn_set_ringtone).performClick();
        assertSavedCopy(Uri.parse(Settings.System.getString(detail.getContentResolver(), Settings.System.RINGTONE)));
        assertEquals(detail.getString(R.string.ringtone_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsContactRingtoneWritesThePickedContactsRingtone() throws Exception
    {
        detail.findViewById(R.id.btn_set_contact_ringtone).performClick();
        // The first tap, without contacts access, only requests both permissions.
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        detail.findViewById(R.id.btn_set_contact_ringtone).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // The picker's result carries contact 7; the one recorded update goes to that URI, and its
        // CUSTOM_RINGTONE holds the copy's media URI.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(detail.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertSavedCopy(Uri.parse(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        assertEquals(detail.getString(R.string.contact_ringtone_set), ShadowToast.getTextOfLatestToast());
    }

    /** The media store holds soun2's raw bytes as Ringtones/soun2.ogg, a ringtone with its title. */
    private void assertSavedCopy(Uri media) throws Exception
    {
        ContentResolver resolver = detail.getContentResolver();
        try (Cursor row = resolver.query(media, null, null, null, null);
             InputStream copy = resolver.openInputStream(media);
             InputStream raw = detail.getResources().openRawResource(R.raw.soun2))
        {
            assertTrue(row.moveToFirst());
            // The file name is the ringtone's file name plus ".ogg", and the bucket name reflects
            // the Ringtones relative path.
            assertEquals("soun2.ogg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals("Ringtones", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)));
            assertEquals("Sound 002", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));
            // The boolean IS_RINGTONE flag reads back as 1 from the cursor.
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.IS_RINGTONE)));
            // The copy must equal the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), copy.readAllBytes());
        }
    }
}
