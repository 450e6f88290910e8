package com.pridevio.ingenium.models;

/**
 * One student of the chooser. GridActivity keeps the photo URL in address and the student name
 * in photo; the "ADD" row has photo "ADD".
 */
public class Profile {

    private String address;
    private String photo;
    private String name;
    private String email;
    private String phone;

    public String getAddress() {

        return address;
    }

    public void setAddress(String address) {

        this.address = address;
    }

    public String getPhoto() {

        return photo;
    }

    public void setPhoto(String photo) {

        this.photo = photo;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setPhone(String phone) {

        this.phone = phone;
    }

}
