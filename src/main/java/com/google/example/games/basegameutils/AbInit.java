/*
 * Requests Google Mobile Ads banner and interstitial ads for an Activity and keeps the latest of
 * each in static fields. Each ad unit id comes from a_2.a with a key string, and a fixed literal
 * id is used when that lookup is empty. The banner enters the adLay layout only once an ad has
 * loaded. The interstitial requests its first ad at once and another after every close. Both
 * methods log and return null if any step throws.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welnovel.game.fruitsmania.R;
import com.umeng.a.a_2;

public class AbInit {

    /**
     * Replaced on every showBannerAd call; the onAdLoaded listener adds whatever this field holds
     * when it fires, not the local banner of its own call.
     */
    public static AdView bannerAd;
    /**
     * Set by loadInterstitialAd and read by requestInterstitial, so requestInterstitial needs
     * loadInterstitialAd to have run first.
     */
    static InterstitialAd interstitialAd;
    public static boolean adsEnabled = true;
    public static boolean adLoaded = false;

    public static AdView showBannerAd(final Activity activity, final View rootView) {
        AdView result;
        try {
            final RelativeLayout adLayout = (RelativeLayout) rootView
                    .findViewById(R.id.adLay);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            String bannerId;
            // Aligning to both the left and right parent edges stretches the banner's box across
            // the layout, pinned to the bottom.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerId = a_2.a(activity, "admob_newid");
            if (bannerId.equals(""))
            {
                bannerId = "YOUR_BANNER_AD_UNIT_ID";
            }
            a_2.a(activity, "showadmob");

            bannerAd = new AdView(activity);

            bannerAd.setAdUnitId(bannerId);

            bannerAd.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    try {
                        // Clearing first keeps a reload or an earlier banner from stacking a
                        // second view in adLay.
                        adLayout.removeAllViews();
                        adLayout.addView(bannerAd, params);
                    } catch (Exception e) {
                        Log.e("error :", "get ad error. ");
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

            });

            result = bannerAd;
        } catch (Exception e) {
            result = null;
            Log.e("error :", "get ad error. ");
        }
        return result;
    }

    public static InterstitialAd loadInterstitialAd(final Activity activity) {
        InterstitialAd result;
        try {
            interstitialAd = new InterstitialAd(activity);
            String interstitialId = a_2.a(activity, "admob_newchar");

            // TextUtils.isEmpty treats null like the empty string, so both fall back to the
            // literal id.
            if (TextUtils.isEmpty(interstitialId))
                interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

            a_2.a(activity, "showadmobchaping");

            interstitialAd.setAdUnitId(interstitialId);
            // The first ad is requested before any listener is attached.
            requestInterstitial();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()
                {
                }

            });
            // setAdListener replaces the listener set just above, so this close handler is the one
            // in effect; it loads a fresh ad after each close so one can be ready for the next
            // show.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed()
                {
                    requestInterstitial();
                }

            });
            result = interstitialAd;
        } catch (Exception e)
        {
            result = null;
            Log.e("error :", "get ad error. ");
        }
        return result;
    }



    private static void requestInterstitial()
    {
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);
    }
}
