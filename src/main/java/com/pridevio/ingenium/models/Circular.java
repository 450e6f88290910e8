/*
 * Holds seven text fields, title, author, start and end time, description, date and location, each
 * with a getter and a setter and no logic. Fields that were never set read as null.
 */
package com.pridevio.ingenium.models;

/**
 * Plain holder of text fields; FeeAdapter reads a fee term from them.
 */
public class Circular {

    private String title;
    private String author;
    /**
     * Times and date stay text; nothing here parses or compares them, so any ordering is up to the
     * reader.
     */
    private String startTime;
    private String endTime;
    private String description;
    private String date;
    private String location;

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getAuthor() {

        return author;
    }

    public void setAuthor(String author) {

        this.author = author;
    }

    public String getStartTime() {

        return startTime;
    }

    public void setStartTime(String startTime) {

        this.startTime = startTime;
    }

    public String getEndTime() {

        return endTime;
    }

    public void setEndTime(String endTime) {

        this.endTime = endTime;
    }

    public String getDescription() {

        return description;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public String getDate() {

        return date;
    }

    public void setDate(String date) {

        this.date = date;
    }

    public String getLocation() {

        return location;
    }

    public void setLocation(String location) {

        this.location = location;
    }

}
