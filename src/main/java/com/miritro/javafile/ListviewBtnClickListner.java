package com.miritro.javafile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.misarex.waterdropsounds.R;

/**
 * One listener per list row. ringtoneId holds a raw resource id, which is passed to both the
 * player and the copier.
 */
public class ListviewBtnClickListner implements OnClickListener{
    int position;
	Activity activity;
	private RingtonePlayer player;
	int ringtoneId;
    public ListviewBtnClickListner(int ringtoneId, int position,Activity activity) {
             this.position=position;
             this.activity=activity;
             this.ringtoneId=ringtoneId;
    }
    @Override
    public void onClick(View view) {
    	
    	switch (view.getId()) {
        
        case R.id.btn_play1:
        
        	player = new RingtonePlayer(ringtoneId, activity);
        	player.startPlaying();
            break;

        case R.id.btn_setting1:
        
        	// The settings button copies the resource first, and the save options appear only
        	// after the copy finishes.
        	FileDownloader downLoader = new FileDownloader(activity, ringtoneId);
        	downLoader.startDownload();
            
            break;

		default:
			
			break;
        
    	}
    }

}
