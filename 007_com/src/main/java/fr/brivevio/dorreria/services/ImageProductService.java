/*
 * Stores product images keyed by product id and image name, updating the stored row when one with
 * that name exists for the product and inserting otherwise. New images are linked to a ProductInfo
 * built with only the given id, not loaded from storage. The image named
 * ProductInfoExt.IMAGE_PLATFORM has its own setter and a lookup across products.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.pos.ticket.ProductInfoExt;

import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.ProductInfo;
import fr.brivevio.dorreria.dao.impl.ImageProductDao;

import java.util.List;

public class ImageProductService {

  private static ImageProductService m_instance;
  private ImageProductDao imageProductDao;

  private ImageProductService() {
    this.imageProductDao = new ImageProductDao();
  }

  public static ImageProductService getInstance() {
    if (m_instance == null) {
      m_instance = new ImageProductService();
    }

    return m_instance;
  }


  /**
   * The product reference is a new ProductInfo carrying only the id.
   */
  public void addImageProduct(int idProduct, ImageProduct imageProduct) {
    ProductInfo productInfo = new ProductInfo();
    productInfo.setId(idProduct);
    imageProduct.setProduct(productInfo);
    imageProductDao.save(imageProduct);
  }

  public List<ImageProduct> getImages(int idProduct) {
    return imageProductDao.getImages(idProduct);
  }

  public ImageProduct getImage(int idProduct, String nameImage) {
    return imageProductDao.getImage(idProduct, nameImage);
  }

  public void setImage(ImageProduct imageProduct) {
    imageProductDao.setImage(imageProduct);
  }

  /**
   * Each incoming image is matched to the stored one by product id and name. A match gets the
   * path, URL and graphic type copied over and is saved, while an unmatched image is inserted as
   * given. Stored images missing from the list are left as they are.
   */
  public void setImages(List<ImageProduct> images, int idProduct) {
    for (ImageProduct image : images) {
      ImageProduct imageProduct = this.getImage(idProduct, image.getName());
      if (imageProduct != null) {
        imageProduct.setPath(image.getPath());
        imageProduct.setUrl(image.getUrl());
        imageProduct.setGraphic_type(image.getGraphic_type()); 
        this.setImage(imageProduct);

      } else {
        this.addImageProduct(idProduct, image);
      }
    }

  }

  /**
   * An existing platform image has its path replaced even when the new path is null or empty; a
   * new platform image is created only for a non-empty path.
   */
  public void setImagePlatform(int idProduct, String path) {
    ImageProduct imageProduct = this.getImage(idProduct, ProductInfoExt.IMAGE_PLATFORM);
    if (imageProduct!=null){
      imageProduct.setPath(path);
      this.setImage(imageProduct);
    }else if (path!=null && !path.isEmpty()){
      imageProduct = new ImageProduct();
      imageProduct.setName(ProductInfoExt.IMAGE_PLATFORM);
      imageProduct.setPath(path);
      this.addImageProduct(idProduct, imageProduct);
    }
  }

  public List<ImageProduct> getImagesPlatform() {
    return imageProductDao.getImagesPlatform(ProductInfoExt.IMAGE_PLATFORM);
  }

}
