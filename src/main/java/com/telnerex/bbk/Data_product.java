/*
 * Carries one product's values as plain strings, with no parsing, checks or links between fields,
 * so id, price and the rest stay exactly the text the caller stored.
 */
package com.telnerex.bbk;

/**
 * Plain holder for one product row, also used for stored favourites and push messages. Every
 * field is null until its setter runs; fields that no screen reads back have only a setter.
 */
public class Data_product {
    /**
     * Text id, unlike the int ids of the section holders.
     */
    private String id;
    private String title;
    private String section_id;
    /**
     * Price is kept as text and is not tied to currency here; pairing the two is left to whoever
     * reads them.
     */
    private String price;
    private String currency;
    /**
     * field1 can be read back, while field2 is set only.
     */
    private String field1;
    private String field2;
    private String company_id;
    private String company_name;
    private String phones;
    /**
     * Whatever image reference the caller stored, returned unchanged by getImg_product.
     */
    private String img_product;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getImg_product() {
        return img_product;
    }

    public void setImg_product(String img_product) {
        this.img_product = img_product;
    }

}
