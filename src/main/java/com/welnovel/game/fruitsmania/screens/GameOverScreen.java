/*
 * Builds a fixed game-over panel once, in the constructor: a 480x800 stage with a background
 * table, a dimmed overlay, a game-over image, and menu and restart buttons below it. show() hands
 * input to the stage, and render() acts and draws it each frame. The restart button uses the
 * GameScreen stored by setGameScreen(), so that setter has to run before the button is clicked.
 * Both buttons switch screens first and then play sound 12.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruitsmania.FruitGame;

public final class GameOverScreen implements Screen {
    private Table overlayTable = new Table();
    private int spareInt1 = 0;
    private int spareInt2 = 0;

    private FruitGame game;
    private SpriteAssets resources;
    private Stage stage;
    private GameScreen gameScreen;

    public GameOverScreen(FruitGame game, SpriteAssets resources) {
        this.game = game;
        this.resources = resources;
        // All sizes below are in these 480x800 world units, and the stretch viewport scales them
        // to whatever size the window is.
        this.stage = new Stage(new StretchViewport(480, 800));

        Table rootTable = new Table();
        rootTable.setWidth(480);
        rootTable.setHeight(800);
        rootTable.setBackground(new TextureRegionDrawable(this.resources.getSprite("sprite", "Background2")));
        rootTable.add(overlayTable);

        this.overlayTable.setWidth(480);
        this.overlayTable.setHeight(800);
        // The 16-unit borders on each side keep the overlay's corners unscaled while its middle
        // stretches to fill 480x800.
        this.overlayTable.setBackground(new NinePatchDrawable(
                new NinePatch(this.resources.getSprite("sprite", "BackBlack"), 16, 16, 16, 16)));

        // colspan(2) lets the image span both button columns of the row below, so the two buttons
        // sit side by side under it.
        this.overlayTable.add(new Image(this.resources.getSprite("Screen", "gameover"))).colspan(2);
        this.overlayTable.row();
        // An empty cell 120 units high spaces the image from the buttons.
        this.overlayTable.add().height(120);
        this.overlayTable.row();

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();

        style.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "menu"));
        style.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "menu"));

        ImageButton menuButton = new ImageButton(style);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                GameOverScreen.this.game.showMenu();
                FruitGame.soundManager.playSound(12);
            }
        });

        this.overlayTable.add(menuButton);

        ImageButton.ImageButtonStyle style1 = new ImageButton.ImageButtonStyle();

        style1.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "restart"));
        style1.imageUp = new SpriteDrawable(this.resources.getSprite("Screen", "restart"));

        ImageButton restartButton = new ImageButton(style1);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {

                // Restarting before showing means the board and progress bar are already reset
                // when the game screen reappears; gameScreen stays null until setGameScreen() is
                // called.
                gameScreen.restart();
                GameOverScreen.this.game.showScreen(gameScreen);

                FruitGame.soundManager.playSound(12);
            }
        });

        this.overlayTable.add(restartButton);

        this.stage.addActor(rootTable);
    }

    @Override
    public void show() {
        // Without this the buttons would get no touches, because the previous screen's input
        // processor would stay active.
        Gdx.input.setInputProcessor(this.stage);
    }

    @Override
    public void render(float delta) {
        this.stage.act(delta);
        this.stage.draw();
    }

    public void setGameScreen(GameScreen gameScreen) {

        this.gameScreen = gameScreen;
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
}
