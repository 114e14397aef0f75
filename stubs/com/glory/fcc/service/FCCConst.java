// Stand-in for com.glory.fcc.service.FCCConst (client library of a Glory cash machine, not
// served): the texts of the machine's status codes, as the stand-in FCCClient reports them.
package com.glory.fcc.service;

/**
 * Constants of the cash machine.
 */
public final class FCCConst {

    /** Text of each status code, by code. */
    public static final String[] STATUS_STRING = {
        "Initialisation",                                   // 0
        "En attente",                                       // 1
        "Début de l'opération de change",                   // 2
        "En attente d'insertion des espèces",               // 3
        "Comptage",                                         // 4
        "Distribution en cours",                            // 5
        "En attente du retrait des espèces rejetées",       // 6
        "Erreur du monnayeur",                              // 7
        "Réinitialisation",                                 // 8
        "Annulation de l'opération de change",              // 9
        "Calcul du rendu",                                  // 10
        "Annulation du dépôt",                              // 11
        "Collecte",                                         // 12
        "Erreur",                                           // 13
        "Mise à jour",                                      // 14
        "Lecture du journal",                               // 15
        "En attente de réapprovisionnement",                // 16
        "Comptage du réapprovisionnement",                  // 17
        "Déverrouillage",                                   // 18
        "En attente de l'inventaire",                       // 19
        "Montant du dépôt fixé",                            // 20
        "Montant à distribuer fixé",                        // 21
        "En attente de distribution"                        // 22
    };

    private FCCConst() {
    }
}
