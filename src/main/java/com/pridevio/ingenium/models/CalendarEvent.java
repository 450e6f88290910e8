package com.pridevio.ingenium.models;

/**
 * Payload of a calendar entry. CalendarEventAdapter reads date, description ("label,colour code")
 * and status ("2" selected, "1" not).
 */
public class CalendarEvent {

    private String date;
    private String description;
    private String status;

    public String getDate() {

        return date;
    }

    public String getDescription() {

        return description;
    }

    public String getStatus() {

        return status;
    }

    public void setStatus(String status) {

        this.status = status;
    }

}
