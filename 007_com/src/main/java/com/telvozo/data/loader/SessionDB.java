package com.telvozo.data.loader;

/**
 * What differs from one database engine to another: its name (which picks the scripts that
 * create the schema), the SQL boolean literals and the sentence that draws the next number of
 * a sequence.
 */
public abstract class SessionDB {

    /** The engine's name, "Derby" for Apache Derby. */
    public abstract String getName();

    public abstract String TRUE();

    public abstract String FALSE();

    /** A sentence whose find() returns the next value (an Integer) of the named sequence. */
    public abstract SentenceFind getSequenceSentence(Session s, String sequence);

    static SessionDB of(String productName) {
        if (productName != null && productName.toLowerCase().contains("derby")) {
            return new SessionDBDerby();
        }
        return new SessionDBGeneric(productName);
    }

    private static String checkName(String sequence) {
        if (sequence == null || !sequence.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Not a sequence name: " + sequence);
        }
        return sequence;
    }

    /** Apache Derby: booleans are TRUE/FALSE and sequences are SQL sequences. */
    static final class SessionDBDerby extends SessionDB {

        public String getName() {
            return "Derby";
        }

        public String TRUE() {
            return "TRUE";
        }

        public String FALSE() {
            return "FALSE";
        }

        public SentenceFind getSequenceSentence(Session s, String sequence) {
            return new StaticSentence(s, "VALUES (NEXT VALUE FOR " + checkName(sequence) + ")", null,
                    SerializerReadInteger.INSTANCE);
        }
    }

    /** Another engine: named as it names itself, with the standard SQL forms. */
    static final class SessionDBGeneric extends SessionDB {

        private final String name;

        SessionDBGeneric(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String TRUE() {
            return "TRUE";
        }

        public String FALSE() {
            return "FALSE";
        }

        public SentenceFind getSequenceSentence(Session s, String sequence) {
            return new StaticSentence(s, "SELECT NEXT VALUE FOR " + checkName(sequence), null,
                    SerializerReadInteger.INSTANCE);
        }
    }
}
