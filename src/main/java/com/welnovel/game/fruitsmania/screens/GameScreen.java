/*
 * Plays one level: a BoardStage holds the board, level and score, a MiniProgress bar runs toward
 * the level's reward, and a pause sprite drawn on top sends the game back when touched. Input goes
 * through a multiplexer that offers each event to the board first and to this screen second. When
 * the bar completes, the callback decides pass or fail from the stored best and the current score,
 * writes the best, last and star records to DataStore, and opens the level-complete or game-over
 * screen. restart() and nextLevel() reset this same instance so that those screens can reuse it.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.welnovel.game.fruits.tool.DataStore;
import com.welnovel.game.fruits.tool.MiniProgress;
import com.welnovel.game.fruits.tool.ProgressCallback;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruitsmania.FruitGame;
import com.welnovel.game.fruitsmania.core.BoardStage;
import com.welnovel.game.fruitsmania.core.LevelConfig;

public final class GameScreen implements InputProcessor, Screen {
    public SpriteAssets resources;
    Vector3 touchPoint = new Vector3();
    private InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private Sprite backgroundSprite;
    private BoardStage world;
    private FruitGame game;
    private Sprite pauseSprite;
    private MiniProgress progressBar;

    public GameScreen(FruitGame game, LevelConfig levelSet, SpriteAssets resources) {
        this.resources = resources;
        world = new BoardStage(this.resources, new BoardStage.BoardListener() {

        });
        world.startLevel(levelSet);
        this.game = game;

        inputMultiplexer.addProcessor(world);
        inputMultiplexer.addProcessor(this);

        pauseSprite = this.resources.getSprite("Screen", "pause");
        // In the stage's 480x800 units this puts the pause sprite's corner at (420, 590), near the
        // top right.
        pauseSprite.setPosition(480 - 60, 800 - 210);

        backgroundSprite = this.resources.getSprite("sprite", "Background2");
        backgroundSprite.setPosition(0, 0);

        progressBar = new MiniProgress(this.resources.getSprite("Screen", "progress1"),
                this.resources.getSprite("Screen", "progress2"));
        progressBar.layout();
        progressBar.setState(MiniProgress.PROGRESS_STATE.BEGIN);
        progressBar.setListener(new ProgressCallback() {
            @Override
            public void onComplete() {
                // A run counts as passed when either the stored best or world.getScore() reaches
                // the target.
                int target = world.getLevel().getTargetScore();
                int level = world.getLevel().getLevel();

                // levelbest is indexed by the level number from getLevel(), the same index used
                // for levellast and levelstar below.
                int[] levelbest = DataStore.getInstance().getIntArray("levelbest");

                if (levelbest[level] >= target || world.getScore() >= target) {
                    // This is read before any update, so the level-complete screen receives the
                    // best from before this run.
                    int previousBest = levelbest[level];
                    // Example: with a stored best of 800, a score of 1100 and a target of 1000,
                    // the run passes on its score, and the best becomes 1100 and is saved.
                    if (world.getScore() > levelbest[level]) {
                        levelbest[level] = world.getScore();

                        levelbest[world.getLevel().getLevel()] = world.getScore();
                        DataStore.getInstance().saveIntArray("levelbest");
                    }

                    // By now levelbest[level] holds the larger of the old best and this score, so
                    // the stars are rated from that larger value.
                    int bestScore = levelbest[level];
                    if (world.getScore() > bestScore) {
                        bestScore = world.getScore();
                        DataStore.getInstance().getIntArray("levelbest")[world.getLevel().getLevel()] = world.getScore();
                        DataStore.getInstance().saveIntArray("levelbest");
                    }

                    // The last score is written on every pass, even when it is below the best.
                    DataStore.getInstance().getIntArray("levellast")[world.getLevel().getLevel()] = world.getScore();
                    DataStore.getInstance().saveIntArray("levellast");


                    int[] levelStars = DataStore.getInstance().getIntArray("levelstar");

                    // Example: a target of 1000 and a best of 1150 give a factor of 1.15, which is
                    // at least 1.12 but below 1.3, so the level gets 2 stars. A passed level
                    // always gets at least 1.
                    float factor = (float) (bestScore) / target;
                    if (factor >= 1.3f) {
                        levelStars[level] = 3;
                    } else if (factor >= 1.12f) {
                        levelStars[level] = 2;
                    } else {
                        levelStars[level] = 1;
                    }
                    DataStore.getInstance().saveIntArray("levelstar");

                    GameScreen.this.game.showLevelComplete(GameScreen.this, world.getScore(), previousBest,
                            world.getLevel().getTargetScore(), levelStars[level]);
                } else {
                    // A failed run leaves all stored records as they were.
                    GameScreen.this.game.showGameOver(GameScreen.this);
                }
            }
        });

        // setIncreasing() is called only here, while restart() and nextLevel() reset just the
        // maximum and the state.
        progressBar.setMax(world.getLevel().getReward());
        progressBar.setIncreasing();

        applyTarget();


    }


    @Override
    public void render(float delta) {
        world.act(delta);

        progressBar.update(delta);

        // world.draw() uses the same batch, so the background gets its own begin/end pair before
        // it. Drawing it first keeps it under the board.
        world.getBatch().begin();

        backgroundSprite.draw(world.getBatch());

        world.getBatch().end();
        world.draw();

        // These are drawn after the board so the pause sprite and progress bar stay on top. The
        // cast requires the stage's batch to be a SpriteBatch.
        world.getBatch().begin();
        pauseSprite.draw(world.getBatch());

        progressBar.draw((SpriteBatch) world.getBatch());

        world.getBatch().end();


    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        touchPoint.x = x;
        touchPoint.y = y;

        // Converts the touch from screen pixels into the stage's world units, the units the pause
        // sprite's bounding rectangle uses.
        world.getCamera().unproject(touchPoint);

        if (touchPoint.x >= pauseSprite.getBoundingRectangle().x
                && touchPoint.x <= pauseSprite.getBoundingRectangle().x + pauseSprite.getBoundingRectangle().width &&
                touchPoint.y >= pauseSprite.getBoundingRectangle().y
                && touchPoint.y <= pauseSprite.getBoundingRectangle().y + pauseSprite.getBoundingRectangle().height) {
            game.goBack();

            FruitGame.soundManager.playSound(12);
        }


        // Returning false leaves the touch unconsumed. Because the board comes first in the
        // multiplexer, this method only sees touches the board did not handle.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    private void applyTarget() {
        // The board shows the level's target score.
        world.setTarget(world.getLevel().getTargetScore());
    }

    /**
     * The target is set before restartLevel(), which runs last.
     */
    public void restart() {
        progressBar.setMax(world.getLevel().getReward());
        progressBar.setState(MiniProgress.PROGRESS_STATE.BEGIN);

        applyTarget();
        world.restartLevel();
    }


    public void nextLevel() {
        // This must run first, so that applyTarget() and setMax() read the new level's target
        // and reward.
        world.nextLevel();

        applyTarget();

        progressBar.setMax(world.getLevel().getReward());
        progressBar.setState(MiniProgress.PROGRESS_STATE.BEGIN);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
