/*
 * Modal dialog that lists products, each with an editable sell price and an X button that drops it
 * from the list. showMessage finds an owner window, builds the dialog and calls init, which fills
 * the rows and calls setVisible; because the dialog is modal, that call blocks until the dialog is
 * disposed. The returned array holds the same list in slot 0 and, in slot 1, true only if Valider
 * was pressed. Price edits and removals act on the caller's list and objects directly, whether or
 * not Valider is pressed.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.ProductInfoExt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JPriceProduct extends JDialog {
    Component parent;
    List<ProductInfoExt> products;
    private int height_pane_product = 50;
    private int width_pane_product = 500;
    /**
     * Holds two slots, the product list and the validated flag, filled by init and by the Valider
     * handler.
     */
    private Object[] result;
    

    private JPriceProduct(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        result=new Object[2];
    }
    private JPriceProduct(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        result=new Object[2];
    }

    private Object[] init(List<ProductInfoExt> productsPlat) throws BasicException {
        
        initComponents();
        this.setSize(new Dimension(650, 500));
        this.setTitle("Les prix à modifier");
        // Widens the vertical scroll bar to 30 pixels.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new java.awt.Dimension(30,35));
        products=productsPlat;
        loadPaneProducts();
        result[0]=products;
        // Preset to false so that closing the window any other way reports not validated;
        // setVisible below returns only once the dialog is gone.
        result[1]= false;
        setVisible(true);
        return result;
    }

    /**
     * Climbs the parent chain to the nearest Frame or Dialog to own the dialog. A null parent, or
     * a chain that ends without one, gets a new hidden JFrame.
     */
    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    public static Object[] showMessage(Component parent, List<ProductInfoExt> productsPlat) throws BasicException, IOException {

        Window window = getWindow(parent);

        JPriceProduct myMsg;
        // getWindow only returns a Frame, a Dialog or a new JFrame, so the Dialog cast in the else
        // branch holds.
        if (window instanceof Frame) {
            myMsg = new JPriceProduct((Frame) window, true);          
        } else {
            myMsg = new JPriceProduct((Dialog) window, true);

        }
        myMsg.setPreferredSize(new java.awt.Dimension(650, 500));
        return myMsg.init(productsPlat);

    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanelProduct = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setSize(new java.awt.Dimension(700, 600));
        setType(java.awt.Window.Type.POPUP);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(650, 500));

        jPanelProduct.setMinimumSize(new java.awt.Dimension(500, 500));
        jPanelProduct.setPreferredSize(new java.awt.Dimension(500, 500));

        jScrollPane1.setViewportView(jPanelProduct);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jButton1.setBackground(new java.awt.Color(129, 207, 224));
        jButton1.setText("Valider");
        jButton1.setPreferredSize(new java.awt.Dimension(700, 40));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1, java.awt.BorderLayout.SOUTH);
        setSize(new Dimension(650, 500));

        // Centers the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Marks the result validated before dispose, which ends the blocking setVisible call in init.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        result[0]=products;
        result[1] =true;
        dispose();
    }


    private void loadPaneProducts() {
        // Rows are rebuilt from scratch on every call, so after a deletion the panel matches the
        // list.
        jPanelProduct.removeAll();
        
        for (ProductInfoExt product : products) {
            JPanel paneProduct = new JPanel();
            JLabel name_product = new JLabel(product.getName());
            JTextField price_product = new JTextField(String.valueOf(product.getPriceSell()));
            JButton button_product = new JButton("X");
            //Ajuster les taille
            paneProduct.setPreferredSize(new java.awt.Dimension((int)(width_pane_product*0.9), height_pane_product));
            
            // With a width of 500 and a height of 50, each row is 450 by 50, the label and field
            // are 150 by 45, and the X button is 50 by 45.
            name_product.setPreferredSize(new java.awt.Dimension((int)(width_pane_product*(0.3)), (int)(height_pane_product*(0.9))));
            
            price_product.setPreferredSize(new java.awt.Dimension((int)(width_pane_product*(0.3)), (int)(height_pane_product*(0.9))));
            
            button_product.setPreferredSize(new java.awt.Dimension((int)(width_pane_product*(0.1)), (int)(height_pane_product*(0.9))));
            button_product.setBackground(new java.awt.Color(240, 240, 240));
            button_product.setForeground(Color.red);
            button_product.setFont(new java.awt.Font("Monaco", 0, 20));// NOI18N
            
            price_product.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {

                }

                @Override
                public void keyPressed(KeyEvent ke) {

                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    // Runs on each key release. An empty field sets the price to 0.0, while text
                    // that is not a number makes parseDouble throw NumberFormatException and
                    // leaves the previous price.
                    product.setPriceSell(Double.parseDouble(price_product.getText().isEmpty()?"0.0":price_product.getText()));
                }
            });
            
           button_product.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteProduct(product);
            }
        });
           
           paneProduct.add(name_product);
           paneProduct.add(price_product);
           paneProduct.add(button_product);
           jPanelProduct.add(paneProduct);           
           
        }
        // The height allows 10 percent beyond each 50-pixel row, so four products give 220 pixels,
        // and the width is 475.
        double height_pane_products =products.size()*height_pane_product*1.1;
        jPanelProduct.setPreferredSize(new java.awt.Dimension((int)(width_pane_product*0.95), (int)(height_pane_products)));
        // revalidate and repaint are needed after removeAll and add so that the new rows are laid
        // out and drawn.
        jPanelProduct.revalidate();
        jPanelProduct.repaint();
    }
    //Supprimer un product de la liste 
    private void deleteProduct(ProductInfoExt product){
        // List.remove drops the first element equal to the product, and then the rows are rebuilt.
        products.remove(product);
        loadPaneProducts();
    }
    
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanelProduct;
    private javax.swing.JScrollPane jScrollPane1;


    // End of variables declaration                   
}
