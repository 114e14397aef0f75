package com.telvozo.pos.parser;

import com.telvozo.pos.ticket.PhotoDispaly;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the kiosk photos sent by the master register (ResponseObject.getRootPhotoJson): three
 * maps by id of {id_photo, path}, "photosPub", "photosHome" and "photosDualScreen".
 */
public class PhotoParser {

    /**
     * The photos as {advertising photos, home photos, customer-screen photos}.
     */
    public static Object[] parsePhoto(JSONObject data) {
        return new Object[]{photos(data.optJSONObject("photosPub")), photos(data.optJSONObject("photosHome")),
            photos(data.optJSONObject("photosDualScreen"))};
    }

    private static List<PhotoDispaly> photos(JSONObject jsonPhotos) {
        List<PhotoDispaly> photos = new ArrayList<>();
        if (jsonPhotos != null) {
            Iterator<String> keys = jsonPhotos.keys();
            while (keys.hasNext()) {
                JSONObject jsonPhoto = jsonPhotos.getJSONObject(keys.next());
                PhotoDispaly photo = new PhotoDispaly();
                photo.setId(jsonPhoto.getInt("id_photo"));
                photo.setPath(jsonPhoto.isNull("path") ? null : jsonPhoto.optString("path", null));
                photos.add(photo);
            }
        }
        return photos;
    }
}
