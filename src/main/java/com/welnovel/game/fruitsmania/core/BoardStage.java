/*
 * Runs one match-three board as a libGDX stage on a fixed 480 by 800 viewport. startLevel must run
 * first: it builds the cell grid and the JewelBoard that animates swaps, scores and shows hints.
 * act and draw rely on both, and the touch handlers rely on the grid. Touches select a cell and
 * start a swap of two adjacent cells; finishSwap then checks the result through trySwap, which
 * asks JewelBoardLogic for matches and hands any to JewelBoard. Each frame, act counts idle time
 * to show a hint or reshuffle a stuck board, and drives the magic timer.
 */
package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welnovel.game.fruitsmania.FruitGame;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteTweenManager;

import java.util.ArrayList;
import java.util.Random;

public final class BoardStage extends Stage {
    private JewelBoard moveController;
    private Group cellGroup = new Group();
    private JewelCell[][] cells;

    /**
     * Static, so every BoardStage shares them. startLevel overwrites both with the level's size,
     * and they must match the cells array, since the scans and the magic callbacks index with
     * them.
     */
    public static int boardCols = 8;
    public static int boardRows = 7;
    /**
     * Vertical origin of the grid, set by startLevel and read by cellPosition.
     */
    public static float gridOffsetY;

    private JewelCell selectedCell;
    /**
     * Seconds of unlocked time since the last player action. Starting at -5 puts the first hint
     * check 7 seconds in instead of the usual 2.
     */
    private float idleTimer = -5.0f;
    /**
     * Filled by findPossibleSwap with the location of a playable swap, then passed to
     * showPromptAt.
     */
    private int[] hintPos = new int[2];
    /**
     * Starts true, so taps are ignored until unlockInput; the reshuffle, nextLevel and
     * restartLevel lock it again.
     */
    private boolean inputLocked = true;
    private boolean waitingForNext = false;
    private LevelConfig level;
    /**
     * Reused by every touch handler: screen coordinates go in, and unproject turns them into stage
     * coordinates in place.
     */
    Vector3 touchPoint = new Vector3();
    Image background;
    private SpriteAssets assets;
    /**
     * Static and replaced by each new BoardStage; indexed by jewel kind 0 to 6.
     */
    private static FruitSpritePool[] fruitPools;
    private static FruitSetSpritePool[] fruitSetPools;

    public interface BoardListener {}

    ArrayList<JewelCell> clearedCells = new ArrayList<>();
    private EffectTimer magicScheduler;
    private Random random = new Random();
    private BoardListener listener;

