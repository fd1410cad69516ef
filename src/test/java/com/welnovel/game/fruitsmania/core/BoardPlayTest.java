/*
 * Plays the game through GameHarness: start taps into the board, and every test then advances
 * frames of DT and reads named fields of the GameScreen's world through field. The helpers build
 * on one another: until steps frames, settle waits on it for open input and still cells, pair
 * searches swaps with linesAfterSwap, and swap taps a pair and watches it. h, world and board are
 * shared and replaced by each start, so every test calls start or startIdle first.
 */
package com.welnovel.game.fruitsmania.core;

import static com.welnovel.game.fruitsmania.GameHarness.field;
import static com.welnovel.game.fruitsmania.core.JewelCell.MagicType.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteTweenManager;
import com.welnovel.game.fruitsmania.GameHarness;
import com.welnovel.game.fruitsmania.core.JewelCell.MagicType;
import com.welnovel.game.fruitsmania.screens.GameScreen;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;

/** Play on the menu's "class" board (8x7, slow), driven frame by frame through its own input. */
public class BoardPlayTest {
    /**
     * At 1/30 s, 30 frames are one second: settle's 15 frames are half a second, and swap's 60
     * frames are 2 s.
     */
    private static final float DT = 1 / 30f;
    private GameHarness h;
    private BoardStage world;
    private JewelBoard board;

    private void start() {
        // Each call builds a fresh harness, so startIdle's retries begin from a new game.
        h = new GameHarness();
        h.tap(240, 465);
        world = field(h.screen(GameScreen.class), "world");
        board = field(world, "moveController");
    }

    private boolean locked() {
        return field(world, "inputLocked");
    }

    private List<JewelCell> cells() {
        // world.getCells() is the live grid, so every call sees the board as it stands now.
        return Arrays.stream(world.getCells()).flatMap(Arrays::stream).collect(Collectors.toList());
    }

    private long count(MagicType m) {
        return cells().stream().filter(c -> c.getMagic() == m).count();
    }

    private boolean allInPlace() {
        // Vector2.equals compares floats exactly, so a cell that is still part-way through a tween
        // fails the check.
        return cells().stream().allMatch(c -> BoardStage.cellPosition(c.getRow(), c.getColumn()).equals(new Vector2(c.getX(), c.getY())));
    }

    /** Frames until cond holds, at most max: how many it took. */
    private int until(BooleanSupplier cond, int max) {
        int i = 0;
        // Returns 0 without running a frame when cond already holds, and fails once max frames
        // have passed.
        for (; !cond.getAsBoolean(); i++) {
            assertTrue(i < max);
            h.frames(1, DT);
        }
        return i;
    }

    /** Frames until input is open and every cell has stayed static for half a second. */
    private void settle() {
        int[] calm = {0};
        // The counter goes back to 0 on any check with input locked or a cell moving. It must pass
        // 15, meaning 16 calm checks in a row, and the whole wait is capped at 1800 frames (60 s).
        until(() -> (calm[0] = !locked() && cells().stream().allMatch(JewelCell::isStatic) ? calm[0] + 1 : 0) > 15, 1800);
    }

    /** A settled board with no hint yet (a hint check may fall in the last fall's pause). */
    private void startIdle() {
        // The t == 0 test makes the body run at least once. A game that settles with a hint
        // already showing is thrown away and started again, up to 5 times.
        for (int t = 0; t == 0 || board.isPromptVisible(); t++) {
            assertTrue(t < 5);
            start();
            settle();
        }
    }

