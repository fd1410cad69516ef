/*
 * Plays the real FruitGame headlessly through GameHarness by tapping layout nodes, stage actors or
 * raw points and advancing frames. Private state is read or written by reflection with field and
 * set. Each test builds a fresh harness, which empties the saved preferences unless asked to keep
 * them. All harnesses share the static sound and music mocks, so verifications see only calls made
 * since that harness was built.
 */
package com.welnovel.game.fruitsmania;

import static com.welnovel.game.fruitsmania.GameHarness.actors;
import static com.welnovel.game.fruitsmania.GameHarness.field;
import static com.welnovel.game.fruitsmania.GameHarness.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welnovel.game.fruits.tool.ActorSprintFont;
import com.welnovel.game.fruits.tool.DataStore;
import com.welnovel.game.fruits.tool.NumberText;
import com.welnovel.game.fruits.tool.SceneLayout;
import com.welnovel.game.fruits.tool.SoundManager;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteFont;
import com.welnovel.game.fruits.tool.SpriteNode;
import com.welnovel.game.fruitsmania.core.BoardStage;
import com.welnovel.game.fruitsmania.core.JewelBoard;
import com.welnovel.game.fruitsmania.screens.GameOverScreen;
import com.welnovel.game.fruitsmania.screens.GameScreen;
import com.welnovel.game.fruitsmania.screens.LevelCompleteScreen;
import com.welnovel.game.fruitsmania.screens.LevelSelectScreen;
import com.welnovel.game.fruitsmania.screens.MainMenuScreen;
import com.welnovel.game.fruitsmania.screens.PauseScreen;
import com.welnovel.game.fruitsmania.screens.SwitchableDrawable;

import org.junit.Test;

import java.util.List;

public class GameFlowTest {
    /**
     * The mock that the harness's Audio hands out for s12.wav, used here as the click sound; the
     * static map keeps one mock per file name.
     */
    private final Sound click = GameHarness.sounds.get("s12.wav");

    @Test
    public void loadsToTheMainMenuAndPlaysMusic() {
        GameHarness h = new GameHarness();
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        verify(GameHarness.music, atLeastOnce()).play();
        // The game's sound manager keeps loaded sounds in an array indexed by slot. Each listed
        // slot n must hold the mock created for file s<n>.wav, so slot 12 holds the same object as
        // the click field.
        Sound[] sounds = field(FruitGame.soundManager, "sounds");
        for (int slot : new int[] {0, 1, 4, 12, 14, 15, 16, 17, 19, 20, 21}) {
            assertSame(GameHarness.sounds.get("s" + slot + ".wav"), sounds[slot]);
        }
    }

    @Test
    public void menuStartsTheBoardsAndLevelSelect() {
        GameHarness h = new GameHarness();
        String[] boards = {"class", "treasure", "slow"};
        // For each board: columns, rows and JewelBoard.speedScale; the treasure board, for
        // example, is 10 wide and 8 high at speed 1.
        int[][] sizes = {{8, 7, 3}, {10, 8, 1}, {9, 8, 3}};
        for (int i = 0; i < boards.length; i++) {
            h.tapMenu(boards[i]);
            BoardStage world = field(h.screen(GameScreen.class), "world");
            assertEquals(sizes[i][0], world.getLevel().getCols());
            assertEquals(sizes[i][1], world.getLevel().getRows());
            assertEquals(sizes[i][2], JewelBoard.speedScale, 0f);
            // Back to the menu before the next tap, since tapMenu looks up the ui field of
            // whatever screen is showing.
            h.game.showMenu();
        }
        // Three boards have started by now. play only opens level select, so there is no
        // interstitial yet, and the class board below is the fourth game.
        h.tapMenu("play");
        assertTrue(h.game.getScreen() instanceof LevelSelectScreen);
        // every fourth game started asks for an interstitial
        verify(h.callback, never()).showInterstitial();
        h.game.showMenu();
        h.tapMenu("class");
        verify(h.callback, times(1)).showInterstitial();
    }

