/*
 * Mutable holder for one image entry: its folder, its path name, the time it was last updated, and
 * a numeric id. The constructor sets these four fields; created_at is set only through its setter
 * and stays null until then. Each getter returns the field as stored, and each setter replaces it
 * without any checks.
 */
package com.dorreria.db.connection.firebase;

import java.util.Date;

public class ImageInfo {

    private int id;
    private String folder;
    private Date last_update;
    private String path_name;
    private Date created_at;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public Date getLast_update() {
        return last_update;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }

    public String getPath_name() {
        return path_name;
    }

    public void setPath_name(String path_name) {
        this.path_name = path_name;
    }

    public ImageInfo(String folder, Date last_update, String path_name, int id) {
        this.folder = folder;
        this.last_update = last_update;
        this.path_name = path_name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

}
