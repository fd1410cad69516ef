/*
 * Pause screen built with scene2d on a Stage with a 480 by 800 StretchViewport. A root table holds
 * an inner table with a nine-patch background, a title image and three image buttons, separated by
 * empty 50-pixel rows. Resume shows the stored GameScreen again, restart calls restart() on it
 * before showing it, and menu calls game.showMenu(); each of them plays sound 12. setGameScreen
 * must be called before resume or restart is clicked, because both listeners read gameScreen when
 * clicked.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruitsmania.FruitGame;

public final class PauseScreen implements Screen
{
	private FruitGame game;
	private SpriteAssets assets;
	private Stage stage;
	private GameScreen gameScreen;
	
	public PauseScreen(final FruitGame game, SpriteAssets assets)
	{
		this.game = game;
		this.assets = assets;
		// StretchViewport maps the fixed 480 by 800 virtual area onto the whole window and
		// stretches it without keeping the aspect ratio, so the table sizes below are in those
		// virtual units.
		stage = new Stage(new StretchViewport(480, 800));
		
		Table rootTable = new Table();
		rootTable.setWidth(480);
		rootTable.setHeight(800);
		rootTable.setBackground(new TextureRegionDrawable(assets.getSprite("sprite", "Background2")));
		
		Table innerTable = new Table();
		innerTable.setWidth(480);
		innerTable.setHeight(800);
		// The 16-pixel borders on each side of the nine-patch keep its corners at a fixed size
		// while the middle stretches over the 480 by 800 inner table.
		innerTable.setBackground(new NinePatchDrawable(new NinePatch(assets.getSprite("sprite", "BackBlack"),16,16,16,16)));
		
		
		innerTable.row();
		innerTable.add(new Image(assets.getSprite("Screen","pausetitle")));
		
		innerTable.row();
		// An empty cell with a fixed 50-unit height acts as a vertical spacer between the title
		// and the first button.
		innerTable.add().height(50f);
		innerTable.row();
		ImageButtonStyle style = new ImageButtonStyle();
		style.imageUp = new SpriteDrawable(assets.getSprite("Screen","resume"));
		style.imageUp = new SpriteDrawable(assets.getSprite("Screen","resume"));
		ImageButton resumeButton = new ImageButton(style);
		
		// The anonymous listener reads the gameScreen field when the click happens, not when it is
		// built, so a screen set later through setGameScreen is the one resumed.
		resumeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				game.showScreen(gameScreen);
				FruitGame.soundManager.playSound(12);
			}
		});
		innerTable.add(resumeButton).padLeft(20).padRight(20);
		innerTable.row();
		innerTable.add().height(50f);
		innerTable.row();
		
		ImageButtonStyle style2 = new ImageButtonStyle();
		style2.imageUp = new SpriteDrawable(assets.getSprite("Screen","restart"));
		style2.imageUp = new SpriteDrawable(assets.getSprite("Screen","restart"));
		ImageButton restartButton = new ImageButton(style2);
		
		restartButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				// restart() runs before showScreen, so the screen comes back already reset.
				gameScreen.restart();
				game.showScreen(gameScreen);	
				FruitGame.soundManager.playSound(12);
			}
		});
		innerTable.add(restartButton).padLeft(20).padRight(20);
		innerTable.row();
		innerTable.add().height(50f);
		innerTable.row();
		
		ImageButtonStyle style3 = new ImageButtonStyle();
		style3.imageUp = new SpriteDrawable(assets.getSprite("Screen","menu"));
		style3.imageUp = new SpriteDrawable(assets.getSprite("Screen","menu"));
		ImageButton mainMenuButton = new ImageButton(style3);
		
		mainMenuButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				game.showMenu();
				FruitGame.soundManager.playSound(12);
			}
		});
		innerTable.add(mainMenuButton).padLeft(20).padRight(20);
		
		// The inner table becomes the single cell of the root table, which centres it over the
		// background.
		rootTable.add(innerTable);
		stage.addActor(rootTable);
	}

	@Override
	public void render(float delta)
	{
		// act() runs before draw() so that click listeners and actions are updated before the
		// frame is drawn.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show()
	{
		// The stage takes input when the screen is shown, so clicks no longer reach the previous
		// screen's input processor.
		Gdx.input.setInputProcessor(stage);
	}

	public void setGameScreen(GameScreen screen)
	{
		this.gameScreen = screen;
	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void dispose()
	{

	}
}
