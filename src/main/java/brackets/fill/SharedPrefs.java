/*
 * Wraps the private FillPrefs preferences file to keep two integer hint values, each read with a
 * default of 0.
 */
package brackets.fill;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor sharedPrefsEditor;

    public SharedPrefs(Context context){
        sharedPrefs = context.getSharedPreferences("FillPrefs", Context.MODE_PRIVATE);
        // One editor made here serves every later write.
        sharedPrefsEditor = sharedPrefs.edit();
    }

    //Facebook Hint    ***********************************************************************************************************

    public void setFacebookHint(int FacebookHint){
        // commit writes to disk synchronously on the calling thread; its success result is not
        // returned.
        sharedPrefsEditor.putInt("FacebookHint", FacebookHint).commit();
    }
    public int getFacebookHint(){
        // Returns 0 until setFacebookHint has run once.
        return sharedPrefs.getInt("FacebookHint", 0);
    }

    //Google Play Hint    ***********************************************************************************************************

    public void setGooglePlayHint(int GooglePlayHint){
        sharedPrefsEditor.putInt("GooglePlayHint", GooglePlayHint).commit();
    }
    public int getGooglePlayHint(){
        return sharedPrefs.getInt("GooglePlayHint", 0);
    }

}
