/*
 * Table model that shows a list of ingredient records alongside a quantity map keyed by ingredient
 * id. setItemIngredients supplies both and they are held by reference, so edits to names, cookable
 * flags and quantities land directly in the caller's objects. addIngredient and removeRow change
 * rows and fire the matching row events.
 */
package com.telvozo.pos.inventory;

import com.telvozo.pos.ticket.SupplementItemInfo;

import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

class IngredientTableModel extends AbstractTableModel {
    private final String[] columns = {"Nom", "Cuisinable", "Quantité", "Supprimer"};
    private List<SupplementItemInfo> itemIngredients;
    /**
     * Quantities are kept apart from the ingredient records, and an ingredient with no entry reads
     * as 1.
     */
    private Map<Integer, Integer> itemIngredientsQuantities;

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() {
        return itemIngredients != null ? itemIngredients.size() : 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SupplementItemInfo itemIngredient = itemIngredients.get(rowIndex);
        switch (columnIndex) {
            case 0: return itemIngredient.getName();
            case 1: return itemIngredient.isCookable();
            case 2: return itemIngredientsQuantities.getOrDefault(itemIngredient.getiD(), 1);
            // The delete column's cell value is just its header text, while getColumnClass reports
            // JButton for it.
            case 3: return columns[3];
            default: return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        SupplementItemInfo itemIngredient = itemIngredients.get(rowIndex);
        boolean updated = false;

        // Only columns 0 to 2 are written; the delete column, though reported editable, is ignored
        // here.
        switch (columnIndex) {
            case 0:
                String newName = (String) value;
                if (!itemIngredient.getName().equals(newName)) {
                    itemIngredient.setName(newName);
                    updated = true;
                }
                break;
            case 1:
                boolean newCookable = (Boolean) value;
                if (itemIngredient.isCookable() != newCookable) {
                    itemIngredient.setCookable(newCookable);
                    updated = true;
                }
                break;
            case 2:
                // The quantity is stored under the ingredient's id, so rows sharing an id share a
                // quantity, and no change event is fired for this column.
                int newQuantity = (Integer) value;
                itemIngredientsQuantities.put(itemIngredient.getiD(), newQuantity);
                break;
        }
        if (updated) {
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true; // Toutes les cellules sont éditables
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: return String.class;
            case 1: return Boolean.class;
            case 2: return Integer.class;
            case 3: return JButton.class;
            default: return null;
        }
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * Both collections are kept as given, not copied, and no table event is fired here.
     */
    public final void setItemIngredients(List<SupplementItemInfo> itemIngredients, Map<Integer, Integer> itemIngredientsQuantities) {
        this.itemIngredients = itemIngredients;
        this.itemIngredientsQuantities = itemIngredientsQuantities;
    }
    /*********************************  Pour update le tableau *******************************/
    public void addIngredient(SupplementItemInfo ingredient) {
        // Needs setItemIngredients first, since the list starts null. The row is appended, so the
        // inserted range is just the last index.
        itemIngredients.add(ingredient);
        fireTableRowsInserted(itemIngredients.size() - 1, itemIngredients.size() - 1);
    }

    public void removeRow(int row) {
        // Out-of-range rows are ignored, and the removed ingredient's quantity entry stays in the
        // map.
        if (row >= 0 && row < itemIngredients.size()) {
            itemIngredients.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }
    
    /**
     * Afterwards getRowCount returns 0 and the other accessors need a new setItemIngredients call;
     * no event is fired.
     */
    public void clear() {
        itemIngredients = null;
        itemIngredientsQuantities = null;   
    }
}