    public BoardStage(SpriteAssets assets, BoardListener listener) {
        super(new StretchViewport(480.0f, 800.0f));
        this.assets = assets;
        this.listener = listener;
        initTypes();
        // SpriteTweenManager is cleared here and again in each reshuffle and restart.
        SpriteTweenManager.clearAll();
        // Periodically turns a random idle cell into a magic cell
        this.magicScheduler = new EffectTimer(
            new EffectTimer.EffectListener() {
                @Override
                public void onRowMagic() {
                    // Picks one random cell and converts it only when it is static, not pulsing
                    // and without magic. Otherwise this tick does nothing, and no other cell is
                    // tried. The other callbacks below follow the same rule with another magic
                    // type.
                    JewelCell cell = BoardStage.this.cells[BoardStage.this.random.nextInt(boardCols)][BoardStage.this.random.nextInt(boardRows)];
                    if (cell.isStatic() && !cell.isPulsing() && cell.hasNoMagic()) {
                        cell.setMagic(JewelCell.MagicType.MAGIC_ROW);
                        FruitGame.soundManager.playSound(16);
                    }
                }

                @Override
                public void onRandomMagic() {
                    JewelCell cell = BoardStage.this.cells[BoardStage.this.random.nextInt(boardCols)][BoardStage.this.random.nextInt(boardRows)];
                    if (cell.isStatic() && !cell.isPulsing() && cell.hasNoMagic()) {
                        cell.setMagic(JewelCell.MagicType.MAGIC_RANDOM);
                        FruitGame.soundManager.playSound(16);
                    }
                }

                @Override
                public void onColMagic() {
                    JewelCell cell = BoardStage.this.cells[BoardStage.this.random.nextInt(boardCols)][BoardStage.this.random.nextInt(boardRows)];
                    if (cell.isStatic() && !cell.isPulsing() && cell.hasNoMagic()) {
                        cell.setMagic(JewelCell.MagicType.MAGIC_COL);
                        FruitGame.soundManager.playSound(16);
                    }
                }

                @Override
                public void onAroundMagic() {
                    JewelCell cell = BoardStage.this.cells[BoardStage.this.random.nextInt(boardCols)][BoardStage.this.random.nextInt(boardRows)];
                    if (cell.isStatic() && !cell.isPulsing() && cell.hasNoMagic()) {
                        cell.setMagic(JewelCell.MagicType.MAGIC_AROUND);
                        FruitGame.soundManager.playSound(16);
                    }
                }

                @Override
                public void onIceMagic() {
                    JewelCell cell = BoardStage.this.cells[BoardStage.this.random.nextInt(boardCols)][BoardStage.this.random.nextInt(boardRows)];
                    if (cell.isStatic() && !cell.isPulsing() && cell.hasNoMagic()) {
                        cell.setMagic(JewelCell.MagicType.MAGIC_ICE);
                        // Ice plays sound 14, while the four other magic types play 16.
                        FruitGame.soundManager.playSound(14);
                    }
                }
            }
        );
    }

    private void initTypes() {
        // Pool i is built with id i + 1, so jewel kind k draws from the pool made with k + 1. Both
        // arrays need all seven entries because randomJewelType can return up to 6.
        fruitPools = new FruitSpritePool[7];
        for (int i = 0; i < 7; i++) {
            fruitPools[i] = new FruitSpritePool(i + 1, this.assets);
        }
        fruitSetPools = new FruitSetSpritePool[7];
        for (int i = 0; i < 7; i++) {
            fruitSetPools[i] = new FruitSetSpritePool(i + 1, this.assets);
        }
    }

    public void startLevel(LevelConfig lv) {
        this.level = lv;
        boardCols = this.level.getCols();
        boardRows = this.level.getRows();
        this.cells = new JewelCell[boardCols][boardRows];
        // Derived from the column count. For example, 7 columns give (800 - 448) / 2 - 64 = 112.
        gridOffsetY = ((800.0f - (boardCols * 64.0f)) / 2.0f) - 64.0f;
        JewelCell.blankSprite = this.assets.getSprite("Jewel", "star");
        for (int x = 0; x < boardCols; x++) {
            for (int y = 0; y < boardRows; y++) {
                // Kinds are rolled per cell, with no check against neighbours in this loop.
                int kind = randomJewelType();
                this.cells[x][y] = new JewelCell(kind, x, y, fruitPools[kind].createSprite(), fruitSetPools[kind].createSprite(), this.assets.getSprite("Screen", "magiclight"), this.assets.getSprite("Screen", "magicbomb"), this.assets.getSprite("Screen", "ice"), this.assets.getSprite("Screen", "magiclight3"), this.assets.getSprite("Screen", "magicbomb2"));
                cellPosition(x, y);
                this.cellGroup.addActor(this.cells[x][y]);
                this.cells[x][y].dropFromTop();
                this.cells[x][y].font = this.assets.getFont("Large");
            }
        }
        // The background is not added to the stage; draw paints it by hand beneath the actors, at
        // y = 100.
        this.background = new Image(this.assets.getSprite("Game", "back"));
        this.background.setPosition(0.0f, 100.0f);
        addActor(this.cellGroup);
        // Created last, after every cell exists and is in cellGroup, and handed this stage.
        this.moveController = new JewelBoard(this, this.assets, lv.getLevel());
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        this.touchPoint.x = screenX;
        this.touchPoint.y = screenY;
        getCamera().unproject(this.touchPoint);
        JewelCell target = findCellAt(this.touchPoint.x, this.touchPoint.y);
        // Dragging does not check inputLocked; it acts only while a selection exists, which
        // touchDown sets only when unlocked. Once the drag reaches an adjacent static cell, the
        // swap clears selectedCell, so the rest of the drag does nothing.
        if (this.selectedCell != null && target != null && target.isStatic()) {
            selectCell(target);
        }
        return true;
    }

