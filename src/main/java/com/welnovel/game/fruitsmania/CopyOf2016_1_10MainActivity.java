/*
 * Hosts the FruitGame libGDX game in a fullscreen activity and acts as its GameCallback, pairing
 * an AbInit banner and interstitial with a Chartboost session. onCreate sets up analytics and ads,
 * and setView places the game view inside the main layout. The lifecycle and back-press overrides
 * pass each event on to Chartboost. Game requests and main-menu back presses are posted to the
 * handler, so opening the store and showing a Chartboost interstitial run on the UI thread.
 */
package com.welnovel.game.fruitsmania;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AbInit;
import com.google.example.games.basegameutils.CbInit;
import com.google.example.games.basegameutils.TpUmUnits;
import com.photo.commsdk.ui.CommonEndialogActivity;
import com.welnovel.game.fruitsmania.screens.MainMenuScreen;

public class CopyOf2016_1_10MainActivity extends CommonEndialogActivity implements GameCallback {
	
	private AdView adView ;
	private FruitGame game ;
	Chartboost chartboost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
	    // Window features are set before super.onCreate, because Android rejects
	    // requestWindowFeature once content has been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);  
	    TpUmUnits.initAnalytics(this);
	    // The banner is kept in adView so onDestroy can release it.
	    adView =  AbInit.showBannerAd(this, findViewById(R.id.mainLay));
	    AbInit.loadInterstitialAd(this);
	    chartboost = CbInit.startSession(this);
	    // Shows a start-up interstitial only when the AbInit.adLoaded flag is false.
	    if(!AbInit.adLoaded)
	    	chartboost.showInterstitial();
	}
   
	

	@Override
	public void setView() {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL30 = false ;
		
		game = new FruitGame(this);
		View gameView = initializeForView(game, config);
            
		// findViewById returns null until a layout is set, so setContentView must come before the
		// gameviewLay lookup and addView.
		setContentView(R.layout.main);
		
    	RelativeLayout lay = (RelativeLayout)findViewById(R.id.gameviewLay);
		lay.addView(gameView);
		
		
	}
	
	
	@Override protected void onStart(){
		super.onStart();
		this.chartboost.onStart(this);
	}
	
	@Override protected void onStop(){
		super.onStop();
		this.chartboost.onStop(this);
	}

	@Override protected void onDestroy(){
		super.onDestroy();
		if (adView != null) adView.destroy();
		this.chartboost.onDestroy(this);
	}

	@Override
	
	public void onBackPressed() {
		// Chartboost sees the back press first, and the activity handles it only when Chartboost
		// reports it did not consume it.
		if (!this.chartboost.onBackPressed())
			super.onBackPressed();
	}

    @Override protected void onPause() {
        
    	super.onPause();
    	
    }

    Time startTime = new Time();
    Time resumeTime = new Time();
    int spareCounter = 3;
    @Override
    protected void onResume() {
        
    	super.onResume();
    	
    	startTime.setToNow();
    	resumeTime.setToNow();
    	
    }
    
    
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			// Every back press reaches game.goBack. On the main menu the activity's own back
			// handling is also queued through the handler, unless isFullExitExit returns true.
			if(keyCode == KeyEvent.KEYCODE_BACK ){
				if(game.getScreen() instanceof MainMenuScreen){
					// 88 makes the handler call onBackPressed
					if(!isFullExitExit() )
						handler.sendEmptyMessage(88);
				}
				game.goBack();
			}
	   
		// Always returns false, reporting the key as not handled.
		return false;
	}
	
	private final int msgShowBanner = 1 ;
    

	private final int msgLoadInterstitial = 11 ;
	private final int msgShowInterstitial = 12 ;
	private final int msgZero = 0 ;
	private final int msgOpenMarket = 2 ;
	private final int msgThree = 3 ;
	
	
	/**
	 * The no-argument Handler binds to the looper of the UI thread that builds the activity, so
	 * these cases run there even when GameCallback methods may be called from the game's render
	 * thread.
	 */
	protected Handler handler = new Handler(){

		@Override
		public final void handleMessage(Message msg) {
			switch(msg.what){
			case 88:
				onBackPressed();
				break ;
				
			case msgOpenMarket:
				// Opens the game's store listing; startActivity throws ActivityNotFoundException
				// if no app handles the market scheme.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.welnovel.game.fruitsmania"));
				startActivity(intent);
		        break ;
		        
			case msgShowInterstitial:
				chartboost.showInterstitial();
				break ;
			
				
			case msgLoadInterstitial:
				AbInit.loadInterstitialAd(CopyOf2016_1_10MainActivity.this);
				break ;
				
			default:
				break ;
			}
		}

	};

	@Override
	public final void openMarket() {
		handler.sendEmptyMessage(msgOpenMarket);
	}

	@Override
	public final void showInterstitial() {
		handler.sendEmptyMessage(msgShowInterstitial);
	}
	
	


    @Override
	public View getParentView() {
		return findViewById(R.id.mainLay);
	}

	@Override
	public void dismissFull() {
	}

	@Override
	public void exitFull() {
		
		// finish alone would leave the process alive, so killProcess ends it right after.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}
	
}
