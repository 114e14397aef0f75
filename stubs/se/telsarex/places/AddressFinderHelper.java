// Stand-in for se.telsarex.places.AddressFinderHelper (geocoding through an outside
// address-lookup server, which can't be had here). This replacement answers only from data it
// is given: coordinates written in the address itself ("48.8566, 2.3522"), or a file of known
// places named by the system property "places.file" (lines "address=lat,lng"). Anything else
// is not found (null).
package se.telsarex.places;

import com.google.maps.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the coordinates of an address.
 */
public final class AddressFinderHelper {

    /** System property naming the file of known places. */
    public static final String PLACES_FILE_PROPERTY = "places.file";

    private static final Pattern COORDINATES = Pattern.compile(
            "^\\s*([-+]?\\d{1,2}(?:\\.\\d+)?)\\s*[,; ]\\s*([-+]?\\d{1,3}(?:\\.\\d+)?)\\s*$");

    private AddressFinderHelper() {
    }

    /**
     * The coordinates of the given address, or null when they are not known.
     */
    public static LatLng localizationAddressResto(String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        LatLng latLng = parseCoordinates(address);
        if (latLng != null) {
            return latLng;
        }
        String file = System.getProperty(PLACES_FILE_PROPERTY);
        if (file == null || file.isEmpty()) {
            return null;
        }
        Path path = Paths.get(file);
        if (!Files.isRegularFile(path)) {
            return null;
        }
        String key = normalize(address);
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                int eq = line.lastIndexOf('=');
                if (eq > 0 && !line.trim().startsWith("#") && normalize(line.substring(0, eq)).equals(key)) {
                    return parseCoordinates(line.substring(eq + 1));
                }
            }
        } catch (IOException ex) {
            return null;
        }
        return null;
    }

    private static LatLng parseCoordinates(String text) {
        Matcher m = COORDINATES.matcher(text);
        if (!m.matches()) {
            return null;
        }
        double lat = Double.parseDouble(m.group(1));
        double lng = Double.parseDouble(m.group(2));
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return null;
        }
        return new LatLng(lat, lng);
    }

    private static String normalize(String address) {
        return address.trim().replaceAll("[\\s,]+", " ").toLowerCase(Locale.ROOT);
    }
}
