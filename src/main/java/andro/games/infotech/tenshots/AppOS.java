/*
 * Plays bundled sounds and starts activities, optionally finishing the caller.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;

public abstract class AppOS {
    public static void play(Activity caller,String file){
        try {
            MediaPlayer m = new MediaPlayer();
            m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            AssetFileDescriptor descriptor = caller.getAssets().openFd("music/" + file + ".mp3");
            m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            m.prepare();
            m.start();
        }catch (Exception e){}
    }


    /**
     * Launches target; when close is true the caller finishes, so Back does not return to it.
     */
    public static void start(Activity caller,Class target,boolean close){
        Intent intent=new Intent(caller,target);
        caller.startActivity(intent);
        if(close)caller.finish();
    }

    /**
     * Same as above, but adds b's entries to the intent as extras.
     */
    public static void start(Activity caller,Class target,Bundle b,boolean close){
        Intent intent=new Intent(caller,target);
        intent.putExtras(b);
        caller.startActivity(intent);
        if(close)caller.finish();
    }
}
