/*
 * Holds the six text fields of one online class: subject, start date, start and end time, class
 * link and teacher, each with a getter and a setter. Values are stored as given, so a field that
 * was never set reads back as null.
 */
package com.pridevio.ingenium.OnlineClasses;

/**
 * One scheduled online class as OnlineActivity reads it from the server.
 */
public class OnlineClass {

    private String subjectName;
    /**
     * The date and times stay plain text as received; nothing here parses, orders or checks them.
     */
    private String startDate;
    private String startTime;
    private String endTime;
    /**
     * The link is kept exactly as set; opening or checking it is up to whoever reads it.
     */
    private String classLink;
    private String teacherName;

    public String getSubjectName() {

        return subjectName;
    }

    public void setSubjectName(String subjectName) {

        this.subjectName = subjectName;
    }

    public String getStartDate() {

        return startDate;
    }

    public void setStartDate(String startDate) {

        this.startDate = startDate;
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

    public String getClassLink() {

        return classLink;
    }

    public void setClassLink(String classLink) {

        this.classLink = classLink;
    }

    public String getTeacherName() {

        return teacherName;
    }

    public void setTeacherName(String teacherName) {

        this.teacherName = teacherName;
    }

}
