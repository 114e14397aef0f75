/*
 * Builds a turnover summary spreadsheet with Apache POI and writes it to disk as an .xlsx file,
 * optionally with a signature file beside it. export(helper, sign) drives everything: it gets an
 * output folder, creates the workbook and one sheet, then fills fixed blocks in a set order. Those
 * blocks are the company header in rows 1 to 7, the totals in rows 9 to 11, payments and taxes
 * side by side from row 13, the equipment list, and optional per-page detail tables. The field
 * line is a shared row cursor: setPayment sets it, the tax and host methods advance it, and the
 * detail tables continue from it, so the call order matters. The rows map lets a later section add
 * cells to a row an earlier section already created, for example the tax columns 3 to 6 beside the
 * payment columns 0 to 1.
 */
package fr.brivevio.dorreria.orders.export;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.SignatureGenerator;
import com.telvozo.pos.util.SystemUtils;

import fr.brivevio.dorreria.dao.entities.ZHostNameDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Keeps the sheet being filled and the row cursor in fields, so the private section writers only
 * work after export has set selectedSheet and before writeOnDisk closes the workbook.
 */
public class ExportTurnoverExcel extends BaseExport {

	/**
	 * Sheet that addRow, getRow and every merged region write into; while it is null, addRow
	 * returns null rows.
	 */
	private Sheet selectedSheet = null;
	/**
	 * Zero-based index of the next free sheet row, shared by setPayment, both setTaxes overloads,
	 * setHostsName, generateHeader and the detail loop in export.
	 */
	private int line;
	/**
	 * Rows created through addRow, keyed by row index, so getRow can hand back an existing row
	 * instead of creating it again.
	 */
	private HashMap<Integer, XSSFRow> rows;
	/**
	 * When true, export loads the helper's pages and appends one detail table per page after the
	 * summary blocks.
	 */
	private boolean showDetailTurnover;
	/**
	 * When true, generateHeaderZ writes the period label and the start and end values in column 6
	 * of rows 1 and 2.
	 */
	private boolean showPeriode;

	/**
	 * Six column titles for the detail tables; the first one, the date, spans columns 0 and 1, so
	 * the other five land in columns 2 to 6.
	 */
	private String headerTitles[] = {"Date", "CA TTC", "CA HT", "TVA", "NB Commande", "Panier moyen"};

	/**
	 * Creates the empty row cache; the sheet itself is only created later, in export.
	 */
	public ExportTurnoverExcel() {
		rows = new HashMap<>();
		headerTitles = new String[]{"Date", "CA TTC", "CA HT", "TVA", "NB Commande", "Panier moyen"};
	}

