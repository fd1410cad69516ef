/*
 * Main menu screen that builds its scene from "data/screen/main.layout" and registers itself as
 * the layout's touch listener, so every tap lands in onTouch. Each time it is shown, show() makes
 * the "music" and "sound" nodes match the flags stored in DataStore and starts or stops music to
 * match. onTouch first resets the shared JewelBoard.speedScale to 1, then acts on the touched
 * node's name. It either opens a GameScreen with a fixed LevelConfig (the "class" and "slow"
 * entries also set speed 3), opens the market, toggles and stores sound or music, or asks the game
 * for the level screen.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.welnovel.game.fruits.tool.DataStore;
import com.welnovel.game.fruits.tool.SceneLayout;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteNode;
import com.welnovel.game.fruits.tool.TouchListener;
import com.welnovel.game.fruitsmania.FruitGame;
import com.welnovel.game.fruitsmania.core.JewelBoard;
import com.welnovel.game.fruitsmania.core.LevelConfig;

public final class MainMenuScreen implements Screen, TouchListener
{
	private SceneLayout ui;

	private FruitGame game;

	private SpriteAssets assets;

	public MainMenuScreen(FruitGame game, Camera camera, SpriteAssets assets)
	{
		this.assets = assets;

		// The layout is built before the listener is attached and before show() looks up the
		// "music" and "sound" nodes by name.
		ui = new SceneLayout("data/screen/main.layout", camera, assets);
		ui.build();
		ui.setTouchListener(this);

		this.game = game;
	}

	@Override
	public final void render(float delta)
	{
		ui.update(delta);
	}

	@Override
	public final void show()
	{
		// Input goes to the layout, which passes touches on to onTouch through the listener set in
		// the constructor.
		Gdx.input.setInputProcessor(ui);
		// A disabled setting is shown by setPropagatesVisibility(true) plus hide(), and an enabled
		// one by false plus show(). onTouch uses the same true and false values, so the node looks
		// the same whether the flag was changed here or by a tap.
		if(!DataStore.getInstance().musicEnabled) 
		{
			ui.findNode("music").setPropagatesVisibility(true);
			ui.findNode("music").hide();
			FruitGame.soundManager.stopMusic();
		}
		else
		{
			ui.findNode("music").setPropagatesVisibility(false);
			ui.findNode("music").show();
			FruitGame.soundManager.playMusic();
		}
		
		if(!DataStore.getInstance().soundEnabled) 
		{
			ui.findNode("sound").setPropagatesVisibility(true);
			ui.findNode("sound").hide();
		}
		else
		{
			ui.findNode("sound").setPropagatesVisibility(false);
			ui.findNode("sound").show();
		}
	}

	@Override
	public final void onTouch(SpriteNode node)
	{
		
		// speedScale is static and shared with JewelBoard. Resetting it on every touch means a
		// GameScreen runs at 3 only when opened from "class" or "slow", and at 1 from "treasure".
		JewelBoard.speedScale = 1f;
		// The name checks are separate ifs rather than else-ifs, but each compares against a
		// different literal, so at most one branch runs per touch.
		if(node.getName().equals("class")){
			JewelBoard.speedScale = 3.0f;
			LevelConfig config = new LevelConfig(8,7);
			
			game.showScreen(new GameScreen(game, config, assets));
			
		}
		if(node.getName().equals("rate")){
			// With no listener registered, the market is not opened, but the click sound still
			// plays.
			if(FruitGame.listener != null)FruitGame.listener.openMarket();
			FruitGame.soundManager.playSound(12);
		}
		if(node.getName().equals("sound")){
			// Tapping flips the stored flag through its setter, and the node's propagation flag is
			// set to the same value show() uses for that state.
			if(DataStore.getInstance().soundEnabled) 
			{
				DataStore.getInstance().setSoundEnabled(false);
				node.setPropagatesVisibility(true);
			}
			else 
			{
				DataStore.getInstance().setSoundEnabled(true);
				node.setPropagatesVisibility(false);
			}
			FruitGame.soundManager.playSound(12);
		}
		if(node.getName().equals("music")) {
			// Music also starts or stops at once, so playback matches the new flag without waiting
			// for the next show().
			if(DataStore.getInstance().musicEnabled) 
			{
				DataStore.getInstance().setMusicEnabled(false);
				node.setPropagatesVisibility(true);
				FruitGame.soundManager.stopMusic();
			}
			else
			{
				DataStore.getInstance().setMusicEnabled(true);
				node.setPropagatesVisibility(false);
				FruitGame.soundManager.playMusic();
			}
			FruitGame.soundManager.playSound(12);
		}
		if(node.getName().equals("play")){
			game.showLevelScreen();
			FruitGame.soundManager.playSound(12);
		}
		if(node.getName().equals("treasure")){
			int[][] mask = {
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0}
			};
			LevelConfig config = new LevelConfig(10,8);
					
			game.showScreen(new GameScreen(game, config, assets));
					
		}
		if(node.getName().equals("slow")){
			int[][] mask = {
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0},
					{0,0,0,0,0,0,0,0}
			};
					
			JewelBoard.speedScale = 3.0f;
			LevelConfig config = new LevelConfig(9,8);

			game.showScreen(new GameScreen(game, config, assets));
		}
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
