/*
 * Renders a category as a button whose size can be fixed and whose look depends on the borne flag.
 * Every constructor goes through init, which stores the category and sizes. init then either shows
 * the upper-cased name on the category's colour, with an orange fallback, or, when borne is set,
 * applies a transparent style with black text and sets no name. showGraphic can add a 30-pixel
 * icon afterwards.
 */
package com.telvozo.components.views;

import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.util.ColorUtils;

import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.text.TextAlignment;

public class ButtonBoxCategory extends Button {

    private CategoryInfo mCategoryInfo;
    private double customWidth =0;
    private double customHeight =0;

    /**
     * Fallback background, used when there is no category or the category has no colour; otherwise
     * it is replaced by the ColorUtils result.
     */
    private String defaultColor = "#f5a623";

    public ButtonBoxCategory(CategoryInfo mCategoryInfo){
        this.mCategoryInfo = mCategoryInfo;
        init(mCategoryInfo, 0.0d, 0.0d, false);
    }

    public ButtonBoxCategory(CategoryInfo mCategoryInfo, double mCustomWidth, double mCustomHeight){
        init(mCategoryInfo, mCustomWidth, mCustomHeight, false);
    }

    public ButtonBoxCategory(CategoryInfo mCategoryInfo, double mCustomWidth, double mCustomHeight, boolean borne){
        init(mCategoryInfo, mCustomWidth, mCustomHeight, borne);
    }

    public void init(CategoryInfo mCategoryInfo, double mCustomWidth, double mCustomHeight, boolean borne){
        this.mCategoryInfo = mCategoryInfo;
        this.customWidth = mCustomWidth;
        this.customHeight = mCustomHeight;

        // When borne is set, no text is assigned here, so the button keeps whatever text it
        // already has.
        if(!borne){
            if(this.mCategoryInfo != null){
                setText(this.mCategoryInfo.getDisplayedName().toUpperCase());
                if (mCategoryInfo.getColor() != null)
                    this.defaultColor = ColorUtils.getColor(mCategoryInfo.getColor());
            }
            setTextAlignment(TextAlignment.CENTER);
            setWrapText(true);
            setStyle( "-fx-background-color:  "+ this.defaultColor +";");
        }else{
            setStyle("-fx-background-color: transparent; -fx-text-fill: #000000; " +
                    "-fx-font-size : 16pt; -fx-font-family : Consolas;");
        }

        // A zero size leaves the JavaFX preferred size, computed from the content; any other value
        // is applied as given.
        if(customWidth != 0.0d){
            this.setPrefWidth(customWidth);
        }
        if(customHeight != 0.0d){
            this.setPrefHeight(customHeight);
        }
    }

    public void showGraphic(Image image){
        System.out.println("++++++++++++showGraphic");
        // A null image leaves any existing graphic in place.
        if(image != null){
            ImageView imageView= new ImageView(image);

            imageView.setFitHeight(30);
            imageView.setFitWidth(30);
            imageView.setSmooth(false);
            imageView.setPreserveRatio(false);

            this.setGraphic(imageView);
        }
    }

    public String getDefaultColor(){
        return this.defaultColor;
    }

    public CategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }

    public void setCategoryInfo(CategoryInfo mCategoryInfo) {
        this.mCategoryInfo = mCategoryInfo;
    }

    @Override
    public String toString() {
        return "CategoryButtonCaisse{" +
                "mCategoryInfo=" + mCategoryInfo +
                '}';
    }

}
