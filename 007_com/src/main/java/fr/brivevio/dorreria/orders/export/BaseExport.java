/*
 * Base for exporters that write into a folder the user picks. Subclasses implement both export
 * variants and call selectPathOutPut, which shows a directory chooser over parent and leaves the
 * chosen absolute path in pathOutput, or null when the dialog is cancelled. The chooser and the
 * last confirmed folder persist across calls on the same instance.
 */
package fr.brivevio.dorreria.orders.export;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public abstract class BaseExport {

    protected String pathOutput = null;
    /**
     * Remembered so the next dialog opens where the user last confirmed; a cancel leaves it as it
     * was.
     */
    private String lastPathOutput = null;
    protected String fileName = null;
    protected Component parent;
    private JFileChooser jFileChooser = null;

    abstract public String export(ExportGeneratorHelper generatorHelper, boolean isForClosedCaisse);

    abstract public String export();

    public Component getComponentParent() {
        return this.parent;
    }

    public void setComponentParent(Component parentComponent) {
        this.parent = parentComponent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String mFileName) {
        this.fileName = mFileName;
    }

    protected void selectPathOutPut() {

        // Built on first use and then reused, so the dialog keeps its state between calls.
        if (jFileChooser == null) {
            jFileChooser = new JFileChooser();
        }

        String currentDir = ".";
        if (lastPathOutput != null) {
            currentDir = lastPathOutput;
        }

        jFileChooser.setCurrentDirectory(new File((currentDir)));
        jFileChooser.setDialogTitle("Veuillez choisir le dossier de destination");
        jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jFileChooser.setAcceptAllFileFilterUsed(false);

        if (jFileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            pathOutput = jFileChooser.getSelectedFile().getAbsolutePath();
            lastPathOutput = pathOutput;
        } else {
            // Cleared on cancel so a caller can test pathOutput for null instead of silently
            // reusing an earlier folder.
            pathOutput = null;
        }

    }
}
