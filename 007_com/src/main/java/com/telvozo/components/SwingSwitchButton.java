/*
 * Swing toggle button preset to 60 by 30 pixels, with a gray background, black 12-point Arial text
 * and the label OFF.
 */
package com.telvozo.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JToggleButton;

public class SwingSwitchButton extends JToggleButton {
    public SwingSwitchButton() {
        setPreferredSize(new Dimension(60, 30));
        setForeground(Color.BLACK);
        setBackground(Color.GRAY);
        setFont(new Font("Arial", Font.PLAIN, 12));
        setText("OFF");
    }
}
