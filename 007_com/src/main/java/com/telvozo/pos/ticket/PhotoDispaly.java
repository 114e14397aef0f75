package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.Date;

/**
 * An image shown on a customer display or a kiosk home screen (a row of one of the photo
 * tables): its file path and, for images that come from the back office, the remote reference.
 */
public class PhotoDispaly {

    private int id;
    private String path;
    private String ref_synch;
    private Date last_update;

    public PhotoDispaly() {
    }

    /** Reads ID, PATH, REF_SYNCH. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                PhotoDispaly photo = new PhotoDispaly();
                photo.id = dr.getInt(1);
                photo.path = dr.getString(2);
                photo.ref_synch = dr.getString(3);
                return photo;
            }
        };
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRef_synch() {
        return ref_synch;
    }

    public void setRef_synch(String ref_synch) {
        this.ref_synch = ref_synch;
    }

    public Date getLast_update() {
        return last_update;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }
}
