/*
 * Writes a timestamped session log to a file under the user's home directory and echoes each
 * leveled entry to the console. The constructor opens the file and writes a header. After that,
 * logInfo, logSuccess, logWarning, logError and logStep append lines through one writeLine path
 * that flushes after every line, and close writes a footer and closes the writer. If the file
 * cannot be opened, the writer stays null and every file write is skipped, while writeLog still
 * prints entries to standard output.
 */
package com.dorreria.db.connection.firebase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger for the Firebase upload process.
 * Logs operations, errors, and steps to timestamped files.
 */
public class FirebaseUploadLogger {

    /**
     * Resolved once when the class loads, from the user.home property; a home of /home/pos gives
     * /home/pos/FirebaseUploadLogs.
     */
    private static final String LOG_DIR = System.getProperty("user.home") + "/FirebaseUploadLogs";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This pattern has no colons, so the timestamp can go straight into a file name.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

    /**
     * The path is assigned before the file is opened, so it is set even when opening fails.
     */
    private String currentLogFile;
    /**
     * Stays null if opening failed, which turns every writeLine call into a no-op.
     */
    private BufferedWriter logWriter;

    public FirebaseUploadLogger() {
        initializeLogger();
    }

    private void initializeLogger() {
        try {
            // Create log directory if it doesn't exist
            File logDirectory = new File(LOG_DIR);
            if (!logDirectory.exists()) {
                // The result of mkdirs is not checked; if the directory still cannot be made, the
                // FileWriter below throws IOException and the catch handles it.
                logDirectory.mkdirs();
            }

            // Create log file with timestamp
            String timestamp = fileNameFormat.format(new Date());
            currentLogFile = LOG_DIR + "/firebase_upload_" + timestamp + ".log";

            // Opened in append mode, so two loggers started in the same second write into the same
            // file instead of truncating it.
            logWriter = new BufferedWriter(new FileWriter(currentLogFile, true));

            writeHeader();

        } catch (IOException e) {
            // The exception is not rethrown, so construction always succeeds, with or without a
            // usable file.
            System.err.println("Failed to initialize logger: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void writeHeader() throws IOException {
        writeLine("=".repeat(80));
        writeLine("FIREBASE UPLOAD LOG");
        writeLine("Session started at: " + dateFormat.format(new Date()));
        writeLine("Log file: " + currentLogFile);
        writeLine("=".repeat(80));
        writeLine("");
    }

    public void logInfo(String message) {
        writeLog("INFO", message, null);
    }

    public void logSuccess(String message) {
        writeLog("SUCCESS", message, null);
    }

    public void logWarning(String message) {
        writeLog("WARNING", message, null);
    }

    public void logError(String message, Exception e) {
        writeLog("ERROR", message, e);
    }

    public void logStep(String stepName) {
        try {
            writeLine("");
            writeLine("-".repeat(80));
            writeLine("STEP: " + stepName);
            writeLine("-".repeat(80));
        } catch (IOException e) {
            System.err.println("Failed to log step: " + e.getMessage());
        }
    }

    /**
     * Formats entries as "[time] [LEVEL] message". When an exception is given, its class, message
     * and full stack trace follow. The console echo comes after the file writes, so an IOException
     * from the file skips the console print for that entry.
     */
    private void writeLog(String level, String message, Exception e) {
        try {
            String timestamp = dateFormat.format(new Date());
            String logEntry = String.format("[%s] [%s] %s", timestamp, level, message);

            writeLine(logEntry);

            if (e != null) {
                writeLine("Exception: " + e.getClass().getName() + ": " + e.getMessage());

                // Captures the stack trace as one string; writeLine writes it as a single block
                // that keeps its embedded line breaks.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                writeLine("Stack trace:");
                writeLine(sw.toString());
            }

            // Also print to console for debugging
            System.out.println(logEntry);

            // The trace goes to standard error, in addition to the copy already written to the
            // file.
            if (e != null) {
                // Print to console
                e.printStackTrace();
            }

        } catch (IOException ex) {
            System.err.println("Failed to write log: " + ex.getMessage());
        }
    }

    /**
     * Flushing after each line keeps the file current even if close is never called.
     */
    private void writeLine(String line) throws IOException {
        if (logWriter != null) {
            logWriter.write(line);
            logWriter.newLine();
            logWriter.flush();
        }
    }

    /**
     * Writes the footer only when the writer was opened. logWriter is not reset after closing, so
     * later log calls fail on the closed stream and report the failure to standard error.
     */
    public void close() {
        try {
            if (logWriter != null) {
                writeLine("");
                writeLine("=".repeat(80));
                writeLine("Session ended at: " + dateFormat.format(new Date()));
                writeLine("=".repeat(80));
                logWriter.close();

                System.out.println("Log file saved to: " + currentLogFile);
            }
        } catch (IOException e) {
            System.err.println("Failed to close logger: " + e.getMessage());
        }
    }

    public String getLogFilePath() {
        return currentLogFile;
    }
}
