/*
 * SQLite helper for a "push" table of four text columns: id, title, txt and img. The constructor
 * opens a writable database kept in sql_db_push, which insert, count, read and delete all use, so
 * close() must be followed by open() before further calls.
 */
package com.telnerex.bbk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class db_push extends SQLiteOpenHelper {
    SQLiteDatabase sql_db_push;

    /**
     * Database "db_push", version 1; getWritableDatabase runs onCreate to build the table on first
     * use.
     */
    public db_push(Context context) {
        super(context, "db_push", null, 1);
        sql_db_push = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String code_create_db_push = "CREATE TABLE  push ( id varchar , title varchar , txt varchar, img varchar ) ;";
        db.execSQL(code_create_db_push);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void open() {
        sql_db_push = this.getWritableDatabase();
    }

    @Override
    public void close() {
        sql_db_push.close();
    }

    public void insert_db_push(String str_id, String str_title, String str_txt, String str_img_) {
        ContentValues cv = new ContentValues();
        cv.put("id", str_id + "");
        cv.put("title", str_title);
        cv.put("txt", str_txt);
        cv.put("img", str_img_);
        sql_db_push.insert("push", null, cv);

    }

    public int count_row_db_push() {
        Cursor cr = sql_db_push.query("push", null, null, null, null, null, null);
        int count = cr.getCount();
        cr.close();
        return (count);
    }

    /**
     * Queries every row on each call and returns one cell. row is a zero-based position in query
     * order and fild a column index in table order, 0 for id through 3 for img, so read_db(0, 1)
     * gives the title at position 0. A row outside the count makes getString throw.
     */
    public String read_db(int row, int fild) {
        Cursor cu = sql_db_push.query("push", null, null, null, null, null, null);
        cu.moveToPosition(row);
        String value = cu.getString(fild);
        cu.close();
        return value;
    }

    /**
     * id has no unique constraint, so this removes every row with that id.
     */
    public void delete(String id) {
        String code_delete_db = " DELETE FROM push WHERE id = ?";
        sql_db_push.execSQL(code_delete_db, new Object[]{id});
    }
}