	/**
	 * Writes one detail-table header at the cursor: a two-row blue title band over columns 0 to 6,
	 * then a bordered title row. It leaves line on the first data row. Example: with line = 19,
	 * the band uses rows 19 and 20, the titles go in row 21, and line ends at 22.
	 */
	private void generateHeader(XSSFWorkbook mWorkbook) {
		// Etat visqsuel
		int firstRow = line;
		// The title band covers this row and the next, which is why line is advanced twice further
		// down.
		int lastRow = line + 1;
		CellRangeAddress titleCARegion = new CellRangeAddress(firstRow, lastRow, 0, 6);
		selectedSheet.addMergedRegion(titleCARegion);

		XSSFFont titleCAFont = mWorkbook.createFont();
		titleCAFont.setFontName("Arial");
		titleCAFont.setFontHeightInPoints((short) 20);
		titleCAFont.setColor(IndexedColors.WHITE.index);
		titleCAFont.setBold(true);

		CellStyle titleCAStyle = mWorkbook.createCellStyle();
		titleCAStyle.setFont(titleCAFont);
		titleCAStyle.setFillForegroundColor(IndexedColors.BLUE1.getIndex());
		titleCAStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		titleCAStyle.setAlignment(HorizontalAlignment.CENTER);

		// Only the top-left cell of the merged band holds the text and style; the merged region
		// covers the other cells.
		Row titleCARow = addRow(line);
		Cell titleCACell = titleCARow.createCell(0);
		titleCACell.setCellValue("Chiffre d'affaire");
		titleCACell.setCellStyle(titleCAStyle);

		line++;
		// The second increment skips the lower row of the two-row merged title band.
		line++;
		// etat visuel CA TTC - CA HT -- NB Commande -- Panier Moyen

		
		CellStyle headerStyle = mWorkbook.createCellStyle();
		headerStyle.setBorderTop(BorderStyle.MEDIUM);
		headerStyle.setBorderBottom(BorderStyle.MEDIUM);
		headerStyle.setBorderLeft(BorderStyle.MEDIUM);
		headerStyle.setBorderRight(BorderStyle.MEDIUM);
		headerStyle.setAlignment(HorizontalAlignment.CENTER);

		XSSFFont font = mWorkbook.createFont();
		font.setFontName("Arial");
		font.setFontHeightInPoints((short) 9);
		font.setBold(true);

		headerStyle.setFont(font);

		

		Row header = addRow(line);
		// The date title spans columns 0 and 1, matching the merged date cell on each data row
		// written in export.
		CellRangeAddress dateRegion = new CellRangeAddress(line, line, 0, 1);
		selectedSheet.addMergedRegion(dateRegion);
		// The borders are set on the whole merged region through RegionUtil, because the cell
		// style only draws borders around the single cell that holds the value.
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, dateRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, dateRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, dateRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, dateRegion, selectedSheet);
		for (int i = 0; i < headerTitles.length; i++) {
			String headerTitle = headerTitles[i];

			// Every title after the date moves one column right to make room for the two-column
			// date, so index i goes to column i + 1: CA TTC goes to column 2, and so on up to
			// Panier moyen in column 6.
			int index_cell = i;
			if (i != 0) {
				index_cell = i + 1;
			}
			Cell headerCell = header.createCell(index_cell);
			headerCell.setCellValue(headerTitle);
			headerCell.setCellStyle(headerStyle);
		}
		line++;
	}
	
	/**
	 * Returns a new sheet, or null when no workbook is given.
	 */
	public Sheet createSheet(String sheetName, XSSFWorkbook mWorkbook) {
		return mWorkbook != null ? mWorkbook.createSheet(sheetName) : null;
	}

	/**
	 * Creates a row at the given index on selectedSheet, gives it a fixed height, and records it
	 * in rows so getRow can find it later. A negative index is clamped to 0. The method returns
	 * null while no sheet is set, and callers then fail on the first createCell.
	 */
	private XSSFRow addRow(int index) {
		XSSFRow row = null;
		if (index < 0) {
			index = 0;
		}
		if (selectedSheet != null) {
			row = (XSSFRow) selectedSheet.createRow(index);
			// The height is in twentieths of a point, as POI expects.
			row.setHeight((short) 500);
			rows.put(index, row);
		}
		return row;
	}

	/**
	 * Adds a cell holding a string value with the given type and style. It returns null and writes
	 * nothing when the row is null.
	 */
	private Cell addCell(Row row, int index, String value, CellType cellType, CellStyle rowStyle) {
		if (row != null) {
			Cell cell = row.createCell(index);
			cell.setCellValue(value);
			// The type is set after the value, so the string value written just before is what the
			// cell type applies to.
			cell.setCellType(cellType);
			cell.setCellStyle(rowStyle);
			return cell;
		}
		return null;
	}

	@Override
	public String export() {
		return null;
	}

	/**
	 * Saves the workbook and returns the absolute path of the saved file. The target folder is
	 * pathOutput, or the working directory when pathOutput is null. When sign is set, the folder
	 * becomes a subfolder named after the file, and a signature.txt is written next to the file.
	 * Any I/O or signing failure is passed up to export, which handles it.
	 */
	private String writeOnDisk(XSSFWorkbook mWorkbook, boolean sign) throws FileNotFoundException, IOException, InvalidFormatException, GeneralSecurityException  {
		String fileLocation = "";
		File file = null;
		if (pathOutput != null) {
			fileLocation = pathOutput;
		} 
		else {		 
			File currDir = new File(".");
			String path = currDir.getAbsolutePath();
			// The absolute path of "." ends with that dot, so dropping the last character leaves
			// the folder path with its trailing separator. Example: "/home/u/app/." becomes
			// "/home/u/app/".
			fileLocation = path.substring(0, path.length() - 1);
		}
		if(sign){
			// The regex removes the last extension only. Example: "ca_z.xlsx" gives the subfolder
			// "ca_z", and "a.b.xlsx" gives "a.b".
			String fileDirectoryName =  getFileName().replaceFirst("[.][^.]+$", "");
			fileLocation = fileLocation + File.separator + fileDirectoryName;
			System.out.println("fileLocation : "+fileLocation);
			File directory = new File(fileLocation);
			System.out.println("directory : "+directory);
			if (!directory.exists()) {
				// forceMkdir also creates any missing parent folders and throws if the folder
				// cannot be created.
				FileUtils.forceMkdir(directory);
			}

		}
		
		if (getFileName() == null) {
			// Without a file name the workbook is saved as temp.xlsx, which overwrites any earlier
			// temp.xlsx in the same folder.
			file = new File(fileLocation, "temp.xlsx");
		} else {
			file = new File(fileLocation, getFileName());
		}
		
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			mWorkbook.write(outputStream);
			// Closing the workbook here means it cannot be written again after this method
			// returns.
			mWorkbook.close();
			outputStream.close();
		}
       if(sign){    	 
            SignatureGenerator generator = SignatureGenerator.getGenerator();
    		// The signature is computed from the file only after the try-with-resources has closed
    		// the stream, so it covers the complete written content.
    		String signature = generator.sign(file);    		
    	    
            File file_signature = new File(fileLocation + File.separator + "signature.txt"); 
            
            // This overload of writeStringToFile uses the platform default charset and replaces
            // any earlier signature.txt in the same folder.
            FileUtils.writeStringToFile(file_signature, signature); 
        }
		
		return file.getAbsolutePath();
	}

	@Override
	public String export(ExportGeneratorHelper mEGH, boolean sign) {
		String returnPath = null;
		boolean isCanceled = false;
		// Keeps showing the folder chooser until a folder is picked; a null result is only
		// accepted as a cancel once the user confirms with Yes. A folder preset through
		// setTemporaryDirectoryOutput skips the dialog entirely.
		while (pathOutput == null) {
			super.selectPathOutPut();
			if (pathOutput == null) {
				int dialogResult = JOptionPane.showConfirmDialog(null, "Voulez vous vraiment annuler l'opération d'export CA en Excel ?", "Warning", JOptionPane.YES_NO_OPTION);
				if (dialogResult == JOptionPane.YES_OPTION) {
					isCanceled = true;
					break;
				}
			}
		}
		if (isCanceled) {
			return "canceled";
		}
		XSSFWorkbook mWorkbook = new XSSFWorkbook();
		String sheetName = mEGH.getzPeriod() != null && !mEGH.getzPeriod().isEmpty() ? mEGH.getzPeriod().replaceAll("/", " ") : DateUtils.formatDate(mEGH.getDateStart());
		// The sheet is created with the export's file name as its name.
		selectedSheet = createSheet(fileName, mWorkbook);
		selectedSheet.setDisplayGridlines(false);
		for (int i = 0; i < 7; i++) {
			// Columns 0 to 6 cover every block written below, and the width is given in 1/256ths
			// of a character, as POI expects.
			selectedSheet.setColumnWidth(i, 3500);
		}
		// The start and end dates are formatted here, so generateHeaderZ only receives ready-made
		// strings.
		generateHeaderZ(mEGH.getMarqueNFC(), mEGH.getzPeriod(), mWorkbook, DateUtils.timeFormatter.format(mEGH.getDateStart()), DateUtils.timeFormatter.format(mEGH.getDateEnd()));
                
		setTotal(mEGH.getTotal(), mEGH.getNbOrders(), mWorkbook);

		setPayment(mEGH.getPayments(), mWorkbook);

		setTaxes(mEGH.getTaxes(), mWorkbook, mEGH.getGroupedTaxes(), mEGH.getTotal());

		setHostsName(mEGH.getZ_hosts_name(), mWorkbook);

		if (showDetailTurnover) {
			// Page data is only loaded when detail output is requested; each page then gets its
			// own header and table, one after the other, starting at line.
			mEGH.loadData();
			for (Map.Entry<String, List<CAModelRowItem>> entry : mEGH.getPages().entrySet()) {
				if (showDetailTurnover) {
					List<CAModelRowItem> rowsData = entry.getValue();

					generateHeader(mWorkbook);
					// One style and font are built per page and shared by every cell of that
					// page's data rows.
					CellStyle rowStyle = mWorkbook.createCellStyle();
					rowStyle.setBorderTop(BorderStyle.MEDIUM);
					rowStyle.setBorderBottom(BorderStyle.MEDIUM);
					rowStyle.setBorderLeft(BorderStyle.MEDIUM);
					rowStyle.setBorderRight(BorderStyle.MEDIUM);
					rowStyle.setAlignment(HorizontalAlignment.CENTER);

					XSSFFont rowFont = mWorkbook.createFont();
					rowFont.setFontName("Arial");
					rowFont.setFontHeightInPoints((short) 9);
					rowFont.setBold(true);

					rowStyle.setFont(rowFont);
					for (Iterator<CAModelRowItem> iterator = rowsData.iterator(); iterator.hasNext();) {
						CAModelRowItem rowItem = iterator.next();
						Row row = addRow(line);
						// Each data row merges columns 0 and 1 for the date key, in line with the
						// merged date title from generateHeader.
						CellRangeAddress dateRegion = new CellRangeAddress(line, line, 0, 1);
						selectedSheet.addMergedRegion(dateRegion);
						RegionUtil.setBorderTop(BorderStyle.MEDIUM, dateRegion, selectedSheet);
						RegionUtil.setBorderBottom(BorderStyle.MEDIUM, dateRegion, selectedSheet);
						RegionUtil.setBorderLeft(BorderStyle.MEDIUM, dateRegion, selectedSheet);
						RegionUtil.setBorderRight(BorderStyle.MEDIUM, dateRegion, selectedSheet);
						addCell(row, 0, rowItem.getKey(), CellType.STRING, rowStyle);
						addCell(row, 2, Formats.CURRENCY.formatValue(rowItem.getTotal()), CellType.STRING, rowStyle);
						addCell(row, 3, Formats.CURRENCY.formatValue(rowItem.getAmount_ht()), CellType.STRING, rowStyle);
						addCell(row, 4, Formats.CURRENCY.formatValue(rowItem.getAmount_taxe()), CellType.STRING, rowStyle);
						addCell(row, 5, String.valueOf(rowItem.getNb_orders()), CellType.STRING, rowStyle);
						// The average basket is total divided by order count, and 0 when there are
						// no orders. Example: total 150.0 over 4 orders gives 37.5, which is then
						// currency formatted.
						double avg = rowItem.getNb_orders() != 0 ? (rowItem.getTotal() / rowItem.getNb_orders()) : 0;
						addCell(row, 6, Formats.CURRENCY.formatValue(avg), CellType.STRING, rowStyle);
						line++;
					}
				}
			}
		}
		try {
			returnPath = writeOnDisk(mWorkbook, sign);
			// Clearing the folder after a successful write makes the next export ask for a folder
			// again, unless setTemporaryDirectoryOutput is called first.
			pathOutput = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.getLogger(ExportTurnoverExcel.class.getName()).log(Level.SEVERE, null, ex);
			// On failure the error is logged and a warning pop-up is shown for 1500 ms, then null
			// is returned. pathOutput keeps its value in that case.
			new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Une erreur est survenue lors de la création du fichier sur votre disque !", 1500, NPosition.BOTTOM_RIGHT);
		}
		return returnPath;
	}
	/**
	 * Presets the output folder to the JVM temp directory, or to the user home when that property
	 * is missing or empty, so export writes without asking the user.
	 */
	public void setTemporaryDirectoryOutput()
	{
		String directory = System.getProperty("java.io.tmpdir");
		if(directory == null || directory.isEmpty()){
			directory = SystemUtils.SYS_USER_HOME;
		}
		this.pathOutput = directory;
	}

	/**
	 * Fills the fixed top block: company name in row 1 (columns 0 to 2), address, SIRET and VAT
	 * number in rows 2 to 4 (columns 0 to 1), and a large title merged over rows 6 and 7 across
	 * columns 0 to 6. It uses addRow with fixed indexes and does not touch line. With a null
	 * MarqueNFC, the four company cells are left blank.
	 */
	private void generateHeaderZ(MarqueNFC marqueNFC, String period_z, XSSFWorkbook mWorkbook, String startPeriode, String endPeriode) {
		XSSFRow rowSociete = addRow(1);
		XSSFRow rowAddress = addRow(2);
		XSSFRow rowSiert = addRow(3);
		XSSFRow rowTVA = addRow(4);
		XSSFRow rowTitle = addRow(6);

		
		XSSFFont fontCell = mWorkbook.createFont();
		fontCell.setFontName("Arial");
		fontCell.setFontHeightInPoints((short) 9);
		fontCell.setBold(true);

		XSSFFont fontNameSociete = mWorkbook.createFont();
		fontNameSociete.setFontName("Arial");
		fontNameSociete.setFontHeightInPoints((short) 16);
		fontNameSociete.setBold(true);
		fontNameSociete.setColor(IndexedColors.ORANGE.index);

		XSSFFont fontAddress = mWorkbook.createFont();
		fontAddress.setFontName("Arial");
		fontAddress.setFontHeightInPoints((short) 14);
		fontAddress.setBold(true);

		XSSFFont fontTitle = mWorkbook.createFont();
		fontTitle.setFontName("Arial");
		fontTitle.setFontHeightInPoints((short) 20);
		fontTitle.setBold(true);
		fontTitle.setColor(IndexedColors.BLUE.index);
		
		CellStyle headerStyle = mWorkbook.createCellStyle();
		headerStyle.setFont(fontCell);
		
		XSSFCellStyle styleNameSociete = mWorkbook.createCellStyle();
		styleNameSociete.setFont(fontNameSociete);
		
		XSSFCellStyle styleAddress = mWorkbook.createCellStyle();
		styleAddress.setFont(fontAddress);
		
		CellStyle titleStyle = mWorkbook.createCellStyle();
		titleStyle.setAlignment(HorizontalAlignment.CENTER);
		titleStyle.setFont(fontTitle);
		
		// merge cells
		CellRangeAddress societeRegion = new CellRangeAddress(1, 1, 0, 2);
		selectedSheet.addMergedRegion(societeRegion);
		Cell societeCell = rowSociete.createCell(0);
		societeCell.setCellValue(marqueNFC != null ? marqueNFC.getCompany() : "");
		societeCell.setCellStyle(styleNameSociete);
		
		// merge cells
		CellRangeAddress addressRegion = new CellRangeAddress(2, 2, 0, 1);
		selectedSheet.addMergedRegion(addressRegion);
		Cell addressCell = rowAddress.createCell(0);
		addressCell.setCellValue(marqueNFC != null ? marqueNFC.getAdresse1() : "");
		addressCell.setCellStyle(headerStyle);
		
		// merge cells
		CellRangeAddress siretRegion = new CellRangeAddress(3, 3, 0, 1);
		selectedSheet.addMergedRegion(siretRegion);
		Cell siretCell = rowSiert.createCell(0);

		siretCell.setCellValue(marqueNFC != null ? "N° Siret: " + marqueNFC.getSiret() : "");
		siretCell.setCellStyle(headerStyle);
		
		// merge cells
		CellRangeAddress tvaRegion = new CellRangeAddress(4, 4, 0, 1);
		selectedSheet.addMergedRegion(tvaRegion);
		Cell tvaCell = rowTVA.createCell(0);
		tvaCell.setCellValue(marqueNFC != null ? "N° TVA: " + marqueNFC.getIntraTVA() : "");
		tvaCell.setCellStyle(headerStyle);
		
		// merge cells
		CellRangeAddress titleRegion = new CellRangeAddress(6, 7, 0, 6);
		selectedSheet.addMergedRegion(titleRegion);
		Cell titleCell = rowTitle.createCell(0);
		// The period string is appended as given, so a null period shows up in the title as the
		// text "null".
		titleCell.setCellValue("SYNTHESE CA " + period_z);
		titleCell.setCellStyle(titleStyle);
		
		// The period cells share rows 1 and 2 with the company and address cells: the label goes
		// in column 5 and the start in column 6 of row 1, and the end in column 6 of row 2.
		if(showPeriode){
			CellStyle textPeriodeStyle = mWorkbook.createCellStyle();
			textPeriodeStyle.setFont(fontCell);
			textPeriodeStyle.setAlignment(HorizontalAlignment.RIGHT);
			Cell periodeCell = rowSociete.createCell(5);
			periodeCell.setCellValue("Periode : ");
			periodeCell.setCellStyle(textPeriodeStyle);

			Cell startPeriodeCell = rowSociete.createCell(6);			
			startPeriodeCell.setCellValue(startPeriode);
			startPeriodeCell.setCellStyle(headerStyle);


			Cell endPeriodeCell = rowAddress.createCell(6);
			endPeriodeCell.setCellValue(endPeriode);
			endPeriodeCell.setCellStyle(headerStyle);

		}
	}

	/**
	 * Writes the payment block in columns 0 and 1: a title in row 13, then one row per payment
	 * from row 14. It leaves line one row past the last payment. Example: 3 payments fill rows 14
	 * to 16, and line ends at 18. With a null list, nothing is written and line keeps its previous
	 * value.
	 */
	private void setPayment(List<PaymentLine> payments, XSSFWorkbook mWorkbook) {
		if (payments != null) {
			int firstRow = 13;
			int lastRow = 13;
			int firstCol = 0;
			int lastCol = 1;
			// addRow creates rows 13 and up here; setTaxes then reaches them through getRow and
			// adds its cells in columns 3 to 6 of the same rows.
			XSSFRow titelPaymentRow = addRow(13);

			// merge cells
			CellRangeAddress paymentRegion = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
			selectedSheet.addMergedRegion(paymentRegion);
			RegionUtil.setBorderTop(BorderStyle.MEDIUM, paymentRegion, selectedSheet);
			RegionUtil.setBorderBottom(BorderStyle.MEDIUM, paymentRegion, selectedSheet);
			RegionUtil.setBorderLeft(BorderStyle.MEDIUM, paymentRegion, selectedSheet);
			RegionUtil.setBorderRight(BorderStyle.MEDIUM, paymentRegion, selectedSheet);

			XSSFFont titlePaymentFont = mWorkbook.createFont();
			titlePaymentFont.setFontName("Arial");
			titlePaymentFont.setFontHeightInPoints((short) 12);
			titlePaymentFont.setBold(true);

			CellStyle titlePaymentStyle = mWorkbook.createCellStyle();
			titlePaymentStyle.setFont(titlePaymentFont);
			titlePaymentStyle.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
			titlePaymentStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			titlePaymentStyle.setBorderTop(BorderStyle.MEDIUM);
			titlePaymentStyle.setBorderBottom(BorderStyle.MEDIUM);
			titlePaymentStyle.setBorderLeft(BorderStyle.MEDIUM);
			titlePaymentStyle.setBorderRight(BorderStyle.MEDIUM);
			titlePaymentStyle.setAlignment(HorizontalAlignment.CENTER);

			Cell titlePaymentCell = titelPaymentRow.createCell(0);
			titlePaymentCell.setCellValue("Mode de paiement");
			titlePaymentCell.setCellStyle(titlePaymentStyle);

			CellStyle paymentStyle = mWorkbook.createCellStyle();
			paymentStyle.setBorderTop(BorderStyle.MEDIUM);
			paymentStyle.setBorderBottom(BorderStyle.MEDIUM);
			paymentStyle.setBorderLeft(BorderStyle.MEDIUM);
			paymentStyle.setBorderRight(BorderStyle.MEDIUM);
			paymentStyle.setAlignment(HorizontalAlignment.CENTER);

			line = 14;
			for (PaymentLine payment : payments) {
				XSSFRow paymentRow = addRow(line);
				Cell namePaymentCell = paymentRow.createCell(0);
				// The label is chosen by type and sign: "cash" gets a fixed label, and "Avoir" is
				// split into collected when the value is positive and paid out when negative. An
				// "Avoir" of exactly 0 and any other type fall through to the raw type string.
				String namePayment = "cash".equals(payment.getM_PaymentType()) ? "Espese"
						: "Avoir".equals(payment.getM_PaymentType()) && payment.getM_PaymentValue().doubleValue() > 0 ? "Avoir Encaissé"
						: "Avoir".equals(payment.getM_PaymentType()) && payment.getM_PaymentValue().doubleValue() < 0 ? "Avoir Décaissé"
						: payment.getM_PaymentType();

				namePaymentCell.setCellValue(namePayment);
				namePaymentCell.setCellStyle(paymentStyle);

				Cell valuePaymentCell = paymentRow.createCell(1);
				valuePaymentCell.setCellValue(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
				valuePaymentCell.setCellStyle(paymentStyle);

				line++;
			}
			// The extra increment leaves one blank row before whatever block uses line next.
			line++;
		}
	}

	/**
	 * Writes the totals band: titles in row 9 and values in rows 10 and 11, each as three merged
	 * pairs over columns 0-2, 3-4 and 5-6. It uses fixed rows and leaves line alone.
	 */
	private void setTotal(double total, int nbOrders, XSSFWorkbook mWorkbook) {
		int firstRow = 9;
		int lastRow = 9;
		XSSFRow titleTotalRow = getRow(9);

		// merge cells
		CellRangeAddress titleTotalRegion = new CellRangeAddress(firstRow, lastRow, 0, 2);
		selectedSheet.addMergedRegion(titleTotalRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, titleTotalRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, titleTotalRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, titleTotalRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, titleTotalRegion, selectedSheet);

		// merge cells
		CellRangeAddress titleNbOrdersRegion = new CellRangeAddress(firstRow, lastRow, 3, 4);
		selectedSheet.addMergedRegion(titleNbOrdersRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, titleNbOrdersRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, titleNbOrdersRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, titleNbOrdersRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, titleNbOrdersRegion, selectedSheet);


		// merge cells
		CellRangeAddress titleAVGRegion = new CellRangeAddress(firstRow, lastRow, 5, 6);
		selectedSheet.addMergedRegion(titleAVGRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, titleAVGRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, titleAVGRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, titleAVGRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, titleAVGRegion, selectedSheet);

		XSSFFont titleTotalFont = mWorkbook.createFont();
		titleTotalFont.setFontName("Arial");
		titleTotalFont.setFontHeightInPoints((short) 12);
		titleTotalFont.setColor(IndexedColors.WHITE.index);
		titleTotalFont.setBold(true);

		XSSFCellStyle titleTotalStyle = mWorkbook.createCellStyle();
		titleTotalStyle.setFont(titleTotalFont);
		titleTotalStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
		titleTotalStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		titleTotalStyle.setBorderTop(BorderStyle.MEDIUM);
		titleTotalStyle.setBorderBottom(BorderStyle.MEDIUM);
		titleTotalStyle.setBorderLeft(BorderStyle.MEDIUM);
		titleTotalStyle.setBorderRight(BorderStyle.MEDIUM);
		titleTotalStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell titleTotalCell = titleTotalRow.createCell(0);
		titleTotalCell.setCellValue("CA TOTAL TTC");
		titleTotalCell.setCellStyle(titleTotalStyle);

		Cell titleNbOrdersCell = titleTotalRow.createCell(3);
		titleNbOrdersCell.setCellValue("Nombre de Commande");
		titleNbOrdersCell.setCellStyle(titleTotalStyle);

		Cell titleAVGCell = titleTotalRow.createCell(5);
		titleAVGCell.setCellValue("Panier Moyen");
		titleAVGCell.setCellStyle(titleTotalStyle);

		XSSFRow totalRow = getRow(10);

		// merge cells
		CellRangeAddress totalRegion = new CellRangeAddress(10, 11, 0, 2);
		selectedSheet.addMergedRegion(totalRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, totalRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, totalRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, totalRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, totalRegion, selectedSheet);

		// merge cells
		CellRangeAddress nbOrdersRegion = new CellRangeAddress(10, 11, 3, 4);
		selectedSheet.addMergedRegion(nbOrdersRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, nbOrdersRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, nbOrdersRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, nbOrdersRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, nbOrdersRegion, selectedSheet);

		// merge cells
		CellRangeAddress avgRegion = new CellRangeAddress(10, 11, 5, 6);
		selectedSheet.addMergedRegion(avgRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, avgRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, avgRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, avgRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, avgRegion, selectedSheet);

		XSSFFont nbOrdersFont = mWorkbook.createFont();
		nbOrdersFont.setFontName("Arial");
		nbOrdersFont.setFontHeightInPoints((short) 14);
		nbOrdersFont.setBold(true);

		XSSFFont totalFont = mWorkbook.createFont();
		totalFont.setFontName("Arial");
		totalFont.setFontHeightInPoints((short) 14);
		totalFont.setColor(IndexedColors.WHITE.index);
		totalFont.setBold(true);

		CellStyle totalStyle = mWorkbook.createCellStyle();
		totalStyle.setFont(totalFont);
		totalStyle.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		totalStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		totalStyle.setBorderTop(BorderStyle.MEDIUM);
		totalStyle.setBorderBottom(BorderStyle.MEDIUM);
		totalStyle.setBorderLeft(BorderStyle.MEDIUM);
		totalStyle.setBorderRight(BorderStyle.MEDIUM);
		totalStyle.setAlignment(HorizontalAlignment.CENTER);

		CellStyle nbOrdersStyle = mWorkbook.createCellStyle();
		nbOrdersStyle.setFont(nbOrdersFont);
		nbOrdersStyle.setBorderTop(BorderStyle.MEDIUM);
		nbOrdersStyle.setBorderBottom(BorderStyle.MEDIUM);
		nbOrdersStyle.setBorderLeft(BorderStyle.MEDIUM);
		nbOrdersStyle.setBorderRight(BorderStyle.MEDIUM);
		nbOrdersStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell totalCell = totalRow.createCell(0);
		totalCell.setCellValue(Formats.CURRENCY.formatValue(total));
		totalCell.setCellStyle(totalStyle);

		Cell nbOrdersCell = totalRow.createCell(3);
		// The order count is stored as a number, while the total and average are stored as
		// formatted currency text.
		nbOrdersCell.setCellValue(nbOrders);
		nbOrdersCell.setCellStyle(nbOrdersStyle);

		Cell avgCell = totalRow.createCell(5);
		// The average is only filled when there are orders; with 0 orders the cell stays empty but
		// keeps its border style. Example: 300.0 over 6 orders shows 50.0 in currency format.
		if (nbOrders != 0) {
			avgCell.setCellValue(Formats.CURRENCY.formatValue(total / nbOrders));
		}
		avgCell.setCellStyle(nbOrdersStyle);
	}

	/**
	 * Chooses the tax layout. Unless one of the AppLocal.MODULE_MEV or MODULE_TVA_GLOBAL flags is
	 * on, it writes a per-rate VAT table in columns 3 to 6 from row 13: a title with the summed
	 * tax, column titles in row 14, and one row per rate from row 15. Otherwise it hands off to
	 * the grouped-tax overload. With a null list on the VAT path, nothing is written and line is
	 * unchanged.
	 */
	private void setTaxes(List<TaxeLine> taxes, XSSFWorkbook mWorkbook, List<GroupedTax> groupedTaxes, double total) {
		if (!AppLocal.MODULE_MEV && !AppLocal.MODULE_TVA_GLOBAL) {
			if (taxes != null) {				

				int firstRow = 13;
				int lastRow = 13;
				// getRow reuses row 13 from setPayment when one exists, so the payment title in
				// columns 0 and 1 stays in place.
				XSSFRow totalTaxeRow = getRow(13);

				// merge cells
				CellRangeAddress taxeRegion = new CellRangeAddress(firstRow, lastRow, 3, 4);
				selectedSheet.addMergedRegion(taxeRegion);
				RegionUtil.setBorderTop(BorderStyle.MEDIUM, taxeRegion, selectedSheet);
				RegionUtil.setBorderBottom(BorderStyle.MEDIUM, taxeRegion, selectedSheet);
				RegionUtil.setBorderLeft(BorderStyle.MEDIUM, taxeRegion, selectedSheet);
				RegionUtil.setBorderRight(BorderStyle.MEDIUM, taxeRegion, selectedSheet);



				// merge cells
				CellRangeAddress totalTaxRegion = new CellRangeAddress(firstRow, lastRow, 5, 6);
				selectedSheet.addMergedRegion(totalTaxRegion);
				RegionUtil.setBorderTop(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);
				RegionUtil.setBorderBottom(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);
				RegionUtil.setBorderLeft(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);
				RegionUtil.setBorderRight(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);

				XSSFFont taxeFont = mWorkbook.createFont();
				taxeFont.setFontName("Arial");
				taxeFont.setFontHeightInPoints((short) 14);
				taxeFont.setColor(IndexedColors.WHITE.index);
				taxeFont.setBold(true);

				CellStyle taxeStyle = mWorkbook.createCellStyle();
				taxeStyle.setFont(taxeFont);
				taxeStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
				taxeStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				taxeStyle.setBorderTop(BorderStyle.MEDIUM);
				taxeStyle.setBorderBottom(BorderStyle.MEDIUM);
				taxeStyle.setBorderLeft(BorderStyle.MEDIUM);
				taxeStyle.setBorderRight(BorderStyle.MEDIUM);
				taxeStyle.setAlignment(HorizontalAlignment.CENTER);

				Cell textTaxeCell = totalTaxeRow.createCell(3);
				textTaxeCell.setCellValue("TVA");
				textTaxeCell.setCellStyle(taxeStyle);

				CellStyle totalTaxeStyle = mWorkbook.createCellStyle();
				totalTaxeStyle.setFont(taxeFont);
				totalTaxeStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				totalTaxeStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				totalTaxeStyle.setBorderTop(BorderStyle.MEDIUM);
				totalTaxeStyle.setBorderBottom(BorderStyle.MEDIUM);
				totalTaxeStyle.setBorderLeft(BorderStyle.MEDIUM);
				totalTaxeStyle.setBorderRight(BorderStyle.MEDIUM);
				totalTaxeStyle.setAlignment(HorizontalAlignment.CENTER);

				Cell totalTaxeCell = totalTaxeRow.createCell(5);
				// The value is filled in only after the loop, once the tax amounts have been added
				// up.
				totalTaxeCell.setCellStyle(totalTaxeStyle);

				CellStyle taxesStyle = mWorkbook.createCellStyle();
				taxesStyle.setBorderTop(BorderStyle.MEDIUM);
				taxesStyle.setBorderBottom(BorderStyle.MEDIUM);
				taxesStyle.setBorderLeft(BorderStyle.MEDIUM);
				taxesStyle.setBorderRight(BorderStyle.MEDIUM);
				taxesStyle.setAlignment(HorizontalAlignment.CENTER);

				XSSFRow titleTaxesRow = getRow(14);
				Cell titleRateCell = titleTaxesRow.createCell(3);
				titleRateCell.setCellValue("Ventilation");
				titleRateCell.setCellStyle(taxesStyle);

				Cell titleTtcCell = titleTaxesRow.createCell(4);
				titleTtcCell.setCellValue("CA TTC");
				titleTtcCell.setCellStyle(taxesStyle);

				Cell titleHTCell = titleTaxesRow.createCell(5);
				titleHTCell.setCellValue("CA HT");
				titleHTCell.setCellStyle(taxesStyle);

				Cell titleTaxeCell = titleTaxesRow.createCell(6);
				titleTaxeCell.setCellValue("Montant TVA");
				titleTaxeCell.setCellStyle(taxesStyle);

				int line_tax = 15;
				double taxe_value = 0;
				for (TaxeLine taxe : taxes) {
					// Null entries and rates with a zero total are skipped without using up a row,
					// so the table has no gaps.
					if (taxe != null && taxe.getTotal() != 0) {
						XSSFRow taxeRow = getRow(line_tax);					
						Cell rateCell = taxeRow.createCell(3);
						rateCell.setCellValue(taxe.getName());
						rateCell.setCellStyle(taxesStyle);	

						Cell ttcCell = taxeRow.createCell(4);
						ttcCell.setCellValue(Formats.CURRENCY.formatValue(taxe.getTotal()));
						ttcCell.setCellStyle(taxesStyle);	

						Cell htCell = taxeRow.createCell(5);
						htCell.setCellValue(Formats.CURRENCY.formatValue(taxe.getHt()));
						htCell.setCellStyle(taxesStyle);	

						Cell taxeCell = taxeRow.createCell(6);
						taxeCell.setCellValue(Formats.CURRENCY.formatValue(taxe.getTax()));
						taxeCell.setCellStyle(taxesStyle);

						taxe_value += taxe.getTax();
						line_tax++;
					}
				}
				totalTaxeCell.setCellValue(Formats.CURRENCY.formatValue(taxe_value));
				// The cursor moves past whichever column ends lower, payments or taxes, plus one
				// blank row. Example: payments leave line at 18 and two tax rows leave line_tax at
				// 17, so line becomes 19.
				line = line_tax > line ? line_tax : line;
				line++;
			}
		} else {
			setTaxes(groupedTaxes, total, mWorkbook);
		}
	}

	/**
	 * Returns the row cached for this index, or creates it through addRow when none exists yet.
	 * This lets several sections write cells into the same row.
	 */
	private XSSFRow getRow(int index) {
		if (rows.get(index) != null) {
			return rows.get(index);
		}

		XSSFRow row = addRow(index);

		return row;
	}

	public boolean isShowDetailTurnover() {
		return showDetailTurnover;
	}

	public void setShowDetailTurnover(boolean showDetailTurnover) {
		this.showDetailTurnover = showDetailTurnover;
	}

	public boolean isShowPeriode() {
		return showPeriode;
	}

	public void setShowPeriode(boolean showPeriode) {
		this.showPeriode = showPeriode;
	}

	private void setHostsName(List<ZHostNameDTO> z_hosts_name, XSSFWorkbook mWorkbook) {
		if (z_hosts_name != null) {
			int firstRow = line;
			int lastRow = line;
			int firstCol = 0;
			int lastCol = 1;
			// The title row goes through addRow rather than getRow, so it replaces any cached row
			// at this index.
			XSSFRow titleHostNameRow = addRow(line);

			// merge cells
			CellRangeAddress hostNameRegion = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
			selectedSheet.addMergedRegion(hostNameRegion);
			RegionUtil.setBorderTop(BorderStyle.MEDIUM, hostNameRegion, selectedSheet);
			RegionUtil.setBorderBottom(BorderStyle.MEDIUM, hostNameRegion, selectedSheet);
			RegionUtil.setBorderLeft(BorderStyle.MEDIUM, hostNameRegion, selectedSheet);
			RegionUtil.setBorderRight(BorderStyle.MEDIUM, hostNameRegion, selectedSheet);

			XSSFFont titleHostNameFont = mWorkbook.createFont();
			titleHostNameFont.setFontName("Arial");
			titleHostNameFont.setFontHeightInPoints((short) 12);
			titleHostNameFont.setBold(true);

			CellStyle titleHostNameStyle = mWorkbook.createCellStyle();
			titleHostNameStyle.setFont(titleHostNameFont);
			titleHostNameStyle.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
			titleHostNameStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			titleHostNameStyle.setBorderTop(BorderStyle.MEDIUM);
			titleHostNameStyle.setBorderBottom(BorderStyle.MEDIUM);
			titleHostNameStyle.setBorderLeft(BorderStyle.MEDIUM);
			titleHostNameStyle.setBorderRight(BorderStyle.MEDIUM);
			titleHostNameStyle.setAlignment(HorizontalAlignment.CENTER);

			Cell titleHostNameCell = titleHostNameRow.createCell(0);
			titleHostNameCell.setCellValue("Equipements");
			titleHostNameCell.setCellStyle(titleHostNameStyle);

			CellStyle hostNameStyle = mWorkbook.createCellStyle();
			hostNameStyle.setBorderTop(BorderStyle.MEDIUM);
			hostNameStyle.setBorderBottom(BorderStyle.MEDIUM);
			hostNameStyle.setBorderLeft(BorderStyle.MEDIUM);
			hostNameStyle.setBorderRight(BorderStyle.MEDIUM);
			hostNameStyle.setAlignment(HorizontalAlignment.CENTER);

			line++;
			for (ZHostNameDTO hostName : z_hosts_name) {
				XSSFRow hostNameRow = getRow(line);
				Cell hostNameCell = hostNameRow.createCell(0);
				hostNameCell.setCellValue(hostName.getHost_name());
				hostNameCell.setCellStyle(hostNameStyle);

				Cell turnoverByHostNameCell = hostNameRow.createCell(1);
				turnoverByHostNameCell.setCellValue(Formats.CURRENCY.formatValue(hostName.getTotal()));
				turnoverByHostNameCell.setCellStyle(hostNameStyle);

				line++;
			}
			line++;
		}
	}

	/**
	 * Writes the grouped-tax layout in the same place as the VAT table. Row 13 shows the total
	 * before taxes, row 14 holds the titles in columns 3 to 5, and rows from 15 hold one line per
	 * group with name, rate and amount. It then moves line below the lower of the payment and tax
	 * columns.
	 */
	private void setTaxes(List<GroupedTax> groupedTaxes, double total, XSSFWorkbook mWorkbook) {
		double total_before_taxes = total;
		// The amount before taxes is the total minus every group's tax, including groups that show
		// no row below. Example: a total of 120.0 with group taxes of 15.0 and 5.0 gives 100.0.
		for(GroupedTax taxe: groupedTaxes){
			total_before_taxes-=taxe.getTotal_tax();
		}
		int firstRow = 13;
		int lastRow = 13;
		XSSFRow totalTaxeRow = getRow(13);

		// merge cells
		CellRangeAddress taxeRegion = new CellRangeAddress(firstRow, lastRow, 3, 4);
		selectedSheet.addMergedRegion(taxeRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, taxeRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, taxeRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, taxeRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, taxeRegion, selectedSheet);

		// merge cells
		CellRangeAddress totalTaxRegion = new CellRangeAddress(firstRow, lastRow, 5, 6);
		selectedSheet.addMergedRegion(totalTaxRegion);
		RegionUtil.setBorderTop(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);
		RegionUtil.setBorderBottom(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);
		RegionUtil.setBorderLeft(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);
		RegionUtil.setBorderRight(BorderStyle.MEDIUM, totalTaxRegion, selectedSheet);

		XSSFFont taxeFont = mWorkbook.createFont();
		taxeFont.setFontName("Arial");
		taxeFont.setFontHeightInPoints((short) 14);
		taxeFont.setColor(IndexedColors.WHITE.index);
		taxeFont.setBold(true);

		CellStyle taxeStyle = mWorkbook.createCellStyle();
		taxeStyle.setFont(taxeFont);
		taxeStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
		taxeStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		taxeStyle.setBorderTop(BorderStyle.MEDIUM);
		taxeStyle.setBorderBottom(BorderStyle.MEDIUM);
		taxeStyle.setBorderLeft(BorderStyle.MEDIUM);
		taxeStyle.setBorderRight(BorderStyle.MEDIUM);
		taxeStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell textTaxeCell = totalTaxeRow.createCell(3);
		textTaxeCell.setCellValue("Total avant taxes");
		textTaxeCell.setCellStyle(taxeStyle);

		CellStyle totalTaxeStyle = mWorkbook.createCellStyle();
		totalTaxeStyle.setFont(taxeFont);
		totalTaxeStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
		totalTaxeStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		totalTaxeStyle.setBorderTop(BorderStyle.MEDIUM);
		totalTaxeStyle.setBorderBottom(BorderStyle.MEDIUM);
		totalTaxeStyle.setBorderLeft(BorderStyle.MEDIUM);
		totalTaxeStyle.setBorderRight(BorderStyle.MEDIUM);
		totalTaxeStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell totalTaxeCell = totalTaxeRow.createCell(5);
		totalTaxeCell.setCellValue(Formats.CURRENCY.formatValue(total_before_taxes));
		totalTaxeCell.setCellStyle(totalTaxeStyle);

		CellStyle taxesStyle = mWorkbook.createCellStyle();
		taxesStyle.setBorderTop(BorderStyle.MEDIUM);
		taxesStyle.setBorderBottom(BorderStyle.MEDIUM);
		taxesStyle.setBorderLeft(BorderStyle.MEDIUM);
		taxesStyle.setBorderRight(BorderStyle.MEDIUM);
		taxesStyle.setAlignment(HorizontalAlignment.CENTER);

		XSSFRow titleTaxesRow = getRow(14);
		Cell titleRateCell = titleTaxesRow.createCell(3);
		titleRateCell.setCellValue("Tax");
		titleRateCell.setCellStyle(taxesStyle);

		Cell titleTtcCell = titleTaxesRow.createCell(4);
		titleTtcCell.setCellValue("Taux Tax");
		titleTtcCell.setCellStyle(taxesStyle);

		Cell titleHTCell = titleTaxesRow.createCell(5);
		titleHTCell.setCellValue("Total Tax");
		titleHTCell.setCellStyle(taxesStyle);

		int line_tax = 15;
		double taxe_value = 0;
		for (GroupedTax taxe : groupedTaxes) {
			// As in the VAT table, null groups and groups with zero tax are left out without
			// leaving an empty row.
			if (taxe != null && taxe.getTotal_tax() != 0) {
				XSSFRow taxeRow = getRow(line_tax);
				Cell rateCell = taxeRow.createCell(3);
				rateCell.setCellValue(taxe.getName());
				rateCell.setCellStyle(taxesStyle);

				Cell ttcCell = taxeRow.createCell(4);
				// The rate is written as it comes from the group, without currency formatting.
				ttcCell.setCellValue(taxe.getRate());
				ttcCell.setCellStyle(taxesStyle);

				Cell htCell = taxeRow.createCell(5);
				htCell.setCellValue(Formats.CURRENCY.formatValue(taxe.getTotal_tax()));
				htCell.setCellStyle(taxesStyle);

				line_tax++;
			}
		}
		// Same cursor rule as the VAT layout: the larger of the tax end row and the payment end
		// row, plus one blank row.
		line = line_tax > line ? line_tax : line;
		line++;
	}
}
