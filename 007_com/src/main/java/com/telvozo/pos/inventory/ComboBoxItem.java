package com.telvozo.pos.inventory;

// Classe pour stocker les éléments de la ComboBox
public class ComboBoxItem<T>  {

    private final String display;
    private final T value;

    public ComboBoxItem(String display, T value) {
        this.display = display;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return display;
    }
}
