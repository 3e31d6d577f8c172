/*
 * Keeps purchase records in a local SQLite table named table_product_buy: two int columns (id_add,
 * uid) and five text columns. insert adds rows, count_row_db and read_db read single cells back,
 * and delete removes rows by id_add, all through the one writable handle in db.
 */
package com.telnerex.bbk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class Open_db_product_buy extends SQLiteOpenHelper {
   /**
    * This runs after the super constructor, so opening here already knows the name and version and
    * creates the table through onCreate on first use.
    */
   SQLiteDatabase db = getWritableDatabase();





    public Open_db_product_buy(Context context) {
        super(context, "db_product_buy", null, 1);




    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String code_create_db =
                "CREATE TABLE  table_product_buy " +
                        "( id_add int , uid int , Mdu varchar, mounth varchar , price varchar , token varchar , time varchar " +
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

        // After close, call open() before any other method here.
        db.close();
    }


    /**
     * id_add and uid are stored as numbers, and the rest are stored as text.
     */
    public  void  insert(int _id_add  , int _uid , String _Mdu , String  _mounth ,
                         String _price, String  _token , String  _time )
    {


        ContentValues cv = new ContentValues();
        cv.put("id_add" , _id_add);
        cv.put("uid" , _uid);
        cv.put("Mdu" , _Mdu);
        cv.put("mounth" , _mounth);
        cv.put("price" , _price);
        cv.put("token" , _token);
        cv.put("time" , _time);

        db.insert("table_product_buy" , null , cv);

    }

    public  int  count_row_db()
    {
        Cursor cr = db.query("table_product_buy" , null , null,null,null,null,null);
        int count = cr.getCount() ;
        cr.close();
        return count ;
    }


    /**
     * fild follows table order: 0 id_add, 1 uid, 2 Mdu, 3 mounth, 4 price, 5 token, 6 time. row
     * must lie in 0 to count_row_db()-1, or getString throws.
     */
    public  String read_db(int row , int fild )
    {
        Cursor cu = db.query("table_product_buy" , null , null,null,null,null,null);


        cu.moveToPosition(row);


        String value = cu.getString(fild) ;
        cu.close();
        return value ;





    }



    /**
     * Deletes every row whose id_add equals id, so duplicate ids all go together.
     */
    public void  delete(int id )
    {

        String code_delete_db = " DELETE FROM table_product_buy WHERE id_add = " + id + " ";
        db.execSQL(code_delete_db);


    }




}
