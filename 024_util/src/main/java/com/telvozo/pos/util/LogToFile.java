/*
 * Sends log calls to a java.util.logging logger backed by an appending FileHandler on
 * dorreria_log.xml, created on the first call. The level argument is a string matched exactly
 * against the LEVEL_ constants, and any other string falls to the default branch. Severe entries
 * are also sent to SentryLogger. The file's second helper reads the TeamViewer client ID once
 * through PowerShell and caches it in AppLocal.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;
import com.profesorfalken.jpowershell.PowerShell;
import com.profesorfalken.jpowershell.PowerShellResponse;

import fr.brivevio.dorreria.log.SentryLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes to dorreria_log.xml and forwards severe entries to Sentry.
 */
public class LogToFile {
    protected static final Logger logger = Logger.getLogger("DORRERIA_LOG : 6.0.115");
    /**
     * The path is fixed when the class loads, using whatever portable setting AppLocal holds at
     * that moment.
     */
    public static String logFile =
            ((AppLocal.IS_APP_PORTABLE ==true) ? Paths.get(".").toAbsolutePath().normalize().toString() :
                    SystemUtils.SYS_USER_HOME)+File.separator+"dorreria-properties"+File.separator+"dorreria_log.xml";
    public static final String LEVEL_SEVERE ="severe";
    private static SentryLogger mSentryLogger = SentryLogger.getInstance();
    public static final String LEVEL_WARNING ="LEVEL_WARNING";
    public static final String LEVEL_INFO ="LEVEL_INFO";
    public static final String LEVEL_CONFIG ="config";
    public static final String LEVEL_FINE ="fine";
    public static final String LEVEL_FINER ="finer";
    public static final String LEVEL_FINEST ="finest";
    // shared handler, attached to the logger only once
    private static FileHandler fh = null;
    public static void log(String level,String msg , Exception ex){
        try {
            if (fh == null) {
                // The true flag appends to an existing log instead of truncating it, and
                // FileHandler writes XML records by default, which matches the file name.
                fh = new FileHandler(logFile, true);
                logger.addHandler(fh);
            }
            switch(level) {
                case LEVEL_SEVERE:
                    // The severe branch logs ex.getMessage() and ignores msg, so callers must pass
                    // a non-null exception here.
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                    mSentryLogger.log(ex);
                    break;
                case LEVEL_WARNING:
                    logger.log(Level.WARNING, msg, ex);
                    break;
                case LEVEL_INFO:
                    // Info messages are also printed to the console, but only when a user is
                    // logged in and that user's role is "0".
                    if(AppLocal.user != null) {
                        if (AppLocal.user.getRole().equals("0")) {
                            System.out.println(msg);
                        }
                    }
                    logger.log(Level.OFF, msg, ex);
                    break;
                case LEVEL_CONFIG:
                    logger.log(Level.OFF, msg, ex);
                    break;
                case LEVEL_FINE:
                    logger.log(Level.OFF, msg, ex);
                    break;
                case LEVEL_FINER:
                    logger.log(Level.OFF, msg, ex);
                    break;
                case LEVEL_FINEST:
                    logger.log(Level.OFF, msg, ex);
                    break;

                default:
                    logger.log(Level.OFF,msg,ex);
                    break;
            }

        } catch (SecurityException ex1) {
            logger.log(Level.SEVERE, ex.getMessage(), ex1);
        } catch (IOException ex1) {
            Logger.getLogger(LogToFile.class.getName()).log(Level.SEVERE, null, ex1);
        }
    }


    public static String getTeamViewerId() {

        // The ID is cached in AppLocal, and so is the "NON DEFINI" fallback, so the PowerShell
        // command runs at most once while the value stays set.
        if( AppLocal.TEAMVIEWER_ID == null){
            // Reads ClientID from both the native and the Wow6432Node registry keys; if both
            // exist, their outputs follow one another and only the first ID is used.
            PowerShellResponse response = PowerShell.executeSingleCommand("if(Test-Path -Path HKLM:\\SOFTWARE\\TeamViewer) {(Get-ItemProperty -Path HKLM:\\SOFTWARE\\TeamViewer).ClientID} if(Test-Path -Path HKLM:\\SOFTWARE\\Wow6432Node\\TeamViewer){(Get-ItemProperty -Path HKLM:\\SOFTWARE\\Wow6432Node\\TeamViewer).ClientID}");


            if ( response == null || response.getCommandOutput() == null || response.getCommandOutput().isEmpty() ){
                AppLocal.TEAMVIEWER_ID = "NON DEFINI";
            }else{

                System.out.println("++++++++++++ response.getCommandOutput() : "+response.getCommandOutput());
                String temviewer_id = response.getCommandOutput() ;
                // The lookahead splits before each non-digit, so "123456789\r\n" gives "123456789"
                // as the first piece, the leading run of digits.
                String[] result = temviewer_id.split("(?=\\D)");
                if( result.length > 0 && StringUtils.isNumber(result[0].trim())){
                    AppLocal.TEAMVIEWER_ID = result[0].trim();
                }else{
                    AppLocal.TEAMVIEWER_ID = "NON DEFINI";
                }

            }



        }
        return AppLocal.TEAMVIEWER_ID;
    }


}
