/*
 * Describes one submitted homework as plain string fields with getters and setters.
 * HwRemarksAdapter reads the date, subject name, comments, category and the two URLs to build a
 * row. Nothing is checked here, so the adapter's rules on category and imageUrl rely on whoever
 * fills the item.
 */
package com.pridevio.ingenium.ViewHwRemarks;

/**
 * One submitted homework. Category "1" is an image (imageUrl is its URL), category "2" a pdf
 * (fileUrl is its URL, imageUrl the pdf_view drawable id as text).
 */
public class HwRemarkItem {

    /**
     * For category "2" this must hold digits, because the adapter passes it through
     * Integer.valueOf; for any other category it is loaded as a URL.
     */
    private String imageUrl;
    private String fileUrl;
    private String date;
    /**
     * Compared as text: only the exact value "2" counts as a pdf, and any other value is shown as
     * an image.
     */
    private String category;
    private String subjectName;
    /**
     * filterBySubject matches this with String.equals, so ids must agree exactly as text.
     */
    private String subjectId;
    private String comments;
    private String files;

    public String getImageUrl() {

        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }

    public String getFileUrl() {

        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {

        this.fileUrl = fileUrl;
    }

    public String getDate() {

        return date;
    }

    public void setDate(String date) {

        this.date = date;
    }

    public String getCategory() {

        return category;
    }

    public void setCategory(String category) {

        this.category = category;
    }

    public String getSubjectName() {

        return subjectName;
    }

    public void setSubjectName(String subjectName) {

        this.subjectName = subjectName;
    }

    public String getSubjectId() {

        return subjectId;
    }

    public void setSubjectId(String subjectId) {

        this.subjectId = subjectId;
    }

    public String getComments() {

        return comments;
    }

    public void setComments(String comments) {

        this.comments = comments;
    }

    public void setFiles(String files) {

        this.files = files;
    }

}
