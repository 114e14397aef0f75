package com.telvozo.pos.ticket;

/**
 * A day of the week (1 Monday to 7 Sunday) on which a category is offered.
 */
public class CategoryDayAvailable {

    private int id;
    private int categoryId;
    private int dayOfWeek;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
