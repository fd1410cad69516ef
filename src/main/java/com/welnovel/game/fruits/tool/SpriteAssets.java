/*
 * Builds a named registry of texture atlases, texture sprites, bitmap fonts, frame animations and
 * sprite fonts from a comma-separated index file whose lines start with type,id,path. The
 * constructor reads the index to queue the atlas, texture and font files with the base loader.
 * load() reads it again, fetches those assets and derives animations and sprite fonts from atlases
 * already registered, and does its work only once. The getters then hand out sprites, animation
 * copies and font objects by name, and dispose() releases atlases and fonts before the base class.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class SpriteAssets extends AssetLoader {    
    /**
     * Atlases by id from the index, plus the empty default atlas under the key default.
     */
    private Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
    private Map<String, Sprite> sprites = new HashMap<String, Sprite>();
    private Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
    private Map<String, SpriteFont> spriteFonts = new HashMap<String, SpriteFont>();
    private Map<String, AnimationData> animations = new HashMap<String, AnimationData>();
    private String path;
    private FileHandle file;
    /**
     * Set only after the whole file is read; if reading throws, it stays false and a later call
     * rereads the whole file.
     */
    private boolean loaded = false;
    
    TextureAtlas defaultAtlas = new TextureAtlas();
    
    public SpriteAssets(final String path) {
            this.path = path;
            
            // Registered before reading so that an index line can refer to the default atlas by
            // that id.
            atlases.put("default", defaultAtlas);
            
            // index the file
            readIndex(file = Gdx.files.internal(this.path));
    }
    
    private void readIndex(final FileHandle fh) {
            BufferedReader  reader = new BufferedReader(new InputStreamReader(fh.read()), 64);
            String          line = null;                

            try {
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    String[] data = line.split(",");
                    
                    // Only the path in the third field is queued here; Animation, Animation2 and
                    // SpriteFont lines take their regions from atlases and queue nothing.
                    if (data[0].equals("TextureAtlas")) {
                        queueAsset(data[2], TextureAtlas.class);                        
                    }
                    else if (data[0].equals("Texture")) {
                        queueAsset(data[2], Texture.class);   
                    }
                    else if (data[0].equals("BitmapFont")) {
                        queueAsset(data[2], BitmapFont.class);  
                    }
                    else if (data[0].equals("Animation")) {
                        // animation frames come from an atlas that is queued on its own line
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
    	
    /**
     * Every registered atlas, including the default one, and every font goes through dispose() before
     * the base class is disposed.
     */
    @Override
    public synchronized final void dispose() {
            for (TextureAtlas a : atlases.values()) {
                a.dispose();
            }
            
            for (BitmapFont f : fonts.values()) {
                f.dispose();
            }   
            
            super.dispose();
    }

    @Override
    public final void load() {
        if (!loaded) {
            BufferedReader  reader = new BufferedReader(new InputStreamReader(file.read()), 64);
            String          line = null;                  

            try {
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    String[] data = line.split(",");
                    
                    String type = data[0];
                    String id = data[1];
                    // The third field is a file path for asset lines but an atlas id for
                    // Animation, Animation2 and SpriteFont lines.
                    String path = data[2];
                    
                    if (type.equals("TextureAtlas")) {
                        atlases.put(id, getAsset(path, TextureAtlas.class));                        
                    }
                    else if (type.equals("Texture")) {
                        // Texture lines carry the region in fields four to seven as
                        // x,y,width,height in pixels; the resulting sprite is stored under the id
                        // and reached through getSprite with atlas id sprite.
                        int x = Integer.parseInt(data[3]);
                        int y = Integer.parseInt(data[4]);
                        int width = Integer.parseInt(data[5]);
                        int height = Integer.parseInt(data[6]);
                        
                        Texture t = getAsset(path, Texture.class);   
                        // Linear filtering on both minification and magnification smooths the
                        // texture when it is scaled.
                        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        sprites.put(id, new Sprite(t, x, y, width, height));
                    }
                    else if (type.equals("BitmapFont")) {
                        fonts.put(id, getAsset(path, BitmapFont.class));   
                    }
                    else if (data[0].equals("Animation")) {
                        // The atlas is looked up by id, so its TextureAtlas line must appear
                        // earlier in the file; an unknown id leaves atlas null.
                        TextureAtlas atlas = atlases.get(data[2]);                        
                        int numFrames = Integer.parseInt(data[3]);
                        
                        Sprite[] frames = new Sprite[numFrames];
                        
                        // A single frame uses the bare base name in both animation kinds, with no
                        // number appended.
                        if (numFrames == 1) {
                            frames[0] = atlas.createSprite(data[5]);
                        }
                        else {                            
                            // Frames are named by appending 1 to numFrames to the base region
                            // name, so base walk with 3 frames gives walk1, walk2 and walk3.
                            for (int i = 1; i <= numFrames; i++) {
                                frames[i - 1] = atlas.createSprite(data[5] + i);
                            }                        
                        }
                        
                        AnimationData a = new AnimationData();
                        a.frameDuration = Float.parseFloat(data[4]);
                        a.frames = frames;
                        
                        animations.put(data[1], a);
                        
                    }
                    else if (data[0].equals("Animation2")) {
                        TextureAtlas atlas = atlases.get(data[2]);                        
                        int numFrames = Integer.parseInt(data[3]);
                        
                        Sprite[] frames = new Sprite[numFrames];
                        
                        if (numFrames == 1) {
                            frames[0] = atlas.createSprite(data[5]);
                        }
                        else {                            
                            for (int i = 1; i <= numFrames; i++) {
                                // Animation2 adds an offset from the seventh field to each frame
                                // number; base run, 3 frames and offset 4 give run5, run6 and
                                // run7.
                                int f = Integer.valueOf(data[6]) + i;
                                frames[i - 1] = atlas.createSprite(data[5] + f);
                            }                        
                        }
                        
                        AnimationData a = new AnimationData();
                        a.frameDuration = Float.parseFloat(data[4]);
                        a.frames = frames;
                        
                        animations.put(data[1], a);
                        
                    }
                    else if (data[0].equals("SpriteFont")) {
                        TextureAtlas atlas = atlases.get(data[2]);                        
                        String regionName = data[3];
                        
                        TextureRegion reg = atlas.findRegion(regionName);
                        if (reg == null) {
                            System.out.println(data[3]);
                        }
                        Texture t = reg.getTexture();
                        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        
                        int[] cols = new int[10];
                        int last = 0;
                        
                        // Column values come from fields seven onward; missing trailing fields
                        // repeat the last value read, so fields 12,14 give 12,14,14 and so on, and
                        // no fields give ten zeros.
                        for (int i = 0; i < 10; i++) {
                            if (data.length > 6 + i) {
                                last = Integer.parseInt(data[6 + i]);
                            }
                            cols[i] = last;
                        }
                        
                        // The fifth and sixth fields are parsed as integers and passed through
                        // unchanged.
                        SpriteFont sf = new SpriteFont(reg, cols, Integer.parseInt(data[4]), Integer.parseInt(data[5]));
                        
                        spriteFonts.put(data[1], sf);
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
            loaded = true;
        }
    }
    
    public final Animation getAnimation(final String name) {
        AnimationData orig = animations.get(name);
        
        // An unknown name makes orig null and this line throws NullPointerException.
        Sprite[] copies = new Sprite[orig.frames.length];
        
        for (int i = 0; i < orig.frames.length; i++) {
            // Each frame is copied so callers can move, scale or tint their animation without
            // changing the cached frames shared by later calls.
            copies[i] = new Sprite(orig.frames[i]);
        }
        
        return new Animation(orig.frameDuration, copies);
    }
    
    public final Animation getRotatedAnimation(final String name) {
        AnimationData orig = animations.get(name);
        
        Sprite[] copies = new Sprite[orig.frames.length];
        
        for (int i = 0; i < orig.frames.length; i++) {
            copies[i] = new Sprite(orig.frames[i]);
            // Only the copies get setRotation(90); the cached frames stay as loaded.
            copies[i].setRotation(90);
        }
        
        return new Animation(orig.frameDuration, copies);
    }
    
    public final Sprite getSprite(final String atlasId, final String region) {
        // The id sprite is reserved for texture sprites from Texture lines; any other id is
        // treated as an atlas, and createSprite builds a new Sprite per call, or returns null for
        // a missing region.
        if (atlasId.equals("sprite")) {
            return sprites.get(region);
        }
        else {
            TextureAtlas a = atlases.get(atlasId);
            
            return a == null ? null : a.createSprite(region);            
        }
    }
    
    public final SpriteFont getSpriteFont(final String name) {
        SpriteFont sf = spriteFonts.get(name);
        
        // A fresh SpriteFont is built from the stored one on each call; an unknown name passes
        // null to the constructor.
        return new SpriteFont(sf);
    }
    
    public final ActorSprintFont getActorSpriteFont(final String name) {
        SpriteFont sf = spriteFonts.get(name);
        
        return new ActorSprintFont(sf);
    }
    
    public final BitmapFont getFont(final String name) {
        // Returns the shared font instance, which dispose() releases, so callers should not
        // dispose it themselves.
        return fonts.get(name);
    }

    /**
     * Cached frame sprites and per-frame duration in seconds for one animation id, kept as loaded
     * and copied by the getters.
     */
    private final class AnimationData {
        float frameDuration = 0;
        Sprite[] frames;
    }    
}
