/*
 * Runs one fill-in-the-blank question screen. Generate reads the stage and coin balance from DB
 * and the question and answer from DBQ. It then either restores the twelve letter buttons from the
 * play table DBP or builds them fresh, as a shuffled mix of answer letters and decoys or as a
 * fixed digit pad for numeric answers. Taps append to Text_Answer through Fill, notFill handles
 * delete, hints, submit and share, and Done checks the typed text, awards leaderboard points by
 * how much help was used and advances the stage. SubButtons drives the hint, reward, continue and
 * reset overlays, with DeactivateButtons and ActivateButtons locking the pad while an overlay is
 * up. onPause saves the screen to DBP, and Cheater's text ("No", "Yes", "YesYes") is the
 * per-question hint marker shared by the hint, scoring and saving code.
 */
package brackets.fill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Extends BaseGameActivity, which supplies getGameHelper, getApiClient and the sign-in callbacks
 * overridden below.
 */
public class PlayActivity extends BaseGameActivity {

    /**
     * ArabicTF is the normal face for letters; NumbersTF replaces it on the buttons, answer and
     * solution while a numeric answer is shown, and always styles Level and Number.
     */
    Typeface ArabicTF, NumbersTF;
    /**
     * SubLayout is the correct-answer overlay, WrongLayout the short wrong-answer flash,
     * HintLayout the help menu and FinishLayout the end screen; showing any of them except
     * WrongLayout goes with DeactivateButtons.
     */
    RelativeLayout PlayRelativeLayout, SubLayout, WrongLayout, HintLayout, FinishLayout;
    TextView Text_Question, Text_Answer, Text_Money, Text_Points,TextSolution;
    Button B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, B11, B12;
    /**
     * Filled from B1..B12 in onCreate.
     */
    Button[] Buttons = new Button[12];
    /**
     * Number shows the answer length and Level the 1-based question number; Continue closes
     * SubLayout and loads the next question.
     */
    Button Level, Number, Continue;
    /**
     * Only Cheater's text is used: it holds the hint marker for the current question and is saved
     * as slot 13 of the play state.
     */
    Button Cheater,Delete,Done,Share,Sound,Hint,Space;
    /**
     * Holds Space, Done, Delete, Hint, Share and Sound so they are locked and unlocked together
     * with the letter buttons.
     */
    Button[] OtherButtons = new Button[6];
    ImageView ImageFinishBack,Points;
    Animation AnimFadeIn,AnimFadeOut,AnimRotate;
    /**
     * Collections.shuffle on Arrays.asList reorders this array itself, so its order carries over
     * between questions.
     */
    String[] AllLetters = {
                "ا", "ب", "ت", "ث", "ج", "ح", "خ", "د", "ذ", "ر", "ز", "س", "ش",
                "ص", "ض", "ط", "ظ", "ع", "غ", "ف", "ق", "ك", "ل", "م", "ن", "ه",
                "و", "ي"
            };
    /**
     * Twelve texts for the letter buttons, built in Generate from the answer's characters first
     * and decoys after, then shuffled.
     */
    String [] FinalLetters=new String[12];
    String Question, Answer;
    /**
     * Set only in the letter branch of Generate; numeric answers never fill it.
     */
    char[] AnswerLetters;
    /**
     * Background drawables; Generate picks an index at random and never the same one twice in a
     * row.
     */
    int[] Images = {
            R.drawable.backplay1, R.drawable.backplay2,
            R.drawable.backplay3, R.drawable.backplay4,
            R.drawable.backplay5, R.drawable.backplay6, R.drawable.backplay7
    };

    /**
     * Snapshot written in onPause: slots 0 to 11 are the button texts, 12 the typed answer and 13
     * the hint marker.
     */
    String[] MyLetters = new String[14];
    /**
     * Same 14-slot layout as MyLetters, read back from DBP when the stored status for the question
     * is 1.
     */
    String[] OldPlay = new String[14];

    /**
     * Length is the answer length less one if it holds a space, shown in Number.
     */
    int QuestionNumber = 0, CurrentMoney = 0, Length = 0;
    /**
     * RandomNum is the background index in use and ModnarNum the previous one; both start at -1 so
     * the first draw always differs. Counter walks the buttons from 11 down to 0 when marking hint
     * letters and is set back to 11 afterwards.
     */
    int RandomNum = -1, ModnarNum = -1, Counter = 11;
    Random rand = new Random();
    MediaPlayer mediaPlayer;

    /**
     * DB keeps stage, coins, sound, points and achievement counters; DBP the saved per-question
     * screen; DBQ the question and answer texts.
     */
    DataBase DB = new DataBase(this, "", null, 1);
    DataBasePlay DBP = new DataBasePlay(this, "", null, 1);
    DataBaseQuestions DBQ = new DataBaseQuestions(this, "", null, 1);