    @Test
    public void menuRatesAndTogglesSoundAndMusicThatStaySavedWithTheProgress() {
        GameHarness h = new GameHarness();
        // Progress is saved before the toggles, to show later that writing the settings leaves the
        // level arrays intact.
        DataStore.getInstance().getIntArray("levelbest")[4] = 7000;
        DataStore.getInstance().saveIntArray("levelbest");
        h.tapMenu("rate");
        verify(h.callback).openMarket();
        h.tapMenu("sound");
        h.tapMenu("music");
        assertFalse(DataStore.getInstance().soundEnabled || SoundManager.soundEnabled);
        assertFalse(DataStore.getInstance().musicEnabled || SoundManager.musicEnabled);
        verify(GameHarness.music).pause();
        // Clearing first drops the clicks from the taps above, so the never check covers only this
        // play tap with sound off.
        clearInvocations(click);
        h.tapMenu("play");
        verify(click, never()).play();

        // A second game on the same preferences files; one frame is rendered before the menu's
        // state is read.
        GameHarness again = new GameHarness(true);
        again.frames(1, 0.1f);
        SceneLayout ui = field(again.game.getScreen(), "ui");
        assertFalse(ui.findNode("sound").isVisible());
        assertFalse(SoundManager.soundEnabled || SoundManager.musicEnabled);
        assertEquals(7000, DataStore.getInstance().getIntArray("levelbest")[4]);
        // the hidden toggle still takes the touch and turns back on
        again.tapMenu("sound");
        assertTrue(SoundManager.soundEnabled && ui.findNode("sound").isVisible());
    }

    @Test
    public void levelSelectOpensLevelsInTurnAndStartsAnOpenOne() {
        GameHarness h = new GameHarness();
        // These writes go into the live cached arrays without saving, and level select reads the
        // same arrays.
        int[] best = DataStore.getInstance().getIntArray("levelbest");
        best[0] = 6000;
        DataStore.getInstance().getIntArray("levelstar")[0] = 2;
        h.tapMenu("play");
        LevelSelectScreen select = h.screen(LevelSelectScreen.class);
        h.frames(1, 0.1f);
        SwitchableDrawable[] rows = field(select, "levelButtons");
        SwitchableDrawable[][] stars = field(select, "starImages");
        Label[] numbers = field(select, "levelNumberLabels");
        Label[][] scores = field(select, "levelScoreLabels");
        // With level 0 scored, rows 0 and 1 are open and row 2 is still locked.
        assertTrue(rows[0].isSwitched() && rows[1].isSwitched());
        assertFalse(rows[2].isSwitched());
        // Two stars for level 0 light index 1 but not index 2, and level 1 has none.
        assertTrue(stars[0][1].isSwitched());
        assertFalse(stars[0][2].isSwitched() || stars[1][0].isSwitched());
        assertEquals("6000", scores[0][1].getText().toString());
        // Walks the whole actor tree of the select stage for any label reading 5200.
        assertTrue(actors(((Stage) field(select, "stage")).getRoot(), Label.class).stream()
                .anyMatch(l -> l.getText().toString().equals("5200")));

        // Tapping a locked row keeps level select on screen; the open row 1 starts the board for
        // level 1, which is 7 columns wide.
        h.tap(numbers[2]);
        assertSame(select, h.game.getScreen());
        h.tap(numbers[1]);
        BoardStage world = field(h.screen(GameScreen.class), "world");
        assertEquals(1, world.getLevel().getLevel());
        assertEquals(7, world.getLevel().getCols());
    }

    @Test
    public void pauseIconAndBackShowThePauseScreenThatResumesRestartsOrLeaves() {
        GameHarness h = new GameHarness();
        h.tapMenu("class");
        GameScreen game = h.screen(GameScreen.class);
        // 200 frames of 1/30 s, about 6.7 s of game time, run before the tap.
        h.frames(200, 1 / 30f);
        // A point in the 480x800 space with y pointing up; the harness flips it to screen y 186.
        h.tap(444, 614);
        PauseScreen pause = h.screen(PauseScreen.class);
        List<ImageButton> buttons = actors(((Stage) field(pause, "stage")).getRoot(), ImageButton.class);
        // The pause buttons in stage order: 0 resumes, 1 restarts and 2 leaves to the menu, as the
        // checks below show.
        h.tap(buttons.get(0));
        assertSame(game, h.game.getScreen());

        BoardStage world = field(game, "world");
        set(field(world, "moveController"), "score", 300);
        h.game.goBack();
        assertSame(pause, h.game.getScreen());
        h.tap(buttons.get(1));
        assertSame(game, h.game.getScreen());
        assertEquals(0, world.getScore());

        h.game.goBack();
        h.tap(buttons.get(2));
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
    }

    /** Starts level 1 from level select and lets its 110-second time bar run out. */
    private static BoardStage playLevelOne(GameHarness h, int score) {
        h.tapMenu("play");
        h.tap(((Label[]) field(h.game.getScreen(), "levelNumberLabels"))[0]);
        BoardStage world = field(h.screen(GameScreen.class), "world");
        // 100 frames of 1.01 s pass 101 s of the 110 s bar. The score is then set, and 15 more
        // frames (15.15 s) carry the clock past the end, so the result is judged on that score.
        h.frames(100, 1.01f);
        set(field(world, "moveController"), "score", score);
        h.frames(15, 1.01f);
        return world;
    }

