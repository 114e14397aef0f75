package com.telvozo.service;

import com.telvozo.pos.util.LogToFile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Watches the chains of signed fiscal records (e.g. "gttckt", the grand totals of tickets): each
 * new record carries the signature of the record before it. A record that starts a chain which
 * already has records, or that links to a predecessor already linked by an earlier record, means
 * that a record of the chain was deleted; it is reported in the log.
 */
public class DeletionDetecter {

    private final Map<String, Set<String>> linkedSignatures = new HashMap<>();

    /**
     * Checks the link of a new record of this kind to its predecessor ("" for the first record of
     * the chain); true when a deletion is detected.
     */
    public synchronized boolean detectDeletion(String kind, String previousSignature) {
        Set<String> linked = linkedSignatures.computeIfAbsent(kind, k -> new HashSet<>());
        String previous = previousSignature == null ? "" : previousSignature;
        boolean deleted = previous.isEmpty() ? !linked.isEmpty() : linked.contains(previous);
        linked.add(previous);
        if (deleted) {
            LogToFile.log("severe", "Suppression détectée dans la chaîne " + kind + " (précédent : "
                    + (previous.isEmpty() ? "aucun" : previous) + ")", null);
        }
        return deleted;
    }
}
