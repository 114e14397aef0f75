// Stand-in for se.telsarex.places.GoogleServices (client of an outside address-lookup service,
// not served by any registry and with no server to reach here). The program only creates it;
// the lookups it needs are in AddressFinderHelper.
package se.telsarex.places;

/**
 * Client handle of the address-lookup service. Holds no connection: there is no server to reach.
 */
public class GoogleServices {

    public GoogleServices() {
    }
}
