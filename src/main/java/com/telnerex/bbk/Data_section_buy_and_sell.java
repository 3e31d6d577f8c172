/*
 * Carries one row of text values plus an int id, each set and read on its own with no checks, so
 * fields a caller never sets stay null.
 */
package com.telnerex.bbk;

/**
 * Plain holder shared by request categories, buy/sell requests and the user's own requests;
 * each caller fills only the fields it shows.
 */
public class Data_section_buy_and_sell {
    /**
     * Free_request sends this id as text in cat_id, and Edit_page_one_add_me matches it as text
     * against its category extra.
     */
    private int id;
    private String title;
    private String user_name;
    private String location;
    private String img;
    /**
     * active and verify are kept as the text given, not as booleans.
     */
    private String active;
    private String verify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

}
