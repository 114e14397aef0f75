/*
 * Turns raw terminal replies into data the program can act on. getStatusValueFromDC2 maps the
 * four-character status code at the end of a reply to a success flag and a French message, and
 * getStatusCodeDC2 returns that same code unmapped. parseTags splits a tag–length–value string
 * into a flat map from tag code to value. The methods are static, keep no state between calls and
 * can be called in any order.
 */
package fr.brivevio.dorreria.tpeCmi;

import java.util.HashMap;

public class TransactionStatusChecker {

    /**
     * Each message pairs a French description with the action to take, and getStatusValueFromDC2
     * returns these strings unchanged.
     */
    public static final String SUCCESSFUL_PROCESS = "Processus réussi. OK";
    public static final String ABORTING_OPERATION_FAILURE = "Échec d'annulation de l'opération. Veuillez attendre la réponse du TPE.";
    public static final String NO_SESSION_AVAILABLE = "Échec de l'opération : Pas de session disponible. Veuillez ouvrir une session.";
    public static final String WRONG_SESSION_ID = "Échec du processus : Mauvais identifiant de session. Veuillez vérifier l'ID de session.";
    public static final String PROVIDER_SERVER_UNAVAILABLE = "Échec du processus ou serveur du fournisseur indisponible. Veuillez réessayer.";
    public static final String PROCESS_TIMEOUT = "Échec du processus : Délai d'attente dépassé. Veuillez réessayer si c'est un appel de paiement.";
    public static final String SIGN_ON_ALREADY_SIGNED = "Échec de connexion : Déjà signé. Veuillez vous déconnecter puis vous reconnecter.";
    public static final String CONNECTION_FAILURE = "Échec de connexion ECR-EFT. Veuillez vérifier le matériel.";
    public static final String WRONG_STATION_ID = "Échec de connexion : Mauvais identifiant de station. Veuillez vérifier l'ID du terminal.";
    public static final String EFT_NOT_SIGNED_ON = "Échec de l'ouverture de session : EFT n'est pas connecté. Veuillez vous connecter.";
    public static final String CANNOT_ALLOCATE_SESSION_ID = "Échec de l'ouverture de session : Impossible d'allouer l'ID de session. Veuillez reformater TAG_SESSION_ID.";
    public static final String SESSION_STILL_OPENED = "Échec de l'ouverture de session : La session est toujours ouverte. Veuillez fermer la session puis l'ouvrir à nouveau.";
    public static final String UNFINISHED_OPERATIONS = "Échec de la fermeture de la session : Opérations non terminées. Veuillez attendre avant de réessayer.";
    public static final String NO_SESSION_AVAILABLE_CLOSE = "Échec de la fermeture de la session : Aucune session disponible. Veuillez continuer.";
    public static final String WRONG_SESSION_ID_CLOSE = "Échec de la fermeture de la session : Mauvais identifiant de session. Veuillez vérifier l'ID de session.";
    public static final String INVALID_CARD = "Carte illisible ou invalide. Veuillez rendre le focus à l'hôtesse.";
    public static final String WRONG_CARD_CODE = "Code de carte incorrect. Veuillez rendre le focus à l'hôtesse.";
    public static final String TRANSACTION_NO_SESSION_AVAILABLE = "Échec de la transaction : Pas de session disponible. Veuillez ouvrir une session.";
    public static final String OPERATION_REFUSED = "Échec de la transaction : Opération refusée par le fournisseur. Veuillez rendre le focus à l'hôtesse.";
    public static final String INPUT_DATA_ERROR = "Échec de la transaction : Erreur de données d'entrée (paiement manuel). Veuillez rendre le focus à l'hôtesse.";
    public static final String WRONG_SESSION_ID_PAYMENT = "Échec de la transaction : Mauvais identifiant de session. Veuillez vérifier l'ID de session.";
    public static final String INEXISTENT_TRANSACTION = "Transaction inexistante. Veuillez rendre le focus à l'hôtesse.";
    public static final String END_OF_DAY_SUCCESSFUL = "Fin de journée réussie. OK";
    public static final String END_OF_DAY_FAILURE = "Échec de la fin de journée. Veuillez réessayer.";
    public static final String END_OF_DAY_IMPOSSIBLE = "Impossible de terminer la journée. Veuillez réessayer.";
    public static final String END_OF_DAY_NO_SESSION = "Échec de la fin de journée : Pas de session disponible. Veuillez ouvrir une session.";
    public static final String END_OF_DAY_WRONG_SESSION_ID = "Échec de la fin de journée : Mauvais identifiant de session. Veuillez vérifier l'ID de session.";
    public static final String SIGN_OFF_FAILURE = "Échec de la déconnexion : La session est toujours ouverte. Veuillez fermer la session puis vous déconnecter.";
    public static final String NO_TRANSACTION_TO_VOID = "Aucune transaction à annuler. Veuillez réintroduire le STAN.";
    public static final String VOID_TRANSACTION_FAILURE = "Échec de l'annulation de la transaction. Veuillez réessayer ou rendre le focus à l'hôtesse.";

