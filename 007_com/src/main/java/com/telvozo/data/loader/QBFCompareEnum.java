package com.telvozo.data.loader;

/**
 * How a query-by-form field compares its column with the value typed in: each filter field
 * writes one of these and then its value (see {@link QBFBuilder}).
 */
public enum QBFCompareEnum {

    COMP_NONE(null),
    COMP_ISNULL(" IS NULL"),
    COMP_ISNOTNULL(" IS NOT NULL"),
    COMP_RE(" LIKE ?"),
    COMP_EQUALS(" = ?"),
    COMP_DISTINCT(" <> ?"),
    COMP_GREATER(" > ?"),
    COMP_LESS(" < ?"),
    COMP_GREATEROREQUALS(" >= ?"),
    COMP_LESSOREQUALS(" <= ?");

    private final String sqlTail;

    QBFCompareEnum(String sqlTail) {
        this.sqlTail = sqlTail;
    }

    /** The condition on the column, with ? for the value; null for COMP_NONE (no condition). */
    public String getExpression(String column) {
        return sqlTail == null ? null : column + sqlTail;
    }

    /** Whether the condition takes the value as a parameter. */
    public boolean takesValue() {
        return sqlTail != null && sqlTail.endsWith("?");
    }
}
