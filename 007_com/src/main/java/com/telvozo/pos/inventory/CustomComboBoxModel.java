/*
 * Combo box model whose entries pair display text with a value. It adds lookup by value and
 * in-place replacement on top of DefaultComboBoxModel's list and selection handling.
 */
package com.telvozo.pos.inventory;

import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;

public class CustomComboBoxModel<T> extends DefaultComboBoxModel<ComboBoxItem<T>> {

    public CustomComboBoxModel() {
        super();
    }

    public CustomComboBoxModel(ComboBoxItem<T>[] items) {
        super(items);
    }
    
    public CustomComboBoxModel(List<ComboBoxItem<T>> items) {
        super(items.toArray(new ComboBoxItem[0]));
    }

    @Override
    public ComboBoxItem<T> getSelectedItem() {
        return (ComboBoxItem<T>) super.getSelectedItem();
    }

    public int getIndexByValue(Object value) {
        for (int i = 0; i < getSize(); i++) {
            ComboBoxItem<T> item = getElementAt(i);
            if (Objects.equals(item.getValue(), value)) {
                return i;
            }
        }
        return 0; // Par défaut, retourner 0 si la valeur n'est pas trouvée
    }

    /**
     * Inserting first pushes the old entry to index + 1, so removing that slot leaves the new
     * entry at index. If the old entry was selected, the model moves the selection to the
     * preceding element, which is the new one.
     */
    public void replaceElementAt(int index, ComboBoxItem<T> element) {
        insertElementAt(element, index);
        removeElementAt(index + 1);
    }
}
