/*
 * Loading screen that advances the registered AssetLoaders and a SpriteAssets on each render. It
 * builds the splash layout once the sprite assets report full progress, and once every loader is
 * complete it finishes them, disposes the layout and assets, and calls LoadCallback.onLoaded.
 * addLoader and setAssets must be called before the first render, which reads assets on every
 * frame.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.welnovel.game.fruits.tool.AppContext;
import com.welnovel.game.fruits.tool.AssetLoader;
import com.welnovel.game.fruits.tool.SceneLayout;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteNode;

import java.util.ArrayList;

public final class SplashScreen implements Screen
{
	public interface LoadCallback
	{
		void onLoaded();
	}

	private SpriteAssets assets;
	private ArrayList<AssetLoader> loaders = new ArrayList<AssetLoader>();
	private boolean loaded = false;
	private SceneLayout ui;
	private LoadCallback callback;

	public SplashScreen(LoadCallback callback)
	{
		this.callback = callback;
	}

	public void addLoader(AssetLoader loader)
	{
		loaders.add(loader);
	}

	public void setAssets(SpriteAssets assets)
	{
		this.assets = assets;
	}

	@Override
	public void render(float delta)
	{
		// Loaders are checked in order. The first one with getProgress() below 1 gets update() and the loop
		// stops, so loaded becomes true only when every loader reaches 1.
		for (AssetManager loader : loaders)
		{
			if (loader.getProgress() < 1.0f)
			{
				loader.update();
				loaded = false;
				break;
			}
			else
			{
				loaded = true;
			}
		}
		if (assets.getProgress() < 1.0f)
		{

		}
		else
		{
			// The null check builds the layout only once, and later frames just update it.
			if (ui == null)
			{
				// The sprite assets are updated and loaded before SceneLayout is built, because
				// the layout takes its sprites from them.
				assets.update();
				assets.load();
				
				// add loaded content of splash screen to UI
				ui = new SceneLayout("data/splash_screen.lt", AppContext.getInstance().getCamera(), assets);
				ui.build();
				
				// Input is set here rather than in show(), since the layout exists only from this
				// frame on.
				Gdx.input.setInputProcessor(ui);
				SpriteNode title = ui.findNode("title");
				// With title.getWidth() at 200, this gives (480 - 200) / 2 = 140.
				title.setX((480 - title.getWidth())/2);
			}
		}
		
		if (ui != null)
		{
			ui.update(delta);
		}
		// If no loader was added, loaded never becomes true. Once it is true it stays true, so
		// this block runs again on any later render of this screen.
		if (loaded)
		{
			for (AssetLoader loader : loaders)
			{
				loader.finish();
			}
			if(ui != null) ui.dispose();
			if(assets != null) assets.dispose();
			callback.onLoaded();
		}

	}

	@Override
	public void show()
	{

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