    @Test
    public void levelEndsInGameOverShortOfTheTarget() {
        GameHarness h = new GameHarness();
        // 100 is under the target, so the level ends in game over, asks for an interstitial and
        // leaves levellast at 0.
        playLevelOne(h, 100);
        GameOverScreen over = h.screen(GameOverScreen.class);
        verify(h.callback).showInterstitial();
        assertEquals(0, DataStore.getInstance().getIntArray("levellast")[0]);
        // Game-over button 1 starts a board again.
        h.tap(actors(((Stage) field(over, "stage")).getRoot(), ImageButton.class).get(1));
        assertTrue(h.game.getScreen() instanceof GameScreen);
    }

    @Test
    public void levelCompleteSavesScoresAndStarsAndCountsTheScoreUp() {
        GameHarness h = new GameHarness();
        BoardStage world = playLevelOne(h, 6600);
        LevelCompleteScreen complete = h.screen(LevelCompleteScreen.class);
        int score = world.getScore();
        // The board may add points after the score is set, so only a lower bound holds; best, last
        // and three stars are saved from the final score.
        assertTrue(score >= 6600);
        assertEquals(score, DataStore.getInstance().getIntArray("levelbest")[0]);
        assertEquals(score, DataStore.getInstance().getIntArray("levellast")[0]);
        assertEquals(3, DataStore.getInstance().getIntArray("levelstar")[0]);

        NumberText shown = field(field(complete, "yourScoreFont"), "text");
        // One frame starts the count-up: the shown number has left 0 but has not reached the
        // score.
        h.frames(1, 0.1f);
        int first = Integer.parseInt(shown.getText());
        assertTrue(first > 0 && first < score);
        // At a tenth of the gap per step, the gap from 6600 falls below 20 in about 55 steps, and
        // unit steps finish the rest. So 100 frames are enough if the screen steps once per frame.
        h.frames(100, 0.1f);
        assertEquals(String.valueOf(score), shown.getText());
        Image[] stars = field(complete, "stars");
        Object[] lit = field(complete, "starEarnedDrawables");
        // Every star image ends on its earned drawable.
        for (int i = 0; i < 3; i++) {
            assertSame(lit[i], stars[i].getDrawable());
        }
        for (String sound : new String[] {"s19.wav", "s20.wav", "s21.wav"}) {
            verify(GameHarness.sounds.get(sound)).play(); // each star its own sound
        }

        // Button 0 moves on to the next level, index 1.
        h.tap(actors(((Stage) field(complete, "stage")).getRoot(), ImageButton.class).get(0));
        assertEquals(1, world.getLevel().getLevel());
        assertTrue(h.game.getScreen() instanceof GameScreen);
    }

    @Test
    public void numberFontsWithoutAnIconAndTextNodesDrawTheirText() {
        GameHarness h = new GameHarness();
        h.tapMenu("class");
        SpriteAssets assets = h.screen(GameScreen.class).resources;
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        ActorSprintFont result = assets.getActorSpriteFont("Combo1");
        result.setShowType(ActorSprintFont.FontShowType.TOP_BOTTOM);
        result.setPosition(100, 200);
        result.setValue(7, false);
        result.draw(batch, 1);
        // TOP_BOTTOM keeps digit 7's sprite at the font's y of 200.
        assertEquals(200, ((Sprite[]) field(result, "digitSprites"))[7].getY(), 0f);

        SpriteFont panel = assets.getSpriteFont("Combo1");
        Sprite seven = ((Sprite[]) field(panel, "digits"))[7];
        panel.setPosition(100, 200);
        panel.setDisplayValue(7);
        panel.setLayout(100, SpriteFont.FontShowType.LEFT_RIGHT);
        panel.draw(batch);
        // Laid out LEFT_RIGHT across a width of 100 from x 100, the single digit's left edge sits
        // one digit width left of 200.
        assertEquals(200 - panel.getDigitWidth(), seven.getX(), 0f);
        panel.setLayout(100, SpriteFont.FontShowType.TOP_BOTTOM);
        panel.draw(batch);
        // TOP_BOTTOM centres the digit on x 100 instead.
        assertEquals(100 - panel.getDigitWidth() / 2, seven.getX(), 0f);

        SpriteNode node = new SpriteNode(assets.getSprite("Screen", "pause"));
        BitmapFont font = mock(BitmapFont.class);
        // The BitmapFont is mocked, so only the draw call is checked: the node's text at the
        // node's own x and y.
        node.setFont(font);
        node.setText("Level 3");
        node.draw(batch);
        verify(font).draw(batch, "Level 3", node.getX(), node.getY());
        batch.end();
    }
}
