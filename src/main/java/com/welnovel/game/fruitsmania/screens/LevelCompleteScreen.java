/*
 * Shows the result of a passed level on a 480x800 stage: readouts for the best, target and current
 * score, three stars, and next, restart and menu buttons, all built once in the constructor.
 * Before the screen is shown, the caller passes the numbers through setResult() and the game
 * screen through setGameScreen(). show() then resets the stars and queues one pop-in animation per
 * earned star. render() refreshes the current-score readout each frame before acting and drawing
 * the stage. The next and restart buttons both prepare the stored GameScreen and show it again.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welnovel.game.fruits.tool.ActorSprintFont;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruitsmania.FruitGame;
import com.welnovel.game.fruitsmania.core.ActorTask;

public final class LevelCompleteScreen implements Screen {
    private Table table = new Table();
    private int score = 0;
    private int bestScore = 0;
    private int targetScore = 0;

    /**
     * Slots 0 to 2 of stars, starEmptyDrawables and starEarnedDrawables belong together, so show() can
     * reset and swap each star on its own.
     */
    private Image[] stars = new Image[3];

    private TextureRegionDrawable[] starEmptyDrawables = new TextureRegionDrawable[3];
    private TextureRegionDrawable[] starEarnedDrawables = new TextureRegionDrawable[3];

    int starCount = 0;

    private FruitGame game;
    private SpriteAssets resources;
    private Stage stage;
    private ActorSprintFont bestScoreFont;
    private ActorSprintFont yourScoreFont;
    private ActorSprintFont targetScoreFont;

    public LevelCompleteScreen(FruitGame game, SpriteAssets resources) {
        this.game = game;
        this.resources = resources;
        this.stage = new Stage(new StretchViewport(480, 800));

        for (int i = 0; i < stars.length; i++) {
            starEmptyDrawables[i] = new TextureRegionDrawable(this.resources.getSprite("Screen", "star1"));
            starEarnedDrawables[i] = new TextureRegionDrawable(this.resources.getSprite("Screen", "star2"));
            // Each star starts with its empty drawable, and show() swaps in the earned one as part
            // of its animation.
            stars[i] = new Image(starEmptyDrawables[i]);
        }

        Table rootTable = new Table();
        rootTable.setWidth(480);
        rootTable.setHeight(800);
        rootTable.setBackground(new TextureRegionDrawable(this.resources.getSprite("sprite", "Background2")));
        rootTable.add(table);

        this.table.setWidth(480);
        this.table.setHeight(800);
        this.table.setBackground(new NinePatchDrawable(
                new NinePatch(this.resources.getSprite("sprite", "BackBlack"), 16, 16, 16, 16)));

        // Full-width rows use colspan(2) because the bottom row holds two buttons, restart and
        // menu, in two columns.
        this.table.add(new Image(this.resources.getSprite("Screen", "complete"))).colspan(2);
        this.table.row();
        this.table.add().height(30);
        this.table.row();

        // The three readouts are each taken from getActorSpriteFont and told apart by icon and
        // colour: red for best, green for the player's score, yellow-orange for the target.
        bestScoreFont = resources.getActorSpriteFont("Combo1");
        bestScoreFont.setIcon(resources.getSprite("Screen", "bestscore"), ActorSprintFont.FontShowType.LEFT_RIGHT);
        bestScoreFont.setShowType(ActorSprintFont.FontShowType.LEFT_RIGHT);
        bestScoreFont.setColor(new Color(1, 0, 0, 1));

        yourScoreFont = resources.getActorSpriteFont("Combo1");
        yourScoreFont.setIcon(resources.getSprite("Screen", "yourscore"), ActorSprintFont.FontShowType.LEFT_RIGHT);
        yourScoreFont.setShowType(ActorSprintFont.FontShowType.LEFT_RIGHT);
        yourScoreFont.setColor(new Color(0, 1, 0, 1));

        targetScoreFont = resources.getActorSpriteFont("Combo1");
        targetScoreFont.setIcon(resources.getSprite("Screen", "targetscore"), ActorSprintFont.FontShowType.LEFT_RIGHT);
        targetScoreFont.setShowType(ActorSprintFont.FontShowType.LEFT_RIGHT);
        targetScoreFont.setColor(new Color(245f / 255, 188f / 255, 2f / 255, 1));


        this.table.row();
        // The rows run best, then target, then your score, each 300 units wide and aligned left.
        this.table.add(bestScoreFont).height(60).width(300).left().colspan(2);
        this.table.row();

        this.table.row();
        this.table.add(targetScoreFont).height(60).width(300).left().colspan(2);
        this.table.row();

        this.table.row();
        this.table.add(yourScoreFont).height(60).width(300).left().colspan(2);
        this.table.row();

        this.table.add().height(60);
        this.table.row();

        Table starTable = new Table();
        starTable.left();
        starTable.row();

        // Each star is 40 units square with a 40-unit empty cell between stars, so the packed row
        // is 200 units wide.
        starTable.add(stars[0]).width(40).height(40);
        starTable.add().width(40);
        starTable.add(stars[1]).width(40).height(40);
        starTable.add().width(40);
        starTable.add(stars[2]).width(40).height(40);
        starTable.pack();

        this.table.add(starTable).center().colspan(2);
        this.table.row();

        this.table.add().height(60);
        this.table.row();

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();

        style.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "nextbutton"));
        style.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "nextbutton"));
        ImageButton nextButton = new ImageButton(style);
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // nextLevel() moves the board on before the screen is shown, so gameScreen must
                // already be set through setGameScreen().
                gameScreen.nextLevel();
                LevelCompleteScreen.this.game.showScreen(gameScreen);

                FruitGame.soundManager.playSound(12);
            }
        });

        this.table.add(nextButton).colspan(2);
        this.table.row();

        ImageButton.ImageButtonStyle style1 = new ImageButton.ImageButtonStyle();

        style1.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "restart"));
        style1.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "restart"));
        ImageButton restartButton = new ImageButton(style1);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // This follows the same order as the game-over screen: reset the stored game
                // screen, then show it.
                gameScreen.restart();
                LevelCompleteScreen.this.game.showScreen(gameScreen);
                FruitGame.soundManager.playSound(12);
            }
        });

        this.table.add(restartButton).padRight(30).padLeft(20);

        ImageButton.ImageButtonStyle style2 = new ImageButton.ImageButtonStyle();

        style2.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "menu"));
        style2.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "menu"));
        ImageButton menuButton = new ImageButton(style2);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                LevelCompleteScreen.this.game.showMenu();

                FruitGame.soundManager.playSound(12);
            }
        });

        this.table.add(menuButton).padLeft(30).padRight(20);


        this.stage.addActor(rootTable);

    }

    /**
     * A negative best, for example -1, is shown as 0. Only the current score is set with true, and
     * it is the only readout whose updateText() is called in render().
     */
    public void setResult(int score, int bestScore, int targetScore, int starCount) {
        this.score = score;
        this.bestScore = bestScore;
        if (this.bestScore < 0) {
            this.bestScore = 0;
        }
        this.targetScore = targetScore;
        this.starCount = starCount;

        yourScoreFont.setValue(this.score, true);
        bestScoreFont.setValue(this.bestScore, false);
        targetScoreFont.setValue(this.targetScore, false);

    }

    @Override
    public void render(float delta) {
        // This runs before stage.act() so the current-score readout is refreshed every frame.
        yourScoreFont.updateText();

        this.stage.act(delta);
        this.stage.draw();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this.stage);

        // A count above 3, for example 4, is treated as 0 and lights no star. A negative count
        // also lights none, because the loop below then does not run.
        if (starCount > 3) {
            starCount = 0;
        }

        // Each star goes back to empty, full size and no pending actions, so a second showing
        // keeps no stars or half-finished animations from the last one.
        for (int i = 0; i < 3; i++) {
            stars[i].setDrawable(starEmptyDrawables[i]);
            stars[i].setScale(1);
            stars[i].clearActions();

            // Centring the origin makes the scale actions grow and shrink the star around its
            // middle.
            stars[i].setOrigin(stars[i].getWidth() / 2, stars[i].getHeight() / 2);
        }

        // each earned star pops in one after another
        for (int i = 0; i < starCount; i++) {
            // The index is copied into a final local so the anonymous tasks below can read it.
            final int index = i;

            // Timeline for star i: wait 0.8*(i+1) seconds, grow to 4x over 0.4 s, then hide and
            // swap to the earned drawable. It then shrinks back to 1x over 0.3 s while shown and
            // plays its sound. Star 0 starts at 0.8 s and settles at 1.5 s; star 2 starts at 2.4
            // s.
            stars[i].addAction(Actions.sequence(Actions.delay(0.8f * (i + 1)),
                    Actions.sequence(
                            Actions.scaleTo(4, 4, 0.4f),
                            Actions.hide(),
                            Actions.run(new ActorTask(stars[i], i) {
                                // Partway through its sequence, each earned star switches to its
                                // own starEarnedDrawables entry.
                                @Override
                                public void run() {
                                    ((Image) getActor()).setDrawable(starEarnedDrawables[index]);
                                }
                            })
                    )
                    ,
                    Actions.parallel(
                            Actions.scaleTo(1, 1, 0.3f),
                            Actions.show()
                    ),
                    Actions.run(new ActorTask(stars[i], i) {
                        @Override
                        public void run() {
                            // The sound is chosen by this star's index, so each star plays its own.
                            if (index == 0) {
                                FruitGame.soundManager.playSound(19);
                            } else if (index == 1) {
                                FruitGame.soundManager.playSound(20);
                            } else if (index == 2) {
                                FruitGame.soundManager.playSound(21);
                            }
                        }
                    })
            ));
        }

    }

    /**
     * This must be called before the next or restart button is clicked, since both use the stored
     * screen.
     */
    public void setGameScreen(GameScreen gameScreen) {

        this.gameScreen = gameScreen;
    }

    private GameScreen gameScreen;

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
}
