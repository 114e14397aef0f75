/*
 * Imports products from the first sheet of an .xlsx workbook into the store reached through
 * DataLogicProduct. Each row after the header supplies category, code, name, extra text, quantity,
 * sell price and buy price in columns 0 to 6. The category is looked up by name or created, then
 * the product is added or updated. Any exception is logged and ends the loop, and the method
 * returns 1 on every path.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.LogToFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.JDialog;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ProductService {

    /**
     * Handles every category lookup, category insert and product save during an import.
     */
    private DataLogicProduct dlProduct;
    JDialog d;

    public ProductService(DataLogicProduct dlProduct) {
        this.dlProduct = dlProduct;
    }

    /**
     * Reads rows one at a time and passes each to dlProduct before reading the next, so an
     * exception part way through comes after earlier rows were already handed over.
     */
    public int importProducts(File sourceFile) throws FileNotFoundException, IOException, BasicException, SQLException {
        try {
            FileInputStream input = new FileInputStream(sourceFile);
            XSSFWorkbook myWorkBook = new XSSFWorkbook(input);
            XSSFSheet sheet = myWorkBook.getSheetAt(0);
            String nameCat;
            String codeBare;
            String productName;
            String params;
            Double quantity;
            Double priceSell;
            Double priceBuy;
            // Starts at 1 to skip the header row; getLastRowNum is the last index, so the bound is
            // inclusive.
            for (int j = 1; j <= sheet.getLastRowNum(); j++) {
                Row row = sheet.getRow(j);
                nameCat = null;
                // An absent category cell leaves nameCat null, and the product name is then used
                // as the category.
                Cell cell = row.getCell(0);
                if (cell != null) {
                    nameCat = cell.getStringCellValue().trim();
                }
                cell = row.getCell(1);
                // The code and name cells have no null check, so an empty one throws and the catch
                // ends the import. Numeric cells go through a double, so 12345 becomes "12345.0"
                // and 12345678 becomes "1.2345678E7".
                switch (cell.getCellType()) {
                    case Cell.CELL_TYPE_NUMERIC:
                        codeBare = "" + cell.getNumericCellValue();
                        break;
                    case Cell.CELL_TYPE_STRING:
                        codeBare = cell.getStringCellValue().trim();
                        break;
                    case Cell.CELL_TYPE_BOOLEAN:
                        codeBare = "" + cell.getBooleanCellValue();
                        break;
                    default:
                        codeBare = cell.getStringCellValue().trim();
                        break;
                }
                cell = row.getCell(2);
                switch (cell.getCellType()) {
                    case Cell.CELL_TYPE_NUMERIC:
                        productName = "" + cell.getNumericCellValue();
                        break;
                    case Cell.CELL_TYPE_STRING:
                        productName = cell.getStringCellValue().trim();
                        break;
                    case Cell.CELL_TYPE_BOOLEAN:
                        productName = "" + cell.getBooleanCellValue();
                        break;
                    default:
                        productName = cell.getStringCellValue().trim();
                        break;
                }
                cell = row.getCell(3);
                // Defaults to empty text; it is appended after a space, so "Cola" with "33cl"
                // gives the name "Cola 33cl".
                params = "";
                if (cell != null) {
                    switch (cell.getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            params = "" + cell.getNumericCellValue();
                            break;
                        case Cell.CELL_TYPE_STRING:
                            params = cell.getStringCellValue().trim();
                            break;
                        case Cell.CELL_TYPE_BOOLEAN:
                            params = "" + cell.getBooleanCellValue();
                            break;
                        default:
                            params = cell.getStringCellValue().trim();
                            break;
                    }
                }
                cell = row.getCell(4);
                quantity = 0.0;
                if (cell != null) {
                    switch (cell.getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            quantity = cell.getNumericCellValue();
                            break;
                        default:
                            // Text cells keep only digits and dots before parsing, so "12,50 €"
                            // becomes "1250" and then 1250.0; text with no digits parses "" and
                            // throws NumberFormatException, ending the import.
                            quantity = Double.parseDouble(cell.getStringCellValue().replaceAll("[^0-9.]", ""));
                            break;
                    }
                }
                cell = row.getCell(5);
                priceSell = 0.0;
                if (cell != null) {
                    switch (cell.getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            priceSell = cell.getNumericCellValue();
                            break;
                        default:
                            priceSell = Double.parseDouble(cell.getStringCellValue().replaceAll("[^0-9.]", ""));
                            break;
                    }
                }
                cell = row.getCell(6);
                priceBuy = 0.0;
                if (cell != null) {
                    switch (cell.getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            priceBuy = cell.getNumericCellValue();
                            break;
                        default:
                            priceBuy = Double.parseDouble(cell.getStringCellValue().replaceAll("[^0-9.]", ""));
                            break;
                    }
                }
                if(nameCat == null) nameCat = productName;
                // The lookup is by name; when none matches, a category is added and the returned
                // object supplies the ID used below.
                CategoryInfo cat = this.dlProduct.getCategoryInfoByName(nameCat);

                if (cat == null) {
                    cat = new CategoryInfo();
                    cat.setName(nameCat);
                    cat = this.dlProduct.addCategory(cat);
                }
                ProductInfoExt product = new ProductInfoExt();
                product.setName(productName + " " + params);
                product.setCode(codeBare);
                product.setCategoryid(cat.getID());
                // Every imported product gets tax category id "003", whatever the sheet holds.
                product.setTaxcategoryid("003");
                product.setM_dPriceBuy(priceBuy);
                product.setM_dPriceSell(priceSell);
                product.setQuantity(quantity);
                this.dlProduct.addOrUpdateProductIfExist(product);
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return 1;
    }

}
