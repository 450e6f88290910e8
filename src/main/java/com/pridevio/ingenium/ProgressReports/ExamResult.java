/*
 * Serializable holder for one exam report: its type, shown as the row title, the download URL, and
 * the file name used both to save the download and to reopen it; each field starts null.
 */
package com.pridevio.ingenium.ProgressReports;

import java.io.Serializable;

public class ExamResult implements Serializable {

    private String url;
    private String examType;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public String getExamType() {
        return examType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
