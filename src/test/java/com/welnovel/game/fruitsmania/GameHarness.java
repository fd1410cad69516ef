/*
 * Boots libGDX's headless backend once per JVM with mocked GL, graphics, input and audio, then
 * wraps a real FruitGame in each instance. Frames are rendered only by frames and the constructor,
 * using the delta they set. Taps go to whichever processor the game last registered, and field and
 * set read or write private fields by reflection.
 */
package com.welnovel.game.fruitsmania;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welnovel.game.fruits.tool.SceneLayout;
import com.welnovel.game.fruits.tool.SpriteNode;
import com.welnovel.game.fruitsmania.screens.MainMenuScreen;

import org.mockito.Mockito;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the real FruitGame on libGDX's headless backend with a mocked GL20 whose shader and program
 * queries report success, in a 480x800 screen, frame by frame, with touches sent to the input
 * processor that the screen on show has set.
 */
public final class GameHarness {
    /**
     * One mock per sound file name, shared by every harness, so tests fetch a sound's mock by its
     * file name.
     */
    public static final Map<String, Sound> sounds = new HashMap<>();
    public static final Music music = mock(Music.class);
    private static final File PREFS = new File("target/test-prefs");
    /**
     * Set by the mocked Input each time the game calls setInputProcessor, so it always points at
     * the last screen to register.
     */
    private static InputProcessor processor;
    /**
     * Read by the mocked getDeltaTime on every call, so changing it changes the delta of the next
     * frame.
     */
    private static float delta = 1 / 60f;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop from rendering on its own, so only this class
        // advances the game.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public Preferences getPreferences(String name) {
                // Each preferences name becomes a file under target/test-prefs, which the
                // constructor can wipe between games.
                return new HeadlessPreferences(new FileHandle(new File(PREFS, name)));
            }
        };
        GL20 gl = mock(GL20.class);
        // Mockito's default of 0 would read as a failed create and a failed compile or link.
        // Returning handle 1 and writing 1 into slot 0 of the status buffer lets shader programs
        // build.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Assigned after the application is built, so these mocks replace the backend's own.
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(800);
        when(graphics.getBackBufferWidth()).thenReturn(480);
        when(graphics.getBackBufferHeight()).thenReturn(800);
        when(graphics.getDeltaTime()).thenAnswer(i -> delta);
        Gdx.graphics = graphics;
        Input input = mock(Input.class);
        doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;
        Audio audio = mock(Audio.class);
        // computeIfAbsent reuses the mock for a file that was already loaded.
        when(audio.newSound(any())).thenAnswer(i -> sounds.computeIfAbsent(((FileHandle) i.getArgument(0)).name(), n -> mock(Sound.class)));
        when(audio.newMusic(any())).thenReturn(music);
        Gdx.audio = audio;
    }

    public final GameCallback callback = mock(GameCallback.class);
    public final FruitGame game = new FruitGame(callback);

    /** A new game on empty preferences, loaded up to its main menu. */
    public GameHarness() {
        this(false);
    }

    /** A new game, on the preferences that earlier games saved if keepPrefs, loaded up to its menu. */
    public GameHarness(boolean keepPrefs) {
        File[] saved = PREFS.listFiles();
        // keepPrefs ends the loop before any delete; a missing directory gives a null listing and
        // nothing to delete.
        for (int i = 0; !keepPrefs && saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        // Invocations from earlier harnesses are cleared, so each test verifies only its own game.
        clearInvocations(music);
        sounds.values().forEach(Mockito::clearInvocations);
        game.create();
        long end = System.currentTimeMillis() + 30000;
        // Renders until the menu shows or 30 s of wall time pass; if the menu never shows, the
        // constructor returns anyway and later checks fail.
        while (!(game.getScreen() instanceof MainMenuScreen) && System.currentTimeMillis() < end) {
            game.render();
            Thread.yield();
        }
    }

    public <T extends Screen> T screen(Class<T> type) {
        return type.cast(game.getScreen());
    }

    public void frames(int count, float dt) {
        delta = dt;
        for (int i = 0; i < count; i++) {
            game.render();
        }
    }

    /** A tap at a point of the 480x800 space, whose y points up. */
    public void tap(float x, float y) {
        // Screen y grows downward, so y is flipped against the height of 800: tap(444, 614) sends
        // touchDown at (444, 186).
        processor.touchDown((int) x, (int) (800 - y), 0, 0);
        processor.touchUp((int) x, (int) (800 - y), 0, 0);
    }

    /** A tap on the middle of an actor, where the last frame drew it. */
    public void tap(Actor actor) {
        // One frame first, so the actor's position is where the stage last laid it out.
        frames(1, delta);
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(p.x, p.y);
    }

    /** A tap on a node of the main menu's layout, hidden or not. */
    public void tapMenu(String node) {
        SpriteNode n = ((SceneLayout) field(game.getScreen(), "ui")).findNode(node);
        // Needs a screen with a SceneLayout field named ui.
        tap(n.getX() + n.getWidth() / 2, n.getY() + n.getHeight() / 2);
    }

    /** The actors of a type on a stage, in the order they were added. */
    public static <T extends Actor> List<T> actors(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first: a Group that matches is listed before its own children.
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) {
                found.add(type.cast(a));
            }
            if (a instanceof Group) {
                found.addAll(actors((Group) a, type));
            }
        }
        return found;
    }

    public static void set(Object owner, String name, Object value) {
        try {
            // getDeclaredField looks only at the runtime class, so a field declared in a
            // superclass is not found and fails the test as an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // Unchecked: a wrong type surfaces as a ClassCastException where the caller assigns
            // the result.
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
