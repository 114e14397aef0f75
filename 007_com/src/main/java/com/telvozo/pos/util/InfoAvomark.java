package com.telvozo.pos.util;

/**
 * The account of this till at the Avomark loyalty service.
 */
public class InfoAvomark {

    private String username;
    private String password;
    private Integer device_id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }
}
