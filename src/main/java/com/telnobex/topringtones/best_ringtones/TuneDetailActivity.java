/*
 * Shows one ringtone read from the intent and offers two ways to install it, both ending in
 * saveRingtone, which adds a new media-store entry on every call and copies the raw audio into it.
 * The default-ringtone path checks storage access, then the write-settings permission, and only
 * saves once both hold; each missing one is requested and the method returns. A storage grant
 * comes back through onRequestPermissionsResult, which runs setAsRingtone again. The contact path
 * asks for contacts access, opens the contact picker and finishes in onActivityResult, which
 * points the picked contact at the saved copy.
 */
package com.telnobex.topringtones.best_ringtones;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telnobex.topringtones.best_ringtones.e.RingtoneUtils;
import com.telnobex.topringtones.best_ringtones.model.Ringtone;
import com.telnobex.topringtones.best_ringtones.permission.PermissionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows one ringtone, passed whole as the extra "extra_song_item", and sets it as the default
 * ringtone or as one contact's ringtone.
 */
public class TuneDetailActivity extends AppCompatActivity
{
    /**
     * Request code for the contacts permission request, kept apart from code 1, which storage
     * uses.
     */
    private static final int REQUEST_CONTACTS = 2;
    /**
     * Request code for the contact picker; onActivityResult matches on it to know that the
     * returned data is a contact URI.
     */
    private static final int PICK_CONTACT = 3;
    /**
     * Set once in onCreate and read by every later step for its title, file name and raw resource.
     */
    private Ringtone ringtone;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune_detail);
        // The extra must hold a serialized Ringtone; its title and its duration in seconds, as
        // formatted by RingtoneUtils, fill the two text views.
        ringtone = (Ringtone) getIntent().getSerializableExtra("extra_song_item");
        ((TextView) findViewById(R.id.tv_detail_title)).setText(ringtone.title);
        ((TextView) findViewById(R.id.tv_detail_duration)).setText(RingtoneUtils.formatDuration(this, ringtone.getDurationSeconds()));
        findViewById(R.id.btn_set_ringtone).setOnClickListener(v -> setAsRingtone());
        findViewById(R.id.btn_set_contact_ringtone).setOnClickListener(v -> setAsContactRingtone());
    }

    /**
     * Asks for what is missing first, storage then the write-settings permission; once both are
     * granted, the copied file becomes the default ringtone.
     */
    private void setAsRingtone()
    {
        // Each failing check only asks for access and returns, so nothing is saved until a later
        // call finds both checks passing.
        if (!PermissionUtils.hasStoragePermissions(this))
        {
            PermissionUtils.requestStoragePermissions(this);
        }
        else if (!RingtoneUtils.canWriteSettings(this))
        {
            RingtoneUtils.openWriteSettings(this);
        }
        else
        {
            // A null URI means the copy failed and saveRingtone has already shown the error, so
            // the default is left unchanged.
            Uri uri = saveRingtone();
            if (uri != null)
            {
                // The default ringtone is set to the media-store copy's content URI, not to the
                // app's raw resource.
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setAsContactRingtone()
    {
        // Read and write access are requested together in one dialog.
        if (!PermissionUtils.hasContactsPermissions(this))
        {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
            }, REQUEST_CONTACTS);
        }
        else
        {
            // ACTION_PICK on the contacts table returns the chosen contact's URI as the result
            // intent's data.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the one PermissionUtils.requestStoragePermissions asks with.
        if (requestCode == 1 && PermissionUtils.hasStoragePermissions(this))
        {
            setAsRingtone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves before saveRingtone, so no media entry
        // is created.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null)
        {
            Uri uri = saveRingtone();
            if (uri != null)
            {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                // The update targets just the picked contact's row and stores the media URI as
                // text in its CUSTOM_RINGTONE column.
                getContentResolver().update(data.getData(), values, null, null);
                Toast.makeText(this, R.string.contact_ringtone_set, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the ringtone to the media store as a file named getOggFileName() in the public Ringtones
     * folder and copies the raw file into it. Returns its media URI, or null when the copy fails.
     */
    private Uri saveRingtone()
    {
        // For a file name such as soun2, DISPLAY_NAME becomes "soun2.ogg"; RELATIVE_PATH files it
        // under the public Ringtones folder, and IS_RINGTONE lists it among the ringtones.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ringtone.getOggFileName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        values.put(MediaStore.MediaColumns.TITLE, ringtone.title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        // The entry is inserted before any bytes are written; the copy below then fills the file
        // behind that URI.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Try-with-resources closes both streams before the URI is returned, so the file is
        // complete when it is used.
        try (InputStream in = getResources().openRawResource(ringtone.getResourceId(this));
             OutputStream out = getContentResolver().openOutputStream(uri))
        {
            RingtoneUtils.copyStream(in, out);
            return uri;
        }
        catch (IOException e)
        {
            // The exception message is shown to the user as is, and null tells both callers to
            // stop.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }
}
