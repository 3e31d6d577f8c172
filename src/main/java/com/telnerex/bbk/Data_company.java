/*
 * Holds one company's details as mutable fields with a getter and a setter for each. Every field
 * starts as null, and the setters store values without any checks.
 */
package com.telnerex.bbk;

import android.graphics.drawable.Drawable;

public class Data_company {
    /**
     * The logo as a loaded Drawable, unlike img_company, which is kept as a string.
     */
    private Drawable img;
    private String name;
    /**
     * The identifier is kept as text, not as a number, so no parsing happens here.
     */
    private String id;
    private String joinery;
    private String activity;
    private String activity2;
    /**
     * Kept as a plain string; nothing in this class loads or checks it.
     */
    private String img_company;
    private String company_year;
    private String p1_name;
    private String company_number;
    private String company_website;
    /**
     * A single string, so several numbers, if any, share one value in whatever format the caller
     * gives.
     */
    private String company_phones;
    private String company_fax;

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJoinery() {
        return joinery;
    }

    public void setJoinery(String joinery) {
        this.joinery = joinery;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity2() {
        return activity2;
    }

    public void setActivity2(String activity2) {
        this.activity2 = activity2;
    }

    public String getImg_company() {
        return img_company;
    }

    public void setImg_company(String img_company) {
        this.img_company = img_company;
    }

    public String getCompany_year() {
        return company_year;
    }

    public void setCompany_year(String company_year) {
        this.company_year = company_year;
    }

    public String getP1_name() {
        return p1_name;
    }

    public void setP1_name(String p1_name) {
        this.p1_name = p1_name;
    }

    public String getCompany_number() {
        return company_number;
    }

    public void setCompany_number(String company_number) {
        this.company_number = company_number;
    }

    public String getCompany_website() {
        return company_website;
    }

    public void setCompany_website(String company_website) {
        this.company_website = company_website;
    }

    public String getCompany_phones() {
        return company_phones;
    }

    public void setCompany_phones(String company_phones) {
        this.company_phones = company_phones;
    }

    public String getCompany_fax() {
        return company_fax;
    }

    public void setCompany_fax(String company_fax) {
        this.company_fax = company_fax;
    }

}
