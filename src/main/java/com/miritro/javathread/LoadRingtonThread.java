/*
 * Background task that builds a fixed list of 20 entries pairing raw audio resource ids with
 * titles, then passes them one at a time to the owning activity. The activity must implement
 * ResultLoadListner, because the constructor casts it. A progress dialog appears as soon as the
 * task is constructed and is dismissed in onPostExecute. doInBackground publishes each entry, and
 * onProgressUpdate forwards it to the listener on the UI thread, in list order.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.waterdropsounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Type parameters: String inputs (ignored by doInBackground), RingtoneDetails progress items, and
 * no result value.
 */
public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void>{
	
	// Titles of the bundled ringtones
		private static final String RINGTONE_TITLE_1 = "Water Drop 1";
		
		private static final String RINGTONE_TITLE_2 = "Water Drop 2";
		
		private static final String RINGTONE_TITLE_3 = "Water Drop 3";
		
		private static final String RINGTONE_TITLE_4 = "Water Drop 4";
		
		private static final String RINGTONE_TITLE_5 = "Water Drop 5";
		
		private static final String RINGTONE_TITLE_6 = "Water Drop 6";
		
		private static final String RINGTONE_TITLE_7 = "Water Drop 7";
		
		private static final String RINGTONE_TITLE_8 = "Water Drop 8";
		
		private static final String RINGTONE_TITLE_9 = "Water Drop 9";
		
		/**
		 * Each title's number matches the suffix of the raw resource it is paired with in
		 * getRingtoneDetails.
		 */
		private static final String RINGTONE_TITLE_10 = "Water Drop 10";
		
		private static final String RINGTONE_TITLE_11 = "Water Drop 11";
		
		private static final String RINGTONE_TITLE_12 = "Water Drop 12";
		
		private static final String RINGTONE_TITLE_13 = "Water Drop 13";
		
		private static final String RINGTONE_TITLE_14 = "Water Drop 14";
		
		private static final String RINGTONE_TITLE_15 = "Water Drop 15";
		
		private static final String RINGTONE_TITLE_16 = "Water Drop 16";
		
		private static final String RINGTONE_TITLE_17 = "Water Drop 17";
		
		private static final String RINGTONE_TITLE_18 = "Water Drop 18";
		
		private static final String RINGTONE_TITLE_19 = "Water Drop 19";
		
		private static final String RINGTONE_TITLE_20 = "Water Drop 20";
		
		/**
		 * The same object as the activity, obtained by the cast in the constructor.
		 */
		private ResultLoadListner resultLoadListner;
		
		private ProgressDialog dialog;
		
		/**
		 * The dialog shows at construction, before execute is called, so a task built but never
		 * executed leaves it open.
		 */
		public LoadRingtonThread(Activity activity){
			// Throws ClassCastException if the activity does not implement ResultLoadListner.
			resultLoadListner = (ResultLoadListner) activity;
			dialog = new ProgressDialog(activity);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Entries are only created here, and never touch the UI on this thread.
			List<RingtoneDetails> _details = getRingtoneDetails();
			
			for (int i = 0,len = _details.size(); i < len; i++) {
				// Each call sends a single entry, so onProgressUpdate receives a one-element array
				// per item, in list order.
				publishProgress(_details.get(i));
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(RingtoneDetails... values) {
			// Runs on the UI thread, so the listener may update views directly.
			resultLoadListner.onResultLoad(values);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses only if the dialog is still showing.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			super.onPostExecute(result);
		}
		
		/**
		 * Public and without side effects, so it can also be called without running the task; each
		 * call returns a new list ordered 1 to 20.
		 */
		public List<RingtoneDetails> getRingtoneDetails(){
			List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

			RingtoneDetails ringtone_1 = new RingtoneDetails();
			// The resource id, not a file path, is what identifies the sound.
			ringtone_1.setRingtoneid(R.raw.ringtone_1);
			ringtone_1.setTitle(RINGTONE_TITLE_1);
			
			details.add(ringtone_1);
			
			RingtoneDetails ringtone_2 = new RingtoneDetails();
			ringtone_2.setRingtoneid(R.raw.ringtone_2);
			ringtone_2.setTitle(RINGTONE_TITLE_2);
			
			details.add(ringtone_2);

			RingtoneDetails ringtone_3 = new RingtoneDetails();
			ringtone_3.setRingtoneid(R.raw.ringtone_3);
			ringtone_3.setTitle(RINGTONE_TITLE_3);
			
			details.add(ringtone_3);

			RingtoneDetails ringtone_4 = new RingtoneDetails();
			ringtone_4.setRingtoneid(R.raw.ringtone_4);
			ringtone_4.setTitle(RINGTONE_TITLE_4);
			
			details.add(ringtone_4);

			RingtoneDetails ringtone_5 = new RingtoneDetails();
			ringtone_5.setRingtoneid(R.raw.ringtone_5);
			ringtone_5.setTitle(RINGTONE_TITLE_5);

			details.add(ringtone_5);

			RingtoneDetails ringtone_6 = new RingtoneDetails();
			ringtone_6.setRingtoneid(R.raw.ringtone_6);
			ringtone_6.setTitle(RINGTONE_TITLE_6);

			details.add(ringtone_6);

			RingtoneDetails ringtone_7 = new RingtoneDetails();
			ringtone_7.setRingtoneid(R.raw.ringtone_7);
			ringtone_7.setTitle(RINGTONE_TITLE_7);

			details.add(ringtone_7);

			RingtoneDetails ringtone_8 = new RingtoneDetails();
			ringtone_8.setRingtoneid(R.raw.ringtone_8);
			ringtone_8.setTitle(RINGTONE_TITLE_8);

			details.add(ringtone_8);

			RingtoneDetails ringtone_9 = new RingtoneDetails();
			ringtone_9.setRingtoneid(R.raw.ringtone_9);
			ringtone_9.setTitle(RINGTONE_TITLE_9);

			details.add(ringtone_9);

			RingtoneDetails ringtone_10 = new RingtoneDetails();
			ringtone_10.setRingtoneid(R.raw.ringtone_10);
			ringtone_10.setTitle(RINGTONE_TITLE_10);

			details.add(ringtone_10);

			RingtoneDetails ringtone_11 = new RingtoneDetails();
			ringtone_11.setRingtoneid(R.raw.ringtone_11);
			ringtone_11.setTitle(RINGTONE_TITLE_11);

			details.add(ringtone_11);

			RingtoneDetails ringtone_12 = new RingtoneDetails();
			ringtone_12.setRingtoneid(R.raw.ringtone_12);
			ringtone_12.setTitle(RINGTONE_TITLE_12);

			details.add(ringtone_12);

			RingtoneDetails ringtone_13 = new RingtoneDetails();
			ringtone_13.setRingtoneid(R.raw.ringtone_13);
			ringtone_13.setTitle(RINGTONE_TITLE_13);

			details.add(ringtone_13);

			RingtoneDetails ringtone_14 = new RingtoneDetails();
			ringtone_14.setRingtoneid(R.raw.ringtone_14);
			ringtone_14.setTitle(RINGTONE_TITLE_14);

			details.add(ringtone_14);

			RingtoneDetails ringtone_15 = new RingtoneDetails();
			ringtone_15.setRingtoneid(R.raw.ringtone_15);
			ringtone_15.setTitle(RINGTONE_TITLE_15);

			details.add(ringtone_15);

			RingtoneDetails ringtone_16 = new RingtoneDetails();
			ringtone_16.setRingtoneid(R.raw.ringtone_16);
			ringtone_16.setTitle(RINGTONE_TITLE_16);

			details.add(ringtone_16);

			RingtoneDetails ringtone_17 = new RingtoneDetails();
			ringtone_17.setRingtoneid(R.raw.ringtone_17);
			ringtone_17.setTitle(RINGTONE_TITLE_17);

			details.add(ringtone_17);

			RingtoneDetails ringtone_18 = new RingtoneDetails();
			ringtone_18.setRingtoneid(R.raw.ringtone_18);
			ringtone_18.setTitle(RINGTONE_TITLE_18);

			details.add(ringtone_18);

			RingtoneDetails ringtone_19 = new RingtoneDetails();
			ringtone_19.setRingtoneid(R.raw.ringtone_19);
			ringtone_19.setTitle(RINGTONE_TITLE_19);

			details.add(ringtone_19);

			RingtoneDetails ringtone_20 = new RingtoneDetails();
			ringtone_20.setRingtoneid(R.raw.ringtone_20);
			ringtone_20.setTitle(RINGTONE_TITLE_20);

			// The twentieth and last entry; adding a sound needs a raw resource, a title constant
			// and another block like these.
			details.add(ringtone_20);


			return details;
		}

	}
