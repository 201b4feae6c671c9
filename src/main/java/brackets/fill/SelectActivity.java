/*
 * Runs the menu screen. While the shared flag Repeat is true, a chain of delayed posts on
 * BackHandler changes the layout background every 500 ms. Each resume hides the five buttons and
 * fades them back in after 400 ms. Button handlers play a click sound, clear Repeat when they
 * leave the screen, and open PlayActivity, a store page, a Facebook page, or a Games leaderboard
 * or achievements screen, offering sign-in when the Games client is not connected. Sounds play
 * only while DataBase.getSound() returns 0, and onPause clears Repeat and BackHandler's queue.
 */
package brackets.fill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

public class SelectActivity extends BaseGameActivity {


    Button Start,Leaderboard,Achievements,GooglePlay,Facebook;
    Animation AnimFadeIn;
    /**
     * Twenty-three backgrounds shown in order, one every 500 ms, so a full pass takes 11.5
     * seconds; repeated entries simply stay on screen for several steps.
     */
    int[] Images={  R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back1,
                    R.drawable.back2,
                    R.drawable.back3,
                    R.drawable.back4,
                    R.drawable.back5,
                    R.drawable.back6,
                    R.drawable.back7,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8,
                    R.drawable.back8};
    /**
     * Index of the next background; it is not reset on pause, so the slideshow resumes where it
     * stopped.
     */
    int Counter=0;
    /**
     * Stop flag checked before each slideshow step; it starts false, so the Back() call in
     * onCreate schedules nothing and the slideshow first runs from onResume.
     */
    boolean Repeat;
    RelativeLayout SelectLayout;
    Button[] AllButtons = new Button[5];
    private InterstitialAd interstitial;
    /**
     * Built during field initialization with this activity as context; SQLiteOpenHelper opens no
     * database until PlaySound first queries it.
     */
    DataBase DB= new DataBase(this,"",null,1);
    MediaPlayer mediaPlayer;
    /**
     * Kept apart from the other handlers so onPause can cancel the slideshow's pending post
     * without touching the button fade-in.
     */
    Handler BackHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        // Offline at launch, the game helper is limited to zero automatic sign-in attempts.
        if (!isNetworkAvailable()){
            getGameHelper().setMaxAutoSignInAttempts(0);
        }

        SelectLayout = (RelativeLayout)findViewById(R.id.selectlayout);

        AnimFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadeinbuttons);

        AllButtons[0] = Start = (Button)findViewById(R.id.Start);
        AllButtons[1] = Leaderboard = (Button)findViewById(R.id.Leaderboard);
        AllButtons[2] = Achievements = (Button)findViewById(R.id.Achievements);
        AllButtons[3] = GooglePlay = (Button)findViewById(R.id.GooglePlay);
        AllButtons[4] = Facebook = (Button)findViewById(R.id.Facebook);

        for (int i = 0;i < AllButtons.length;i++){
            // Click sounds are off because each handler plays its own sound through PlaySound,
            // which honours the stored sound setting.
            AllButtons[i].setSoundEffectsEnabled(false);
        }

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.loadAd(new AdRequest.Builder().build());

        Back();

    }

    @Override
    protected void onResume() {
        // Must be set before Back(), which does nothing while Repeat is false.
        Repeat = true;
        Back();
        Start.setVisibility(View.INVISIBLE);
        Leaderboard.setVisibility(View.INVISIBLE);
        Achievements.setVisibility(View.INVISIBLE);
        GooglePlay.setVisibility(View.INVISIBLE);
        Facebook.setVisibility(View.INVISIBLE);
        Handler h = new Handler();
        // Posted on a fresh handler, so onPause does not cancel it; the buttons appear 400 ms
        // after every resume.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Start.startAnimation(AnimFadeIn);
                Start.setVisibility(View.VISIBLE);
                Leaderboard.startAnimation(AnimFadeIn);
                Leaderboard.setVisibility(View.VISIBLE);
                Achievements.startAnimation(AnimFadeIn);
                Achievements.setVisibility(View.VISIBLE);
                GooglePlay.startAnimation(AnimFadeIn);
                GooglePlay.setVisibility(View.VISIBLE);
                Facebook.startAnimation(AnimFadeIn);
                Facebook.setVisibility(View.VISIBLE);
            }
        },400);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the slideshow: the pending frame is dropped, so a quick resume starts one chain
        // only.
        Repeat = false;
        BackHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Shows one background every 500 ms and reschedules itself while Repeat holds. Counter runs
     * through Images, then wraps to 0.
     */
    public void Back(){

        if (Repeat) {
            if (Repeat){
                BackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Repeat) {
                            SelectLayout.setBackgroundResource(Images[Counter]);
                        }
                        if (Repeat){
                            Counter++;
                        }
                        // Wraps after the last image: with 23 images, Counter goes from 22 to 23
                        // after showing Images[22] and is set back to 0. Every step rechecks
                        // Repeat because it can turn false during the 500 ms wait.
                        if (Counter == Images.length && Repeat){
                            Counter=0;
                        }
                        if (Repeat) {
                            Back();
                        }
                    }
                }, 500);

            }
        }
    }

    public void Start(View v){
        // Stops the slideshow at once; PlayActivity opens 1000 ms later, and each tap in that time
        // schedules its own launch.
        Repeat = false;

        PlaySound(R.raw.selectsound);

            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent Start = new Intent(getApplicationContext(),PlayActivity.class);
                    startActivity(Start);
                }
            },1000);

    }

    public void GooglePlay(View v){
        PlaySound(R.raw.selectsound);
        if(isNetworkAvailable()){
            // Repeat is cleared only when a page opens; offline, the toast shows and the slideshow
            // keeps running.
            Repeat = false;

        Uri uriUrl = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);

        }else{
            Toast.makeText(getApplicationContext(),"لا يوجد لديك اتصال بشبكة الانترنت",Toast.LENGTH_LONG).show();
        }
    }

    public void Facebook(View v){
        PlaySound(R.raw.selectsound);
        if(isNetworkAvailable()){
            Repeat = false;

        startActivity(getOpenFacebookIntent(getApplicationContext()));

        }else{
            Toast.makeText(getApplicationContext(),"لا يوجد لديك اتصال بشبكة الانترنت",Toast.LENGTH_LONG).show();
        }
    }

    public static Intent getOpenFacebookIntent(Context context) {
        Intent intent;
        try {

            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/pages/ExampleDev/000000000000000?ref=hl"));
        }

        return intent;
    }

    public void PlaySound(int Sound){
        // Releases any earlier player before creating the next, so at most one MediaPlayer is held
        // at a time; nothing plays while the summed sound value is non-zero.
        if (DB.getSound() == 0) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Sound);
            mediaPlayer.start();
        }
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    public void GooglePlayService(View v){
        PlaySound(R.raw.selectsound);

        // The view id picks the screen; request codes 2 and 1 tell the two results apart, and
        // other ids do nothing.
        if(getApiClient().isConnected()){
            switch (v.getId()){
                case R.id.Leaderboard:
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getString(R.string.leaderboard)), 2);
                    Repeat = false;
                    break;

                case R.id.Achievements:
                    startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
                    Repeat = false;
                    break;

            }
        }else {
            //Game Service sign in
            AlertDialog.Builder Alert = new AlertDialog.Builder(this);
            Alert.setCancelable(false);
            Alert.setMessage("يجب عليك القيام بتسجيل دخولك أولاً, هل تود القيام بذلك؟");
            // The positive button only plays a sound; sign-in starts from the negative button, and
            // only when a network is available.
            Alert.setPositiveButton("الغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlaySound(R.raw.lettersound);
                }
            });
            Alert.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    PlaySound(R.raw.lettersound);
                    if (isNetworkAvailable()) {
                        beginUserInitiatedSignIn();
                    }else{
                        Toast.makeText(getApplicationContext(),"لا يوجد لديك اتصال بشبكة الانترنت",Toast.LENGTH_LONG).show();
                    }
                }
            });
            Alert.show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the ad if it is ready; otherwise the listener calls back here once it loads, which
     * then shows it. Each call installs a new listener in place of the last.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last sound player after super.onDestroy, since PlaySound may have left one
        // allocated.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