    /**
     * True while Generate should run on the next onResume; onPause clears it and Generate sets it
     * again, so coming back from a pause keeps the current screen instead of rebuilding it.
     */
    boolean Resume = true;
    AlertDialog.Builder Alert, AdAlert;
    SharedPrefs SP;
    /**
     * Set when the answer holds digits; it hides the partial hint in the menu and tells Continue
     * to restore the letter layout.
     */
    boolean ItIsNumber = false;
    private AdView adView;
    /**
     * Created in Done on every fifth solved question; displayInterstitial relies on it being set.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // Unity Ads is initialised first so the completion callback that credits coins is
        // registered before any ad can be requested.
        LoadUnityAd();
        SP = new SharedPrefs(this);
        // With no network the game helper is given zero automatic sign-in attempts, so no sign-in
        // is tried on start.
        if (!isNetworkAvailable())
            getGameHelper().setMaxAutoSignInAttempts(0);

        // The banner is built in code, placed in the R.id.ad container and loaded with a request
        // that marks the emulator and one hashed device as test devices.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        LinearLayout layout = (LinearLayout)findViewById(R.id.ad);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);

        PlayRelativeLayout = (RelativeLayout) findViewById(R.id.playrelativelayout);
        SubLayout = (RelativeLayout) findViewById(R.id.sublayout);
        WrongLayout = (RelativeLayout) findViewById(R.id.wronglayout);
        HintLayout = (RelativeLayout) findViewById(R.id.hintlayout);
        FinishLayout = (RelativeLayout) findViewById(R.id.finishlayout);
        Text_Question = (TextView) findViewById(R.id.text_question);
        Text_Answer = (TextView) findViewById(R.id.text_answer);
        TextSolution=(TextView)findViewById(R.id.textsolution);
        Text_Money = (TextView) findViewById(R.id.MoneyText);
        Text_Points = (TextView) findViewById(R.id.PointsText);

        B1 = (Button) findViewById(R.id.button1);
        B2 = (Button) findViewById(R.id.button2);
        B3 = (Button) findViewById(R.id.button3);
        B4 = (Button) findViewById(R.id.button4);
        B5 = (Button) findViewById(R.id.button5);
        B6 = (Button) findViewById(R.id.button6);
        B7 = (Button) findViewById(R.id.button7);
        B8 = (Button) findViewById(R.id.button8);
        B9 = (Button) findViewById(R.id.button9);
        B10 = (Button) findViewById(R.id.button10);
        B11 = (Button) findViewById(R.id.button11);
        B12 = (Button) findViewById(R.id.button12);

        // Index order here is the order used by the saved slots 0 to 11 and by the digit pad set
        // in Generate.
        Buttons[0]=B1;        Buttons[1]=B2;        Buttons[2]=B3;
        Buttons[3]=B4;        Buttons[4]=B5;        Buttons[5]=B6;
        Buttons[6]=B7;        Buttons[7]=B8;        Buttons[8]=B9;
        Buttons[9]=B10;        Buttons[10]=B11;        Buttons[11]=B12;

        Level = (Button) findViewById(R.id.Level);
        Number = (Button) findViewById(R.id.Number);
        // The R.id.Sharedeleted view serves as the hint-marker holder Cheater.
        Cheater = (Button) findViewById(R.id.Sharedeleted);
        Continue=(Button) findViewById(R.id.buttoncontinue);

        Space=(Button) findViewById(R.id.space);
        Done=(Button) findViewById(R.id.Done);
        Delete=(Button) findViewById(R.id.Delete);
        Hint=(Button) findViewById(R.id.Hint);
        Share=(Button) findViewById(R.id.Share);
        Sound=(Button) findViewById(R.id.Sound);

        OtherButtons[0]=Space;        OtherButtons[1]=Done;        OtherButtons[2]=Delete;
        OtherButtons[3]=Hint;        OtherButtons[4]=Share;        OtherButtons[5]=Sound;

        ImageFinishBack=(ImageView)findViewById(R.id.imagefinishback);
        Points=(ImageView)findViewById(R.id.Points);
        ArabicTF = Typeface.createFromAsset(getAssets(), "Fonts/AL-Fares.ttf");

        for (int i = 0; i < Buttons.length; i++)
            Buttons[i].setTypeface(ArabicTF);

        Text_Question.setTypeface(ArabicTF);
        Text_Answer.setTypeface(ArabicTF);
        Space.setTypeface(ArabicTF);
        TextSolution.setTypeface(ArabicTF);

        NumbersTF = Typeface.createFromAsset(getAssets(), "Fonts/Bellerose.ttf");
        Number.setTypeface(NumbersTF);
        Level.setTypeface(NumbersTF);

        // Loaded once and shared by all overlays: fade-in is started just before a layout turns
        // VISIBLE and fade-out just before it turns INVISIBLE.
        AnimFadeIn =AnimationUtils.loadAnimation(this,R.anim.fadein);
        AnimFadeOut =AnimationUtils.loadAnimation(this,R.anim.fadeout);
        AnimRotate =AnimationUtils.loadAnimation(this,R.anim.rotate_center);

        // A long press on Delete empties the typed answer and rewrites Number from Length;
        // returning false leaves the event unconsumed.
        Delete.setOnLongClickListener(new Button.OnLongClickListener() {
            public boolean onLongClick(View v) {
                Text_Answer.setText("");
                Number.setText(""+Length);
                return false;
            }
        });

           // System click sounds are switched off on the pad, the action buttons and the overlay
           // buttons so the only feedback is PlaySound, which follows the in-game sound setting.
           for (int i = 0; i < Buttons.length; i++)
               Buttons[i].setSoundEffectsEnabled(false);
            for (int i = 0; i < OtherButtons.length; i++)
                OtherButtons[i].setSoundEffectsEnabled(false);
                findViewById(R.id.buttoncontinue).setSoundEffectsEnabled(false);
                findViewById(R.id.ButtonBack).setSoundEffectsEnabled(false);
                findViewById(R.id.ButtonShowAll).setSoundEffectsEnabled(false);
                findViewById(R.id.ButtonShowSome).setSoundEffectsEnabled(false);
                findViewById(R.id.buttonmore).setSoundEffectsEnabled(false);
                findViewById(R.id.buttonbackfinish).setSoundEffectsEnabled(false);
                findViewById(R.id.buttonreset).setSoundEffectsEnabled(false);

    }

    /**
     * Builds the screen for the current stage; it runs from onResume while Resume is true and from
     * Continue, and ends by refreshing the counters and setting Resume again.
     */
    public void Generate() {

        QuestionNumber = DB.getStage();
        CurrentMoney = DB.getScore();

        Question = DBQ.GetQ(QuestionNumber);
        Answer = DBQ.GetA(QuestionNumber);

        // A stage equal to the question count means all questions are solved: the finish overlay
        // shows, input is locked and QuestionNumber steps back one, so with 100 questions Level
        // shows 100.
        if(QuestionNumber==SplashActivity.Questions.length)
        {
            FinishLayout.startAnimation(AnimFadeIn);
            FinishLayout.setVisibility(View.VISIBLE);
            DeactivateButtons();

            ImageFinishBack.startAnimation(AnimRotate);
            PlaySound(R.raw.finishsound);

            QuestionNumber--;
        }

        //Background
        for (int i = 0; i < Buttons.length; i++)   Buttons[i].setBackgroundResource(R.drawable.buttonletter);
        while (ModnarNum == RandomNum) RandomNum = rand.nextInt(Images.length);
        // ModnarNum remembers this pick, so on the next call the while loop above redraws until
        // another of the seven indices comes up; after index 3, every draw of 3 is repeated.
        ModnarNum = RandomNum; PlayRelativeLayout.setBackgroundResource(Images[RandomNum]);


        //Question & Numbers
        Text_Question.setText(" " + Question + " ");

        // One space is taken out of the count, so a five-character answer with one space shows 4.
        if(Answer.contains(" "))  Length=Answer.length()-1;
        else                      Length=Answer.length();

        // Status 1 means DBP holds a saved screen for this question, so buttons, typed text and
        // marker are restored rather than regenerated and the same letters survive an activity
        // restart.
        if(DBP.getStatus(QuestionNumber)==1) //Status One
        {
            //Saved Buttons Text and Hint
            OldPlay=DBP.getLetters(QuestionNumber);
            B1.setText(OldPlay[0]);        B2.setText(OldPlay[1]);        B3.setText(OldPlay[2]);
            B4.setText(OldPlay[3]);        B5.setText(OldPlay[4]);        B6.setText(OldPlay[5]);
            B7.setText(OldPlay[6]);        B8.setText(OldPlay[7]);        B9.setText(OldPlay[8]);
            B10.setText(OldPlay[9]);        B11.setText(OldPlay[10]);        B12.setText(OldPlay[11]);
            Text_Answer.setText(OldPlay[12]);


            // "Yes" means the partial hint was bought: every button whose text occurs in Answer
            // gets the hint background again, with Counter walking 11 down to 0 and then reset to
            // 11.
            if(OldPlay[13].equals("Yes"))
            {
                while(Counter!=-1)
                {
                   if(Answer.contains(Buttons[Counter].getText().toString()))
                       Buttons[Counter].setBackgroundResource(R.drawable.buttonletterhint);
                    Counter--;
                }Counter=11;
            }
            Cheater.setText(OldPlay[13]);

            // In the restored texts only the digit pad puts "0" on B6, so that is how a saved
            // numeric question is recognised; here the typefaces switch at once, with no delay.
            if(B6.getText().toString().equals("0"))
            {
                ItIsNumber=true;
                for (int i = 0; i < Buttons.length; i++)
                    Buttons[i].setTypeface(NumbersTF);
                Text_Answer.setTypeface(NumbersTF);
                TextSolution.setTypeface(NumbersTF);
                B1.setVisibility(View.INVISIBLE);   B2.setVisibility(View.INVISIBLE);
                Space.setClickable(false);
            }
        }

        else //Status Zero
        {
            //Buttons Text
        if( (Answer.contains("0")) || (Answer.contains("1")) ||
            (Answer.contains("2")) || (Answer.contains("3")) ||
            (Answer.contains("4")) || (Answer.contains("5")) ||
            (Answer.contains("6")) || (Answer.contains("7")) ||
            (Answer.contains("8")) || (Answer.contains("9")))
        {
            // Any digit 0 to 9 in Answer selects the digit pad: B3 to B12 get 7, 8, 9, 0 and 1 to
            // 6, B1 and B2 are blanked and hidden, and Space stops taking clicks.
            ItIsNumber=true;
            B1.setText("");    B2.setText("");    B3.setText("7");    B4.setText("8");
            B5.setText("9");   B6.setText("0");   B7.setText("1");    B8.setText("2");
            B9.setText("3");   B10.setText("4");  B11.setText("5");   B12.setText("6");

            B1.setVisibility(View.INVISIBLE);   B2.setVisibility(View.INVISIBLE);
            Space.setClickable(false);

            // The numeric face is applied 200 ms later on the main thread; Continue restores the
            // Arabic face with the same delay.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    for (int i = 0; i < Buttons.length; i++)
                        Buttons[i].setTypeface(NumbersTF);
                    Text_Answer.setTypeface(NumbersTF);
                    TextSolution.setTypeface(NumbersTF);
                }
            },200);

        }

        else
         {

        // The letter branch needs Answer to have at most 12 characters, the size of FinalLetters,
        // or the copy runs past the array.
        AnswerLetters = Answer.toCharArray();
        for (int i = 0; i < AnswerLetters.length; i++)
            FinalLetters[i]=String.valueOf(AnswerLetters[i]);

        // After shuffling AllLetters, the free slots from the answer length up to 11 take
        // AllLetters at the same index, so a 5-letter answer gets decoys from AllLetters[5] to
        // AllLetters[11].
        Collections.shuffle(Arrays.asList(AllLetters));
        for (int i = AnswerLetters.length; i < FinalLetters.length; i++)
            FinalLetters[i] = AllLetters[i];

        // The second shuffle mixes answer letters with decoys so their positions give nothing
        // away.
        Collections.shuffle(Arrays.asList(FinalLetters));


        // A space copied from the answer becomes a random letter, since spaces are typed with the
        // Space button, not picked from the pad.
        for (int i = 0; i < FinalLetters.length; i++)
            if(FinalLetters[i].equals(" ")) FinalLetters[i] = AllLetters[rand.nextInt(AllLetters.length)];


        // Replace a duplicate letter and restart the scan from the beginning
        for (int x = 0; x < FinalLetters.length; x++)
            for (int y = 0; y < FinalLetters.length; y++)
                if (x != y) if (FinalLetters[x].equals(FinalLetters[y])) {
                    FinalLetters[x] = AllLetters[rand.nextInt(AllLetters.length)];
                    // x = -1 becomes 0 after the outer increment and y = 11 becomes 12 after the
                    // inner one, ending the inner loop; the scan ends only when all twelve texts
                    // differ. Replacing one of two equal texts keeps the other, so each character
                    // of the answer still has a button.
                    x = -1;
                    y = 11;
                }


                    for (int i = 0; i < Buttons.length; i++)
                        Buttons[i].setText(FinalLetters[i]);

                }

        }

        // Refreshed on both paths; coins and points are read fresh from DB each time.
        Number.setText(""+Length);
        Level.setText(""+(QuestionNumber+1));
        Text_Money.setText(" x"+CurrentMoney);
        Text_Points.setText(" x"+String.valueOf(DB.getLeaderboard()));

        Resume=true;

    }

    /**
     * Initialises Unity Ads with a listener whose only non-empty callback, onVideoCompleted,
     * credits 30 coins and redraws the coin count.
     */
    public void LoadUnityAd()
    {
        UnityAds.init(this, "YOUR_UNITY_GAME_ID", new IUnityAdsListener(){
            public void onFetchCompleted(){}
            public void onFetchFailed(){}
            public void onShow() {}
            public void onHide() {}
            public void onVideoStarted() {}
            public void onVideoCompleted(String rewardItemKey, boolean skipped)
            {
                DB.setScore(30); Text_Money.setText(" x"+DB.getScore());
            }
        });
    }

    /**
     * Shows the interstitial if it has loaded; otherwise the listener set here calls this method
     * again once loading finishes, which then shows it.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded())
            interstitial.show();
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with one button that plays the click sound; callers pass 1
     * when the coin balance is too low and 2 when the partial hint was already used for the
     * question, and any value other than 1 gets the second message.
     */
    public void Alert(int AlertType)
    {
        Alert = new AlertDialog.Builder(this);
        Alert.setCancelable(false);

        if(AlertType==1)
        {
            Alert.setMessage("لا يوجد لديك قطع ذهبية كافية");
            Alert.setNeutralButton("موافق", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    PlaySound(R.raw.lettersound);
                }
            });
            Alert.show();
        }
        else
        {
            Alert.setMessage("لا يمكنك استخدام نفس وسيلة المساعدة في المرحلة الواحدة");
            Alert.setNeutralButton("موافق", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    PlaySound(R.raw.lettersound);
                }
            });
            Alert.show();
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, which sends control to the catch
     * and the web address; otherwise the app's own page link is returned.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")); //Trys to make intent with FB's URI
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/ExamplePage/000000000000000?ref=hl")); //catches and opens a url to the desired page
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so the null check must
     * come before isConnected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  =  (ConnectivityManager)  getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo  =  connectivityManager.getActiveNetworkInfo();
        return  activeNetworkInfo  !=  null  &&  activeNetworkInfo.isConnected();
    }

    /**
     * Sound is on when the stored value is 0; any earlier player is released first so at most one
     * MediaPlayer is held, and a new one is created for each sound.
     */
    public void PlaySound(int Sound) {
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
    public void onBackPressed() {
        // While the hint menu is open, back acts like its Back button, closing the menu and
        // unlocking the pad instead of leaving the screen.
        if(HintLayout.getVisibility()==View.VISIBLE) findViewById(R.id.ButtonBack).performClick();
        else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Unity Ads is pointed at this activity on each resume; a stored sound value of 1 shows
        // the disabled icon, and Generate runs only if no pause has happened since the last build.
        UnityAds.changeActivity(this);
        if(DB.getSound()==1) Sound.setBackgroundResource(R.drawable.buttonsounddi);
        if(Resume)Generate();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing Resume here is what stops onResume from rebuilding the question after a pause.
        Resume=false;

        for (int i = 0; i < Buttons.length; i++)
          MyLetters[i]=Buttons[i].getText().toString();
          MyLetters[12]=Text_Answer.getText().toString();
          MyLetters[13]=Cheater.getText().toString();

        // The snapshot is stored under QuestionNumber in the 14-slot layout that Generate reads
        // back when the status is 1.
        DBP.reset();
        DBP.setLetters(QuestionNumber, MyLetters);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last player, since PlaySound only releases the previous one when a new
        // sound starts.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Both sign-in callbacks are empty; AchievementCheck and the reward buttons check isConnected
     * themselves.
     */
    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    /**
     * Appends the tapped button's text, or a space for Space, while the typed answer is shorter
     * than 20 characters; at 20 a tap is ignored but still plays the sound.
     */
    public void Fill(View v) {
        PlaySound(R.raw.lettersound);

        if(Text_Answer.getText().toString().length()!=20) {
            if (v.getId() == R.id.space) Text_Answer.setText(Text_Answer.getText() + " ");
            else Text_Answer.setText("" + Text_Answer.getText() + ((Button) v).getText());
        }
    }

    public void notFill(View v) {
        PlaySound(R.raw.lettersound);

        switch (v.getId()) {
            case R.id.Hint:
                // The partial hint highlights letters, so it is hidden from the menu for digit
                // answers.
                if (ItIsNumber)
                    findViewById(R.id.ButtonShowSome).setVisibility(View.INVISIBLE);
                else
                    findViewById(R.id.ButtonShowSome).setVisibility(View.VISIBLE);

                // getFacebook cycles the reward buttons: 0 clears both flags and stores 3, 1 sets
                // the Facebook flag and stores 2, 2 sets both and stores 1; any other value,
                // including 3, leaves the flags as they are. The SP flags then decide which reward
                // buttons are hidden.
                if(DB.getFacebook() == 0) {SP.setFacebookHint(0); SP.setGooglePlayHint(0); DB.setFacebook(3);}
                else if (DB.getFacebook() == 1){SP.setFacebookHint(1); SP.setGooglePlayHint(0); DB.setFacebook(2);}
                else if (DB.getFacebook() == 2){SP.setFacebookHint(1); SP.setGooglePlayHint(1); DB.setFacebook(1);}

                if(SP.getFacebookHint() == 1) findViewById(R.id.ButtonFacebookHint).setVisibility(View.GONE);
                if(SP.getGooglePlayHint() == 1) findViewById(R.id.ButtonGooglePlayHint).setVisibility(View.GONE);

                HintLayout.startAnimation(AnimFadeIn);
                HintLayout.setVisibility(View.VISIBLE);
                DeactivateButtons();

                break;
            case R.id.Delete:
                // The empty check keeps substring from being called with an end of -1.
                if(!Text_Answer.getText().toString().equals(""))
                    Text_Answer.setText(Text_Answer.getText().toString().substring(0, Text_Answer.length() - 1));
                break;
            case R.id.Done:
                Done();
                break;
            case R.id.Share:
                // Shares the question text as plain text through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody=Question;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "املأ الفراغ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "شارك هذا السؤال عبر..."));
                break;
        }
    }

    /**
     * Compares the typed text with Answer. A match shows the solution, awards points, advances the
     * stage and may load an interstitial; a miss clears the input and flashes WrongLayout.
     */
    public void Done() {
        if (Text_Answer.getText().equals(Answer))
        {
            // Continue is locked until the points badge has nearly faded, so the overlay can't be
            // closed at once.
            Continue.setClickable(false);
            TextSolution.setText(Answer);

            // The marker sets both the badge and the leaderboard points: "No" gives 5, "Yes" 3 and
            // "YesYes" 1.
            if(Cheater.getText().toString().equals("No"))
                Points.setImageResource(R.drawable.points5);
            else if(Cheater.getText().toString().equals("Yes"))
                Points.setImageResource(R.drawable.points3);
            else if(Cheater.getText().toString().equals("YesYes"))
                Points.setImageResource(R.drawable.points1);

            if (Cheater.getText().toString().equals("No"))
                DB.setLeaderboard(5);
            else if (Cheater.getText().toString().equals("Yes"))
                DB.setLeaderboard(3);
            else if (Cheater.getText().toString().equals("YesYes"))
                DB.setLeaderboard(1);

            PlaySound(R.raw.correctsound);
            SubLayout.startAnimation(AnimFadeIn);
            SubLayout.setVisibility(View.VISIBLE);
            DeactivateButtons();

            Points.startAnimation(AnimFadeIn);
            Points.setVisibility(View.VISIBLE);
            // The badge fades out at 1200 ms and Continue becomes clickable at 1500 ms, both
            // posted on the main thread.
            Handler h = new Handler();

            h.postDelayed(new Runnable() {
                public void run() {
                    Points.startAnimation(AnimFadeOut);
                    Points.setVisibility(View.INVISIBLE);
                }
            }, 1200);

            h.postDelayed(new Runnable() {
                public void run() {
                    Continue.setClickable(true);
                }
            }, 1500);

            // The stage and coin change must come before AchievementCheck, which reads the new
            // values; the marker goes back to "No" for the next question.
            DB.setStage(1);
            DB.setScore(1);
            AchievementCheck();
            Cheater.setText("No");

            // Counts solved questions from 1, so QuestionNumber 4 gives (4+1)%5 == 0 and an ad
            // follows levels 5, 10, 15 and so on.
            if((QuestionNumber+1)%5==0) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                AdRequest iadRequest = new AdRequest.Builder().build();
                interstitial.loadAd(iadRequest);
                displayInterstitial();
            }
        }
        else
        {
            // A wrong answer empties the input, and the overlay hides itself after one second; the
            // pad stays unlocked.
            Text_Answer.setText("");
            WrongLayout.startAnimation(AnimFadeIn);
            WrongLayout.setVisibility(View.VISIBLE);
            PlaySound(R.raw.wrongsound);
            // Vibration is tied to the sound setting, so it is silent too when sound is off.
            if (DB.getSound() == 0) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(200);
            }
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    WrongLayout.startAnimation(AnimFadeOut);
                    WrongLayout.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }
    }

    /**
     * Toggles the sound setting: 0, meaning on, becomes 1 with the disabled icon; from any other
     * value -1 is passed and the enabled icon and a click sound follow.
     */
    public void Sounder(View v)
    {

        if (DB.getSound() == 0) {
            DB.setSound(1);
            Sound.setBackgroundResource(R.drawable.buttonsounddi);
        }
        else
        {
            DB.setSound(-1);
            Sound.setBackgroundResource(R.drawable.buttonsounden);
            PlaySound(R.raw.lettersound);
        }
    }

    /**
     * Handles every overlay button: hints, coin rewards, closing menus, continuing, leaving and
     * resetting progress.
     */
    public void SubButtons(View v) {
        PlaySound(R.raw.lettersound);

        switch (v.getId()) {
            case R.id.ButtonShowSome:

                // The partial hint can be used once per question, only while the marker is still
                // "No".
                if(Cheater.getText().toString().equals("No"))
                {
                    // It costs 15 coins, so a balance of 20 drops to 5; matching buttons get the
                    // hint background and the menu closes.
                    if (DB.getScore() >= 15) {
                        Cheater.setText("Yes");

                        while(Counter!=-1)
                        {
                            if(Answer.contains(Buttons[Counter].getText().toString()))
                                Buttons[Counter].setBackgroundResource(R.drawable.buttonletterhint);
                            Counter--;
                        }
                        Counter=11;
                        DB.setScore(-15);
                        Text_Money.setText(" x"+DB.getScore());
                        HintLayout.startAnimation(AnimFadeOut);
                        HintLayout.setVisibility(View.INVISIBLE);
                        ActivateButtons();
                    }
                    else
                        Alert(1);
                }
                else
                    Alert(2);

                break;
            case R.id.ButtonShowAll:
                // The marker is set to "YesYes" before Done so the solve earns 1 point, and the 30
                // coins are taken after Done's own coin, so 30 becomes 31 and then 1.
                // ActivateButtons is not called because Done has raised SubLayout and locked the
                // pad.
                if (DB.getScore() >= 30) {

                    Text_Answer.setText(Answer);
                    Cheater.setText("YesYes");
                    Done();
                    DB.setScore(-30);
                    Text_Money.setText(" x"+DB.getScore());
                    HintLayout.startAnimation(AnimFadeOut);
                    HintLayout.setVisibility(View.INVISIBLE);
                } else Alert(1);
                break;
            case R.id.ButtonAdPlus:
                // The negative button continues to the ad by clicking ButtonAd, while the positive
                // button only plays the click sound.
                AdAlert = new AlertDialog.Builder(this);
                AdAlert.setCancelable(false);
                AdAlert.setTitle("مشاهدة إعلان");
                AdAlert.setMessage("هل تريد مشاهدة إعلان لتحصل على 30 قطعة ذهبية؟");
                AdAlert.setPositiveButton("الغاء", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PlaySound(R.raw.lettersound);
                    }
                });
                AdAlert.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        PlaySound(R.raw.lettersound);
                        findViewById(R.id.ButtonAd).performClick();
                    }
                });
                AdAlert.show();
                break;
            case R.id.ButtonAd:

                // If no ad can be shown, a toast tells apart having a connection from having none.
                if (UnityAds.canShow()) UnityAds.show();
                else {

                    if(isNetworkAvailable())Toast.makeText(getApplicationContext(),"لا يمكنك مشاهدة إعلان حالياً",Toast.LENGTH_LONG).show();
                    else Toast.makeText(getApplicationContext(),"لا يوجد لديك اتصال بشبكة الانترنت",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ButtonFacebookHint:
                // Requires a network: unlocks its achievement when signed in, marks and hides the
                // button, opens the page, and credits 250 coins three seconds later.
                if (isNetworkAvailable()) {
                    if (getApiClient().isConnected())
                        Games.Achievements.unlock(getApiClient(), getString(R.string.ach13));

                    SP.setFacebookHint(1);
                    findViewById(R.id.ButtonFacebookHint).setVisibility(View.GONE);
                    startActivity(getOpenFacebookIntent(getApplicationContext()));

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            DB.setScore(250);
                            Text_Money.setText(" x" + DB.getScore());
                        }
                    }, 3000);

                }
                else Toast.makeText(getApplicationContext(),"لا يوجد لديك اتصال بشبكة الانترنت",Toast.LENGTH_LONG).show();
                break;
            case R.id.ButtonGooglePlayHint:
                // Same flow as the Facebook reward, with its own achievement and flag and the
                // app's store page.
                if (isNetworkAvailable()) {
                    if (getApiClient().isConnected())
                        Games.Achievements.unlock(getApiClient(), getString(R.string.ach21));

                    SP.setGooglePlayHint(1);
                    findViewById(R.id.ButtonGooglePlayHint).setVisibility(View.GONE);

                    Uri uriUrl2 = Uri.parse("https://play.google.com/store/apps/details?id=brackets.fill");
                    Intent launchBrowser2 = new Intent(Intent.ACTION_VIEW, uriUrl2);
                    startActivity(launchBrowser2);

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            DB.setScore(250);
                            Text_Money.setText(" x" + DB.getScore());
                        }
                    }, 3000);


                }
                else Toast.makeText(getApplicationContext(),"لا يوجد لديك اتصال بشبكة الانترنت",Toast.LENGTH_LONG).show();
                break;
            case R.id.ButtonBack:
                HintLayout.startAnimation(AnimFadeOut);
                HintLayout.setVisibility(View.INVISIBLE);
                ActivateButtons();
                break;
            case R.id.buttoncontinue:
                SubLayout.startAnimation(AnimFadeOut);
                SubLayout.setVisibility(View.INVISIBLE);
                ActivateButtons();
                // The input is cleared before Generate so the next question starts empty.
                Text_Answer.setText("");

                // After a numeric question, B1 and B2 come back and the Arabic face returns 200 ms
                // later, the same delay used when it was swapped out.
                if(ItIsNumber)
                {
                    ItIsNumber=false;
                    B1.setVisibility(View.VISIBLE);   B2.setVisibility(View.VISIBLE);
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            for (int i = 0; i < Buttons.length; i++)
                                Buttons[i].setTypeface(ArabicTF);
                            Text_Answer.setTypeface(ArabicTF);
                            TextSolution.setTypeface(ArabicTF);
                        }
                    },200);
                }

                // Runs after ActivateButtons, so a numeric next question can lock Space again.
                Generate();
                break;
            case R.id.buttonbackfinish:
                finish();
                break;
            case R.id.buttonmore:
                Uri uriUrl1 = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent launchBrowser1 = new Intent(Intent.ACTION_VIEW, uriUrl1);
                startActivity(launchBrowser1);
                break;
            case R.id.buttonreset:
                // Fresh helper instances reset the progress, play and question tables before the
                // activity closes.
                DataBase DBreset = new DataBase(this, "", null, 1);
                DBreset.reset();

                DataBasePlay DBPreset = new DataBasePlay(this, "", null, 1);
                DBPreset.reset();

                DataBaseQuestions DBQreset = new DataBaseQuestions(this, "", null, 1);
                DBQreset.reset();

                finish();
                break;
        }
    }

    /**
     * Space sits in OtherButtons, so it is included.
     */
    public void DeactivateButtons()
    {
        // Views stay visible but ignore taps while an overlay covers them.
        for (int i = 0; i < Buttons.length; i++)
            Buttons[i].setClickable(false);
        for (int i = 0; i < OtherButtons.length; i++)
            OtherButtons[i].setClickable(false);
    }

    /**
     * Re-enables all eighteen buttons, Space included, which lifts a numeric question's Space lock
     * until Generate sets it again.
     */
    public void ActivateButtons()
    {
        for (int i = 0; i < Buttons.length; i++)
            Buttons[i].setClickable(true);
        for (int i = 0; i < OtherButtons.length; i++)
            OtherButtons[i].setClickable(true);
    }

    /**
     * Runs only with a connected game client. Each stage threshold is guarded by the achievement
     * count stored so far and pays coins on unlock, with 1 passed to setAchievements. Coin
     * thresholds are guarded by getFifty, and the points thresholds are checked before the total
     * is submitted.
     */
    public void AchievementCheck() {

        if (getApiClient().isConnected()) {

            // Each branch re-reads the stage and counter, so stage 1 with a count of 0 unlocks the
            // first achievement and adds 1 coin.
            if (DB.getStage() >= 1 && DB.getAchievements() < 1) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach1));
                DB.setScore(1);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 5 && DB.getAchievements() < 2) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach2));
                DB.setScore(5);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 10 && DB.getAchievements() < 3) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach3));
                DB.setScore(10);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 15 && DB.getAchievements() < 4) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach4));
                DB.setScore(15);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 20 && DB.getAchievements() < 5) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach5));
                DB.setScore(20);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 25 && DB.getAchievements() < 6) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach6));
                DB.setScore(25);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 50 && DB.getAchievements() < 7) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach7));
                DB.setScore(50);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 100 && DB.getAchievements() < 8) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach8));
                DB.setScore(50);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 150 && DB.getAchievements() < 9) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach9));
                DB.setScore(50);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 200 && DB.getAchievements() < 10) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach10));
                DB.setScore(50);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 250 && DB.getAchievements() < 11) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach11));
                DB.setScore(50);
                DB.setAchievements(1);
            }
            if (DB.getStage() >= 500 && DB.getAchievements() < 12) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach12));
                DB.setScore(100);
                DB.setAchievements(1);
            }

            // These tests read the coin balance after the stage rewards above have been added.
            if (DB.getScore() >= 100 && DB.getFifty() < 2) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach14));
                DB.setScore(50);
                DB.setFifty(1);
            }
            if (DB.getScore() >= 500 && DB.getFifty() < 3) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach15));
                DB.setScore(250);
                DB.setFifty(1);
            }

            // The points achievements have no stored guard and are requested on every check once
            // the total reaches them.
            if (DB.getLeaderboard() >= 100) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach16));
            }
            if (DB.getLeaderboard() >= 200) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach17));
            }
            if (DB.getLeaderboard() >= 500) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach18));
            }
            if (DB.getLeaderboard() >= 1000) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach19));
            }
            if (DB.getLeaderboard() >= 2000) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.ach20));
            }

            // The leaderboard receives the full stored points total, not the points just earned.
            Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard), DB.getLeaderboard());
        }

    }

}
