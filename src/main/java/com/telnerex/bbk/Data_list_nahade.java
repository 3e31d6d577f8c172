/*
 * Carries one row's values as text, set and read one field at a time with no checks or conversion.
 * Every field stays null until its setter runs, and id can be set but never read back through this
 * class.
 */
package com.telnerex.bbk;

/**
 * Plain holder for one daily price row: name, date, minimum and maximum price.
 */
public class Data_list_nahade {
    private String id;
    private String name;
    private String date;
    private String min;
    private String max;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

}
