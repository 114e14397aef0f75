package com.telvozo.editor;

/**
 * An editor of an amount of money: digits, one decimal point and at most two decimals; the minus
 * key turns the sign over.
 */
public class JEditorCurrency extends JEditorAbstract {

    @Override
    protected boolean isAccepted(String text) {
        return text.matches("-?\\d{0,9}(\\.\\d{0,2})?");
    }

    @Override
    protected void toggleSign() {
        String text = getText();
        setText(text.startsWith("-") ? text.substring(1) : "-" + text);
    }

    /** The amount typed; null when there is no number. */
    public Double getDoubleValue() {
        String text = getText();
        if (text.isEmpty() || text.equals("-") || text.equals(".") || text.equals("-.")) {
            return null;
        }
        return Double.valueOf(text);
    }

    public void setDoubleValue(Double value) {
        setText(value == null ? "" : java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
    }
}
