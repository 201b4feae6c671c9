/*
 * Stores the state of each level in PlayTable: a level number, a status, twelve letter strings l1
 * to l12, an answer and a cheater string. setLetters writes a row for a level with status 1.
 * getLetters reads that level's fourteen strings back in column order, and getStatus returns its
 * status, or 0 when no row exists. reset drops and recreates the table. Each method opens its own
 * database: writers close it, readers close only their cursor.
 */
package brackets.fill;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBasePlay extends SQLiteOpenHelper {
    /**
     * Constructor arguments other than context are ignored; the file is always PlayDB at version
     * 1.
     */
    public DataBasePlay(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "PlayDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sixteen columns in this order; setLetters inserts values by position, so this list and
        // the one in reset must stay in step with it.
        String SQL ="create table PlayTable (level number," +
                                            "status number," +
                                           "l1 text," +
                                           "l2 text," +
                                           "l3 text," +
                                           "l4 text," +
                                           "l5 text," +
                                           "l6 text," +
                                           "l7 text," +
                                           "l8 text," +
                                           "l9 text," +
                                           "l10 text," +
                                           "l11 text," +
                                           "l12 text," +
                                           "answer text," +
                                           "cheater text)";
        db.execSQL(SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //Letters    ***********************************************************************************************************

    public void setLetters(int level,String[] Letters){
        // Letters needs at least 14 entries: indexes 0 to 11 fill l1 to l12, 12 fills answer and
        // 13 fills cheater, and a shorter array throws ArrayIndexOutOfBoundsException before the
        // insert runs. Calling it twice for one level adds a second row rather than replacing the
        // first.
        SQLiteDatabase db = this.getWritableDatabase();
        // The letter texts are bound as arguments so quotes in them cannot break the statement
        db.execSQL("insert into PlayTable values " +
                "(" + level + "," +
                "1," +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ")",
                new Object[]{ Letters[0],
                              Letters[1],
                              Letters[2],
                              Letters[3],
                              Letters[4],
                              Letters[5],
                              Letters[6],
                              Letters[7],
                              Letters[8],
                              Letters[9],
                              Letters[10],
                              Letters[11],
                              Letters[12],
                              Letters[13]});
        db.close();

    }

    public String[] getLetters(int level){
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns are listed in the same order as the array setLetters stores, so the returned
        // array has the same layout it was stored with.
        Cursor c = db.rawQuery("select l1,l2,l3,l4,l5,l6,l7,l8,l9,l10,l11,l12,answer,cheater from PlayTable " +
                "where level = " + level, null);
        try {
            // If the level has no row, moveToFirst fails and getString throws; unlike getStatus,
            // the exception reaches the caller after the finally closes the cursor. With duplicate
            // rows for a level, whichever row the query yields first is read.
            c.moveToFirst();
            String[] Letters = { c.getString(0),
                                 c.getString(1),
                                 c.getString(2),
                                 c.getString(3),
                                 c.getString(4),
                                 c.getString(5),
                                 c.getString(6),
                                 c.getString(7),
                                 c.getString(8),
                                 c.getString(9),
                                 c.getString(10),
                                 c.getString(11),
                                 c.getString(12),
                                 c.getString(13)};
            return Letters;
        } finally {
            c.close();
        }
    }

    //Status    ***********************************************************************************************************

    public int getStatus(int level){
        int i=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select status from PlayTable " +
                "where level = " + level, null);
        try{
            c.moveToFirst();
            // Returns 1 for a level written by setLetters; with no row the read throws and the
            // catch keeps 0, so 0 means not stored.
            i = c.getInt(0);
        }catch (Exception e){
        }
        c.close();
        return i;
    }

    //Reset    ***********************************************************************************************************

    public void reset(){

        SQLiteDatabase db = this.getWritableDatabase();
        // Works because getWritableDatabase runs onCreate on a new file, so the table always
        // exists to drop; every level is gone afterward.
        db.execSQL("DROP TABLE PlayTable");
        String SQL ="create table PlayTable (level number," +
                        "status number," +
                        "l1 text," +
                        "l2 text," +
                        "l3 text," +
                        "l4 text," +
                        "l5 text," +
                        "l6 text," +
                        "l7 text," +
                        "l8 text," +
                        "l9 text," +
                        "l10 text," +
                        "l11 text," +
                        "l12 text," +
                        "answer text," +
                        "cheater text)";
        db.execSQL(SQL);
        db.close();


    }

}
