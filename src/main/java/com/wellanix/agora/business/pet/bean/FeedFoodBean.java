/*
 * One food item of a pet, with its id, image, title, price, count and rampage flag. FeedFoodPopup
 * shows its title and price, and feeding replies list it.
 */
package com.wellanix.agora.business.pet.bean;


public class FeedFoodBean {
    private int id;
    private String image;
    private int is_rampage;
    private int num;
    private String price;
    private String title;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
