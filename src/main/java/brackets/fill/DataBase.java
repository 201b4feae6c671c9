/*
 * Keeps seven integer counters for the game in one SQLite table, ScoresTable, with one numeric
 * column per counter. No setter ever updates a row. Each setter appends a row with its value in
 * its own column and 0 in the other six. Each getter returns the SUM of its column over all rows,
 * so a counter is the running total of every value ever set for it. reset drops and recreates the
 * table, returning every counter to 0. Setters and reset open a writable database and close it,
 * while getters open a readable one and close only their cursor.
 */
package brackets.fill;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper {
    /**
     * The name, factory and version arguments are ignored: every instance opens the file ScoresDB
     * at schema version 1 with the default cursor factory.
     */
    public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "ScoresDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when ScoresDB does not yet exist; this statement must stay identical to the
        // one in reset, which rebuilds the same table.
        String SQL ="create table ScoresTable (score number," +
                                       "stage number," +
                                        "fifty number," +
                                        "facebook number," +
                                        "achievements number," +
                                        "sound number," +
                                        "leaderboard number)";
        db.execSQL(SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //Score    ***********************************************************************************************************

    public void setScore(int score){
        SQLiteDatabase db = this.getWritableDatabase();
        // Example: setScore(10) then setScore(5) leaves two rows, (10,0,0,0,0,0,0) and
        // (5,0,0,0,0,0,0), and getScore returns 15; the zeros keep this row out of the other six
        // sums.
        db.execSQL("insert into ScoresTable values(" + score + ",0,0,0,0,0,0)");
        db.close();
    }

    public int getScore(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        // On an empty table SUM yields NULL; if reading that value throws, the catch leaves i at
        // its default 0, and any other failure inside the try does the same.
        Cursor c = db.rawQuery("select sum ( score ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }


    //Stage    ***********************************************************************************************************

    public void setStage(int stage){
        SQLiteDatabase db = this.getWritableDatabase();
        // Negative values subtract from the total: setStage(3) then setStage(-1) makes getStage
        // return 2.
        db.execSQL("insert into ScoresTable values(0," + stage + ",0,0,0,0,0)");
        db.close();
    }

    public int getStage(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select sum ( stage ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }


    //Fifty    ***********************************************************************************************************

    public void setFifty(int Fifty){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into ScoresTable values(0,0," + Fifty + ",0,0,0,0)");
        db.close();
    }

    public int getFifty(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select sum ( fifty ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }

    //Facebook    ***********************************************************************************************************

    public void setFacebook(int Facebook){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into ScoresTable values(0,0,0," + Facebook + ",0,0,0)");
        db.close();
    }

    public int getFacebook(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select sum ( facebook ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }


    //Achievements    ***********************************************************************************************************

    public void setAchievements(int Achievements){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into ScoresTable values(0,0,0,0," + Achievements + ",0,0)");
        db.close();
    }

    public int getAchievements(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select sum ( achievements ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }


    //Sound    ***********************************************************************************************************

    public void setSound(int sound){
        SQLiteDatabase db = this.getWritableDatabase();
        // A setting such as sound is also a sum: to bring getSound back to 0 after setSound(1), a
        // later call must add -1, since nothing here deletes rows except reset.
        db.execSQL("insert into ScoresTable values(0,0,0,0,0," + sound + ",0)");
        db.close();
    }

    public int getSound(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        // SelectActivity plays its sounds only while this sum is 0.
        Cursor c = db.rawQuery("select sum ( sound ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }

    //Leaderboard    ***********************************************************************************************************

    public void setLeaderboard(int leaderboard){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("insert into ScoresTable values(0,0,0,0,0,0," + leaderboard + ")");
        db.close();
    }

    public int getLeaderboard(){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select sum ( leaderboard ) from ScoresTable", null);
        try{
            c.moveToFirst();
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }


    //Reset    ***********************************************************************************************************

    public void reset(){
        // Opening the writable database first runs onCreate if the file is new, so the table
        // exists when DROP TABLE runs.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE ScoresTable");
        // Same columns as onCreate; after this every getter sums an empty table.
        String SQL ="create table ScoresTable (score number," +
                "stage number," +
                "fifty number," +
                "facebook number," +
                "achievements number," +
                "sound number," +
                "leaderboard number)";
        db.execSQL(SQL);
        db.close();



    }

}
