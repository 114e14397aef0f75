// Stand-in for the result codes of the Nepting card terminal (its SDK is not here; card
// terminals come later). Only the extended result that the Nepting stand-in gives when no
// terminal answers in time is known here.
package fr.brivevio.dorreria.tpeCB;

import java.util.Collections;
import java.util.Set;

/**
 * Extended results of a Nepting operation.
 */
public final class NepTag {

    /** Extended result of an operation that no terminal answered in time. */
    public static final String EXTENDED_RESULT_NO_ANSWER = "NO_ANSWER";

    /** Extended results after which a closure may be tried again. */
    public static final Set<String> TIMEOUT_EXTENDEDRESULTS =
            Collections.singleton(EXTENDED_RESULT_NO_ANSWER);

    private NepTag() {
    }
}
