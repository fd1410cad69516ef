/*
 * Loads sounds and music listed in a comma-separated index file of the form slot,type,path and
 * plays them by slot. The constructor reads the index once to queue each path with the base
 * loader. load() reads it again to fetch the loaded assets into fixed arrays, so load() must come
 * after the queued assets are ready. The static soundEnabled and musicEnabled flags are shared by
 * all instances and gate playback.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SoundManager extends AssetLoader {
    /**
     * A slot number in the index must be below 30 for a sound and below 2 for music, or the store
     * into the array throws ArrayIndexOutOfBoundsException.
     */
    private final int maxSounds = 30;
    private final int maxMusic = 2;
    
    private Sound[] sounds = new Sound[maxSounds];
    private Music[] music = new Music[maxMusic];
    
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;

    private String path;

    public SoundManager(final String path) {
        this.path = path;

        // index the file
        BufferedReader  reader = new BufferedReader(
            new InputStreamReader(Gdx.files.internal(this.path).read()), 64);
        String          line = null;    

        try {
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Each line needs at least three fields; an empty line splits to a single empty
                // field, so data[1] throws.
                String[] data = line.split(",");

                // Any type other than exactly music is treated as a sound.
                if (data[1].equals("music")) {
                    queueAsset(data[2], Music.class);
                }
                else {
                    queueAsset(data[2], Sound.class); 
                }
            }
        }
        catch (IOException e) {
            throw new GdxRuntimeException("Error reading polygon shape file: " + this.path);
        }
        finally {                    
            try {
                reader.close();
            }
            catch (IOException e) { }
        }
    }
        
    @Override
    public final void load() {
        BufferedReader  reader = new BufferedReader(
            new InputStreamReader(Gdx.files.internal(path).read()), 64);
        String          line = null;    

        try {
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                String[] data = line.split(",");
                
                int i = Integer.parseInt(data[0]);
                String type = data[1];
                String path = data[2];
                
                if (type.equals("music")) {
                    music[i] = getAsset(path, Music.class);
                }
                else {
                    sounds[i] = getAsset(path, Sound.class); 
                }
            }
        }
        catch (IOException e) {
            throw new GdxRuntimeException("Error reading polygon shape file: " + path);
        }
        finally {                    
            try {
                reader.close();
            }
            catch (IOException e) { }                
        }
    }        
    
    public final void playSound(final int slot) {
        if (soundEnabled) sounds[slot].play();
    }
    
    public final void playMusic() {
        if (musicEnabled) {
            // Only slot 0 is played; stopping first makes each call restart the track from its
            // beginning rather than resume it.
            music[0].stop();
            music[0].play();
        }
    }
    
    /**
     * Pausing keeps the position, but the next playMusic() call stops and restarts the track
     * anyway.
     */
    public final void stopMusic() {music[0].pause();}
    
    @Override
    public synchronized final void dispose() {
        super.dispose();
        
        for (int i = 0; i < maxSounds; i++) {
            if (sounds[i] != null)
                sounds[i].dispose();
        }        
    }
}
