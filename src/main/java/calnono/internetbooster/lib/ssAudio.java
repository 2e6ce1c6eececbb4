/*
 * Plays short sounds on the music stream through a SoundPool that mixes up to 4 streams at once.
 * addSound maps a caller-chosen id to a loaded sample. Each play call stores the returned stream
 * id in playing[id], which stopSound, setRate and setLoop later act on. Ids must lie in
 * 0..sound_count-1. Playing the same id again overwrites the stored stream, so the earlier stream
 * can no longer be reached by that id.
 */
package calnono.internetbooster.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class ssAudio 
{
	//Variables    
    private int[] playing;
    private Context context;
    private SoundPool sound_pool; 
    private HashMap<Integer, Integer> sounds;
    private AudioManager audio_manager;

    //Constructor
	public ssAudio(Context context, int sound_count) 
	{
		this.context 		= context;
		playing 			= new int[sound_count];
		sound_pool 			= new SoundPool(4, AudioManager.STREAM_MUSIC, 0); 
		sounds 				= new HashMap<Integer, Integer>();
		audio_manager 		= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
	}
	
	public void addSound(int id, int res_id)
	{
		// SoundPool loads asynchronously, so playing right after addSound may produce no sound
		// until loading completes.
		sounds.put(id, sound_pool.load(context, res_id, 1));
	}
	
	public void stopSound(int id)
	{
		sound_pool.stop(playing[id]);
	}
	
	public void stopSoundAll()
	{
		// Stops the stream recorded under each id.
		for (int i = 0; i < playing.length; i++)
		{
			sound_pool.stop(playing[i]);
		}
	}
	
	public void playSound(int id)
	{
		float volume 	= audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		// sounds.get returns null for an id never added, and unboxing it throws
		// NullPointerException.
		playing[id] 	= sound_pool.play(sounds.get(id), volume, volume, 1, 0, 1);
	}
	
	public void playSound(int id, float rate)
	{
		float volume = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		playing[id] = sound_pool.play(sounds.get(id), volume, volume, 1, 0, rate);
	}
	
	public void playLoopedSound(int id)
	{
		float volume = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		// A loop count of -1 repeats the sound until it is stopped.
		playing[id] = sound_pool.play(sounds.get(id), volume, volume, 1, -1, 1);
	}
	
	public void playLoopedSound(int id, float rate)
	{
		float volume = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		playing[id] = sound_pool.play(sounds.get(id), volume, volume, 1, -1, rate);
	}
	
	public void setRate(int id, float rate)
	{
		sound_pool.setRate(playing[id], rate);
	}
	
	public void setLoop(int id, int loop)
	{
		sound_pool.setLoop(playing[id], loop);
	}
}
