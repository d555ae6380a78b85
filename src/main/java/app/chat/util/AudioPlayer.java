/*
 * Plays one audio file at a time through a single static MediaPlayer that is created on first use
 * and reset for each later track. play prepares synchronously and starts; any failure resets the
 * player and still calls the completion listener. pause and resume share the resumePending flag,
 * so resume restarts only playback that pause stopped. release drops the player, so the next play
 * builds a new one.
 */
package app.chat.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer{
	public static MediaPlayer player = null;
	public static boolean resumePending = false;
	
	public static void play(final String path, final MediaPlayer.OnCompletionListener listener){
		if(player == null){
			player = new MediaPlayer();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false makes MediaPlayer also call the completion listener after an
					// error.
					AudioPlayer.getPlayer().reset();
					return false;
				}
			});
		}else
			player.reset();
		resumePending = false;
		
        try {
        	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        	player.setOnCompletionListener(listener);
			player.setDataSource(path);
        	player.prepare();
        	player.start();
		} catch (Exception e) {
			player.reset();
			if(listener != null)
				listener.onCompletion(player);
		}
	}
	
	public static MediaPlayer getPlayer(){
		return player;
	}
	
	public static void release(){
		if(player != null){
		      player.release();
		      player = null;
		}
	}
	
	public static void pause(){
	      if(player != null && player.isPlaying()){
	    	  player.pause();
	    	  resumePending = true;
	      }
	}
	
	public static void resume(){
	      if(player != null && resumePending){
	    	  player.start();	    	  
	    	  resumePending = false;
	      } 
	}
}
