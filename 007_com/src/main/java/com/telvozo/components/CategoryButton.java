/*
 * Creates a Swing button for a category, showing its name and, when an image file is found, a
 * thumbnail icon built by a 48x48 ThumbNailBuilder. Background colour comes from the category's
 * "r,g,b" colour string or a fixed light blue. The image is looked up first under a "_128px"
 * variant of its file name, then under the original name.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class CategoryButton extends JButton {

    private FilerUtils m_FilerUtils = null;
    private ThumbNailBuilder tnbcat;

    public CategoryButton(CategoryInfo category, boolean sub_category) {
        m_FilerUtils = FilerUtils.getInstance();
        tnbcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/category.png");
        createButton(category, sub_category);
    }

    private void createButton(CategoryInfo category, boolean sub_category) {
        setText(category.getName());

        // Sub-category buttons are 20 pixels narrower than top-level ones, 160 against 180, at the
        // same 60 height.
        if (sub_category == true) {
            setPreferredSize(new Dimension(160, 60));
        } else {
            setPreferredSize(new Dimension(180, 60));
        }
        setFocusPainted(false);
        setFocusable(true);
        setRequestFocusEnabled(true);
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setVerticalTextPosition(SwingConstants.CENTER);
        setContentAreaFilled(true);
        setBorderPainted(false);
        setOpaque(true);
        setRolloverEnabled(true);
        setForeground(Color.BLACK);
        if (category.getColor() != null && !category.getColor().isEmpty()) {
            // Expects three comma-separated integers such as "200,120,40"; a non-numeric part
            // throws NumberFormatException and fewer than three parts throw
            // ArrayIndexOutOfBoundsException.
            String[] tabColor = category.getColor().split(",");
            setBackground(new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2])));
        } else {
            setBackground(new Color(129, 207, 224));
        }

        setMargin(new Insets(2, 2, 2, 2));
        File imageCategory = null;
        String resized_path = null;
        if (category.getPath() != null && !category.getPath().isEmpty()) {
            // The extension is stripped from the path and re-appended after "_128px", e.g.
            // "pizza.png" becomes "pizza_128px.png".
            String name = category.getPath().replaceFirst("[.][^.]+$", "");
            String ext = category.getPath().substring((category.getPath().lastIndexOf(".") + 1));
            resized_path = name + "_128px." + ext;
        }

        if (resized_path != null) {
            imageCategory = m_FilerUtils.getFileFullPath("images/catagories/" + resized_path);
        }

        // The original name is tried only when the resized lookup returned null; a non-null File
        // for a missing resized image skips this fallback and then leaves the button without an
        // icon.
        if (imageCategory == null && category.getPath() != null) {
            imageCategory = m_FilerUtils.getFileFullPath("images/catagories/" + category.getPath());
        }

        try {
            if (imageCategory != null) {
                if (imageCategory.exists()) {
                    setIcon(new ImageIcon((tnbcat.getThumbNail(ImageIO.read(imageCategory)))));
                }
            }
        } catch (IOException ex) {
            // A read failure is logged and the button keeps its text with no icon.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
