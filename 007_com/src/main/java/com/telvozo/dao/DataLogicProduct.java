/*
 * Reads and writes catalogue data (products, menu-linked products, categories, courses and screen
 * assignments) through the connection and query prefixes inherited from DataLogicSales. Product
 * lookups follow one pattern: append a WHERE clause to a shared SELECT prefix, fetch a single row,
 * and when a row is found attach its images, translated texts and nutritional values from the
 * inherited services. Course writes depend on price: a non-zero price marks the course valid with
 * a validation timestamp. The two persistScreens methods sync stored screen rows with an in-memory
 * list by deleting rows absent from it and inserting entries whose id is -1.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ScreenSupplementInfo;
import com.telvozo.pos.ticket.ScreenSupplementItem;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.StaticSentence;

import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;
import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class DataLogicProduct extends DataLogicSales {

	/**
	 * Base SELECT for courses, ending in a space so callers can append a WHERE clause directly;
	 * the column order is what Course.getSerializerRead() decodes.
	 */
	protected String requestCourse ="SELECT C.ID, C.PRODUCT, C.UNITS, C.PRICE, C.VALID, C.CREATED, C.DATE_VALIDATION, C.USER_OPERATOR FROM COURSES C ";

    public DataLogicProduct() throws SQLException {
		super();
	}

	/**
	 * Looks up one product by primary key and enriches it. When without_filter is false, products
	 * flagged REMOVED_BY_ADMIN, removed or hidden are excluded; when true, any row with that ID
	 * matches. The filter string ends in "AND " so it joins directly to the ID condition. A null
	 * result skips enrichment and is returned as null.
	 */
	public ProductInfoExt getProductInfo(int id_product, boolean without_filter) throws BasicException {
        String request_filter = without_filter ? "" : "P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 AND P.hidden = 0 AND ";
        ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProducts + "WHERE " + request_filter + " P.ID = ? ", SerializerWriteInteger.INSTANCE, ProductInfoExt.getSerializerRead()).find(id_product);
        if (product != null) {
            // Sub-products are loaded with their own filter flag fixed at false, independent of
            // without_filter.
            product.setSub_products(getSubProducts(product.getID(), false));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
			NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
			product.setNutriValues(mNutritionals);
            // Zone details are attached only when the product carries a zone id, so products
            // without a zone keep no zone info.
            if (product.getZoneId() != null) {
                product.setZoneInfo(getZoneInfoById(product.getZoneId()));
            }
        }
        
        return product;
    }

    /**
     * Fetches a menu by primary key by appending to the inherited requestCarte prefix; returns
     * whatever find yields, null included.
     */
    public CarteInfo getCarteById(int id_carte) throws BasicException {
        return (CarteInfo) new PreparedSentence(s, requestCarte + "WHERE  id = ? ", SerializerWriteInteger.INSTANCE, CarteInfo.getSerializerRead()).find(id_carte);
    }

    /**
     * Finds a product as an item of one particular menu, matching both the product id and the
     * C.id_carte column of the requestProductPlat prefix. Unlike getProductInfo, the filter
     * ignores the hidden flag and sub-products and zone are not loaded.
     */
    public ProductInfoExt getProductPlatById(int id_carte, int id_item, boolean without_filter) throws BasicException {
        String request_filter = without_filter ? "" : "P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 AND ";
        ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProductPlat + "WHERE " + request_filter + " P.ID = ? AND C.id_carte = ?  ", SerializerWriteParams.INSTANCE, ProductInfoExt.getSerializerRead()).find(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // Parameter order follows the SQL text: item id first, then menu id, even though
                // the method receives them the other way round.
                setInt(1, id_item);
                setInt(2, id_carte);
            }
        });
        if (product != null) {
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
			NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
			product.setNutriValues(mNutritionals);
        }
        return product;
    }

	/**
	 * Case-insensitive category lookup: both the column and the argument are upper-cased, and
	 * removed categories are excluded. Because the comparison uses LIKE, any % or _ in name acts
	 * as a wildcard. A null name raises NullPointerException in toUpperCase.
	 */
	public final CategoryInfo getCategoryInfoByName(String name) throws BasicException {
        CategoryInfo category = (CategoryInfo) new PreparedSentence(s, requestCategory + " WHERE  UPPER(C.NAME) LIKE ? and C.REMOVED=0 AND C.REMOVED_BY_ADMIN = 0 ", SerializerWriteString.INSTANCE, CategoryInfo.getSerializerRead()).find(name.toUpperCase());
        return category;
    }

    /**
     * Inserts a category with only its name and writes the generated key back into the passed
     * object, which is also returned. If the driver returns no key, the id is set to -1.
     */
    public CategoryInfo addCategory(CategoryInfo category) throws BasicException, SQLException {
        String SQL = "INSERT INTO CATEGORIES (NAME) VALUES (?)";
        // Uses plain JDBC with RETURN_GENERATED_KEYS rather than PreparedSentence so the new id
        // can be read back; the statement is stored in the inherited pstmt field.
        pstmt = s.getConnection().prepareStatement(SQL, Statement.RETURN_GENERATED_KEYS);
        pstmt.setString(1, category.getName());
        pstmt.executeUpdate();
        ResultSet rs = pstmt.getGeneratedKeys();
        int idCategory = -1;
        if (rs.next()) {
            idCategory = rs.getInt(1);
        }
        category.setID(idCategory);
        return category;
    }

    /**
     * Inserts a product with a reduced column set and copies the generated id onto the product.
     * Code and name are trimmed, so a null code or name throws NullPointerException before the
     * insert runs.
     */
    public final ProductInfoExt addProductLessParams(ProductInfoExt product) throws BasicException, SQLException {
        String SQL = "INSERT INTO PRODUCTS (CODE, NAME, PRICEBUY, PRICESELL, CATEGORY, TAXCAT, quantity,lv,sp,emp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        pstmt = s.getConnection().prepareStatement(SQL, Statement.RETURN_GENERATED_KEYS);
        pstmt.setString(1, product.getCode().trim());
        pstmt.setString(2, product.getName().trim());
        pstmt.setDouble(3, product.getPriceBuy());
        pstmt.setDouble(4, product.getPriceSell());
        pstmt.setInt(5, product.getCategoryid());
        pstmt.setString(6, product.getTaxcategoryid());
        pstmt.setDouble(7, product.getQuantity());
        // The three flag columns lv, sp and emp are always written as true for products created
        // here.
        pstmt.setBoolean(8, true);
        pstmt.setBoolean(9, true);
        pstmt.setBoolean(10, true);
        pstmt.executeUpdate();
        ResultSet rs = pstmt.getGeneratedKeys();
        // The generated key is stored in the inherited id_Product field, and that field, not a
        // local, is what gets set on the product below.
        if (rs.next()) {
            int last_inserted_id = rs.getInt(1);
            id_Product = last_inserted_id;
        }

        product.setID(id_Product);

        return product;
    }

    /**
     * Exact-name lookup restricted to visible, non-removed products, then the same enrichment as
     * getProductInfo except that zone info is not attached.
     */
    public final ProductInfoExt getProductInfoByName(String name) throws BasicException {
        ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProducts + "WHERE P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 AND P.hidden = 0 AND P.NAME = ? ", SerializerWriteString.INSTANCE, ProductInfoExt.getSerializerRead()).find(name);

        if (product != null) {
            product.setSub_products(getSubProducts(product.getID(), false));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
			NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
			product.setNutriValues(mNutritionals);
        }

        return product;
    }

	/**
	 * Matches on name case-insensitively with LIKE or on exact code, and returns the first row of
	 * the list, or null when there are none. With no ORDER BY the database decides which row is
	 * first when several products match. Both arguments are trimmed, so null for either throws
	 * NullPointerException.
	 */
	public ProductInfoExt getProductInfoByNameOrCode(final String name, final String code) throws BasicException {
		List<ProductInfoExt> list = new PreparedSentence(s,
				requestProducts
						+ "WHERE P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 AND P.hidden = 0 AND ( UPPER(P.NAME) like UPPER(?) OR P.CODE = ? )",
				SerializerWriteParams.INSTANCE, ProductInfoExt.getSerializerRead()).list(new DataParams() {
					@Override
					public void writeValues() throws BasicException {
						setString(1, name.trim());
						setString(2, code.trim());
					}
				});
		if (list != null && !list.isEmpty()) {
			return list.get(0);
        }
        return null;
    }

    /**
     * Upsert keyed on name or code: with no match the product is inserted and gets a generated id;
     * otherwise it takes the stored id and its reduced fields overwrite that row. The returned
     * product is the same object passed in.
     */
    public ProductInfoExt addOrUpdateProductIfExist(final ProductInfoExt product) throws BasicException, SQLException {

        ProductInfoExt productDb = getProductInfoByNameOrCode(product.getName(), product.getCode());

        if (productDb == null) {
            return addProductLessParams(product);
		}
		product.setID(productDb.getID());
		return updateProductLessPrams(product);
    }

	/**
	 * Overwrites name, code, prices, category, tax category and quantity of the row whose ID
	 * equals product.getID(); the product must therefore already carry a valid id. Name and code
	 * are trimmed as on insert.
	 */
	public ProductInfoExt updateProductLessPrams(final ProductInfoExt product) throws BasicException {
		new PreparedSentence(s,
				"UPDATE PRODUCTS SET name = ? , code = ? , PRICEBUY =?, PRICESELL  =?, CATEGORY  =?, TAXCAT =?, quantity =?  WHERE ID = ? ",
				SerializerWriteParams.INSTANCE).exec(new DataParams() {

					@Override
					public void writeValues() throws BasicException {
						setString(1, product.getName().trim());
						setString(2, product.getCode().trim());
						setDouble(3, product.getPriceBuy());
						setDouble(4, product.getPriceSell());
						setInt(5, product.getCategoryid());
						setString(6, product.getTaxCategoryID());
						setDouble(7, product.getQuantity());
						setInt(8, product.getID());
					}
				});

		return product;
	}

	/**
	 * Inserts a course; a non-zero price makes it valid at once, stamped with the current time.
	 * With price 0 the VALID and DATE_VALIDATION columns are left out, so the table's defaults
	 * apply. Either branch calls course.getUser().getId(), so a course without a user throws
	 * NullPointerException.
	 */
	public void addCource(final Course course) throws BasicException {
		if (course.getPrice() != 0) {
			new PreparedSentence(s,
					"INSERT INTO COURSES (PRODUCT, UNITS, PRICE, VALID, DATE_VALIDATION, USER_OPERATOR) VALUES (?, ?, ?, ?, ?, ?)",
					SerializerWriteParams.INSTANCE).exec(new DataParams() {
						public void writeValues() throws BasicException {
							setString(1, course.getProduct());
							setDouble(2, course.getUnit());
							setDouble(3, course.getPrice());
							setBoolean(4, Boolean.TRUE);
							setTimestamp(5, new java.util.Date()); // DATE_VALIDATION
							setString(6, course.getUser().getId());
						}
					});
		} else {
			new PreparedSentence(s,
					"INSERT INTO COURSES (PRODUCT, UNITS, PRICE, USER_OPERATOR) VALUES (?, ?, ?, ?)",
					SerializerWriteParams.INSTANCE).exec(new DataParams() {
						@Override
						public void writeValues() throws BasicException {
							setString(1, course.getProduct());
							setDouble(2, course.getUnit());
							setDouble(3, course.getPrice());
							setString(4, course.getUser().getId());
						}
					});
		}

	}

    /**
     * Rewrites product, units and price by course id, then validates the course only when the new
     * price is non-zero. For example, updating a course to price 12.5 runs the update and then
     * validCource; updating it to 0 leaves VALID and DATE_VALIDATION untouched.
     */
    public void updateCource(final Course course) throws BasicException {
        new PreparedSentence(s, "UPDATE COURSES SET PRODUCT = ?, UNITS = ?, PRICE = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            public void writeValues() throws BasicException {
                setString(1, course.getProduct());
                setDouble(2, course.getUnit());
                setDouble(3, course.getPrice());
                setInt(4, course.getId());
            }
        });

        if (course.getPrice() != 0) {
            validCource(course);
        }
    }
    
    /**
     * Sets VALID to 1 and stamps DATE_VALIDATION with the course's own date_validation value, not
     * the current time as addCource does.
     */
    public void validCource(final Course course) throws BasicException {
        new PreparedSentence(s, "UPDATE COURSES SET VALID = 1, DATE_VALIDATION = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            public void writeValues() throws BasicException {
                setTimestamp(1, course.getDate_validation());
                setInt(2, course.getId());
            }
        });
    }
    
    /**
     * Soft delete: the row stays but REMOVED is set to 1, which getCourseByDate and getCourses
     * filter out.
     */
    public void deleteCource(final Course course) throws BasicException {
        new PreparedSentence(s, "UPDATE COURSES SET REMOVED = 1 WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            public void writeValues() throws BasicException {
                setInt(1, course.getId());
            }
        });
    }

    /**
     * Lists non-removed courses created on the calendar day of date_course, whatever their
     * validity. The day parts come from the Date's deprecated accessors in the JVM's default time
     * zone, then are compared with the database's YEAR, MONTH and DAY of CREATED.
     */
    public List<Course> getCourseByDate(java.util.Date date_course) throws BasicException {
        int day = date_course.getDate();
        // getMonth() is zero-based, so a value of 0 becomes month 1; getYear() counts years from
        // 1900, so 1900 is added.
        int month = date_course.getMonth()+1;
        int year = date_course.getYear()+1900;

        return  new PreparedSentence(s, requestCourse+" WHERE C.REMOVED = 0 AND YEAR(C.CREATED) = ? AND MONTH(C.CREATED) = ? AND DAY(C.CREATED) = ?", 
                                    SerializerWriteParams.INSTANCE, Course.getSerializerRead()).list( new DataParams(){
                                            public void writeValues() throws BasicException {
                                                setInt(1, year);
                                                setInt(2, month);
                                                setInt(3, day);
                                            }
                                        }
								);
	}
	
	/**
	 * Returns courses that are valid, not closed and not removed, with no date restriction. No
	 * write serializer or parameters are needed since the query has no placeholders.
	 */
	public List<Course> getCourses() throws BasicException {

        List<Course> courses = new PreparedSentence(s, requestCourse+"WHERE C.VALID = 1 AND C.CLOSED = 0 AND C.REMOVED = 0 ", null, Course.getSerializerRead()).list();

        // Each course with a user id gets its UserInfo through UserInfo.fetchOrStore, which
        // receives this DAO; courses without a user id keep no user.
        for (Course course : courses) {
            if (course.getId_user() != null) {
                course.setUser(UserInfo.fetchOrStore(course.getId_user(), this));
            }
        }
        
        return courses;
	}
	
	/**
	 * Lists the screen rows linked to one supplement item id; DISTINCT drops duplicate rows the
	 * join could produce.
	 */
	public final List<ScreenSupplementItem> getScreenByIngredient(int supplement) throws BasicException {
        return new PreparedSentence(s, "SELECT distinct SC.ID, SC.ID_SUPPLEMENT, SC.ID_SCREEN, SC.NAME_SCREEN FROM SCREENS_SUPPLEMENT SC JOIN supplement_item SI ON SC.ID_SUPPLEMENT = SI.id WHERE SI.id = ? ", SerializerWriteInteger.INSTANCE, ScreenSupplementItem.getSerializerRead()).list(supplement);
    }

    /**
     * Lists the screen rows linked to one supplement group id by joining SCREENS_GROUP_SUPPLEMENT
     * to supplement.
     */
    public final List<ScreenSupplementInfo> getScreenByGoption(int goption) throws BasicException {
        return new PreparedSentence(s, "SELECT SC.ID, SC.ID_GROUP_SUPPLEMENT, SC.ID_SCREEN, SC.NAME_SCREEN FROM SCREENS_GROUP_SUPPLEMENT SC JOIN supplement S ON SC.ID_GROUP_SUPPLEMENT = S.id WHERE S.id = ? ", SerializerWriteInteger.INSTANCE, ScreenSupplementInfo.getSerializerRead()).list(goption);
    }

    /**
     * Inserts only screens whose id is -1, after pointing them at the item's id; screens with any
     * other id are treated as already stored and skipped.
     */
    public void addScreensIngredient(final SupplementItemInfo ingredient) throws BasicException {
        for (ScreenSupplementItem screen : ingredient.getScreen()) {
            if (screen.getId() == -1) {
                screen.setId_supplement(ingredient.getiD());
                addScreenIngredient(screen);
            }
        }
    }

    /**
     * Same rule as addScreensIngredient for group screens: only id -1 entries are inserted, each
     * first linked to the group's id.
     */
    public void addScreensGroupeSupplement(final SupplementInfo groupeOption) throws BasicException {
        for (ScreenSupplementInfo screen : groupeOption.getScreens()) {
            if (screen.getId() == -1) {
                screen.setId_supplement(groupeOption.getiD());
                addScreenGroupeSupplement(screen);
            }
        }
    }

    /**
     * Syncs stored group screens with the group's list. Stored screens whose id is not in the list
     * are deleted, then new entries with id -1 are inserted. For example, stored ids {4, 7} and
     * list ids {7, -1}: 4 is deleted, 7 kept, the -1 entry inserted. A listed id that is neither
     * -1 nor stored is neither inserted nor deleted.
     */
    public void persistScreensGroupeSupplement(final SupplementInfo  groupeOption) throws BasicException {
        
        List<ScreenSupplementInfo> oldScreens = getScreenByGoption(groupeOption.getiD());
        for (ScreenSupplementInfo oldScreen : oldScreens) {
            // Acts as a flag: -1 means no listed screen has this stored id, 1 means a match was
            // seen.
            int found = -1; 
            for (ScreenSupplementInfo screen : groupeOption.getScreens()) {
                if (oldScreen.getId() == screen.getId()) {
                    found = 1;
                }
            }

            if (found == -1) {
                // Deletion goes by group id and screen id, not by row id, so every row with that
                // pair is removed.
                deleteSupplementScreen(oldScreen);
            }
        }

        addScreensGroupeSupplement(groupeOption);
    }

    /**
     * Same sync as persistScreensGroupeSupplement, applied to an ingredient's screens in
     * SCREENS_SUPPLEMENT.
     */
    public void persistScreensIngredient(final SupplementItemInfo ingredient) throws BasicException {
        List<ScreenSupplementItem> oldScreens = getScreenByIngredient(ingredient.getiD());
        for (ScreenSupplementItem oldScreen : oldScreens) {
            int found = -1; 
            for (ScreenSupplementItem screen : ingredient.getScreen()) {
                if (oldScreen.getId() == screen.getId()) {
                    found = 1;
                }
            }

            if (found == -1) {
                deleteIngredientScreen(oldScreen);
            }
        }

        addScreensIngredient(ingredient);
    }

    /**
     * Inserts one ingredient screen row; the caller must set id_supplement first, as
     * addScreensIngredient does.
     */
    private void addScreenIngredient(final ScreenSupplementItem screen) throws BasicException {
        
        new PreparedSentence(s, "INSERT INTO SCREENS_SUPPLEMENT(ID_SUPPLEMENT, ID_SCREEN, NAME_SCREEN) VALUES(?,?,?)", SerializerWriteParams.INSTANCE).exec(new DataParams() { 
            public void writeValues() throws BasicException {
                setInt(1, screen.getId_supplement());
                setInt(2, screen.getId_screen());
                setString(3, screen.getName_screen());
            }
        });
    }

    /**
     * Deletes by supplement id and screen id, removing every row with that pair rather than a
     * single row id.
     */
    public void deleteIngredientScreen(final ScreenSupplementItem screen) throws BasicException {
        
        new PreparedSentence(s, "DELETE FROM SCREENS_SUPPLEMENT WHERE ID_SUPPLEMENT = ? AND ID_SCREEN = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() { 
            public void writeValues() throws BasicException {
                setInt(1, screen.getId_supplement());
                setInt(2, screen.getId_screen());
            }
        });
    }

    /**
     * Inserts one group screen row; getId_supplement() here holds the group id that
     * addScreensGroupeSupplement set.
     */
    private void addScreenGroupeSupplement(final ScreenSupplementInfo screen) throws BasicException {

        new PreparedSentence(s, "INSERT INTO SCREENS_GROUP_SUPPLEMENT(ID_GROUP_SUPPLEMENT, ID_SCREEN, NAME_SCREEN) VALUES(?,?,?)", SerializerWriteParams.INSTANCE).exec(new DataParams() { 
            public void writeValues() throws BasicException {
                setInt(1, screen.getId_supplement());
                setInt(2, screen.getId_screen());
                setString(3, screen.getName_screen());
            }
        });
    }

    /**
     * Deletes every group screen row matching the group id and screen id pair.
     */
    public void deleteSupplementScreen(final ScreenSupplementInfo screen) throws BasicException {
        new PreparedSentence(s, "DELETE FROM SCREENS_GROUP_SUPPLEMENT WHERE ID_GROUP_SUPPLEMENT = ? AND ID_SCREEN = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() { 
            public void writeValues() throws BasicException {
                setInt(1, screen.getId_supplement());
                setInt(2, screen.getId_screen());
            }
        });
	}
	
	/**
	 * Looks up one product by its PRODUCT_PLU value with the same optional filter and enrichment
	 * as getProductInfo, except zone info is not attached.
	 */
	public ProductInfoExt getProductInfoByPLU(String product_plu, boolean without_filter) throws BasicException {
		String request_filter = without_filter? "" : "P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 AND P.hidden = 0 AND ";
		ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s,
				requestProducts + "WHERE " + request_filter + " P.PRODUCT_PLU = ? ", SerializerWriteString.INSTANCE,
				ProductInfoExt.getSerializerRead()).find(product_plu);
		if (product != null) {
			product.setSub_products(getSubProducts(product.getID(), false));
			List<ImageProduct> images = imageProductService.getImages(product.getID());
			product.setImages(images);
			List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
			product.setMultiLanguageTexts(multiLanguageTexts);
			NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
			product.setNutriValues(mNutritionals);
		}
		return product;
	}

	/**
	 * Looks up a product by PRODUCT_PLU with no filter at all, so removed and hidden products are
	 * returned too, then enriched as in getProductInfoByPLU.
	 */
	public ProductInfoExt getProductByIdGlobal(String idGlobal) throws BasicException {
        ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProducts + "WHERE  P.PRODUCT_PLU = ? ", SerializerWriteString.INSTANCE, ProductInfoExt.getSerializerRead()).find(idGlobal);
        if (product != null) {
            product.setSub_products(getSubProducts(product.getID(), false));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
			NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
			product.setNutriValues(mNutritionals);
        }
        return product;
    }
	
	/**
	 * Returns the menu id whose ID_GLOBAL matches, or -1 when no row is found; the single INT
	 * column arrives as the first element of an Object array.
	 */
	public int getIdCarteByIdGlobal(String idGlobal) throws BasicException {
		Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM carte WHERE ID_GLOBAL = ? ", SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[] { Datas.INT })).find(idGlobal);
		return iD != null ? (int) iD[0] : -1 ;
	}

	/**
	 * Returns the product id whose PRODUCT_PLU matches, or -1 when none does; no removed or hidden
	 * filter applies.
	 */
	public int getIdProductByIdGlobal(String idGlobal) throws BasicException {
		Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM PRODUCTS WHERE PRODUCT_PLU = ? ", SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[] { Datas.INT })).find(idGlobal);
		return iD != null ? (int) iD[0] : -1 ;
	}

	/**
	 * Finds a product as an item of a menu, both identified by external keys: the item by
	 * PRODUCT_PLU and the menu by CARTE.ID_GLOBAL through an added join. No removed or hidden
	 * filter applies; a found product gets images, translations and nutrition but no sub-products.
	 */
	public ProductInfoExt getProductPlatByIdGlobal(final String idGlobalCarte, final String idGloablItem) throws BasicException {
		ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProductPlat + " JOIN CARTE CA ON C.id_carte = CA.id WHERE P.PRODUCT_PLU = ? AND CA.ID_GLOBAL = ?  ", SerializerWriteParams.INSTANCE, ProductInfoExt.getSerializerRead()).find(new DataParams() {
			@Override
			public void writeValues() throws BasicException {
				// The item key goes to the first placeholder and the menu key to the second,
				// matching the order in the SQL text.
				setString(1, idGloablItem);
				setString(2, idGlobalCarte);
			}
		});

		if (product != null) {
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
			NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
			product.setNutriValues(mNutritionals);
        }

        return product;	  
	}

	/**
	 * Same join as getProductPlatByIdGlobal, but with an optional removed filter, and the found
	 * product is returned without images, translations or nutrition attached.
	 */
	public ProductInfoExt getProductPlatByIdExternal(final String idExternalCarte, final String idExternalItem, boolean without_filter) throws BasicException {
		String request_filter = without_filter ? "" : "P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 AND ";
        ProductInfoExt product = (ProductInfoExt) new PreparedSentence(s, requestProductPlat + "JOIN CARTE CA ON  C.ID_CARTE = CA.ID WHERE " + request_filter + " P.PRODUCT_PLU = ? AND CA.ID_GLOBAL = ?  ", SerializerWriteParams.INSTANCE, ProductInfoExt.getSerializerRead()).find(new DataParams() {

            @Override
            public void writeValues() throws BasicException {
                setString(1, idExternalItem);
                setString(2, idExternalCarte);
            }
        });

		return product;
	}

	/**
	 * Fetches a menu by its ID_GLOBAL key with the inherited requestCarte prefix; null from find
	 * passes straight through.
	 */
	public CarteInfo getCarteByIdGlobal(String idGlobal) throws BasicException {
		return (CarteInfo) new PreparedSentence(s, requestCarte + "WHERE ID_GLOBAL = ? ", SerializerWriteString.INSTANCE, CarteInfo.getSerializerRead()).find(idGlobal);
	}
}
