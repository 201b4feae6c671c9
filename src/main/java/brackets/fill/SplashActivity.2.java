package brackets.fill;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Shows a random background and cycles the splash images, then opens SelectActivity; a background
 * task seeds data meanwhile.
 */
public class SplashActivity extends Activity
{
    RelativeLayout SplashLayout;
    ImageView SplashImageView;
    int Images[] = {R.drawable.backplay1 , R.drawable.backplay2 , R.drawable.backplay3 , R.drawable.backplay4 , R.drawable.backplay5 , R.drawable.backplay6 , R.drawable.backplay7};
    int SplashImages[] = {R.drawable.imagesplash1 , R.drawable.imagesplash2 , R.drawable.imagesplash3 , R.drawable.imagesplash1 , R.drawable.imagesplash2 , R.drawable.imagesplash3 , R.drawable.imagesplash1 , R.drawable.imagesplash2 , R.drawable.imagesplash3};
    int RandomNum;
    int counter = 0;
    Random Rand = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FillAsyncTask fillAsyncTask = new FillAsyncTask();
        fillAsyncTask.execute();

        SplashLayout = (RelativeLayout)findViewById(R.id.splashlayout);

        // Bound 7 yields 0 to 6, one index per entry of Images.
        RandomNum = Rand.nextInt(7);

        SplashLayout.setBackgroundResource(Images[RandomNum]);

        SplashImageView = (ImageView)findViewById(R.id.splashimage);

        Back();
    }

    public void Back()
    {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                SplashImageView.setImageResource(SplashImages[counter]);

                counter++;

                // The 9 must match SplashImages.length: counter reaches 9 only after the last
                // image (index 8) is shown, about 9 × 500 ms = 4.5 s, and the next screen follows
                // 1 s later.
                if (counter == 9)
                {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Intent x = new Intent(getApplicationContext() , SelectActivity.class);

                            startActivity(x);

                            finish();
                        }
                    } , 1000);
                }
                else
                    Back();
            }
        } , 500);
    }

    public class FillAsyncTask extends AsyncTask<Void, Void ,Void>
    {
        DataBase DB = new DataBase(SplashActivity.this , "" , null , 1);
        DataBaseQuestions DBQ = new DataBaseQuestions(SplashActivity.this , "" , null , 1);
        @Override
        protected Void doInBackground(Void... params)
        {

            // Runs only while the flag is 0, so the score and questions are seeded once.
            if (DB.getFifty() == 0)
            {
                DB.setScore(50);

                DB.setFifty(1);

                // Arrays.asList is backed by Questions, so this shuffles the array itself before
                // rows are written in that order.
                Collections.shuffle(Arrays.asList(Questions));

                for (int i = 0 ; i < Questions.length ; i++)
                {
                    DBQ.SetQA(i, Questions[i][0] , Questions[i][1]);
                }
            }
            return null;
        }
    }
}