    /**
     * Returns a new map holding exactly one entry: key true for the two success codes "0000" and
     * "105E", and key false for every other code. Only the last four characters of dc2 count. A
     * null dc2 throws NullPointerException, and one shorter than four characters throws
     * StringIndexOutOfBoundsException. Example: a reply ending in "106B" yields
     * {false=PROCESS_TIMEOUT}.
     */
    public static HashMap<Boolean, String> getStatusValueFromDC2(String dc2) {
        String statusCodeDC2 = dc2.substring(dc2.length() - 4);
        HashMap<Boolean, String> status = new HashMap<>();
        // String switch matching is exact and case-sensitive, so a code such as "106b" goes to
        // default.
        switch (statusCodeDC2) {
            case "0000":
                status.put(true, SUCCESSFUL_PROCESS);
                break;
            case "1053":
                status.put(false, INVALID_CARD);
                break;
            case "1054":
                status.put(false, WRONG_CARD_CODE);
                break;
            case "1051":
                status.put(false, EFT_NOT_SIGNED_ON);
                break;
            case "1055":
                status.put(false, TRANSACTION_NO_SESSION_AVAILABLE);
                break;
            case "1066":
                status.put(false, NO_SESSION_AVAILABLE);
                break;
            case "1056":
                status.put(false, OPERATION_REFUSED);
                break;
            case "1057":
                status.put(false, INPUT_DATA_ERROR);
                break;
            case "1050":
                status.put(false, CONNECTION_FAILURE);
                break;
            case "1052":
                status.put(false, CANNOT_ALLOCATE_SESSION_ID);
                break;
            case "1062":
                status.put(false, SESSION_STILL_OPENED);
                break;
            case "1063":
                status.put(false, SIGN_ON_ALREADY_SIGNED);
                break;
            case "1064":
                status.put(false, END_OF_DAY_NO_SESSION);
                break;
            case "1065":
                status.put(false, END_OF_DAY_WRONG_SESSION_ID);
                break;
            case "1059":
                status.put(false, NO_TRANSACTION_TO_VOID);
                break;
            case "1070":
                status.put(false, INEXISTENT_TRANSACTION);
                break;
            case "1069":
                status.put(false, WRONG_SESSION_ID_CLOSE);
                break;
            case "1067":
                status.put(false, WRONG_SESSION_ID);
                break;
            case "1068":
                status.put(false, PROVIDER_SERVER_UNAVAILABLE);
                break;
            case "105A":
                status.put(false, VOID_TRANSACTION_FAILURE);
                break;
            case "1058":
                status.put(false, ABORTING_OPERATION_FAILURE);
                break;
            case "105B":
                status.put(false, UNFINISHED_OPERATIONS);
                break;
            case "105D":
                status.put(false, SIGN_OFF_FAILURE);
                break;
            case "105E":
                // Apart from "0000", this is the only code reported with key true, so a caller
                // testing the key treats a completed end of day as success.
                status.put(true, END_OF_DAY_SUCCESSFUL);
                break;
            // These three codes share one message through fall-through, so only getStatusCodeDC2
            // can tell which of them occurred.
            case "105F":
            case "1060":
            case "1061":
                status.put(false, END_OF_DAY_FAILURE);
                break;
            case "106A":
                status.put(false, WRONG_SESSION_ID_PAYMENT);
                break;
            case "106B":
                status.put(false, PROCESS_TIMEOUT);
                break;
            case "106C":
                status.put(false, WRONG_STATION_ID);
                break;
            case "105C":
                status.put(false, NO_SESSION_AVAILABLE_CLOSE);
                break;
            // An unrecognised code still yields key false but with a null message, which is the
            // only way to tell an unknown code from a known failure. A caller that shows the
            // message must check for null.
            default:
                status.put(false, null);
                break;
        }

        return status;
    }

    /**
     * Applies the same last-four-characters rule as getStatusValueFromDC2, with the same
     * exceptions for null or short input, and returns the raw code. A timeout reply gives "106B",
     * equal to TagCode.TAG_CODE_TIME_OUT.
     */
    public static String getStatusCodeDC2(String dc2) {
        return dc2.substring(dc2.length() - 4);
    }

    /**
     * Scans the input left to right into one flat map: nesting is not kept, and a code seen twice
     * keeps its last value. Example: "A00C0020000C0003abc000D0001x" gives A00C → "root", 000C →
     * "abc", 000D → "x". Input that ends mid-header or mid-value stops the scan and returns what
     * was read so far. The exception is fewer than four characters left at a tag start, where
     * substring throws.
     */
    public static HashMap<String, String> parseTags(String input) {
        HashMap<String, String> tagValueMap = new HashMap<>();
        int index = 0;

        while (index < input.length()) {
            String tagCode;
            int length = 0;

            // Tags starting with 'A' are containers: record them and skip their tag and length
            if (input.startsWith("A", index)) {
                // Read the first 4 chars as the tag code
                tagCode = input.substring(index, index + 4);
                // Containers carry no value of their own here; "root" is stored so that
                // containsKey on the container code reports that it appeared.
                String value = "root";
                tagValueMap.put(tagCode, value);
                // The container's own length field is skipped unread, so its contents are parsed
                // as the tags that follow. With fewer than eight characters left, index passes the
                // end and the loop stops.
                index += 8;
            } else {
                // Read the first 4 chars as the tag code
                tagCode = input.substring(index, index + 4);
                index += 4;

                // Read the next 4 chars as the length
                if (index + 4 > input.length()) break; // Prevent index out of bounds
                // The length is parsed as decimal, so "0012" means twelve characters. A length
                // field with a non-digit character, such as "000A", throws NumberFormatException
                // out of parseTags.
                length = Integer.parseInt(input.substring(index, index + 4));
                index += 4;

                // Read the value based on the length
                if (index + length > input.length()) break; // Prevent index out of bounds
                String value = input.substring(index, index + length);
                tagValueMap.put(tagCode, value);
                index += length;
            }
        }

        return tagValueMap;
    }
}
