/*
 * PlannersActivity sets these fields while parsing each post, and CircularAdapter reads them.
 * Which fields are filled depends on the category: 1 uses imageSource and files, 2 uses fileUrl.
 */
package com.pridevio.ingenium.PlanningModule;

/**
 * Holds one planner entry shown by CircularAdapter.
 */

public class CircularItem {
    private String title, subtitle;
    private String imageSource, category;
    /**
     * files keeps the server's comma-separated file names as one string, while fileUrl is a
     * complete URL.
     */
    private String fileUrl, files;

    public String getCategory() {
        return category;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFiles() {
        return files;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
