/*
 * Holds five text fields with getters and setters and no logic; fields that were never set read as
 * null.
 */
package com.pridevio.ingenium.models;

/**
 * Plain holder of text fields; InvoiceAdapter reads an invoice from them.
 */
public class Assignment {

    /**
     * Values stay whatever text the caller sets; nothing here checks or formats them.
     */
    private String title;
    private String description;
    private String date;
    private String teacher;
    private String subject;

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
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

    public String getTeacher() {

        return teacher;
    }

    public void setTeacher(String teacher) {

        this.teacher = teacher;
    }

    public String getSubject() {

        return subject;
    }

    public void setSubject(String subject) {

        this.subject = subject;
    }

}
