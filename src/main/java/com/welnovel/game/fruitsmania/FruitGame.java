/*
 * Runs the game's screen flow. create sets up a fixed camera, starts a splash screen that loads
 * sprite and sound assets, and opens the stored level data. When loading ends, initScreens builds
 * every menu screen from the shared sprite config and shows the main menu. The show methods and
 * goBack switch screens, and several of them count calls and ask the static GameCallback listener
 * for an interstitial once a Thresholds limit is reached.
 */
package com.welnovel.game.fruitsmania;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.welnovel.game.fruits.tool.DataStore;
import com.welnovel.game.fruits.tool.SoundManager;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteTweenManager;
import com.welnovel.game.fruitsmania.screens.GameOverScreen;
import com.welnovel.game.fruitsmania.screens.GameScreen;
import com.welnovel.game.fruitsmania.screens.LevelCompleteScreen;
import com.welnovel.game.fruitsmania.screens.LevelSelectScreen;
import com.welnovel.game.fruitsmania.screens.MainMenuScreen;
import com.welnovel.game.fruitsmania.screens.PauseScreen;
import com.welnovel.game.fruitsmania.screens.SplashScreen;

public final class FruitGame extends Game {

	/**
	 * Static and replaced by each constructor call, so it holds the callback of the most recently
	 * built game.
	 */
	public static GameCallback listener = null ; 
	
	private OrthographicCamera camera;

	private MainMenuScreen menuScreen;
	private LevelSelectScreen levelScreen;
	private PauseScreen pauseScreen;	
	
	private SplashScreen splashScreen;
	private GameOverScreen gameOverScreen;
	private LevelCompleteScreen levelCompleteScreen;
	
	private SpriteAssets splashConfig;
	public static SoundManager soundManager;
	
	
	private SpriteAssets screenConfig;

	public FruitGame(GameCallback callback) {
		listener = callback;
	}

	@Override
	public final void create() {
		
		// init camera
		camera = new OrthographicCamera(480, 800);
		// A 480 by 800 viewport centred at (240, 400) makes world coordinates run from 0 to 480
		// across and from 0 to 800 up.
		camera.position.set(240.0F, 400.0F, 0.0F);
		camera.update();
		
		// init assets
		splashConfig = new SpriteAssets("data/splash.cfg");
		screenConfig	= new SpriteAssets("data/screen/screen.cfg");
		soundManager 	= new SoundManager("data/sound/sound.cfg");
		

		// init loading screen
		SpriteTweenManager.initialize();
		// The menu, pause and result screens stay null until this callback runs initScreens, so
		// the show methods rely on loading having finished.
		splashScreen = new SplashScreen(new SplashScreen.LoadCallback(){

			@Override
			public final void onLoaded() { 
				// init all screens
				initScreens();
				
				// play music
				soundManager.playMusic();
				}
			});
		splashScreen.setAssets(splashConfig);
		// screenConfig must be among the loaders, because initScreens hands it to every screen it
		// builds.
		splashScreen.addLoader(splashConfig);
		splashScreen.addLoader(soundManager);
		splashScreen.addLoader(screenConfig);			
		
		setScreen(splashScreen);
		
		// Level progress is read under three keys after the splash screen is set.
		DataStore.getInstance().open("com.welnovel.game.fruits");
		DataStore.getInstance().load("levellast");
		DataStore.getInstance().load("levelbest");
		DataStore.getInstance().load("levelstar");
		
	}

	@Override
	public final void dispose() {
		
		if (screenConfig != null) {
			screenConfig.dispose();
		}
		
		if(soundManager != null)
			soundManager.dispose();
	}
	
	int switchCount = 0 ;
	int backCount = 0 ;
	int gameOverCount  = 0 ;
	int levelCompleteCount  = 0 ;

	@Override
	public final void render() {
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		getScreen().render(Gdx.graphics.getDeltaTime());
	}

	public final void initScreens() {
		// create menu screens
		menuScreen  	= new MainMenuScreen(this, camera, screenConfig);
		levelScreen 	= new LevelSelectScreen(this, screenConfig);
		pauseScreen 	= new PauseScreen(this, screenConfig);
		gameOverScreen	= new GameOverScreen(this, screenConfig);
		levelCompleteScreen	= new LevelCompleteScreen(this, screenConfig);
		
		setScreen(menuScreen);
	}
	
	public final void showLevelScreen() {
		setScreen(levelScreen);
	}
	
	public final void showScreen(GameScreen screen) {
		
		// With limitSwitch at 4, calls 1 to 3 only count. Call 4 requests an interstitial and
		// resets the counter to 0, so every fourth switch triggers one.
		switchCount++;
		if( switchCount >= Thresholds.limitSwitch){
			if( listener != null ){
				listener.showInterstitial();
			}
			switchCount = 0 ;
		}
		
		// screen is already typed GameScreen, so this test fails only for null, and a null still
		// counts as a switch.
		if(screen instanceof GameScreen) {
			setScreen(screen);
			pauseScreen.setGameScreen(screen);
		}
	}
	
	public final void showGameOver(GameScreen screen) {
		// With limitGameOver 1, every game over screen requests an interstitial.
		gameOverCount++;
		if( gameOverCount >= Thresholds.limitGameOver){
			if( listener != null ){
				listener.showInterstitial();
			}
			gameOverCount = 0 ;
		}
		gameOverScreen.setGameScreen(screen);
		setScreen(gameOverScreen);
	}
	public final void showLevelComplete(GameScreen screen, int yourScore, int bestScore, int targetScore, int stars){

		levelCompleteCount++ ;
		// limitLevelComplete is 1, so every call reaches it and each level complete screen
		// requests an interstitial.
		if( levelCompleteCount >= Thresholds.limitLevelComplete){
			if( listener != null ){
				listener.showInterstitial();
			}
			levelCompleteCount = 0 ;
		}

		levelCompleteScreen.setGameScreen(screen);
		levelCompleteScreen.setResult(yourScore, bestScore, targetScore, stars);
		setScreen(levelCompleteScreen);
	}
	
	public final void showMenu() {
		setScreen(menuScreen);
	}
	
	public final void goBack() {
		if(getScreen() instanceof GameScreen) {
			
			// backCount is kept apart from switchCount but uses the same limitSwitch, so every
			// fourth pause from a game requests an interstitial.
			backCount++;
			if( backCount >= Thresholds.limitSwitch){
				if( listener != null ){
					listener.showInterstitial();
				}
				backCount = 0 ;
			}
			
			pauseScreen.setGameScreen((GameScreen)getScreen());
			setScreen(pauseScreen);
			
		}
		else if(getScreen() instanceof LevelCompleteScreen) {
			// Level complete, level select and game over all return to the main menu; goBack
			// leaves any other screen as it is.
			setScreen(menuScreen);
		}
		else if(getScreen() instanceof LevelSelectScreen) {
			setScreen(menuScreen);
		}
		else if(getScreen() instanceof GameOverScreen) {
			setScreen(menuScreen);
		}
	}
}
