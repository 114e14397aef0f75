/*
 * Converts between Excel workbooks and plain tables with Apache POI. readExcel opens a file, skips
 * the first row of its first sheet as a header, and returns the displayed text of a fixed number
 * of leading columns per row. writeExcel builds a new XSSF workbook from bold header rows followed
 * by typed data rows, then gives each used column a fixed width. The two methods share no state.
 */
package com.telvozo.pos.util;

import com.telvozo.basic.BasicException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the catalogue templates (Excel files) and writes the exports (Apache POI).
 */
public class ExcelRW {

    private ExcelRW() {
    }

    /**
     * The rows of the first sheet after its header row, each as the text of its first columns
     * cells as Excel shows them (null for an empty cell). Rows with every cell empty are left out.
     * Fails when the file is not a readable workbook.
     */
    public static String[][] readExcel(String path, int columns) throws BasicException {
        List<String[]> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        // The workbook is opened read-only with no password, and try-with-resources closes it
        // whether reading succeeds or fails.
        try (Workbook workbook = WorkbookFactory.create(new File(path), null, true)) {
            Sheet sheet = workbook.getSheetAt(0);
            // Reading starts one row after the sheet's first row number, so a sheet whose first
            // row is 2 is read from row 3. Rows absent from the sheet come back null and are
            // skipped.
            for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                String[] values = new String[columns];
                boolean empty = true;
                for (int c = 0; c < columns; c++) {
                    Cell cell = row.getCell(c);
                    // DataFormatter renders the cell as Excel displays it under its format, and
                    // the result is trimmed. A missing cell counts as empty text.
                    String text = cell == null ? "" : formatter.formatCellValue(cell).trim();
                    values[c] = text.isEmpty() ? null : text;
                    // empty stays true only when every requested column is null. For example, with
                    // columns = 3, cells "", "  " and a missing cell drop the whole row.
                    empty &= values[c] == null;
                }
                if (!empty) {
                    rows.add(values);
                }
            }
        } catch (IOException | RuntimeException ex) {
            // POI runtime errors are wrapped as well, so callers only have to handle
            // BasicException.
            throw new BasicException("Cannot read " + path, ex);
        }
        // Kept rows are returned in sheet order, each an array of exactly columns entries.
        return rows.toArray(new String[0][]);
    }

    /** A workbook of one sheet: the header rows in bold, then the data rows. */
    public static XSSFWorkbook writeExcel(List<List<String>> header, List<List<Object>> data) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        CellStyle bold = workbook.createCellStyle();
        XSSFFont font = workbook.createFont();
        font.setBold(true);
        bold.setFont(font);
        CellStyle dateStyle = workbook.createCellStyle();
        // Date cells display as day/month/year hour:minute.
        dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy hh:mm"));
        int r = 0;
        // Tracks the longest header or data row, so every used column gets a width below.
        int width = 0;
        for (List<String> line : header) {
            Row row = sheet.createRow(r++);
            for (int c = 0; c < line.size(); c++) {
                Cell cell = row.createCell(c);
                cell.setCellValue(line.get(c));
                cell.setCellStyle(bold);
            }
            width = Math.max(width, line.size());
        }
        for (List<Object> line : data) {
            Row row = sheet.createRow(r++);
            for (int c = 0; c < line.size(); c++) {
                Object value = line.get(c);
                Cell cell = row.createCell(c);
                // Numbers are stored as doubles, Date values get the date style, and Booleans
                // become boolean cells. Any other non-null value is stored as its toString text,
                // and a null value leaves the created cell blank.
                if (value instanceof Number) {
                    cell.setCellValue(((Number) value).doubleValue());
                } else if (value instanceof Date) {
                    cell.setCellValue((Date) value);
                    cell.setCellStyle(dateStyle);
                } else if (value instanceof Boolean) {
                    cell.setCellValue((Boolean) value);
                } else if (value != null) {
                    cell.setCellValue(value.toString());
                }
            }
            width = Math.max(width, line.size());
        }
        for (int c = 0; c < width; c++) {
            // Column widths are in 1/256ths of a character, so 20 * 256 makes each column 20
            // characters wide.
            sheet.setColumnWidth(c, 20 * 256);
        }
        return workbook;
    }
}
