/*
 * Lists the bundled tones and lets the user play or save each one. LoadRingtonThread feeds tones
 * through onResultLoad into the adapter, whose rows wire a ListviewBtnClickListner to both
 * buttons. A contact picked through SettingDialog comes back in onActivityResult and gets
 * SettingDialog.filePath as its custom ringtone.
 */
package com.misarex.waterdropsounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

/**
 * The launcher. It lists the tones that LoadRingtonThread hands it, each row with a play and a
 * save button, and gives the contact picked from the save options the copied tone.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.row_ringtone) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as they are, so everything that depends on the position
				// is set again below.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.row_ringtone, parent, false);
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.tv_title)).setText(details.getTitle());
				// A new listener for each bind means a recycled row's buttons act on the tone now
				// shown, not on the one the row first held.
				ListviewBtnClickListner listner = new ListviewBtnClickListner(
						details.getRingtoneid(), position, MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listner);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listner);
				return row;
			}
		};
		((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);
		// The adapter is attached first, so tones delivered by the loader always have a list to go
		// to.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		// Appends in call order and, with ArrayAdapter's default notify setting, refreshes the
		// list.
		adapter.addAll(values);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other request code leaves the contacts unchanged.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			// Uses whatever path SettingDialog last stored, which is the most recently copied
			// tone.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, SettingDialog.filePath);
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
		}
	}

}
