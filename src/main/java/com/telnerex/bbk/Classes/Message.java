/*
 * Holds one inbox message as a Sugar ORM record, with text fields.
 */
package com.telnerex.bbk.Classes;

import com.orm.SugarRecord;

public class Message extends SugarRecord {
    public String message;
    public String title;
    public String date;
    public String type;
    public String content;
}
