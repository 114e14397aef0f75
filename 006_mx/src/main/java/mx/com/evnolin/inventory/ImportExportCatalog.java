/*
 * Builds a Swing panel that moves the product and category catalog between the database and an
 * Excel 97-2003 workbook with the sheets "Categorías" and "Productos". Export fills a copy of the
 * bundled template: category trees go in as rows of parent and children, then one row per product.
 * Import first creates the categories on the category sheet, then checks the product sheet header,
 * validates each row and saves the rows that pass in one batch. Row-level problems collect in the
 * errors list, which the table on the panel shows through a live model. A third button copies the
 * blank template into a chosen folder.
 */
package mx.com.evnolin.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.gui.TableRendererBasic;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.possync.DataLogicIntegration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ImportExportCatalog extends JPanel implements JPanelView {
	/**
	 * Template workbook loaded from the classpath next to this class; export fills a copy of it,
	 * and the template button copies it unchanged under this same file name.
	 */
	private final String EXCEL_RESOURCE_NAME = "recreapos_importar_productos.xls";
	/**
	 * Category name written on export for a product whose "categoryName" property is absent.
	 */
	private final String DEFAULT_CATEGORY_NAME = "Categoría general";
	// Encabezados del modelo de los errores.
	private static final String[] ITEMS_HEADERS = new String[] { "label.rowNumber", "label.Error" };

	/**
	 * The view supplies the configuration file and the two data beans read in the constructor.
	 */
	private AppView app;
	private AppConfig config;
	private DataLogicSales dlSales;
	private DataLogicIntegration dli;
	// Selector de destino de plantilla de importación
	private final JFileChooser folderChooser = new JFileChooser(System.getProperty("user.home", "C:\\"));
	// Selector de importación de datos
	private final JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home", "C:\\"));

	/**
	 * Errors from the current import, shown by the table through getErrorsModel; cleared at the
	 * start of each import so results from different runs never mix.
	 */
	private List<ExcelError> errors = new ArrayList<>();
	private List<ExcelError> categoryErrors = new ArrayList<>();
	/** Creates new form ImportExportCatalog */
	public ImportExportCatalog(AppView app) {
		this.app = app;
		AppProperties props = app.getProperties();
		config = new AppConfig(props.getConfigFile());
		initComponents();
		this.dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
		this.dli = (DataLogicIntegration) app.getBean("com.telvozo.possync.DataLogicIntegration");
		this.folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		this.folderChooser.setAcceptAllFileFilterUsed(false);
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileFilter excelFilter = new FileNameExtensionFilter("Excel 97-2003", "xls");
		this.fileChooser.setFileFilter(excelFilter);
		// The INT and STRING formats line up with the row number and description columns of the
		// error model.
		errorTable.setDefaultRenderer(Object.class,
				new TableRendererBasic(new Formats[] { Formats.INT, Formats.STRING }));
		errorTable.setRowHeight(25);
	}

	/**
	 * Lays out the three buttons, the three help labels and the error table. The table begins with
	 * an empty model until paintErrors installs the error model.
	 */
	private void initComponents() {

		exportCatalog = new JButton();
		getFile = new JButton();
		importCatalog = new JButton();
		jScrollPane2 = new JScrollPane();
		errorTable = new JTable();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();

		exportCatalog.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/export.png")));
		exportCatalog.setText("Exportar");
		exportCatalog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				exportCatalogActionPerformed(evt);
			}
		});

		getFile.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/excel.png")));
		getFile.setText("Obtener plantilla de Excel");
		getFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				getFileActionPerformed(evt);
			}
		});

		importCatalog.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/import.png")));
		importCatalog.setText("Importar");
		importCatalog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				importCatalogActionPerformed(evt);
			}
		});

		// Placeholder model with no rows or columns; paintErrors replaces it on the first import.
		errorTable.setModel(new DefaultTableModel(
				new Object[][] {

				},
				new String[] {

				}
				));
		jScrollPane2.setViewportView(errorTable);

		jLabel1.setText(
				"Todos los errores que se detecten procesando la plantilla se mostrarán a continuación:");

		jLabel2.setText(
				"<html>Esté panel le permitira exportar los productos y categorías que tenga registrados en el sistema a un archivo de Excel<br> para posteriormente importarlo en otra instalación o bien para utilizarlo como respaldo. </html>");

		jLabel3.setText(
				"<html>Si no cuenta con productos registrados, le será mas sencillo insertar nuevos registros llenando el archivo de la plantilla<br> directamente en lugar del formulario del sistema.</html>");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane2)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup().addComponent(exportCatalog)
														.addGap(18, 18, 18).addComponent(importCatalog))
												.addComponent(jLabel1).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(getFile).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(exportCatalog)
								.addComponent(importCatalog))
						.addGap(18, 18, 18).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 33,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(getFile)
						.addGap(18, 18, 18)
						.addComponent(jLabel1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 409, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(32, Short.MAX_VALUE)));
	}

	/**
	 * Static row cursor shared by export, the recursive createSubCategoryRow and the category
	 * import. Each of them resets it before use, so their row numbers never leak into one another.
	 */
	private static int categoryRowIndex = 0;
	
	private JTable errorTable;
	private JButton exportCatalog;
	private JButton getFile;
	private JButton importCatalog;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane2;

	/**
	 * Writes every category and product into a copy of the template and saves it to the file
	 * picked in the save dialog. Cancel or close writes nothing. Failures are logged only, so the
	 * user sees no success message when one happens.
	 */
	private void exportCatalogActionPerformed(ActionEvent evt) {
		int result = this.fileChooser.showSaveDialog(this);
		// Si la selección del destino del archivo es válida.
		HSSFRow row = null;
		HSSFCell cell = null;
		if (result == JFileChooser.APPROVE_OPTION) {
			FileOutputStream fileOut = null;
			try {
				// Get template file from resources.
				InputStream is = ImportExportCatalog.class.getResourceAsStream(EXCEL_RESOURCE_NAME);
				// Leer hoja de Excel
				HSSFWorkbook wb = new HSSFWorkbook(is);
				// Writting Categories.
				HSSFSheet categorySheet = wb.getSheet("Categorías");
				// Obtener categorias padre
				List<CategoryInfo> categories = dlSales.getParentCategories();
				// Row 0 holds the template header, so data starts at row 1; createSubCategoryRow
				// keeps advancing this same cursor.
				categoryRowIndex  = 1;
				// Example: parent A with children B and C, where B has child D, gives the rows "A
				// B C", "B D", "D", "C". Each node gets a row listing its direct children, and a
				// node's whole subtree comes before its next sibling.
				for (CategoryInfo category : categories) {
					// Crear fila padre en el archivo.
					row = categorySheet.createRow(categoryRowIndex++);
					cell = row.createCell(0);
					cell.setCellValue(new HSSFRichTextString(category.getName()));
					// Obtener hijos de la categoría padre
					List<CategoryInfo> subCategories = dlSales.getSubCategoriesById(category.getID());
					int categoryCellIndex = 1;
					// Children go in columns 1 onward of the parent's row, in the order the data
					// layer returns them.
					for (CategoryInfo subCategory : subCategories) {
						// Crear columna hija en el archivo
						cell = row.createCell(categoryCellIndex++);
						cell.setCellValue(new HSSFRichTextString(subCategory.getName()));
					}
					// Crear filas hijas
					for (CategoryInfo subCategory : subCategories) {
						createSubCategoryRow(subCategory, categorySheet);
					}
				}

				// Obtener hoja de productos.
				HSSFSheet productsSheet = wb.getSheet("Productos");
				// Product rows start at 1 below the header, and their columns follow the order
				// that getProductColumnName gives for import.
				List<ProductInfoExt> products = dli.getProductList();
				int index = 1;
				// Agregar cada producto a la plantilla de Excel.
				for (ProductInfoExt product : products) {
					// Crear una nueva fila
					row = productsSheet.createRow(index++);
					// Agregar nombre.
					cell = row.createCell(0);
					cell.setCellValue(new HSSFRichTextString(product.getName()));
					// Establecer código de barras
					cell = row.createCell(1);
					cell.setCellValue(new HSSFRichTextString(product.getCode()));
					// Agregar unidad de medida interna.
					if (product.getUnit() != null) {
						cell = row.createCell(2);
						cell.setCellValue(new HSSFRichTextString(product.getUnit()));
					}
					// Agregar clave de unidad de SAT.
					if (product.getClaveUnidad() != null) {
						cell = row.createCell(3);
						cell.setCellValue(new HSSFRichTextString(product.getClaveUnidad()));
					}
					// Establecer clave de producto y servicio de SAT.
					if (product.getClaveProdServ() != null) {
						cell = row.createCell(4);
						cell.setCellValue(new HSSFRichTextString(product.getClaveProdServ()));
					}
					// Establecer precio de compra.
					cell = row.createCell(5);
					cell.setCellValue(product.getPriceBuy());
					// Establecer precio de venta con impuesto incluido.
					cell = row.createCell(6);
					cell.setCellValue(product.getPriceSell());
					// Establecer tasa de impuesto.
					cell = row.createCell(7);
					// The tax rate is held as a string property and parsed here; with no property
					// the cell gets 0.0.
					cell.setCellValue(Double.parseDouble(product.getProperty("taxRate", "0.0")));
					// Establecer categoría
					cell = row.createCell(8);
					cell.setCellValue(
							new HSSFRichTextString(product.getProperty("categoryName", DEFAULT_CATEGORY_NAME)));
					// Establecer cantidad inicial.
					cell = row.createCell(9);
					cell.setCellValue(product.getInitialStock());
					// Establecer almacén.
					cell = row.createCell(10);
					cell.setCellValue(new HSSFRichTextString(product.getWarehouseName()));
				}
				// Salvar el archivo en el directorio correspondiente asignandole extensión
				// .xls.
				File selectedFile = this.fileChooser.getSelectedFile();
				// Whatever extension the user typed is replaced, so "catalogo.xlsx" is saved as
				// "catalogo.xls" in the same folder.
				selectedFile = new File(selectedFile.getParentFile(),
						FilenameUtils.getBaseName(selectedFile.getName()) + ".xls");
				fileOut = new FileOutputStream(selectedFile);
				wb.write(fileOut);
				fileOut.close();
				// Mostrar resumen de la operación.
				new MessageInf(MessageInf.SGN_SUCCESS, "Se exportar(on) " + products.size() + " producto(s) correctamente.")
						.show(this);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			} catch (BasicException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			}finally {
				try {
					if(fileOut != null) {
						fileOut.close();
					}
				} catch (IOException ex) {
					Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		// No se hace nada si presiona cancelar o cierra la ventana.
	}

	// Copia a un directorio externo la plantilla que se usará almacenada como
	// resouce.
	private void getFileActionPerformed(ActionEvent evt) {
		int result = this.folderChooser.showSaveDialog(this);
		// Si la selección del destino del archivo es válida.
		FileOutputStream fos = null;
		InputStream resource = null;
		if (result == JFileChooser.APPROVE_OPTION) {
			try {
				// Obtener la ruta de la carpeta especificada.
				File selectedFolder = this.folderChooser.getSelectedFile();
				// Falls back to the directory the chooser was showing if getSelectedFile returns
				// null.
				String path = (selectedFolder != null ? selectedFolder : this.folderChooser.getCurrentDirectory())
						.getAbsolutePath();
				// Obtener plantilla desde recursos.
				resource = this.getClass().getResourceAsStream(EXCEL_RESOURCE_NAME);
				// Copies the resource in chunks of 4096 bytes until read returns no more data.
				byte[] buffer = new byte[4096];

				fos = new FileOutputStream(path + File.separator + EXCEL_RESOURCE_NAME);
				int readBytes;
				while ((readBytes = resource.read(buffer)) > 0) {
					fos.write(buffer, 0, readBytes);
				}
				// Only reached after the whole copy finished; an I/O failure is logged and this
				// message is skipped.
				new MessageInf(MessageInf.SGN_SUCCESS, "Archivo guardado correctamente en: " + path).show(this);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				// Cerrar recursos.
				try {
					if (fos != null) {
						fos.close();
					}
					if (resource != null) {
						resource.close();
					}
				} catch (IOException ex) {
					Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		// No se hace nada si presiona cancelar o cierra la ventana.
	}

	// Importa y registra los productos existentes en el formato seleccionado.
	private void importCatalogActionPerformed(ActionEvent evt) {
		int result = this.fileChooser.showOpenDialog(this);
		// Si la selección del archivo es válida.
		if (result == JFileChooser.APPROVE_OPTION) {
			try {
				// Determinar si se imprimirá solo un mensaje con errores o la información con
				// los errores incluídos.
				boolean processWithError = true;
				/*
				 * Limpiar y repintar errores, esto eliminará los errores que se obtuvieron en
				 * segunda instancia.
				 */
				this.errors.clear();
				// Repaints right away so the table empties before the new import starts.
				this.paintErrors();

				// Obtener los productos correctos.
				List<ProductInfoExt> products = new ArrayList<>();

				// Obtener las tasas guardadas para no generar nuevas innecesariamente.
				Map<Double, String> taxes = new HashMap<>();
				// Cargar las propiedades.
				config.load();
				// Obtener los porcentajes de descuento.
				String valuePct = config.getProperty("precio.porcentaje1");
				// A missing or empty property becomes "0.0", so the BigDecimal parse further down
				// always gets a number string.
				final String pct1 = valuePct != null && !valuePct.isEmpty() ? valuePct : "0.0";

				valuePct = config.getProperty("precio.porcentaje2");
				final String pct2 = valuePct != null && !valuePct.isEmpty() ? valuePct : "0.0";

				// Cargar el archivo.
				FileInputStream fis = new FileInputStream(this.fileChooser.getSelectedFile());
				// Convertir el archivo a un hoja de Excel e iterarla.
				HSSFWorkbook wb = new HSSFWorkbook(fis);

				// Iterar las filas de la hoja de las categorías.
				HSSFSheet categorySheet = wb.getSheet("Categorías");
				// Without the category sheet nothing is imported, the product sheet included.
				if (categorySheet == null) {
					errors.add(new ExcelError(0, "No se encontró la hoja 'Categorías'"));
					paintErrors();
					return;
				}
				Iterator<HSSFRow> categoryRowIterator = categorySheet.iterator();
				// Skips the header row, so the first data row is spreadsheet row 2, which is why
				// categoryRowIndex starts at 2.
				categoryRowIterator.next(); // saltar encabezado
				List<CategoryInfo> subCategories = new ArrayList<>();
				HSSFCell cell;
				categoryRowIndex = 2;
				while(categoryRowIterator.hasNext()) {
					HSSFRow row = categoryRowIterator.next();
					Iterator<HSSFCell> cellIterator = row.cellIterator();
					cell = cellIterator.next(); // Primera columna donde se encuentra la categoría padre.
					// Each data row has the parent in column 0 and new child categories in the
					// following columns.
					if (cell == null) {
						errors.add(new ExcelError(categoryRowIndex, "No se encontró la categoría padre en la primer columna."));
						paintErrors();
						continue;
					}
					// Forces the cell to text, so a numeric parent name is still read as a string.
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					String parentName = cell.getRichStringCellValue().getString();
					String parentId = dlSales.findCategoryId(parentName);
					// The parent is reused when a category with that name already exists, and
					// created otherwise; its id becomes the parent of every child on the row.
					if(parentId == null || parentId.isEmpty()) {
						parentId = dli.createCategory(parentName);
						
					}
					// One list is reused for every row and cleared first, so each save call only
					// gets that row's children.
					subCategories.clear();
					try {
						// Reads cells until the iterator runs out. It ends by throwing
						// NoSuchElementException, which the empty catch below turns into the
						// normal end of the row.
						while((cell = cellIterator.next()) != null) {
							String name = cell.getRichStringCellValue().getString();
							// A child whose name is taken adds an error for the row but does not
							// stop the other children from being saved.
							if (dli.isCategoryAvailable(name)) {
								CategoryInfo category = new CategoryInfo(UUID.randomUUID().toString(), name, parentId);
								subCategories.add(category);
							} else {
								errors.add(new ExcelError(categoryRowIndex, String.format("'%s': La categoría ya existe.", name)));
							}
						}
					}catch (NoSuchElementException ex) {                          
                    }
					// Registrar sub cateogrías obtenidas.
					boolean persistResult = dli.saveCategories(subCategories);
					if(!persistResult) {
						errors.add(new ExcelError(0, "Ocurrió un error persistiendo las subcategorias."));
						paintErrors();
					}
					// Advanced at the end of each row, the rows that continued early included, so
					// error row numbers keep matching the sheet.
					categoryRowIndex++;
				}
				
				// Iterar las filas de la hoja de productos.
				HSSFSheet productSheet = wb.getSheet("Productos");

				// Si no se encontró la hoja de productos se devuelve el error.
				if(productSheet == null) {
					errors.add(new ExcelError(1, "No se encontró la categoría padre en la primer columna."));
					paintErrors();
					return;
				}
					
				// Validar la integridad de los encabezados del archivo de entrada.
				int productCellIndex = 0;
				HSSFRow header = productSheet.getRow(0);
				boolean integrity = true;
				// Stops at the first missing header cell. Each present cell must match the
				// expected name for its index exactly, and an index past 10 is compared against an
				// empty name.
				for (cell = header.getCell(productCellIndex); cell != null; cell = header.getCell(productCellIndex)) {
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					String cellValue = cell.getRichStringCellValue().getString();
					String correctName = this.getProductColumnName(productCellIndex);
					// Validar el nombre de la columna.
					if (!correctName.equals(cellValue)) {
						integrity = false;
						break;
					}
					productCellIndex++;
				}

				// Verificar que no haya nombres ni códigos de barras
				// repetidos en el archivo.
				List<String> codes = new ArrayList<>();
				List<String> names = new ArrayList<>();

				// A bad header skips every row and adds one general error, so nothing is saved.
				if (integrity) {
					Iterator<HSSFRow> rowIterator = productSheet.iterator();
					rowIterator.next(); // saltar encabezado.
					// Starts at 1 and is raised before each row is read, so the first data row
					// reports as row 2, matching the sheet.
					int productRowIndex = 1;
					// Iterar y obtener los productos de cada fila del archivo excel.
					while (rowIterator.hasNext()) {
						ProductInfoExt product = new ProductInfoExt();
						productRowIndex++;
						HSSFRow row = rowIterator.next();
						productCellIndex = 0;
						// Establecer valores de la fila, el orden no puede ser modificado si se quiere
						// tener éxito
						HSSFCell name = row.getCell(0); // Nombre -> Valor obligatorio.
						HSSFCell barcode = row.getCell(1); // Código de barras -> Valor obligatorio.
						HSSFCell unit = row.getCell(2); // Unidad. -> Valor puede ser 'Vacio'
						HSSFCell unitSAT = row.getCell(3); // Clave unidad de SAT. -> Valor puede ser 'Vacio'
						HSSFCell claveSAT = row.getCell(4); // Clave producto y servicio de SAT. -> Valor puede ser
															// 'Vacio'
						HSSFCell costBuy = row.getCell(5); // Costo de compra. -> Valor obligatorio.
						HSSFCell costSell = row.getCell(6); // Precio con impuesto incluido -> Valor obligatorio.
						HSSFCell rate = row.getCell(7); // Tasa de impuesto -> Valor puede ser 'Vacio'
						HSSFCell categoryName = row.getCell(8); // Categoría -> Valor obligatorio.
						HSSFCell initialStock = row.getCell(9); // Cantidad Inicial -> Valor puede ser 'Vacio'
						HSSFCell warehouse = row.getCell(10); // Almacén -> Valor puede ser 'Vacio'
						//------------------------------------------------------------------------------------//
						// Leer y validar la información recopilada.
						if (name != null) {
							name.setCellType(HSSFCell.CELL_TYPE_STRING);
							String v = name.getRichStringCellValue().getString();
							if (names.contains(v)) {
								this.errors.add(new ExcelError(productRowIndex, String.format("'%s': El valor ya se encuentra registrado en el catálogo que se está importando.",this.getProductColumnName(productCellIndex))));
								continue;
							}
							names.add(v);
							product.setName(v);
							productCellIndex++;
						} else {
							this.errors.add(new ExcelError(productRowIndex,String.format("'%s': Es un campo obligatorio", this.getProductColumnName(productCellIndex))));
							continue; // Leer la siguiente fila.
						}

						if (barcode != null) {
							try {
								// Forcing text can throw IllegalStateException for some cell
								// kinds, which the catch handles by reading the number instead.
								barcode.setCellType(HSSFCell.CELL_TYPE_STRING);
								String code = barcode.getRichStringCellValue().getString();
								if (codes.contains(code)) {
									this.errors.add(new ExcelError(productRowIndex, String.format("'%s': El valor ya se encuentra registrado en el catálogo que se está importando.",this.getProductColumnName(productCellIndex))));
									continue;
								}
								codes.add(code);
								product.setCode(code);
							} catch (IllegalStateException e) {
								// A numeric barcode is cut to a whole number. Example:
								// 7501234567890.0 becomes "7501234567890", so it matches the same
								// code typed as text.
								String code = Double.valueOf(barcode.getNumericCellValue()).longValue() + "";
								if (codes.contains(code)) {
									this.errors.add(new ExcelError(productRowIndex, String.format("'%s': El valor ya se encuentra registrado en el catálogo que se está importando.",this.getProductColumnName(productCellIndex))));
									continue;
								}
								codes.add(code);
								product.setCode(code);
							}
							productCellIndex++;
						} else {
							this.errors.add(new ExcelError(productRowIndex,String.format("'%s': Es un campo obligatorio", this.getProductColumnName(productCellIndex))));
							continue; // Leer la siguiente fila.
						}

						// Blank or missing optional cells become empty strings instead of null.
						if (unit != null && unit.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
							unit.setCellType(HSSFCell.CELL_TYPE_STRING);
							product.setUnit(unit.getRichStringCellValue().getString());
						} else {
							product.setUnit("");
						}
						productCellIndex++;

						// Like the barcode, a key that cannot be forced to text is read as a
						// number and truncated to an int.
						if (unitSAT != null && unitSAT.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
							try {
								unitSAT.setCellType(HSSFCell.CELL_TYPE_STRING);
								product.setClaveUnidad(unitSAT.getRichStringCellValue().getString());
							} catch (IllegalStateException e) {
								product.setClaveUnidad(String.valueOf((int) unitSAT.getNumericCellValue()));
							}

						} else {
							product.setClaveUnidad("");
						}
						productCellIndex++;

						// This key is read as text without forcing the cell type first, unlike the
						// unit columns above.
						if (claveSAT != null && claveSAT.getCellType() != HSSFCell.CELL_TYPE_BLANK) {
							product.setClaveProdServ(claveSAT.getRichStringCellValue().getString());
						} else {
							product.setClaveProdServ("");
						}
						productCellIndex++;

						// The purchase price is required and must be zero or more. A value that
						// cannot be read as a number is reported as a format error and the row is
						// skipped.
						if (costBuy != null) {
							try {
								costBuy.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
								double value = costBuy.getNumericCellValue();
								if (value >= 0) {
									product.setPriceBuy(value);
								} else {
									this.errors.add(new ExcelError(productRowIndex,
											String.format("'%s': El valor no puede ser negativo",
													this.getProductColumnName(productCellIndex))));
									continue;
								}
							} catch (IllegalStateException e) {
								this.errors.add(new ExcelError(productRowIndex,
										String.format("'%s': El formato es incorrecto",
												this.getProductColumnName(productCellIndex))));
								continue; // Leer la siguiente fila.
							} catch (NumberFormatException e) {
								this.errors.add(new ExcelError(productRowIndex,
										String.format("'%s': El formato es incorrecto",
												this.getProductColumnName(productCellIndex))));
								continue; // Leer la siguiente fila.
							}
						} else {
							this.errors.add(new ExcelError(productRowIndex,
									String.format("'%s': Es un campo obligatorio",
											this.getProductColumnName(productCellIndex))));
							continue; // Leer la siguiente fila.
						}
						productCellIndex++;

						// The sell price, the tax rate and the derived prices are handled together
						// inside this branch, because all of them depend on this value.
						if (costSell != null) {
							double value;
							try {
								costSell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
								value = costSell.getNumericCellValue();
								if (value < 0) {
									this.errors.add(new ExcelError(productRowIndex,
											String.format("'%s': El valor no puede ser negativo",
													this.getProductColumnName(productCellIndex))));
									continue;
								}
							} catch (NumberFormatException e) {
								this.errors.add(new ExcelError(productRowIndex,
										String.format("'%s': El formato es incorrecto",
												this.getProductColumnName(productCellIndex))));
								continue; // Leer la siguiente fila.
							}
							productCellIndex++;

							double rateValue;
							// The rate is a fraction, for example 0.16. Its tax category id comes
							// from the cache or from the data layer, and a missing cell uses the
							// rate 0.0.
							if (rate != null) {
								try {
									rate.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
									rateValue = rate.getNumericCellValue();
									if (rateValue < 0) {
										this.errors.add(new ExcelError(productRowIndex,
												String.format("'%s': El valor no puede ser negativo",
														this.getProductColumnName(productCellIndex))));
										continue;
									}
									// Obtener o generar nueva tasa de impuesto.
									String taxId = taxes.get(rateValue);
									if (taxId == null) {
										taxId = this.dlSales.findTaxCategoryId(rateValue);
										taxes.put(rateValue, taxId);
									}
									product.setTaxCategoryID(taxId);
								} catch (NumberFormatException e) {
									this.errors.add(new ExcelError(productRowIndex,
											String.format("'%s': El formato es incorrecto",
													this.getProductColumnName(productCellIndex))));
									continue; // Leer la siguiente fila.
								}
							} else {
								//Obtener la tasa de impuesto por defecto.
								rateValue = 0.0d;
								String taxId = taxes.get(0.0);
								if (taxId == null) {
									taxId = this.dlSales.findTaxCategoryId(0.0);
									taxes.put(0.0, taxId);
								}
								product.setTaxCategoryID(taxId);
							}
							// Strips tax from the price typed in the sheet. Example: 116 at rate
							// 0.16 gives 116 / 1.16 = 100, the price that is stored.
							double correctValue = value / (1 + rateValue);

							product.setPriceSell(correctValue);
							try {
								// The two configured percentages are fractions subtracted from
								// one, applied to the price with tax rounded to two places.
								// Example: pct1 "0.10" and price 116 give 116.00 × 0.90 = 104.40.
								BigDecimal pct = new BigDecimal(pct1).setScale(2, RoundingMode.HALF_EVEN);
								BigDecimal valueBigDecimal = new BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN);
								if (pct.compareTo(BigDecimal.ZERO) <= 0) {
									pct = BigDecimal.ONE;
								}
								Double priceEx = valueBigDecimal.multiply(BigDecimal.ONE.subtract(pct)).doubleValue();
								product.setPriceEx(priceEx);
							} catch (NumberFormatException e) {
							}
							try {
								BigDecimal pct = new BigDecimal(pct2).setScale(2, RoundingMode.HALF_EVEN);
								BigDecimal valueBigDecimal = new BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN);
								if (pct.compareTo(BigDecimal.ZERO) <= 0) {
									pct = BigDecimal.ONE;
								}
								Double priceEx2 = valueBigDecimal.multiply(BigDecimal.ONE.subtract(pct)).doubleValue();
								product.setPriceEx2(priceEx2);
							} catch (NumberFormatException e) {
							}
						} else {
							this.errors.add(new ExcelError(productRowIndex,
									String.format("'%s': Es un campo obligatorio",
											this.getProductColumnName(productCellIndex))));
							continue; // Leer la siguiente fila.
						}
						productCellIndex++;

						// Obtiene la categoría
						if (categoryName != null) {
							try {
								categoryName.setCellType(HSSFCell.CELL_TYPE_STRING);
								String categoryNameValue = categoryName.getRichStringCellValue().getString();
								String categoryId = this.dlSales.findCategoryId(categoryNameValue);
								if (categoryId == null || categoryId.isEmpty()) {
									// Generar la categoría si no se encuentra
									categoryId = this.dli.createCategory(categoryNameValue);
									if (categoryId == null) {
										this.errors.add(new ExcelError(productRowIndex, String.format(
												"'%s': Ocurrió un error guardando la categoría. Se utilizará la general.",
												this.getProductColumnName(productCellIndex))));
										// Thrown only to reach the catch below, which gives the
										// product category "000". A failed cell read ends there
										// too, and in that case no error entry is added.
										throw new IllegalStateException();
									}
								}
								product.setCategoryID(categoryId);
							} catch (IllegalStateException ex) {
								product.setCategoryID("000");
							}
						} else {
							this.errors.add(new ExcelError(productRowIndex,
									String.format("'%s': Es un campo obligatorio",
											this.getProductColumnName(productCellIndex))));
							continue; // Leer la siguiente fila.
						}
						productCellIndex++;

						// Obtener inventario inicial del producto.
						if (initialStock != null) {
							try {
								initialStock.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
								// Fractional stock is truncated to an int. Example: 12.7 becomes
								// 12.
								product.setInitialStock(Double.valueOf(initialStock.getNumericCellValue()).intValue());
							} catch (IllegalStateException e) {
								this.errors.add(new ExcelError(productRowIndex,
										String.format("'%s': El formato es incorrecto, no se agregará la cantidad",
												this.getProductColumnName(productCellIndex))));
								product.setInitialStock(0);
							}

							// Obtener el almacén.
							if (product.getInitialStock() > 0) {
								productCellIndex++;
								if (warehouse != null) {
									try {
										warehouse.setCellType(HSSFCell.CELL_TYPE_STRING);
										String warehouseName = warehouse.getRichStringCellValue().getString();
										String warehouseId = dli.findLocationIdByName(warehouseName);
										product.setWarehouseId(warehouseId);
									} catch (IllegalStateException e) {
										this.errors.add(new ExcelError(productRowIndex,
												String.format("'%s': El formato es incorrecto.",
														this.getProductColumnName(productCellIndex))));
										product.setInitialStock(0);
									}
								} else {
									// Almacén por defecto.
									product.setWarehouseId("0");
								}
							}
						}
						// Last check: the code and name must not already be in the database, so a
						// row that passes every cell check can still be rejected here.
						if (!this.dli.isProductInformationAvailable(product)) {
							errors.add(new ExcelError(productRowIndex,
									"La clave o el nombre del producto ya están registradas en el sistema."));
							continue;
						}
						products.add(product);
					}
				} else {
					errors.add(new ExcelError(0, "El formato del catálogo es incorrecto"));
				}

				// Nothing is saved unless at least one row passed. With errors, the table is shown
				// before the save; without errors, only the success message appears.
				if (!products.isEmpty()) {
					if (!this.errors.isEmpty()) {
						this.paintErrors();
						if (processWithError) {
							// Saves every product in one call after reading the whole sheet, so no
							// product is stored while rows are still being checked.
							this.dli.saveProducts(products);
							new MessageInf(MessageInf.SGN_SUCCESS,
									"Se importar(on) " + products.size() + " producto(s) correctamente.").show(this);
						}
					} else {
						this.dli.saveProducts(products);
						new MessageInf(MessageInf.SGN_SUCCESS,
								"Se importar(on) " + products.size() + " producto(s) correctamente.").show(this);
					}
				} else {
					// Also shown when every row failed; the table already lists why in that case,
					// except when the table was not repainted after the failures.
					new MessageInf(MessageInf.SGN_WARNING, "No hay productos para importar.").show(this);
				}
			} catch (IOException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			} catch (BasicException ex) {
				Logger.getLogger(ImportExportCatalog.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		// No se hace nada si presiona cancelar o cierra la ventana.

	}

	/**
	 * Obtiene el nombre correspondiente a cada columna del archivo que contiene el
	 * catálogo de productos.
	 */
	private String getProductColumnName(int index) {
		String name = "";
		switch (index) {
		case 0:
			name = "Nombre";
			break;
		case 1:
			name = "Código de barras";
			break;
		case 2:
			name = "Unidad";
			break;
		case 3:
			name = "Unidad SAT";
			break;
		case 4:
			name = "Clave SAT";
			break;
		case 5:
			name = "Precio compra";
			break;
		case 6:
			name = "Precio (con impuesto)";
			break;
		case 7:
			name = "Tasa de impuesto";
			break;
		case 8:
			name = "Categoría";
			break;
		case 9:
			name = "Inventario inicial";
			break;
		case 10:
			name = "Almacén";
		}
		return name;
	}

	/**
	 * Actualiza el modelo de errores.
	 */
	public AbstractTableModel getErrorsModel() {

		return new AbstractTableModel() {
			@Override
			public String getColumnName(int column) {
				// Header keys are turned into text through the application's localized strings.
				return AppLocal.getIntString(ITEMS_HEADERS[column]);
			}

			@Override
			public int getRowCount() {
				return errors.size();
			}

			@Override
			public int getColumnCount() {
				return ITEMS_HEADERS.length;
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				ExcelError item = errors.get(rowIndex);
				switch (columnIndex) {
				case (0):
					return item.getRow();
				case (1):
					return item.getDescription();
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Actualiza la información pintada en el Grid de errores.
	 */
	private void paintErrors() {

		this.errorTable.setModel(getErrorsModel());

		// Configurar la columna del número de fila.
		javax.swing.table.TableColumnModel jColumns = this.errorTable.getColumnModel();
		// Keeps the row number column narrow and fixed at 50 pixels so the description gets the
		// rest of the width.
		jColumns.getColumn(0).setPreferredWidth(50);
		jColumns.getColumn(0).setMaxWidth(50);
		jColumns.getColumn(0).setResizable(false);
		// Center the number.
		javax.swing.table.DefaultTableCellRenderer centerRenderer = new javax.swing.table.DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		jColumns.getColumn(0).setCellRenderer(centerRenderer);
	}

	@Override
	public String getTitle() {
		// Panel title shown by the application frame.
		return "Importar y exportar catálogo";
	}

	@Override
	public void activate() throws BasicException {
	}

	@Override
	public boolean deactivate() {
		// Always lets the user leave the panel, even with errors listed.
		return true;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Writes the category's row at the shared cursor, listing its direct children as columns, then
	 * calls itself for each child. This is how the depth-first layout shown in
	 * exportCatalogActionPerformed is produced. Recursion goes as deep as the category tree, and a
	 * category without children gets a row with only its name.
	 */
	private void createSubCategoryRow(CategoryInfo category, HSSFSheet categorySheet) throws BasicException {
		// The cursor is advanced before the children are visited, so every node's row comes before
		// the rows of its descendants.
		HSSFRow row = categorySheet.createRow(categoryRowIndex++);
		List<CategoryInfo> subCategories = this.dlSales
				.getSubCategoriesById(category.getID());
		HSSFCell cell;
		// Agregar nombre a la primera columna.
		cell = row.createCell(0);
		cell.setCellValue(new HSSFRichTextString(category.getName()));
		int categoryCellIndex = 1;
		for (CategoryInfo subCategory : subCategories) {
			// Agregar hijos a la siguiente columna.
			cell = row.createCell(categoryCellIndex++);
			cell.setCellValue(new HSSFRichTextString(subCategory.getName()));
		}
		/*
		 * Si existen sub categorias se realiza la llamada de forma recursiva
		 * con cada una de ellas para imprimir sus hijos a partir de la columna 0 de una
		 * nueva fila.
		 */
		for (CategoryInfo subCategory : subCategories) {
			this.createSubCategoryRow(subCategory, categorySheet);
		}

	}
	
}
