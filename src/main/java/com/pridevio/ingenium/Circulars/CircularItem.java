/*
 * Holds the display data for one circular as plain mutable strings. CircularsActivity fills these
 * objects from the server reply and CircularsAdapter reads them. Which fields are set depends on
 * the category value, "1" or "2".
 */
package com.pridevio.ingenium.Circulars;

public class CircularItem {

    private String image;
    private String title;
    private String subtitle;
    /**
     * Raw comma-separated file list from the server. Only category "1" items set it; the image
     * gallery receives it unchanged.
     */
    private String files;
    private String category;
    private String url;

    public String getCategory() {

        return category;
    }

    public String getUrl() {

        return url;
    }

    public String getFiles() {

        return files;
    }

    public void setCategory(String category) {

        this.category = category;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public void setFiles(String files) {

        this.files = files;
    }

    public String getImage() {

        return image;
    }

    public String getTitle() {

        return title;
    }

    public void setImage(String image) {

        this.image = image;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
    }

}
