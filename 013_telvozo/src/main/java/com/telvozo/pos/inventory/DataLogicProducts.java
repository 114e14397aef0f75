/*
 * Builds the product table definition and product list queries over one data session. init must be
 * called before any other method, since it stores the session that each query is built on. Both
 * list queries order by name. When batches are enabled, the category query joins products with
 * their alternate-unit lines, so each row carries that line's barcode, id and batch and is read
 * with ProductInfo's full serializer; otherwise it reads plain product rows with the basic
 * serializer.
 */
package com.telvozo.pos.inventory;

import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.TableDefinition;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

public class DataLogicProducts extends BeanFactoryDataSingle {

    protected Session s;
    /**
     * Describes PRODUCTS with three string columns ID, CODE and NAME; the key index array {0}
     * makes ID the key column.
     */
    protected TableDefinition tproduct;
    
    private static Datas[] productdatas = new Datas[] {Datas.STRING, Datas.STRING, Datas.STRING};
    
    @Override
    public void init(Session s) {
        this.s = s;
        tproduct = new TableDefinition(s, "PRODUCTS", 
            new String[] {"ID", "CODE", "NAME"}, 
            new Datas[] {Datas.STRING, Datas.STRING, Datas.STRING},
            new Formats[] {Formats.STRING, Formats.STRING, Formats.STRING},
            new int[] {0}
        );
    }

    public final SentenceList getProductList() {
        return new StaticSentence(s
                , "SELECT ID, CODE, NAME,DURATION FROM PRODUCTS ORDER BY NAME"
                , null
                , ProductInfo.getSerializerReadBasic());
    }
    
    /**
     * Returns a new unparameterised query on each call, with the category id spliced into the SQL
     * text; a null id is concatenated as the text null inside the quotes.
     */
    public final SentenceList getProductListByCategory(String categoryId,boolean batchEnabled) {
        // quotes are doubled so the id stays inside the SQL string literal
        String safeCategoryId = categoryId == null ? null : categoryId.replace("'", "''");
        if (batchEnabled) {
            return new StaticSentence(s
                , "SELECT P.ID, L.BARCODE, P.NAME, P.DURATION, L.ID, L.BATCH FROM PRODUCTS P, ALTER_UNIT_LINES L  WHERE P.ID = L.PRODUCT AND P.CATEGORY='" +
                    safeCategoryId + "' ORDER BY P.NAME"
                , null
                , ProductInfo.getSerializerRead());
        } else {
            return new StaticSentence(s
                , "SELECT ID, CODE, NAME,DURATION FROM PRODUCTS  WHERE CATEGORY='" +
                    safeCategoryId + "' ORDER BY NAME"
                , null
                , ProductInfo.getSerializerReadBasic());
        }
    }

    /**
     *
     * @return tproduct
     */
    public final TableDefinition getTableProduct() {
        return tproduct;
    }
}
