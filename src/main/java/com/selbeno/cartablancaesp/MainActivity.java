/*
 * Runs the app's main menu screen: it sizes the menu from the screen's pixel metrics, routes taps
 * to the game and the other screens, and keeps full-screen ads and a banner strip ready. A new
 * game or a saved game is started in the same way each time: a click handler fills the shared
 * `intent`, and `carga` then launches it, either at once or after a short wait behind the progress
 * overlay. Interstitials come from two ad units and are loaded only after the consent check has
 * finished. `reintentos4` counts failed loads for both units together, and the static `timer2`
 * retries every 10 seconds once `maxr` failures in a row have been reached. When the game activity
 * returns, one loaded interstitial may be shown, and `pausado` blocks a second screen from being
 * opened while one is already pending. The banner starts from a bundled image, and `getAnuncio`
 * and `DownloadImageTask` may replace it with images named in a server reply.
 */
package com.selbeno.cartablancaesp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends recordutilsBE {
    /**
     * Set to true before a child activity, a load or the choose-game dialog is started. Every
     * click handler that opens something checks it first, so a double tap opens only one thing. It
     * is cleared in `onActivityResult`, by the dialog buttons, and in `onPause` when a delayed
     * launch is cancelled.
     */
    boolean pausado=false;
    /**
     * True only while the progress overlay is shown and a `MyTimerTask` launch is pending. The
     * timer task and `onPause` both check it and clear it, so at most one of them acts.
     */
    boolean waiting=false;
    MyTimerTask myTimerTask;
    MyTimerTask2 myTimerTask2;
    /**
     * Built by whichever handler starts a game, then read later by `carga` and `MyTimerTask`. It
     * must be assigned before `carga` runs, because `carga` only adds extras to it.
     */
    Intent intent;
    Timer timer;
    /**
     * Launch counter read from the "Count" preference. A value of 10 brings up the rating prompt,
     * and -1 means the user asked never to be prompted again.
     */
    int count;
    int diag;

    boolean admelele=false;
    /**
     * Becomes true once the downloaded banner images have been laid out. From then on `anuncio`
     * opens the route sent by the server instead of the fixed link.
     */
    boolean adweb=false;
    /**
     * Number of failed loads in a row after which direct retries stop and the 10-second `timer2`
     * takes over.
     */
    static int maxr=3;
    /**
     * One failure counter shared by both ad units. Any successful load resets it to 0, and so do
     * `onPause` and `MyTimerTask2` when they restart loading.
     */
    int reintentos4=0;

    private ConsentInformation consentInformation=null;
    /**
     * Stays true until a consent callback reports that ads may be requested. While it is true,
     * every ad request carries the "npa" network extra.
     */
    Boolean cserr;

    /**
     * Full physical display width in pixels, system bars included, for the current rotation,
     * because it comes from `getRealMetrics`.
     */
    int Width2(){
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        return metrics.widthPixels;}

    int Height2(){
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        return metrics.heightPixels;}

    /**
     * Usable height below the status bar, for example 2400 - 96 = 2304.
     */
    int bHeight2(){
        return (Height2()-getStatusBarHeight());}

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns 0 if that resource
     * cannot be found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Width of the window's visible frame, taken as its right edge. The frame's bottom edge is
     * returned instead when the app metrics and the real metrics disagree about which side is
     * longer.
     */
    int oWidth(){
        Rect r = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        int display_width_out=r.right;
        int display_height_out=r.bottom;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayMetrics metrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
        // For example, app metrics of 1080x2200 (portrait) against real metrics of 2400x1080
        // (landscape) count as a mismatch, so the method returns r.bottom.
        if((metrics.widthPixels>metrics.heightPixels && metrics2.widthPixels<metrics2.heightPixels) || (metrics.widthPixels<metrics.heightPixels && metrics2.widthPixels>metrics2.heightPixels)){
            return display_height_out;
        }

        return display_width_out;}

    /**
     * Mirror of `oWidth`: it returns the frame's bottom edge, or its right edge when the two sets
     * of metrics disagree about orientation.
     */
    int oHeight(){
        Rect r = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        int display_width_out=r.right;
        int display_height_out=r.bottom;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayMetrics metrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
        if((metrics.widthPixels>metrics.heightPixels && metrics2.widthPixels<metrics2.heightPixels) || (metrics.widthPixels<metrics.heightPixels && metrics2.widthPixels>metrics2.heightPixels)){
            return display_width_out;
        }

        return display_height_out;}

    /**
     * The top of the visible frame, meaning the height taken up above the window content. It is
     * passed to the game activity as "StatusBar".
     */
    int StatusBar(){
        Rect r = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        return r.top;
    }

    /**
     * Static retry timer. While it is non-null, the failure handlers do not create another one,
     * and `onResume` skips its own load.
     */
    static Timer timer2;

    /**
     * Set by `getAnuncio` from the server's JSON reply. All six are reset to "" before parsing, so
     * a reply with no line leaves them empty.
     */
    String rutaES,rutaEN;
    String imagenES,imagenEN;
    String imagenES2,imagenEN2;
    /**
     * True once an interstitial has been shown after the most recent game. It is passed to the
     * game activity, and it lets `carga` launch with no delay. It is static and is also kept in
     * the saved instance state.
     */
    static boolean anunciof;
    /**
     * Read from the "Anuncioi" preference when the game returns. Only 0 or 1 allows an
     * interstitial to be shown.
     */
    static int anuncioi=0;

    /**
     * Loads the first ad unit into `interstitial` and keeps `isloading` true while the load is in
     * flight. On success the failure count is reset. Once the ad is dismissed, or fails to show,
     * the reference is cleared and this unit is loaded again.
     */
    private void requestNewInterstitial() {
        Bundle extras = new Bundle();
        // The AdMob adapter reads the "npa" extra as a request for non-personalized ads. It is
        // sent while consent has not allowed ad requests.
        if (cserr) {
            extras.putString("npa", "1");
            Depuracion2("Mll_cserr1",false);
        }
        else Depuracion2("Mll_nocserr1",false);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Marked before the call so that `onResume`, `onPause` and `MyTimerTask2` can see that a
        // load is already running and do not start another one.
        isloading=true;
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest2,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        isloading=false;
                        interstitial = interstitialAd;
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("Game_Ad", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("Game_Ad", "Ad dismissed fullscreen content.");
                                // Cleared so that `onActivityResult` cannot try to show an ad that
                                // has already been used.
                                interstitial = null;
                                requestNewInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                Log.e("Game_Ad", "Ad failed to show fullscreen content.");
                                interstitial = null;
                                requestNewInterstitial();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("Game_Ad", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("Game_Ad", "Ad showed fullscreen content.");
                            }
                        });
                        // Any success ends the failure streak for both units.
                        reintentos4=0;
                        Log.i("Game_Ad", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("Game_Ad", loadAdError.toString());
                        isloading=false;
                        interstitial = null;
                        // A failure is counted only when the second unit has no ad and is not
                        // loading. If that unit can still serve an ad, nothing is retried.
                        if(interstitial4==null && isloading4==false) {
                            reintentos4++;

                            Depuracion2("mllad_ntA:"+reintentos4,false);
                            // The retry goes through the second unit. With `maxr` at 3, failures 1
                            // and 2 retry at once, and failure 3 starts the timer.
                            if (reintentos4 < maxr) requestNewInterstitial4();
                            else {
                                // Checking for null keeps a single retry timer even when both
                                // units fail.
                                if (timer2 == null) {

                                    Depuracion2("mllad_nt1:"+reintentos4,false);
                                    timer2 = new Timer();
                                    myTimerTask2 = new MyTimerTask2();
                                    // First runs after 10 s, then every 10 s, until `MyTimerTask2`
                                    // cancels it or `onPause` does.
                                    timer2.schedule(myTimerTask2, 10000, 10000);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Same pattern as `requestNewInterstitial`, but for the second unit, using `interstitial4` and
     * `isloading4`. It shares the same `reintentos4` counter and the same `timer2`.
     */
    private void requestNewInterstitial4() {
        Bundle extras = new Bundle();
        if (cserr) {
            extras.putString("npa", "1");
            Depuracion2("Mll_cserr4",false);
        }
        else Depuracion2("Mll_nocserr4",false);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        isloading4=true;
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/1111111111", adRequest2,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        isloading4=false;
                        interstitial4 = interstitialAd;
                        interstitial4.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("Game_Ad", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("Game_Ad", "Ad dismissed fullscreen content.");
                                interstitial4 = null;
                                // After this ad is dismissed, the next load goes through the first
                                // unit.
                                requestNewInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                Log.e("Game_Ad", "Ad failed to show fullscreen content.");
                                interstitial4 = null;
                                // A failure to show reloads this same second unit.
                                requestNewInterstitial4();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("Game_Ad", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("Game_Ad", "Ad showed fullscreen content.");
                            }
                        });
                        reintentos4=0;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("Game_Ad", loadAdError.toString());
                        isloading4=false;
                        interstitial4 = null;
                        // Counts the failure only when the first unit holds no ad and is not
                        // loading.
                        if(interstitial==null && isloading==false) {
                            reintentos4++;

                            if (reintentos4 < maxr) requestNewInterstitial4();
                            else {
                                if (timer2 == null) {
                                    timer2 = new Timer();
                                    myTimerTask2 = new MyTimerTask2();
                                    timer2.schedule(myTimerTask2, 10000, 10000);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Saves whether the options panel and the black overlay are visible, together with the two ad
     * statics, so that `onCreate` can restore them after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("Opcs",findViewById(R.id.opcs_layout).getVisibility());
        savedInstanceState.putInt("Black",findViewById(R.id.blackLayout).getVisibility());
        savedInstanceState.putInt("anuncioi",anuncioi);
        savedInstanceState.putBoolean("anunciof",anunciof);
    }

    /**
     * Starts a new game with game number `ochg` (the fixed buttons pass -100) and `nmonts` of 7 or
     * 8. It does nothing while `pausado` is set. The current window metrics go into the intent
     * before `carga` decides when to launch.
     */
    private void initpartida(long ochg, int nmonts){
        if(pausado==false) {
            pausado=true;
            intent = new Intent(this, Activity1BE.class);
            intent.putExtra("Cargar",false);
            intent.putExtra("Demo",false);
            intent.putExtra("Juego",ochg);
            intent.putExtra("Nmonts",nmonts);
            intent.putExtra("Height",oHeight());
            intent.putExtra("Width",oWidth());
            intent.putExtra("StatusBar",StatusBar());
            carga();
        }
    }

    /**
     * Picks the wait before the game starts. With `anunciof` true the delay is 0 and the game
     * launches at once. If either unit has an ad ready the wait is 3000 ms, and with no ad ready
     * it is 5000 ms. A positive delay shows the progress overlay and schedules `MyTimerTask`.
     */
    public void carga(){
        long delay=0;
        // Always 0 here. The game activity receives the current `anunciof` next to it.
        intent.putExtra("Anuncioi",0);
        intent.putExtra("Anunciof",  anunciof);
        if(anunciof){
            delay=0;
            startActivityForResult(intent, PICK_RESULT);
        }
        else if(interstitial!=null) {
            delay = 3000;
        }
        else if(interstitial4!=null) {
            delay = 3000;
        }
        else{
            delay = 5000;
        }
        if(delay>0){
            findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
            waiting=true;
            timer = new Timer();
            myTimerTask = new MyTimerTask();
            // The schedule repeats with period `delay`, but `MyTimerTask` cancels the timer on its
            // first run, so the game launches only once.
            timer.schedule(myTimerTask, delay, delay);
        }
    }

    /**
     * Opens the banner's target link. Once the server images are in use (`adweb`), that is the
     * server route for the app's language; otherwise it is a fixed link for that language. A toast
     * is shown if no app can handle the view intent.
     */
    private void anuncio(){
        Uri uri;
        if (adweb) {
            if (getString(R.string.idioma).equals("es"))
                uri = Uri.parse(rutaES);
            else uri = Uri.parse(rutaEN);
        } else {
            String url;

            if (getString(R.string.idioma).equals("es")) {
                url = "https://www.publisher.example";
            } else {
                url = "https://play.google.com/store/apps/collection/cluster?clp=igM8ChkKEzcwNjE5ODUxNDMxNzQ0MDQ4OTYQCBgDEh0KF2NvbS5tZWxlbGUuY29yYXpvbmVzX29uEAEYAxgB:S:ANO1ljJa2Wo&gsr=Cj-KAzwKGQoTNzA2MTk4NTE0MzE3NDQwNDg5NhAIGAMSHQoXY29tLm1lbGVsZS5jb3Jhem9uZXNfb24QARgDGAE%3D:S:ANO1ljIJg2c&hl=en_US";
            }

            uri = Uri.parse(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.nogoogle), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Downloaded banner bitmaps. `getAnuncio` resets them to null before a new download, and each
     * `DownloadImageTask` fills one of them.
     */
    Bitmap ad1=null;
    Bitmap ad2=null;
    /**
     * Lays out the banner strip with `ad1` as the main image, the language image `adadO` and the
     * side image `ad2O`, all brought to one height. `Height` is 75 px for a usable height under
     * 950 (this also switches to the `ad2l` drawable), 125 px from 950 to 1599, and otherwise
     * `ad1`'s own height. `Height` is then capped so that the scaled `ad1` fits in `Width`. The
     * `admelele` parameter is not read.
     */
    public void adbmp
            (boolean admelele,Bitmap ad1,Bitmap ad2,int bHeight,int Width){


        // The strip's background takes the colour of `ad1`'s bottom-right pixel.
        int pixel_color=ad1.getPixel(ad1.getWidth()-1,ad1.getHeight()-1);
        findViewById(R.id.RelativeLayout7).setBackgroundColor(pixel_color);
        Bitmap adadO=null;
        if(getString(R.string.idioma).equals("es")) {
            adadO = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anuncio);
        }else{
            adadO=BitmapFactory.decodeResource(getResources(),
                    R.drawable.ad);
        }
        Bitmap ad2O = BitmapFactory.decodeResource(getResources(),
                R.drawable.ad2);
        int Height=bHeight;
        // Example: a usable height of 1000 with `ad1` at 600x150 gives `Height` = 125. Since
        // 125*600/150 = 500 fits in a width of 1080, `ad1` is scaled by 125/150.
        if(Height<1600){
            if(Height<950){
                ad2O = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ad2l);
                Height=75;
            }else Height=125;
        }
        else{
           Height=ad1.getHeight();
        }
        // Example: `ad1` at 2000x200 with `Width` 1080 and a usable height of 1600 or more.
        // `Height` starts at 200, and 200*2000/200 = 2000 is wider than 1080, so `Height` becomes
        // 200*1080/2000 = 108.
        if(Height*ad1.getWidth()/ad1.getHeight()>Width) Height=ad1.getHeight()*Width/ad1.getWidth();
        Matrix matr2=new Matrix();
        Matrix matr=new Matrix();
        float len=Height;
        // `matr` holds `ad1`'s scale factor and is also applied to `adadO`. As a result, `adadO`
        // keeps its size relative to `ad1` instead of being fitted to `Height` on its own.
        matr.postScale(len/ad1.getHeight(),len/ad1.getHeight());

        matr2.postScale(len/ad2O.getHeight(),len/ad2O.getHeight());
        adadO = Bitmap.createBitmap(adadO, 0, 0, adadO.getWidth(), adadO.getHeight(), matr, true);
        ad2O = Bitmap.createBitmap(ad2O, 0, 0, ad2O.getWidth(), ad2O.getHeight(), matr2, true);
        ad1=Bitmap.createBitmap(ad1, 0, 0, ad1.getWidth(), ad1.getHeight(), matr, true);
        // width taken by the ad2 image, 0 when it does not fit
        int ad2w=ad2O.getWidth();
        // If `ad1` and the side image are too wide together, the side image is hidden and takes up
        // no width.
        if((ad1.getWidth()+ad2O.getWidth())>Width
        ) {

            findViewById(R.id.ad2).setVisibility(View.GONE);
            ad2w=0;
        }
        // This applies only when a second server image exists. If all three images are too wide,
        // the language image is dropped and `ad2` replaces `ad1`, rescaled to `Height`.
        if(ad2!=null&&(ad1.getWidth()+adadO.getWidth()+ ad2w)>Width){

            findViewById(R.id.adad).setVisibility(View.GONE);
            adadO=null;
            ad1 = ad2;
            // `setScale` replaces the earlier scale in `matr` instead of adding to it.
            matr.setScale(len/ad1.getHeight(),len/ad1.getHeight());
            ad1=Bitmap.createBitmap(ad1, 0, 0, ad1.getWidth(), ad1.getHeight(), matr, true);
        }
        if(adadO!=null) {
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)findViewById(R.id.adad).getLayoutParams();
            // Without room for a gap of 10% of `Height`, the right margin is just `ad2w`, or 0
            // when `ad1` plus `ad2w` is wider than the real screen width. With room, the margin
            // adds the gap: for `Height` 125 and `ad2w` 200 it is 200 + 12 = 212.
            if( (ad1.getWidth()+adadO.getWidth()+ ad2w*1.1)>Width) {
                if( (ad1.getWidth()+ ad2w)  > Width2())
                    layoutParams.setMargins(0, 0, 0, 0);
                else layoutParams.setMargins(0,0,ad2w, 0);

            }else layoutParams.setMargins(0,0,ad2w+(int)(Height*0.1), 0);
            ((ImageView) findViewById(R.id.adad)).setImageBitmap(adadO);
        }
        ((ImageView) findViewById(R.id.ad1)).setImageBitmap(ad1);
        ((ImageView) findViewById(R.id.ad2)).setImageBitmap(ad2O);

    }


    AlertDialog alertDialog=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menuprincipal);
        // On devices with this system feature, the action bar shows an Up button, which
        // `onOptionsItemSelected` handles as Back.
        if (getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
         ActionBar actionBar = getActionBar();
         actionBar.setDisplayHomeAsUpEnabled(true);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The first unit is marked as busy before any request has been made. Because of this,
        // `onResume` (which runs right after `onCreate`) does not start a second-unit load while
        // the consent check is still pending. The consent callbacks then start the first real
        // load.
        isloading=true;
        isloading4=false;

        // Until consent information arrives, requests are treated as needing non-personalized ads.
        cserr=true;

        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // On success the consent form is loaded and shown if one is needed. Both that path and the
        // error path then set `cserr` from `canRequestAds` and load the first ad unit. Either way,
        // ads are requested only after consent information has been gathered or has failed.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    Depuracion2("Mll_req2:"+consentInformation.canRequestAds(),false);

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                Depuracion2("Mll_req3:"+consentInformation.canRequestAds(),false);
                                cserr=!consentInformation.canRequestAds();
                                requestNewInterstitial();
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Depuracion2("Mll_req_err:"+consentInformation.canRequestAds(),false);
                    cserr=!consentInformation.canRequestAds();
                    requestNewInterstitial();
                });

        // `rlop` shrinks the sizes below when the long side is less than 1.5 times the short side.
        // For 1600x1200 the ratio is 1.333, so `rlop` = 1.333/1.778 ≈ 0.75; otherwise it stays at
        // 1.
        double rlop=1;
        if(Width2()<Height2()) {
            if(Height2()*1.0/Width2()<1.5) rlop=Height2()*1.0/Width2()/1.778;
        }
        else{
            if(Width2()*1.0/Height2()<1.5) rlop=Width2()*1.0/Height2()/1.778;
        }

        // The base units come from the width in portrait and from the height below the status bar
        // in landscape. For a 1080-wide portrait screen with `rlop` 1, the integer division
        // 1080/22 gives `Maxw` = 49, and `Wbot` = 1080/1.8 = 600.
        int Maxw=(int) ((Width2()<Height2())?Width2()/22*rlop:bHeight2()/24*rlop);
        int Wbot=(int)((Width2()<Height2())?Width2()/1.8:bHeight2()/1.85);

        // The wait image is a square 45% of `Wbot` on each side, for example 270 px when `Wbot` is
        // 600.
        findViewById(R.id.iespera).getLayoutParams().height=(int)(Wbot*0.45);
        findViewById(R.id.iespera).getLayoutParams().width=(int)(Wbot*0.45);

        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.progress_dialog).getLayoutParams();
        layoutParams.setMargins(0,(int)(Wbot*0.30),0,0);

        // The four main buttons are `Wbot` wide and 2.8*`Maxw` tall, for example 600x137. The
        // customize button is `Wbot`/2.22 wide, which is 270.
        findViewById(R.id.melegir).getLayoutParams().width=Wbot;
        findViewById(R.id.m7mont).getLayoutParams().width=Wbot;
        findViewById(R.id.m8mont).getLayoutParams().width=Wbot;
        findViewById(R.id.maleatorio).getLayoutParams().width=Wbot;
        findViewById(R.id.mpersonalizar).getLayoutParams().width=(int)(Wbot/2.22);
        findViewById(R.id.melegir).getLayoutParams().height=(int)(Maxw*2.8);
        findViewById(R.id.m7mont).getLayoutParams().height=(int)(Maxw*2.8);
        findViewById(R.id.m8mont).getLayoutParams().height=(int)(Maxw*2.8);
        findViewById(R.id.maleatorio).getLayoutParams().height=(int)(Maxw*2.8);
        findViewById(R.id.mpersonalizar).getLayoutParams().height=(int)(1.2*Maxw);
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.melegir).getLayoutParams();
        layoutParams.setMargins(0,(int)(Maxw/1.5),0,Maxw/2);
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.m7mont).getLayoutParams();
        layoutParams.setMargins(0,Maxw/2,0,Maxw/2);
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.m8mont).getLayoutParams();
        layoutParams.setMargins(0,Maxw/2,0,Maxw/2);
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.maleatorio).getLayoutParams();
        layoutParams.setMargins(0,Maxw/2,0,(int)(Maxw/1.5));
        RelativeLayout.LayoutParams layoutParamsR=(RelativeLayout.LayoutParams)findViewById(R.id.mpersonalizar).getLayoutParams();
        layoutParamsR.setMargins(0,(int)(Maxw/1.6),(int)(Maxw/1.6),0);

        // `Imw` sets the tile text size and the icon size, for example 1080/15 = 72.
        int Imw=(int) ((Width2()<Height2())?Width2()/15*rlop:bHeight2()/18*rlop);

        // Finds TextView1..6, LinearLayout1..6, imageView1..6 and RL4 by resource name, so each of
        // those ids must exist. Tiles stack vertically in portrait. In landscape they lie
        // horizontally with `Imw` margins, and tile 4 wraps its RL4 in new centered WRAP_CONTENT
        // params instead of giving its text a right margin.
        for(int i=1;i<7;i++)
        {
            ((TextView)findViewById(getResources().getIdentifier("TextView"+i, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,Imw);
            if(Width2()<Height2()) {
                ((LinearLayout) findViewById(getResources().getIdentifier("LinearLayout" + i, "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
            }else{
                ((LinearLayout) findViewById(getResources().getIdentifier("LinearLayout" + i, "id", getPackageName()))).setOrientation(LinearLayout.HORIZONTAL);
                if(i==4){
                    LinearLayout.LayoutParams layoutParams37 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams37.gravity = Gravity.CENTER;
                    layoutParams37.rightMargin=Imw;
                    findViewById(getResources().getIdentifier("RL" + i, "id", getPackageName())).setLayoutParams(layoutParams37);
                    findViewById(getResources().getIdentifier("RL" + i, "id", getPackageName())).requestLayout();
                } else {
                    ((LinearLayout.LayoutParams)findViewById(getResources().getIdentifier("TextView" + i, "id", getPackageName())).getLayoutParams()).setMargins(0,0,Imw, 0);
                }
                ((LinearLayout.LayoutParams)findViewById(getResources().getIdentifier("imageView" + i, "id", getPackageName())).getLayoutParams()).setMargins(Imw, 0, Imw, 0);
            }
            // Icons are squares of 2*`Imw`, for example 144 px.
            findViewById(getResources().getIdentifier("imageView" + i,"id", getPackageName())).getLayoutParams().width = Imw*2;
            findViewById(getResources().getIdentifier("imageView" + i, "id", getPackageName())).getLayoutParams().height = Imw*2;
        }


        // `wrl` is 1.5% of the width in portrait and 0.75% in landscape. Each tile gets a double
        // margin on two sides and a single one on the others: 1080*0.015 = 16.2 gives margins of
        // 16 and 32.
        double wrl=(Width2()<Height2())?Width2()*0.015:Width2()*0.0075;
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.RelativeLayout1).getLayoutParams();
        layoutParams.setMargins((int)(wrl*2),(int)(wrl),(int)(wrl),(int)(wrl*2));
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.RelativeLayout2).getLayoutParams();
        layoutParams.setMargins((int)(wrl),(int)(wrl),(int)(wrl*2),(int)(wrl*2));
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.RelativeLayout3).getLayoutParams();
        layoutParams.setMargins((int)(wrl*2),(int)(wrl*2),(int)(wrl),(int)(wrl));
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.RelativeLayout4).getLayoutParams();
        layoutParams.setMargins((int)(wrl),(int)(wrl*2),(int)(wrl*2),(int)(wrl));
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.RelativeLayout5).getLayoutParams();
        layoutParams.setMargins((int)(wrl),(int)(wrl),(int)(wrl*2),(int)(wrl));
        layoutParams=(LinearLayout.LayoutParams)findViewById(R.id.RelativeLayout6).getLayoutParams();
        layoutParams.setMargins((int)(wrl*2),(int)(wrl),(int)(wrl),(int)(wrl));

        ((TextView)findViewById(R.id.TVGrab)).setTextSize(TypedValue.COMPLEX_UNIT_PX,Imw/2);


        // `Imw2` is rounded rather than truncated: 1080/17.0 = 63.5 rounds to 64. That gives
        // button text of 51 px and customize text of 32 px.
        int Imw2=(int) ((Width2()<Height2())?Math.round(Width2()/17.0*rlop):Math.round(bHeight2()/20.0*rlop));
        ((Button)(findViewById(R.id.melegir))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(Imw2*0.8));
        ((Button)(findViewById(R.id.m7mont))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(Imw2*0.8));
        ((Button)(findViewById(R.id.m8mont))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(Imw2*0.8));
        ((Button)(findViewById(R.id.maleatorio))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(Imw2*0.8));
        ((Button)(findViewById(R.id.mpersonalizar))).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(Imw2*0.5));

        RelativeLayout layout1 = findViewById(R.id.RelativeLayout1);
        RelativeLayout layout2 = findViewById(R.id.RelativeLayout2);
        RelativeLayout layout3 = findViewById(R.id.RelativeLayout3);
        RelativeLayout layout4 = findViewById(R.id.RelativeLayout4);
        RelativeLayout layout5 = findViewById(R.id.RelativeLayout5);
        RelativeLayout layout6= findViewById(R.id.RelativeLayout6);

        // After recreation, the options panel, the black overlay and the ad statics return to
        // their saved states. On a fresh start both overlays are hidden.
        if (savedInstanceState != null) {
            findViewById(R.id.opcs_layout).setVisibility(savedInstanceState.getInt("Opcs",View.GONE));
            findViewById(R.id.blackLayout).setVisibility(savedInstanceState.getInt("Black",View.GONE));
            anuncioi=savedInstanceState.getInt("anuncioi",0);
            anunciof=savedInstanceState.getBoolean("anunciof",false);
        }
        else{
            findViewById(R.id.opcs_layout).setVisibility(View.GONE);
            findViewById(R.id.blackLayout).setVisibility(View.GONE);
        }

        // An empty click listener makes each overlay clickable, so taps on it are consumed and do
        // not reach the menu tiles underneath.
        findViewById(R.id.blackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.progressLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The "_pr" package hides the two banner images. Every other package hides the strip,
        // fills it with the bundled image, and asks the server for new images. The strip is shown
        // again when the server call fails, when a download fails, or when the images are ready.
        // It stays hidden if the server sends both image fields empty.
        if(getPackageName().equals("com.selbeno.cartablancaesp_pr")) {
            findViewById(R.id.ad1).setVisibility(View.GONE);
            findViewById(R.id.ad2).setVisibility(View.GONE);
        }else {
            findViewById(R.id.RelativeLayout7).setVisibility(View.GONE);

            // Both language branches set `admelele` to true; only the bundled drawable differs.
            Bitmap adad = null;
            if(getString(R.string.idioma).equals("es")) {
                admelele=true;
                adad = BitmapFactory.decodeResource(getResources(), R.drawable.admelele);
            }else {
                admelele = true;
                adad = BitmapFactory.decodeResource(getResources(), R.drawable.admeleleen);
            }


            // With no second bitmap passed, the fallback swap inside `adbmp` is skipped.
            adbmp(admelele,adad,null,bHeight2(),Width2());
            Depuracion2("getAd",false);
            getAnuncio task2 = new getAnuncio(bHeight2(),Width2());
            // A random number in [0,1) is sent to the server as the "prob" field.
            task2.execute(Math.random());
        }


        // All four banner views open the same target through `anuncio`.
        findViewById(R.id.RelativeLayout7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anuncio();
            }
        });

        findViewById(R.id.ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anuncio();
            }
        });

        findViewById(R.id.ad2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anuncio();
            }
        });

        findViewById(R.id.adad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anuncio();
            }
        });

        // Rating prompt flow, for every package except "_on". Each launch adds one to "Count", and
        // the dialog appears when the stored value is 10. "Later" stores 1, so the prompt returns
        // on the tenth launch after that. "Never" stores -1, which stops both the counting and the
        // prompt. "Yes" stores 11, so the count keeps rising past 10 and the prompt does not
        // return.
        if(!getPackageName().equals("com.selbeno.cartablancaesp_on")){

            count = settings.getInt("Count", 0);

            if(count==10){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.votar))
                        .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.nogoogle), Toast.LENGTH_SHORT).show();
                                    // If no store app is found, the decrement and the increment
                                    // below cancel each other. "Count" stays at 10, so the prompt
                                    // appears again on the next launch.
                                    count--;

                                }
                                count++;
                                SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("Count", count);
                                editor.commit();
                            }
                        })
                        .setNeutralButton(getString(R.string.mastarde), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                count=1;
                                SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("Count", count);
                                editor.commit();
                            }
                        })
                        .setNegativeButton(getString(R.string.nunca), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                count=-1;
                                SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("Count", count);
                                editor.commit();
                            }
                        });

                alertDialog = builder.create();
                alertDialog.show();
            } else if(count==-1)
            {
                // the user chose never to be asked again
            }
            else{
                count++;
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("Count", count);
                editor.commit();
            }
        }

        // This tile opens `personalizar` with request code 999, which only clears `pausado` when
        // it returns.
        layout1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                if(!pausado){
                    pausado=true;
                    Intent myIntent = new Intent(MainActivity.this, personalizar.class);
                    startActivityForResult(myIntent, 999);
                }
            }
        });

        // This tile opens `opciones1` with request code 900.
        layout2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                if(!pausado){
                    pausado=true;
                    Intent myIntent = new Intent(MainActivity.this, opciones1.class);
                    startActivityForResult(myIntent, 900);
                }
            }
        });

        // With a saved game (`ncartas` non-zero), the user is asked whether to resume it. Yes
        // starts it in the same way as the load tile. No, or the absence of a saved game, opens
        // the options panel with the 7, 8, random and choose buttons.
        layout3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                int ncartas=settings.getInt("ncartas",0);
                if(ncartas!=0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.partidagrabada))
                            .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    if(!pausado){
                                        pausado=true;
                                        intent = new Intent(MainActivity.this, Activity1BE.class);
                                        intent.putExtra("Cargar",true);
                                        intent.putExtra("Demo",false);
                                        intent.putExtra("Height",oHeight());
                                        intent.putExtra("Width",oWidth());
                                        intent.putExtra("StatusBar",StatusBar());
                                        carga();
                                    }

                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    findViewById(R.id.opcs_layout).setVisibility(View.VISIBLE);
                                }
                            });
                    alertDialog = builder.create();
                    alertDialog.show();
                }else
                {
                    findViewById(R.id.opcs_layout).setVisibility(View.VISIBLE);
                }
            }
        });

        // The fixed buttons pass -100 as the game number.
        findViewById(R.id.m7mont).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initpartida(-100,7);
            }
        });

        findViewById(R.id.m8mont).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initpartida(-100,8);
            }
        });

        findViewById(R.id.maleatorio).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // `oi` is 0 or 1, which picks 7 or 8 at random.
                int oi=(int)(Math.random()*2);
                initpartida(-100,7+oi);
            }
        });

        // Asks for a game number in a numeric dialog. `pausado` stays set while the dialog is
        // open, and every button and cancel clears it. The intent is built now, but "Juego" and
        // "Nmonts" are added only once a number is accepted. The negative button plays with 7 and
        // the positive button with 8.
        findViewById(R.id.melegir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(pausado==false){
                    pausado=true;
                            SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                            int pbaraja = settings.getInt("Pbaraja", 40);
                    RelativeLayout layout = new RelativeLayout(MainActivity.this);
                    final EditText editText = new EditText(MainActivity.this);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setId(1);
                    layout.setGravity(Gravity.CENTER);
                    layout.addView(editText);

                    intent = new Intent(MainActivity.this, Activity1BE.class);
                    intent.putExtra("Cargar", false);
                    intent.putExtra("Demo", false);
                    intent.putExtra("Height", oHeight());
                    intent.putExtra("Width", oWidth());
                    intent.putExtra("StatusBar", StatusBar());
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.djuego));
                    // Set up the input
                    builder.setView(layout);
                    // Set up the buttons
                    builder.setNegativeButton(R.string.r7mont, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pausado = false;
                                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                    String s = editText.getText().toString();
                                    // Empty, non-numeric or out-of-range input becomes -1.
                                    // Together with 0, it is rejected by the check below with the
                                    // "nojuego" toast.
                                    long ochg;
                                    try {
                                        ochg=Long.parseLong(s);
                                    } catch(Exception e) {
                                        ochg=-1;
                                    }
                                    if(ochg>0){
                                        SharedPreferences settings2 = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                                        // History entries are stored under indexed keys 0 to
                                        // jugadacount-1. The loop walks from the newest entry down
                                        // and links each one through `ant`. It stops at the first
                                        // entry with the same number, 7, and the current
                                        // "Pbaraja". The repeat rule is read from "PRepetir",
                                        // default 3.
                                        int repetir=settings2.getInt("PRepetir", 3);
                                        int ntjugada=settings2.getInt("jugadacount",0)-1;
                                        int yajugado=0;
                                        recordutils.tjugada ujugada=null;
                                        // look back through the saved games for this game number
                                        while(ntjugada>=0) {
                                            if(yajugado==0){
                                                recordutils.tjugada ajugada=MainActivity.this.new tjugada(-1,-1,-1,-1,-1,null);
                                                ajugada.juego=settings2.getLong("jugadajuego"+ntjugada,-1);
                                                ajugada.num=settings2.getInt("jugadanum"+ntjugada,-1);
                                                ajugada.nmont=settings2.getInt("jugadanmonts"+ntjugada,-1);
                                                ajugada.pbaraja=settings2.getInt("jugadapbaraja"+ntjugada,-1);
                                                ajugada.gan=settings2.getInt("jugadagan"+ntjugada,-1);
                                                ajugada.ant=ujugada;
                                                ujugada=ajugada;
                                                ntjugada--;
                                                if(ujugada.juego==ochg && ujugada.nmont==7 && ujugada.pbaraja==pbaraja){
                                                    yajugado=1;
                                                }
                                            }else break;
                                        }
                                        // A repeat is blocked when "PRepetir" is 2 (any earlier
                                        // play), or when it is 3 and that earlier play has `gan` >
                                        // 0. A value of 1 or less never blocks. Example: rule 3
                                        // with a match whose `gan` is 0 lets the game start.
                                        if(yajugado!=0 && repetir>1 && (repetir==2 || (repetir==3 && ujugada.gan>0)) ) Toast.makeText(getApplicationContext(),getString(R.string.yajugado),Toast.LENGTH_SHORT).show();
                                        else {
                                            intent.putExtra("Juego", ochg);
                                            intent.putExtra("Nmonts",7);
                                            carga();
                                        }
                                    }else Toast.makeText(getApplicationContext(),getString(R.string.nojuego),Toast.LENGTH_SHORT).show();
                                }
                            });

                    // Same check as the 7 button, but history entries must have 8 and the game
                    // starts with 8.
                    builder.setPositiveButton(R.string.r8mont, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pausado = false;
                                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                    String s = editText.getText().toString();
                                    long ochg;
                                    try {
                                        ochg=Long.parseLong(s);
                                    } catch(Exception e) {
                                        ochg=-1;
                                    }
                                    if(ochg>0){
                                        SharedPreferences settings2 = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                                        int repetir=settings2.getInt("PRepetir", 3);
                                        int ntjugada=settings2.getInt("jugadacount",0)-1;
                                        int yajugado=0;
                                        recordutils.tjugada ujugada=null;
                                        // look back through the saved games for this game number
                                        while(ntjugada>=0) {
                                            if(yajugado==0){
                                                recordutils.tjugada ajugada=MainActivity.this.new tjugada(-1,-1,-1,-1,-1,null);
                                                ajugada.juego=settings2.getLong("jugadajuego"+ntjugada,-1);
                                                ajugada.num=settings2.getInt("jugadanum"+ntjugada,-1);
                                                ajugada.nmont=settings2.getInt("jugadanmonts"+ntjugada,-1);
                                                ajugada.pbaraja=settings2.getInt("jugadapbaraja"+ntjugada,-1);
                                                ajugada.gan=settings2.getInt("jugadagan"+ntjugada,-1);
                                                ajugada.ant=ujugada;
                                                ujugada=ajugada;
                                                ntjugada--;
                                                if(ujugada.juego==ochg && ujugada.nmont==8 && ujugada.pbaraja==pbaraja){
                                                    yajugado=1;
                                                }
                                            }else break;
                                        }
                                        if(yajugado!=0 && repetir>1 && (repetir==2 || (repetir==3 && ujugada.gan>0)) ) Toast.makeText(getApplicationContext(),getString(R.string.yajugado),Toast.LENGTH_SHORT).show();
                                        else {
                                            intent.putExtra("Juego", ochg);
                                            intent.putExtra("Nmonts",8);
                                            carga();
                                        }
                                    }else Toast.makeText(getApplicationContext(),getString(R.string.nojuego),Toast.LENGTH_SHORT).show();
                                }
                            });
                    builder.setNeutralButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pausado = false;
                                }
                            });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            pausado = false;
                        }
                    });
                    alertDialog = builder.create();
                    // Focusing the field and asking for a visible soft input opens the keyboard
                    // together with the dialog.
                    editText.requestFocus();
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    alertDialog.show();

                }

            }
        });

        // Uses request code 102, and its result reopens the options panel.
        findViewById(R.id.mpersonalizar).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                if(!pausado){
                    pausado=true;
                    Intent myIntent = new Intent(MainActivity.this, personalizar.class);
                    startActivityForResult(myIntent, 102);
                }
            }
        });

        // Help uses request code 101, and its result may ask for a demo game.
        layout6.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                if(!pausado){
                    pausado=true;
                    Intent myIntent = new Intent(MainActivity.this, Ayuda.class);
                    startActivityForResult(myIntent, 101);
                }
            }
        });

        // Loads the saved game, or shows the "nograbada" toast when there is none.
        layout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                int ncartas=settings.getInt("ncartas",0);
                if(ncartas==0) {
                    Toast.makeText(getApplicationContext(),getString(R.string.nograbada),Toast.LENGTH_SHORT).show();
                } else{
                    if(!pausado){
                        pausado=true;
                        intent = new Intent(MainActivity.this, Activity1BE.class);
                        intent.putExtra("Cargar",true);
                        intent.putExtra("Demo",false);
                        intent.putExtra("Height",oHeight());
                        intent.putExtra("Width",oWidth());
                        intent.putExtra("StatusBar",StatusBar());
                        carga();
                    }
                }
            }

        });

        // The records screen uses request code 999.
        layout5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                if(!pausado){
                    pausado=true;
                    Intent myIntent = new Intent(MainActivity.this, records1BE2.class);
                    startActivityForResult(myIntent, 999);
                }
            }
        });

    }


    /**
     * Asks the server for banner data in the background. It posts "prob", "App" and "Android" as
     * form fields, reads only the first reply line, and parses it as JSON into the route and image
     * fields. It returns the reply text, or null when there is no line or any step throws.
     */
    class getAnuncio extends AsyncTask<Double, Void, String> {
        private int h,w;
        public getAnuncio(int h,int w){this.w=w;this.h=h;}
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Double... params) {
            HttpURLConnection conn = null;
            try {
                double prob=params[0];
                String data= URLEncoder.encode("prob", "UTF-8") + "=" + URLEncoder.encode(Double.toString(prob), "UTF-8");
                data+="&" + URLEncoder.encode("App", "UTF-8") + "=" + URLEncoder.encode(getPackageName(), "UTF-8");
                data+="&" + URLEncoder.encode("Android", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(2), "UTF-8");
                Depuracion2("Anuncios_sql_get_1:" + data,false);
                URL url = servidor("https://www.publisher.example/php/GET_Anuncios.php");
                conn = (HttpURLConnection) url.openConnection();
                // Enabling output and writing the body makes `HttpURLConnection` send a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                boolean dat = false;
                String line;
                Depuracion2("Anuncios_sql_w",false);
                // Only the first line is used. Any further lines are ignored.
                if ((line = reader.readLine()) != null) {
                    Depuracion2("Anuncios_sql_line:" + line, false);
                    sb.append(line);
                    dat = true;
                }
                Depuracion2("Anuncios_sql_dat:" + dat, false);
                rutaES = "";
                rutaEN = "";
                imagenES = "";
                imagenEN = "";
                imagenES2 = "";
                imagenEN2 = "";
                if (dat) {
                    JSONObject json = new JSONObject(sb.toString());
                    // `getString` throws if a key is missing, so an incomplete reply ends in the
                    // catch below, returns null, and shows the strip with its bundled image.
                    rutaES = json.getString("RutaES");
                    rutaEN = json.getString("RutaEN");
                    imagenES = json.getString("ImagenES");
                    imagenEN = json.getString("ImagenEN");
                    imagenES2 = json.getString("ImagenES2");
                    imagenEN2 = json.getString("ImagenEN2");
                    admelele = json.getInt("admelele")!=0;
					Depuracion2(rutaES,false);
                    reader.close();
                    return sb.toString();
                }else {
                    reader.close();
                    return null;
                }
            }catch(Exception ex){
                return null;
            }
            finally {
                // The connection is released on every path, including returns and exceptions.
                if(conn!=null)conn.disconnect();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // Clears the old bitmaps and starts the downloads. The second image, if one is named,
            // is marked `im2` true. The first image is told whether a second is expected, so that
            // the layout waits until both have arrived. A null result shows the strip with its
            // bundled image.
            if(result!=null) {
                Depuracion2("onPostExecute:"+imagenES+" "+imagenES2,false);
                ad1=null;
                ad2=null;
                if(getString(R.string.idioma).equals("es")) {
                    if(!imagenES2.equals("")) {
						new DownloadImageTask(true,2,h,w).execute(imagenES2);
                    }
                    if(!imagenES.equals("")){
                        new DownloadImageTask(!imagenES2.equals(""),1,h,w).execute(imagenES);
					}
                }else{
                    if(!imagenEN2.equals("")) {
						new DownloadImageTask(true,2,h,w).execute(imagenEN2);
                    }
                    if(!imagenEN.equals("")){
						new DownloadImageTask(!imagenEN2.equals(""),1,h,w).execute(imagenEN);
					}
                }
            }
            else{
                findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Downloads one banner image and decodes it. The result is null when the stream fails or
     * cannot be decoded.
     */
    private class DownloadImageTask extends AsyncTask<String,Void,Bitmap> {
        boolean im2;
        int numim;
        int h;
        int w;
        public DownloadImageTask(boolean im2,int numim,int h,int w){
            this.im2=im2;
            this.numim=numim;
            this.h=h;
            this.w=w;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap imagen = null;
            Depuracion2("ondoBmp:"+urldisplay,false);
            try (InputStream in = new java.net.URL(urldisplay).openStream()) {
                imagen = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Depuracion2("Error_doBmp:"+e.getMessage(),false);
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return imagen;
        }

        protected void onPostExecute(Bitmap result) {
            if(result!=null) {
                Depuracion2("onPostimg:"+numim+" "+im2,false);
                // `numim` chooses the slot: 1 fills `ad1` and any other value fills `ad2`.
                if(numim==1)ad1 = result;
                else ad2 = result;
                // The layout runs once `ad1` is present and either no second image is expected or
                // it has also arrived. Whichever download finishes last triggers it. Example: if
                // image 2 arrives first, `ad1` is still null and nothing happens; when image 1
                // arrives, both are set and `adbmp` runs.
                if(ad1!=null && (!im2||ad2!=null)) {
                    adweb=true;
                    // `onPostExecute` already runs on the UI thread, so this Runnable runs at
                    // once.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            adbmp(admelele,ad1,ad2,h,w);
                            findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
                        }
                        });

                }

            }
            else{
                // A failed download still shows the strip, with whatever image `adbmp` last set.
                findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
                Depuracion2("onPostimg_null",false);
            }
        }
    }


    /**
     * Request code used for the game activity. Its result is the point where an interstitial may
     * be shown.
     */
    protected static final int PICK_RESULT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a game, the overlays are cleared and "Anuncioi" is read (-1 if it is missing).
        // `anunciof` is reset and becomes true only if an ad from the first unit, or else the
        // second, is shown. That true value makes the next `carga` launch without any wait.
        if(requestCode == PICK_RESULT )
        {
            pausado=false;
            findViewById(R.id.opcs_layout).setVisibility(View.GONE);
            findViewById(R.id.progressLayout).setVisibility(View.GONE);
            findViewById(R.id.blackLayout).setVisibility(View.GONE);
            SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
            anuncioi =settings.getInt("Anuncioi",-1);
            anunciof=false;
            Depuracion2("mllad:"+anuncioi+" "+anunciof,false);
            if(anuncioi==0 || anuncioi==1) {
                if(interstitial != null) {
                    Depuracion2("Game_ad_1", false);
                    interstitial.show(this);
                    anunciof = true;
                }else if(interstitial4!=null){
                    Depuracion2("Game_ad_4",false);
                    interstitial4.show(this);
                    anunciof=true;
                }
            }
        }
        else if(requestCode == 101 )
        {
            pausado=false;
            // A demo request from help starts the game in demo mode with `startActivity`, not for
            // a result, so no interstitial follows it.
            if(data!=null&&data.getBooleanExtra("demo",false)){
                Intent intent = new Intent(this, Activity1BE.class);
                intent.putExtra("Cargar",false);
                intent.putExtra("Demo",true);
                intent.putExtra("Height",oHeight());
                intent.putExtra("Width",oWidth());
                intent.putExtra("StatusBar",StatusBar());
                startActivity(intent);
            }
        }
        else if(requestCode == 102 )
        {
            // Returning from customize through its button opens the options panel again.
            pausado=false;
            findViewById(R.id.opcs_layout).setVisibility(View.VISIBLE);
        }
        else if(requestCode == 999 )
        {
            pausado=false;
        }
        else if(requestCode == 900 )
        {
            pausado=false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				onBackPressed();
				return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart(){
        super.onStart();
        SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
        // The saved-game label is shown only while a saved game exists. It is checked on every
        // start, so it updates after returning from a game.
        if(settings.getInt("ncartas",0)!=0) {
            ((TextView)findViewById(R.id.TVGrab)).setText(getString(R.string.tpartidagrabada));
            findViewById(R.id.TVGrab).setVisibility(View.VISIBLE);
        }
        else findViewById(R.id.TVGrab).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a delayed launch is pending. It first closes the options panel,
        // and only then finishes the activity.
        if(findViewById(R.id.progressLayout).getVisibility()==View.GONE) {
            if (findViewById(R.id.opcs_layout).getVisibility() == View.VISIBLE){
                findViewById(R.id.opcs_layout).setVisibility(View.GONE);
            } else {

                finish();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Starts a second-unit load only when no retry timer is running and neither unit has an ad
        // or is loading.
        if(timer2 == null && interstitial==null&&!isloading&&interstitial4==null&&!isloading4){
            requestNewInterstitial4();
        }

        // The recovery prompt appears only when the black overlay is hidden and "Rootncartas" is
        // non-zero. With "Rootonline" set, the value is just cleared. Otherwise a dialog that
        // cannot be cancelled offers to resume: yes launches the game with "Cargar" false and no
        // "Juego" extra, and no clears the value.
        if(findViewById(R.id.blackLayout).getVisibility()==View.GONE) {

            SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
            int ncartas = settings.getInt("Rootncartas", 0);
            if (ncartas != 0) {
                if (!settings.getBoolean("Rootonline", false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.recuperar))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    intent = new Intent(MainActivity.this, Activity1BE.class);
                                    intent.putExtra("Cargar", false);
                                    intent.putExtra("Demo", false);
                                    intent.putExtra("Height", oHeight());
                                    intent.putExtra("Width", oWidth());
                                    intent.putExtra("StatusBar", StatusBar());
                                    carga();


                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SharedPreferences settings = getSharedPreferences("CartablancaEsp", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt("Rootncartas", 0);
                                    editor.commit();
                                }
                            });
                    alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("Rootncartas", 0);
                    editor.commit();
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any dialog that is open is dismissed when the activity pauses.
        if( alertDialog !=null) {
            if(alertDialog.isShowing()) alertDialog.dismiss();
        }

        // A pending delayed launch is cancelled and `pausado` is cleared, so the game does not
        // start while the menu is in the background and the user can tap again on return.
        if(waiting) {
            pausado=false;
            waiting=false;
            findViewById(R.id.progressLayout).setVisibility(View.GONE);
            timer.cancel();
            timer=null;
        }
        // The retry timer is stopped while the activity is paused, and loading starts again below.
        if(timer2 != null){
            timer2.cancel();
            timer2=null;
        }
        // If the retries were used up, or if nothing is loaded or loading, the count is reset and
        // a second-unit load starts.
        if(reintentos4>=maxr||(interstitial==null&&!isloading&&interstitial4==null&&!isloading4)) {
            reintentos4 = 0;
            requestNewInterstitial4();
        }
    }

    /**
     * Fires once after `carga`'s delay and launches the prepared game intent for a result.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            // en el hilo de la pantalla, el mismo en que onPause anula la espera y el timer
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if(waiting) {
                        waiting = false;
                        // The extras are set again with the values current at launch time, since
                        // `anunciof` may have changed during the wait.
                        intent.putExtra("Anuncioi",0);
                        intent.putExtra("Anunciof",  anunciof);
                        startActivityForResult(intent, PICK_RESULT);
                        // Cancelling after the first launch turns the repeating schedule into a
                        // single run.
                        timer.cancel();
                        timer = null;
                    }
                }
            });
        }
    }

    /**
     * Runs every 10 s on the UI thread. If the retries are used up, or if no ad is loaded or
     * loading, it resets the count and requests the second unit. The timer stops as soon as the
     * count is 0. Example: after three failures, the next tick resets the count, requests, and
     * cancels; if that load fails three more times, a new timer is started.
     */
    class MyTimerTask2 extends TimerTask {
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Depuracion2("mllad_timer:" + reintentos4,false);
                    if(reintentos4>=maxr) {
                        reintentos4=0;
                        Depuracion2("mllad_r4",false);
                        requestNewInterstitial4();
                    }else if(interstitial==null && !isloading && interstitial4==null&&!isloading4) {
                        reintentos4=0;
                        requestNewInterstitial4();
                    }
                    if(timer2 != null && reintentos4==0){
                        Depuracion2("mllad_anula",false);
                        timer2.cancel();
                        timer2=null;
                    }
                }
            });
        }
    }

}
