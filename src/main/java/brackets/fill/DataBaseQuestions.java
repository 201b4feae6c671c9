/*
 * Stores question and answer text keyed by a number in QuestionsTable within QuestionsDB. SetQA
 * inserts one row, GetQ and GetA each run their own query for that number, and reset empties the
 * table by dropping and recreating it.
 */
package brackets.fill;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseQuestions extends SQLiteOpenHelper {
    public DataBaseQuestions(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Only context is used; name, factory and version are replaced by QuestionsDB, null and 1.
        super(context, "QuestionsDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String SQL ="create table QuestionsTable (num number," +
                                            "question text," +
                                           "answer text)";
        db.execSQL(SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts even when num already exists, so one number can end up with several rows.
     */
    public void SetQA(int num,String Q,String A){
        SQLiteDatabase db = this.getWritableDatabase();
        // Question and answer are bound as arguments so quotes in them cannot break the statement
        db.execSQL("insert into QuestionsTable values " +
                "(" + num + "," +
                "?," +
                "?" + ")", new Object[]{Q, A});
        db.close();

    }

    //Question    ***********************************************************************************************************

    public String GetQ(int num){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select question from QuestionsTable " +
                "where num = " + num, null);
        // The string "0" comes back when no row matches, since the failed read is caught; a stored
        // question of "0" looks the same to the caller.
        String Q="0";
        try {
            c.moveToFirst();
            Q = c.getString(0);
        }catch (Exception e){

        }
        c.close();
        return Q;
    }

    //Answer    ***********************************************************************************************************

    public String GetA(int num){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select answer from QuestionsTable " +
                "where num = " + num, null);
        // Same "0" fallback as GetQ; a caller needs two separate lookups to get a full question
        // and answer pair.
        String A="0";
        try {
            c.moveToFirst();
            A = c.getString(0);
        }catch (Exception e){

        }
        c.close();
        return A;
    }


    //Reset    ***********************************************************************************************************

    public void reset(){

        SQLiteDatabase db = this.getWritableDatabase();
        // getWritableDatabase creates the table first on a new file, so the drop always finds it.
        db.execSQL("DROP TABLE QuestionsTable");
        String SQL ="create table QuestionsTable (num number," +
                "question text," +
                "answer text)";
        db.execSQL(SQL);
        db.close();


    }

}
