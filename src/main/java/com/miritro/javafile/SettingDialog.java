/*
 * Lists the options in R.array.setting_dialog for a copied audio file and acts on the tapped row.
 * Rows 0 to 2 register the file in MediaStore and make it the default ringtone, alarm or
 * notification. Row 3 starts a contact picker whose result returns to the activity. Row 4 opens a
 * share chooser. The dialog closes after any tap. filePath is static, so it holds the path given
 * to the most recently constructed instance.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.waterdropsounds.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener
{

    private Activity act;
    private String optionArray[];
    private Dialog dialog;
    /**
     * Static, so every instance and outside code read the same value, which each constructor
     * overwrites.
     */
    public static String filePath;
    /**
     * Request code passed to startActivityForResult; the activity's result callback receives it
     * together with the picked contact.
     */
    public final static int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

   
    public SettingDialog(Activity activity, String file_path)
    {
        act = activity;
        filePath = file_path;
        dialog = new Dialog(activity);
        dialog.setTitle("Save As a");
    }

    public void showDialog()
    {
        dialog.setContentView(R.layout.layout_listview);
        ListView listView = (ListView)dialog.findViewById(R.id.main_grid_view);
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);
        // Row positions follow the order of the string array, and onItemClick depends on that
        // order.
        listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray));
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();
    }
    

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
    {
        // Index 1 passes the alarm flag and index 2 the notification flag; any index above 4 only
        // dismisses.
        switch(index)
        {
        case 0: 
        	useToneAs(true,false,false);
            break;
        case 1: 
        	useToneAs(false,false,true);
            break;

        case 2: 
        	useToneAs(false,true,false);
            break;

        case 3: 
        	contactRingtone();   
            break;

        case 4: 
        	shareRingtone();
            break;

        default:
            break;
        }
        dialog.dismiss();
    }
    public void shareRingtone()
    {
    	File file = new File(filePath);
        // A file Uri to the copied file is what goes into EXTRA_STREAM for the receiving app.
        Uri audioUri = Uri.fromFile(file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, audioUri);
        act.startActivity(Intent.createChooser(share, "Share Via"));
    }
    
    public void contactRingtone()
    {
    	Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // The result goes to act, not to this dialog, since this class has no result callback.
        act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }
    
    /**
     * Flags are checked in the order ring, notification, alarm, and only the first true one is
     * applied; if all are false the file is still inserted and "Set" still shows.
     */
    public void useToneAs(boolean ring,boolean notification,boolean alarm)
    {
        File ringFile = new File(filePath);

        // If the file is missing, nothing is inserted and only an error toast shows.
        if (ringFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, "tone"+SystemClock.elapsedRealtime());
            // All three flags are stored as true whichever use was chosen, so the entry can appear
            // in the ringtone, notification and alarm pickers.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
            // newUri is the new row's content Uri, which is what the default setting stores.
            Uri newUri = act.getContentResolver().insert(uri, values);

            // A failure while setting the default shows an error toast in place of "Set".
            try {
            	if (ring) {
                    RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", ""+ringFile.getAbsolutePath());
                } else if(notification) {
                    RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", ""+ringFile.getAbsolutePath());
                }
                else if(alarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", ""+ringFile.getAbsolutePath());
                }
            } catch (Throwable t) {

            	t.printStackTrace();
            	Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
            	// Returning here skips the "Set" toast below.
            	return;
            }
            Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
        }
        else
        {
        	Log.i("file path", ""+ringFile.getAbsolutePath());
        	 Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }
    
    

}