    /** The cells of each line of three (as the game matches) once a and b swap. */
    private List<JewelCell> linesAfterSwap(JewelCell a, JewelCell b) {
        // Each row is cloned so the trial swap leaves the real grid alone. The cells themselves
        // are shared, but only their kind and magic are read.
        JewelCell[][] g = Arrays.stream(world.getCells()).map(JewelCell[]::clone).toArray(JewelCell[][]::new);
        g[a.getRow()][a.getColumn()] = b;
        g[b.getRow()][b.getColumn()] = a;
        List<JewelCell> out = new ArrayList<>();
        for (int i = 0; i < g.length; i++) {
            for (int j = 0; j < g[0].length; j++) {
                // With d = 0 the triple runs down a column: (i,j), (i+1,j), (i+2,j). With d = 1 it
                // runs along a row: (i,j), (i,j+1), (i,j+2).
                for (int d = 0; d < 2; d++) {
                    if (i + 2 * (1 - d) < g.length && j + 2 * d < g[0].length) {
                        JewelCell[] t = {g[i][j], g[i + 1 - d][j + d], g[i + 2 * (1 - d)][j + 2 * d]};
                        // Overlapping triples each add their cells. A line of four gives 6
                        // entries, so a size of 3 means exactly one line of three.
                        if (Arrays.stream(t).allMatch(x -> x.getKind() == t[0].getKind() && x.getMagic() != MAGIC_RANDOM)) {
                            out.addAll(Arrays.asList(t));
                        }
                    }
                }
            }
        }
        return out;
    }

    /** Adjacent cells whose swap makes one line of three or none, just after a magic roll. */
    private JewelCell[] pair(boolean line) {
        // Up to 5 tries, with 60 frames (2 s) run between them.
        for (int tries = 0; tries < 5; tries++, h.frames(60, DT)) {
            settle();
            // If elapsed stays above 0.5 for 90 frames, the assertion in until fails the test
            // instead of trying again.
            until(() -> (float) field(field(world, "magicScheduler"), "elapsed") <= 0.5f, 90);
            // A board that is locked or moving after the wait is searched as an empty list, so
            // this try finds nothing.
            for (JewelCell a : locked() || !cells().stream().allMatch(JewelCell::isStatic) ? List.<JewelCell>of() : cells()) {
                for (JewelCell b : cells()) {
                    List<JewelCell> l = a.isAdjacentTo(b) ? linesAfterSwap(a, b) : null;
                    // Both swapped cells and every cell of the resulting line must be free of
                    // magic.
                    if (l != null && l.size() == (line ? 3 : 0) && a.hasNoMagic() && b.hasNoMagic() && l.stream().allMatch(JewelCell::hasNoMagic)) {
                        return new JewelCell[] {a, b};
                    }
                }
            }
        }
        throw new AssertionError("no such pair");
    }

    /** Taps a, b; runs 2 s: did a reach b's place? hidden gets every cell seen hidden. */
    private boolean swap(JewelCell a, JewelCell b, Set<JewelCell> hidden) {
        // Taken before the taps, while b still holds its own row and column.
        Vector2 at = BoardStage.cellPosition(b.getRow(), b.getColumn());
        h.tap(a.getX(), a.getY());
        h.tap(b.getX(), b.getY());
        boolean arrived = false;
        for (int i = 0; i < 60; i++) {
            h.frames(1, DT);
            // Arrival on any frame counts, so a pair that swaps and then goes back still returns
            // true.
            arrived |= a.getX() == at.x && a.getY() == at.y;
            // A cell hidden on any frame is kept even if it shows again later.
            cells().stream().filter(JewelCell::isHidden).forEach(hidden::add);
        }
        return arrived;
    }

    @Test
    public void fruitsDropIntoPlaceAfterTheIntroAndInputUnlocks() {
        start();
        h.frames(15, DT);
        // Fifteen frames in, input is still locked and every cell is at y = 928.
        assertTrue(locked() && cells().stream().allMatch(c -> c.getY() == 928));
        // Input must open within 300 frames (10 s).
        until(() -> !locked(), 300);
        assertTrue(allInPlace());
    }

