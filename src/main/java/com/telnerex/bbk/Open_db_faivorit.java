/*
 * Keeps favourite products in a local SQLite table named faivorite, one text row per product: id,
 * name, price, an extra field and an image value. insert adds rows, count_row_db and read_db read
 * them back one cell at a time, and delete removes rows by id, all through the one writable handle
 * in db.
 */
package com.telnerex.bbk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Open_db_faivorit extends SQLiteOpenHelper {

    /**
     * This runs after the super constructor, so the helper already has its name and version;
     * opening here creates the table through onCreate on first use.
     */
    SQLiteDatabase db = getWritableDatabase();



    public Open_db_faivorit(Context context) {
        super(context, "db_faivorit", null, 1);




    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String code_create_db =
                "CREATE TABLE  faivorite " +
                        "( id_product varchar , name_product varchar , price_product varchar, filde1_product varchar , img_product varchar " +
                        " ) ;";

        sqLiteDatabase.execSQL(code_create_db);




    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public  void  open()
    {

        db = this.getWritableDatabase();
    }

    public  void close()
    {

        // After close, call open() again before insert, count_row_db, read_db or delete.
        db.close();
    }





    public  void  insert(int id_product , String name_product , String price_product ,
                         String filde1_product , String img_product )
    {
        // The id is stored as text, so 42 becomes "42", the same form that delete matches against.
        String id = "" + id_product ;

        ContentValues cv = new ContentValues();

        cv.put("id_product" , id);
        cv.put("name_product" , name_product);
        cv.put("price_product" , price_product);
        cv.put("filde1_product" , filde1_product);
        cv.put("img_product" , img_product);

        db.insert("faivorite" , null , cv);

    }


    public  int  count_row_db()
    {
        Cursor cr = db.query("faivorite" , null , null,null,null,null,null);
        int count = cr.getCount() ;
        cr.close();
        return count ;
    }





    /**
     * fild is a column index in table order: 0 id_product, 1 name_product, 2 price_product, 3
     * filde1_product, 4 img_product. row must lie in 0 to count_row_db()-1, or getString throws.
     */
    public  String read_db(int row , int fild )
    {
        Cursor cu = db.query("faivorite" , null , null,null,null,null,null);


        cu.moveToPosition(row);


        String value = cu.getString(fild) ;
        cu.close();
        return value ;





    }


    /**
     * Removes every row whose id_product equals id, so all duplicates of one id go at once.
     */
    public void  delete(String id )
    {

        String code_delete_db = " DELETE FROM faivorite WHERE id_product = ? ";
        db.execSQL(code_delete_db, new Object[]{id});


    }


}
