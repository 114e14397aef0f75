package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.ImageProduct;

import java.util.List;

/**
 * DAO for ImageProduct; each method runs in its own transaction and does nothing without a session factory.
 */
public class ImageProductDao extends DaoConfig<ImageProduct> {

    @Override
    protected Class<ImageProduct> classType() {
        return ImageProduct.class;
    }

    public List<ImageProduct> getImages(int idProduct) {
        return findAll("from ImageProduct i WHERE i.product.id = :product_id", "product_id", idProduct);
    }

    /**
     * The image of that name of the product, or null.
     */
    public ImageProduct getImage(int idProduct, String name) {
        return findFirst("from ImageProduct i WHERE i.product.id = :product_id AND i.name = :name", "product_id", idProduct, "name", name);
    }

    /**
     * The images of every product that carry this name (the platform image of each product).
     */
    public List<ImageProduct> getImagesPlatform(String name) {
        return findAll("from ImageProduct i WHERE i.name = :name", "name", name);
    }

    /**
     * Writes path, url and graphic type of the stored image.
     */
    public void setImage(ImageProduct image) {
        execute("update ImageProduct i set i.path = :path, i.url = :url, i.graphic_type = :graphic_type where i.id = :id",
                "path", image.getPath(), "url", image.getUrl(), "graphic_type", image.getGraphic_type(), "id", image.getId());
    }
}