    @Override
    public boolean touchDown(int stageX, int stageY, int pointer, int button) {
        if (!this.inputLocked) {
            this.touchPoint.x = stageX;
            this.touchPoint.y = stageY;
            getCamera().unproject(this.touchPoint);
            JewelCell tapped = findCellAt(this.touchPoint.x, this.touchPoint.y);
            if (tapped != null && tapped.isStatic()) {
                // A swap clears the selection, and it stays cleared.
                if (!selectCell(tapped)) {
                    this.selectedCell = tapped;
                }
            }
        }
        // super.touchDown is not called, so actors get no touch-down event from here. Returning
        // false leaves the touch unhandled for any input processor after this one.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // trySwap gets no pair, so only the collectRemoveItems branch runs, with null cells. If it
        // finds nothing, idleTimer restarts at zero.
        trySwap(null, null);
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * A cell claims the 64×64 square within 32 of (getX(), getY()). Shared edges go to the lower index
     * in the first loop. Outside every square, this returns null.
     */
    private JewelCell findCellAt(float x, float y) {
        for (int i = 0; i < boardCols; i++) {
            for (int j = 0; j < boardRows; j++) {
                JewelCell cell = this.cells[i][j];
                boolean selected = (x >= cell.getX() - 32.0f && x <= cell.getX() + 32.0f) && (y >= cell.getY() - 32.0f && y <= cell.getY() + 32.0f);
                if (selected) {
                    return cell;
                }
            }
        }
        return null;
    }

    public Group getCellGroup() {
        return this.cellGroup;
    }

    public JewelCell[][] getCells() {
        return this.cells;
    }

    // The first index is laid out vertically, the second horizontally
    public static Vector2 cellPosition(int row, int col) {
        Vector2 pos = new Vector2();
        // Columns step 66 apart (64 plus a gap of 2) and rows 65 apart, and the trailing 32
        // centres the point in the square that findCellAt tests. For row 1, col 1 with gridOffsetY
        // 112: x = 2 + 12 + 64 + 32 = 110 and y = 1 + 1 + 112 + 64 + 32 = 210.
        pos.x = (col * 2) + 12.0f + (col * 64.0f) + 32.0f;
        pos.y = row + 1.0f + gridOffsetY + (row * 64.0f) + 32.0f;
        return pos;
    }

    /**
     * Returns false when target just becomes the selection, because there was none or the old one
     * is no longer static. Returns true when the selection moves to a non-adjacent cell or when a
     * swap of two adjacent cells starts.
     */
    private boolean selectCell(JewelCell target) {
        if (this.selectedCell == null) {
            this.selectedCell = target;
            this.selectedCell.setPulsing(true);
            return false;
        } else if (!this.selectedCell.isStatic()) {
            this.selectedCell.setPulsing(false);
            this.selectedCell = target;
            this.selectedCell.setPulsing(true);
            return false;
        } else if (!target.isAdjacentTo(this.selectedCell)) {
            this.selectedCell.setPulsing(false);
            this.selectedCell = target;
            this.selectedCell.setPulsing(true);
            return true;
        } else {
            this.selectedCell.setPulsing(false);
            JewelCell first = this.selectedCell;
            JewelCell secondCell = target;
            // Both cells are marked waiting before swapJewels. Afterwards the selection is
            // dropped, the idle count restarts and the hint is hidden.
            secondCell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_SWAP);
            first.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_SWAP);
            this.moveController.swapJewels(secondCell, first);
            first.setPulsing(false);
            secondCell.setPulsing(false);
            resetSelection();
            return true;
        }
    }

    private void clearSelection() {
        if (this.selectedCell != null) {
            this.selectedCell.setPulsing(false);
            this.selectedCell = null;
        }
    }

    /**
     * Unlike clearSelection, this also restarts the idle count and hides the hint, so it needs
     * moveController to exist.
     */
    private void resetSelection() {
        clearSelection();
        this.idleTimer = 0.0f;
        this.moveController.hidePrompt();
    }

    @Override
    public void act(float dt) {
        if (!this.inputLocked) {
            this.idleTimer += dt;
        }
        // Checked even while locked, though the timer only grows while unlocked. Each time it
        // passes 2 seconds it restarts, whether or not a hint is already shown.
        if (this.idleTimer > 2.0f) {
            this.idleTimer = 0.0f;
            if (!this.moveController.isPromptVisible()) {
                boolean allStatic = true;
                int i = 0;
                // Stops at the first cell that is neither STATIC nor DONT_MOVE, so a hint or
                // reshuffle waits until the whole board has settled.
                while (true) {
                    if (i >= this.cells.length) {
                        break;
                    }
                    for (int j = 0; j < this.cells[0].length; j++) {
                        JewelCell c = this.cells[i][j];
                        if (c.getStatus() != JewelCell.JewelStatus.JEWEL_STATIC && c.getStatus() != JewelCell.JewelStatus.JEWEL_DONT_MOVE) {
                            allStatic = false;
                            break;
                        }
                    }
                    if (!allStatic) {
                        break;
                    }
                    i++;
                }
                if (allStatic) {
                    if (JewelBoardLogic.findPossibleSwap(this.cells, boardCols, boardRows, this.hintPos)) {
                        this.moveController.showPromptAt(this.hintPos);
                    } else {
                        // No move left: show the notice and reshuffle the board
                        this.idleTimer = 0.0f;
                        // The board stays locked until unlockInput is called again.
                        this.inputLocked = true;
                        Image overlay = new Image(this.assets.getSprite("Screen", "nomore"));
                        overlay.setPosition((480.0f - overlay.getWidth()) / 2.0f, (800.0f - overlay.getHeight()) / 2.0f);
                        overlay.setOrigin(overlay.getWidth() / 2.0f, overlay.getHeight() / 2.0f);
                        overlay.setScale(0.0f);
                        // The notice grows from nothing to scale 1 by 1.2 in 0.6 s, settles to
                        // full size in 0.2 s, holds for 1 s, slides right to x = 480 in 1 s, then
                        // removes itself.
                        overlay.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.2f, 0.6f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.delay(1.0f), Actions.moveTo(480.0f, (800.0f - overlay.getHeight()) / 2.0f, 1.0f), Actions.run(new Runnable() {
                            @Override
                            public final void run() {
                            }
                        }), Actions.removeActor()));
                        addActor(overlay);
                        this.inputLocked = true;
                        this.waitingForNext = false;
                        // Rerolls every cell at the current level, stops JewelBoard's tweens and
                        // shows the level intro. This matches restartLevel, except that the score
                        // is kept.
                        resetBoard();
                        this.moveController.stopTweens();
                        SpriteTweenManager.clearAll();
                        this.moveController.showLevelIntro();
                        clearSelection();
                        this.clearedCells.clear();
                    }
                }
            }
        }
        // The magic timer and JewelBoard advance every frame, locked or not, before the actors do.
        this.magicScheduler.update(dt);
        this.moveController.update(dt);
        super.act(dt);
    }

    public void nextLevel() {
        // Ignored while locked, so a second call does nothing until the board is unlocked again.
        if (!this.inputLocked) {
            this.inputLocked = true;
            // The level advances before resetBoard so that new kinds are rolled with the new
            // level's count. JewelBoard then gets the advanced number plus one, for example 3
            // after advancing from 1 to 2. The grid size is not changed.
            this.level.advanceLevel();
            this.moveController.stopTweens();
            this.clearedCells.clear();
            resetBoard();
            this.moveController.startLevel(this.level.getLevel() + 1);
            resetSelection();
        }
    }

    @Override
    public void draw() {
        // The order sets the layers: the background first in its own batch pass, then the stage
        // actors, then what JewelBoard renders on top.
        this.moveController.beginFrame();
        getBatch().begin();
        this.background.draw(getBatch(), 1.0f);
        getBatch().end();
        getBatch().begin();
        for (int i = 1; i < this.clearedCells.size(); i++) {
            this.clearedCells.get(i - 1);
            this.clearedCells.get(i);
        }
        getBatch().end();
        super.draw();
        this.moveController.render();
    }

    @Override
    public void dispose() {
    }

    /**
     * Picks a kind from 0 up to a count set by the level: 5 at level 0, 4 for levels 1 to 5 and
     * any negative level, 5 for 6 to 10, 6 for 11 to 20, and 7 above that. Level 15, for instance,
     * yields 0 to 5. The result never exceeds 6, the last pool index.
     */
    private int randomJewelType() {
        int lv = this.level.getLevel();
        if (lv == 0) {
            return this.random.nextInt(5);
        }
        if (lv <= 5) {
            return this.random.nextInt(4);
        }
        if (lv == 8) {
            return this.random.nextInt(5);
        }
        if (lv <= 10) {
            return this.random.nextInt(5);
        }
        if (lv == 15) {
            return this.random.nextInt(6);
        }
        if (lv <= 20) {
            return this.random.nextInt(6);
        }
        return this.random.nextInt(7);
    }

    public void refillCell(JewelCell target) {
        int kind = randomJewelType();
        // The refilled cell loses any magic it held and drops in again.
        target.changeKind(kind, fruitPools[kind], fruitSetPools[kind]);
        target.dropFromTop();
        target.setMagic(JewelCell.MagicType.MAGIC_NULL);
    }

    public boolean hasStatus(JewelCell.JewelStatus status) {
        // Passes the grid and its size to JewelBoardLogic.dropCellsWithStatus and returns its
        // answer.
        return JewelBoardLogic.dropCellsWithStatus(this.cells, boardCols, boardRows, status);
    }

    public boolean trySwap(JewelCell source, JewelCell target) {
        boolean matched = false;
        // A random-magic cell in the pair counts as a match whatever its partner is. Each such
        // cell is marked, its grid spot saved and collected, and the batch goes to processMatches
        // without a pattern check.
        if (source != null && target != null && (target.getMagic() == JewelCell.MagicType.MAGIC_RANDOM || source.getMagic() == JewelCell.MagicType.MAGIC_RANDOM)) {
            ArrayList<JewelCell> removeList = new ArrayList<>();
            if (source.getMagic() == JewelCell.MagicType.MAGIC_RANDOM) {
                source.markRemove().saveGridPosition();
                this.moveController.collectJewel(source);
                removeList.add(source);
            }
            if (target.getMagic() == JewelCell.MagicType.MAGIC_RANDOM) {
                target.markRemove().saveGridPosition();
                this.moveController.collectJewel(target);
                removeList.add(target);
            }
            this.moveController.processMatches(removeList);
            matched = true;
        } else {
            matched = !JewelBoardLogic.collectRemoveItems(this.cells, boardCols, boardRows, source, target).isEmpty();
            if (matched) {
                int combo = 0;
                // Counts every cell on the board now waiting for removal, so five waiting cells
                // pass 5. If none wait, 3 is passed instead.
                for (int i = 0; i < this.cells.length; i++) {
                    for (int j = 0; j < this.cells[0].length; j++) {
                        if (this.cells[i][j].getStatus() == JewelCell.JewelStatus.JEWEL_WAIT_REMOVE) {
                            combo++;
                        }
                    }
                }
                int moves = combo;
                if (combo == 0) {
                    moves = 3;
                }
                this.moveController.resolveCombos(moves);
            }
        }
        if (matched) {
            FruitGame.soundManager.playSound(1);
            this.moveController.hidePrompt();
            clearSelection();
        } else {
            // A failed check restarts the idle count, so the hint delay begins again.
            this.idleTimer = 0.0f;
        }
        return matched;
    }

    public void finishSwap(JewelCell first, JewelCell second) {
        boolean matched;
        // If either cell has already left its swapping status, no match check runs and any cell
        // still swapping is settled.
        if (!first.isSwapping() || !second.isSwapping()) {
            matched = false;
            if (first.isSwapping()) {
                first.updateStatus(JewelCell.JewelStatus.JEWEL_STATIC);
            }
            if (second.isSwapping()) {
                second.updateStatus(JewelCell.JewelStatus.JEWEL_STATIC);
            }
        } else {
            // Taken before the cells are set STATIC below.
            boolean firstSwapping = first.isFirstSwap() && second.isFirstSwap();
            if (first.isSwapping()) {
                // Both are set STATIC before trySwap, so the match check sees them as settled
                // cells.
                first.setStatus(JewelCell.JewelStatus.JEWEL_STATIC);
            }
            if (second.isSwapping()) {
                second.setStatus(JewelCell.JewelStatus.JEWEL_STATIC);
            }
            matched = trySwap(first, second);
            // A first swap without a match is swapped back
            if (!matched && firstSwapping) {
                first.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_SWAP_SECOND);
                second.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_SWAP_SECOND);
                this.moveController.swapJewels(second, first);
                FruitGame.soundManager.playSound(0);
            }
            // On the swap back no match is needed: matched is forced true so both cells settle.
            if (!firstSwapping) {
                matched = true;
            }
            if (matched && first.isSwapping()) {
                first.updateStatus(JewelCell.JewelStatus.JEWEL_STATIC);
            }
            if (matched && second.isSwapping()) {
                second.updateStatus(JewelCell.JewelStatus.JEWEL_STATIC);
            }
            clearSelection();
        }
    }

    public boolean containsStatus(JewelCell.JewelStatus status) {
        // Stops at the first cell with this status and returns false when no cell has it.
        for (int i = 0; i < boardCols; i++) {
            for (int j = 0; j < boardRows; j++) {
                if (this.cells[i][j].getStatus() == status) {
                    return true;
                }
            }
        }
        return false;
    }

    public void unlockInput() {
        this.inputLocked = false;
    }

    public LevelConfig getLevel() {
        return this.level;
    }

    private void resetBoard() {
        // Keeps each cell object and its place. Only kind, magic, status and pulse are reset
        // before the cell drops in again. It ends with resetSelection, so moveController must
        // exist.
        for (int i = 0; i < this.cells.length; i++) {
            for (int j = 0; j < this.cells[0].length; j++) {
                JewelCell cell = this.cells[i][j];
                cell.setStatus(JewelCell.JewelStatus.JEWEL_STATIC);
                cell.setMagic(JewelCell.MagicType.MAGIC_NULL);
                int kind = randomJewelType();
                cell.changeKind(kind, fruitPools[kind], fruitSetPools[kind]);
                cell.setPulsing(false);
                cell.dropFromTop();
            }
        }
        resetSelection();
    }

    public void restartLevel() {
        // Locks input and rebuilds the board at the same level, with the score reset.
        this.inputLocked = true;
        this.waitingForNext = false;
        resetBoard();
        this.moveController.resetScore();
        this.moveController.stopTweens();
        SpriteTweenManager.clearAll();
        this.moveController.showLevelIntro();
        clearSelection();
        this.clearedCells.clear();
    }

    public int getScore() {
        // Reads JewelBoard's score field directly.
        return this.moveController.score;
    }

    public void setTarget(int target) {
        this.moveController.setTargetCount(target);
    }
}
