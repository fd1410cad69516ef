/*
 * Hosts FruitGame fullscreen and acts as its GameCallback, using AbInit for a banner and an
 * interstitial, with no Chartboost session. Ad setup in onCreate is wrapped so that a failure is
 * only logged and leaves the ad fields null. Game requests are posted to a handler on the UI
 * thread. There, showAd displays the interstitial only once it has loaded, and the adShown flag
 * lets the banner case skip one re-show.
 */
package com.welnovel.game.fruitsmania;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.AbInit;
import com.google.example.games.basegameutils.TpUmUnits;
import com.photo.commsdk.ui.CommonEndialogActivity;
import com.welnovel.game.fruitsmania.screens.MainMenuScreen;

public class MainActivity extends CommonEndialogActivity implements GameCallback {
	
	private AdView adView ;
	private FruitGame game ;
	private InterstitialAd interstitialAd;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);  
	    TpUmUnits.initAnalytics(this);
	    
        // If showBannerAd throws, interstitialAd is never assigned, so both stay null; showAd, the
        // banner case and onDestroy each check for null.
        try {
        	adView =  AbInit.showBannerAd(this, findViewById(R.id.mainLay));
        	interstitialAd = AbInit.loadInterstitialAd(this);
		} catch (Exception e) {
			Log.e("error :", "get ad error. " );
		}
	    
	}
   
	public final void showAd() {

		// A request that arrives before loading ends, or after setup failed, is dropped rather
		// than queued.
		if( null != interstitialAd && interstitialAd.isLoaded()){
			interstitialAd.show();
			// Read and cleared by the msgShowBanner case, which then keeps the banner hidden once.
			adShown = true ;
		}
	}

	boolean adShown = false ;

	@Override
	public void setView() {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL30 = false ;
		
		game = new FruitGame(this);
		// The game view is built first and added to gameviewLay only after setContentView, since
		// findViewById returns null before a layout is set.
		View gameView = initializeForView(game, config);
            
		setContentView(R.layout.main);
		
    	RelativeLayout lay = (RelativeLayout)findViewById(R.id.gameviewLay);
		lay.addView(gameView);
		
		
	}
	
	
	@Override protected void onStart(){
		super.onStart();
	}
	
	@Override protected void onStop(){
		super.onStop();
	}

	@Override protected void onDestroy(){
		super.onDestroy();
		if (adView != null) adView.destroy();
	}

	@Override
	
	public void onBackPressed() {
		// Defers straight to the superclass, with no ad step.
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
	   
		// Always returns false, leaving the key event unconsumed.
		return false;
	}
	
	private final int msgShowBanner = 1 ; 

	private final int msgLoadInterstitial = 11 ;
	private final int msgShowInterstitial = 12 ;
	private final int msgZero = 0 ;
	private final int msgOpenMarket = 2 ;
	private final int msgThree = 3 ;
	
	
	/**
	 * Bound to the UI thread's looper when the activity is built, so showAd and startActivity run
	 * there even if the game calls in from its render thread.
	 */
	protected Handler handler = new Handler(){

		@Override
		public final void handleMessage(Message msg) {
			switch(msg.what){
			case 88:
				onBackPressed();
				break ;
				
			case msgShowBanner:
				// show the banner again unless an interstitial was just shown
				if( !adShown && null != adView ){
					adView.setVisibility(View.VISIBLE);
				}
				adShown = false ;	
			break;
				
			case msgOpenMarket:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.welnovel.game.fruitsmania"));
				startActivity(intent);
		        break ;
		        
			case msgShowInterstitial:
				showAd();
				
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
		// killProcess ends the whole process right after finish, dropping any state the game still
		// holds in memory.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
}