    @Test
    public void aSwapMakingALineRemovesScoresAndRefills() {
        start();
        JewelCell[] p = pair(true);
        List<JewelCell> line = linesAfterSwap(p[0], p[1]);
        int score = board.score;
        Set<JewelCell> hidden = new HashSet<>();
        assertTrue(swap(p[0], p[1], hidden));
        // Every cell of the predicted line must have been hidden on some frame.
        assertTrue(hidden.containsAll(line));
        settle();
        assertTrue(board.score > score);
        assertTrue(allInPlace());
    }

    @Test
    public void aSwapWithoutALineSwapsBack() {
        start();
        JewelCell[] p = pair(false);
        int row = p[0].getRow();
        int column = p[0].getColumn();
        int score = board.score;
        Set<JewelCell> hidden = new HashSet<>();
        assertTrue(swap(p[0], p[1], hidden));
        settle();
        // No cell was hidden, and p[0] is back both in its grid slot and in its own row and column
        // fields.
        assertTrue(hidden.isEmpty() && world.getCells()[row][column] == p[0] && p[0].getRow() == row && p[0].getColumn() == column);
        assertTrue(allInPlace() && board.score == score);
    }

    @Test
    public void anIdleBoardShowsAHint() {
        startIdle();
        // The hint must not show within the first 30 frames (1 s) of idling, and it must show
        // within 600 frames (20 s).
        assertTrue(until(board::isPromptVisible, 600) > 30);
        int[] hint = field(world, "hintPos");
        JewelCell cell = world.getCells()[hint[0]][hint[1]];
        // The hinted cell must have a neighbour whose swap makes at least one line.
        assertTrue(cells().stream().anyMatch(n -> n.isAdjacentTo(cell) && !linesAfterSwap(cell, n).isEmpty()));
    }

    @Test
    public void aBoardWithoutMovesShowsNoMoreAndReshuffles() {
        startIdle();
        FruitSpritePool[] pools = field(world, "fruitPools");
        FruitSetSpritePool[] sets = field(world, "fruitSetPools");
        for (JewelCell c : cells()) {
            // The kind steps by 1 down a column and by 3 along a row, so (0,0)=0, (1,0)=1 and
            // (0,1)=3. The assertion below checks that no swap is left.
            int kind = (c.getRow() + 3 * c.getColumn()) % 5;
            c.changeKind(kind, pools[kind], sets[kind]);
        }
        assertFalse(JewelBoardLogic.findPossibleSwap(world.getCells(), BoardStage.boardCols, BoardStage.boardRows, new int[2]));
        // Any Image actor on the stage is taken as that message.
        until(() -> world.getActors().select(x -> x instanceof Image).iterator().hasNext(), 300); // "no more"
        assertTrue(locked());
        settle();
        // After the reshuffle, at least one cell must break the pattern.
        assertTrue(cells().stream().anyMatch(c -> c.getKind() != (c.getRow() + 3 * c.getColumn()) % 5));
        assertTrue(allInPlace());
        SpriteAssets assets = h.screen(GameScreen.class).resources;
        for (JewelCell c : cells()) { // each cell shows its own kind's fruit
            Sprite shown = field(c, "sprite");
            Sprite fruit = assets.getSprite("Screen", "fruit" + (c.getKind() + 1));
            // Region coordinates are compared as strings, so a failure shows both positions.
            assertEquals(fruit.getRegionX() + "," + fruit.getRegionY(), shown.getRegionX() + "," + shown.getRegionY());
        }
    }

    @Test
    public void timedEffectsPutTheirMagicOnIdleCells() {
        start();
        settle();
        EffectTimer.EffectListener l = field(field(world, "magicScheduler"), "listener");
        // The two arrays are parallel: index e pairs a listener call with the magic it must add.
        Runnable[] effects = {l::onRowMagic, l::onRandomMagic, l::onColMagic, l::onAroundMagic, l::onIceMagic};
        MagicType[] magic = {MAGIC_ROW, MAGIC_RANDOM, MAGIC_COL, MAGIC_AROUND, MAGIC_ICE};
        for (int e = 0; e < 5; e++) {
            long before = count(magic[e]);
            // Up to 50 calls, stopping at the first change. Exactly one more must then exist, so a
            // call that added two would fail.
            for (int t = 0; t < 50 && count(magic[e]) == before; t++) {
                effects[e].run(); // the pick is random and skips busy or magic cells
            }
            assertEquals(before + 1, count(magic[e]));
        }
    }

