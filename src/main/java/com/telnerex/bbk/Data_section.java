package com.telnerex.bbk;

/**
 * Plain holder for one product or company section. parent is the parent section's id as text,
 * "0" at the top level, and type "2" marks a section that has child sections.
 */
public class Data_section {
    private int id;
    private String title;
    private String parent;
    private String ordering;
    private String type;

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

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
