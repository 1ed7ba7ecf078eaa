/*
 * Copies one raw audio resource, chosen by its id, into a new .mp3 file at the root of external
 * storage on a worker thread, while a dialog on the UI thread shows byte progress. startDownload
 * builds that dialog first, because the worker only reaches pb, cur_val and dialog through
 * runOnUiThread. The counters downloadedSize and totalSize are fields shared by the worker and
 * those UI runnables. On success the dialog closes and a SettingDialog opens with the new file's
 * path; on any exception showError closes it and shows a toast.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.waterdropsounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
	String downloadedFileName;
	String localStoreFilePath;
	Activity activity;
	int dwnload_file_id;
	/**
	 * Bytes written so far; only the copy loop adds to it and nothing resets it.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	ProgressBar pb;
	Dialog dialog;
	TextView cur_val;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	public void startDownload() {

		// Runs on the calling thread before the worker starts, so the views the worker later
		// updates already exist.
		showProgress(dwnload_file_id);

		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();

	}

	/**
	 * Copies the raw resource to external storage, then opens the setting dialog
	 */
	void downloadFile() {
		try {

			File SDCardRoot = Environment.getExternalStorageDirectory();

			// The elapsed milliseconds make the name differ per copy, e.g. "tone123456.mp3", so an
			// earlier copy is not overwritten.
			downloadedFileName = "tone"+SystemClock.elapsedRealtime() + ".mp3";

			File file = new File(SDCardRoot, downloadedFileName);

			localStoreFilePath = file.getAbsolutePath();

			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = activity.getResources().openRawResource(
					dwnload_file_id);
			// The plain InputStream gives no size, so the length comes from a file descriptor,
			// which is closed as soon as it has been read.
			AssetFileDescriptor sampleFD = activity.getResources()
					.openRawResourceFd(dwnload_file_id);
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which stops the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// update the progressbar //

				activity.runOnUiThread(new Runnable() {
					public void run() {

						pb.setProgress(downloadedSize);
						// Example: 51200 of 204800 bytes gives 25, shown as "Downloaded 50KB /
						// 200KB (25%)"; the KB figures use integer division and truncate.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB / " + totalSize / 1024 + "KB (" + (int) per
								+ "%)");
					}
				});

			}
			
			fileOutput.close();
			inputStream.close();

			// The progress dialog is dismissed before the option dialog opens, so both are never
			// shown together.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();
				}
			});

		} catch (Exception e) {
			// Any failure in the copy ends up here: the progress dialog closes and a toast shows,
			// both on the UI thread.
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Needs the dialog created by showProgress.
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});

	}

	void showProgress(final int file_id) {

		// set progress bar values //
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		// The user cannot close the dialog; only downloadFile or showError dismiss it.
		dialog.setCancelable(false);

		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		// Its maximum stays unset here and is set by downloadFile once the resource length is
		// known.
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));

	}

}