    @Test
    public void theIntroCallbackRunsOnceThoughItsPooledFontIsReused() {
        start();
        // The tween manager is initialized before any update. The player is built after start, so
        // the screen's resources exist.
        SpriteTweenManager.initialize();
        SpriteAssets assets = h.screen(GameScreen.class).resources;
        EffectPlayer player = new EffectPlayer(assets);
        Pool<?> fonts = field(player, "comboPool");
        int[] calls = {0};
        player.playLevelIntro(1, assets.getSprite("Effect", "level"), () -> calls[0]++);
        for (int i = 0; i < 60; i++) {
            SpriteTweenManager.update(DT);
        }
        // After 60 updates (2 s) the intro is over: its callback ran once, and its font is back in
        // comboPool as the only free one.
        assertTrue(calls[0] == 1 && fonts.getFree() == 1);
        player.showComboText(10, 100, 100);
        // The combo text took that same free font.
        assertEquals(0, fonts.getFree());
        for (int i = 0; i < 60; i++) {
            SpriteTweenManager.update(DT);
        }
        assertTrue(calls[0] == 1 && fonts.getFree() == 1); // combo text reused the font, not its callback
    }

    @Test
    public void aLineOfFourPutsItsMagicOnTheSwappedCellInsideIt() {
        start();
        settle();
        FruitSpritePool[] pools = field(world, "fruitPools");
        FruitSetSpritePool[] sets = field(world, "fruitSetPools");
        JewelCell[][] g = world.getCells();
        for (int along = 0; along < 2; along++) { // a line in a row, then one in a column
            for (JewelCell c : cells()) {
                // The first pass puts kind 5 in row 0, columns 0 to 3. The second puts it in
                // column 0, rows 0 to 3. The pattern gives other cells only kinds 0 to 4, so these
                // four form the only line. Status and magic are reset too, which undoes the first
                // pass.
                boolean inLine = along == 0 ? c.getRow() == 0 && c.getColumn() < 4 : c.getColumn() == 0 && c.getRow() < 4;
                int kind = inLine ? 5 : (c.getRow() + 3 * c.getColumn()) % 5;
                c.changeKind(kind, pools[kind], sets[kind]);
                c.setStatus(JewelCell.JewelStatus.JEWEL_STATIC);
                c.setMagic(MAGIC_NULL);
            }
            JewelCell past = along == 0 ? g[0][4] : g[4][0];
            JewelCell last = along == 0 ? g[0][3] : g[3][0];
            // past lies just beyond the line and last is its end cell. They are passed as the
            // swapped pair, and only last is inside the line.
            JewelBoardLogic.collectRemoveItems(g, BoardStage.boardCols, BoardStage.boardRows, past, last);
            assertEquals(MAGIC_AROUND, last.getMagic());
            assertTrue(past.hasNoMagic() && past.isStatic());
        }
    }

    @Test
    public void spriteTweensMoveAlongYAndAFrameActorWithoutFramesDraws() {
        start();
        Sprite sprite = h.screen(GameScreen.class).resources.getSprite("Screen", "pause");
        aurelienribon.tweenengine.TweenManager tweens = new aurelienribon.tweenengine.TweenManager();
        // The tween target is 300 with a duration of 1. Updating by 2 finishes it, so y must equal
        // 300 exactly.
        aurelienribon.tweenengine.Tween.to(sprite, 2, 1).target(300).start(tweens);
        tweens.update(2);
        assertEquals(300, sprite.getY(), 0f);
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        // Passes as long as drawing a FrameActor with no frames throws nothing.
        new FrameActor().draw(batch, 1);
        batch.end();
    }
}
