package fr.brivevio.extendedPrimitives;

/**
 * A boolean that can be handed to a method and changed by it (a mutable holder), e.g. the answer
 * of a confirmation dialog.
 */
public class BooleanCustomized {

    private boolean value;

    public BooleanCustomized(boolean value) {
        this.value = value;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
