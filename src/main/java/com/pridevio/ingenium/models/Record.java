package com.pridevio.ingenium.models;

/**
 * One home grid module: size holds the icon resource, name the label, type and path the colours.
 */
public class Record {

    private Integer size;
    private String name;
    private String type;
    private String path;

    public Integer getSize() {

        return size;
    }

    public void setSize(Integer size) {

        this.size = size;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {

        this.type = type;
    }

    public String getPath() {

        return path;
    }

    public void setPath(String path) {

        this.path = path;
    }

}
