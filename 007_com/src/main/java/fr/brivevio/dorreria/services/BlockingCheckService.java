/*
 * Manages a blocking record that schedules, and later enforces, a block from a given calendar day,
 * with that day stored only in encrypted form. setBlockingCheck(boolean, Date) schedules or clears
 * the block, and getBlockedCheckInfoAftercheck turns a scheduled block into an active one once the
 * current day reaches the stored day. toBeBlocked means a block is scheduled; blocked means it is
 * in force. saveBlockingCheck, setBlockingCheck(boolean, Date) and getBlockedCheckInfoAftercheck
 * log their exceptions instead of throwing them.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.pos.util.DateEncryptor;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.BlockingCheck;
import fr.brivevio.dorreria.dao.impl.BlockingCheckDao;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BlockingCheckService {

    private static BlockingCheckService m_instance;

    private BlockingCheckDao blockingCheckDao;

    private BlockingCheckService() {
        blockingCheckDao = new BlockingCheckDao();
    }

    public static BlockingCheckService getInstance() {
        if (m_instance == null) {
            m_instance = new BlockingCheckService();
        }
        return m_instance;
    }

    /**
     * Inserts a new record with the block already in force, without reading any existing one.
     */
    public void saveBlockingCheck(Date dateBlocking) {
        try {
            BlockingCheck blockingCheck = new BlockingCheck();
            blockingCheck.setBlockingDateCrypted(DateEncryptor.encryptDate(dateBlocking));
            blockingCheck.setToBeBlocked(true);
            blockingCheck.setBlocked(true);
            blockingCheckDao.saveBlockingCheck(blockingCheck);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void setBlockingCheck(BlockingCheck blockingCheck) {
        blockingCheckDao.setBlockingCheck(blockingCheck);
    }

    public BlockingCheck getBlockedCheckInfo() {
        return blockingCheckDao.getBlockedCheckInfo();
    }

    /**
     * Clears both flags and the date on the current record; with no record there is nothing to
     * reset.
     */
    void resertBlockingStatus() {
        BlockingCheck blockingCheck = blockingCheckDao.getBlockedCheckInfo();
        if (blockingCheck != null) {
            blockingCheck.setBlocked(false);
            blockingCheck.setToBeBlocked(false);
            blockingCheck.setBlockingDateCrypted(null);
            blockingCheckDao.setBlockingCheck(blockingCheck);
        }
    }

    /**
     * A write happens only for a new date, a missing record or a record not yet scheduled, so
     * repeating the same call changes nothing. Both days are cut to midnight local time before
     * comparing, and the caller's blockingDate object is changed by this. Example: a date three
     * days ahead gives toBeBlocked true and blocked false; today or a past date gives both true.
     * Passing false clears the record only when a block is scheduled.
     */
    public void setBlockingCheck(boolean blocked, Date blockingDate) {

        BlockingCheck blockingCheck = getBlockedCheckInfo();

        if (blocked) {
            try {
                blockingDate.setHours(0);
                blockingDate.setMinutes(0);
                blockingDate.setSeconds(0);

                boolean dateBlockingUpdated = true;
                if (blockingCheck != null && blockingCheck.getBlockingDateCrypted() != null
                        && !blockingCheck.getBlockingDateCrypted().isEmpty()) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The decrypted text is read as yyyy-MM-dd, giving midnight of the stored day.
                    Date oldBlockingDate = dateFormat
                            .parse(DateEncryptor.decryptDate(blockingCheck.getBlockingDateCrypted()));

                    if ((oldBlockingDate.compareTo(blockingDate) == 0)) {
                        dateBlockingUpdated = false;
                    }

                }

                if (blockingCheck == null || !blockingCheck.isToBeBlocked() || dateBlockingUpdated) {

                    Date dateNow = new Date();
                    dateNow.setHours(0);
                    dateNow.setMinutes(0);
                    dateNow.setSeconds(0);

                    boolean toBeBlocked = blocked;

                    if (dateNow.before(blockingDate)) {
                        blocked = false;
                    } else {
                        blocked = true;
                    }

                    // Chooses between updating the existing record and inserting a new one.
                    boolean updateObjectExist = true;
                    if (blockingCheck == null) {
                        updateObjectExist = false;
                        blockingCheck = new BlockingCheck();
                    }
                    blockingCheck.setBlocked(blocked);
                    blockingCheck.setToBeBlocked(toBeBlocked);
                    blockingCheck.setBlockingDateCrypted(DateEncryptor.encryptDate(blockingDate));

                    // update
                    if (updateObjectExist) {
                        blockingCheckDao.setBlockingCheck(blockingCheck);
                    } else {
                        blockingCheckDao.saveBlockingCheck(blockingCheck);
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        } else if (blockingCheck != null && blockingCheck.isToBeBlocked()) {
            resertBlockingStatus();
        }
    }

    /**
     * Only a scheduled but inactive block is checked, and a missing date falls back to the current
     * date. If today at midnight is on or after the stored day, blocked is set and written back.
     * The record is returned in every case, or null when none exists.
     */
    public BlockingCheck getBlockedCheckInfoAftercheck() {
        BlockingCheck blockingCheck = blockingCheckDao.getBlockedCheckInfo();
        if (blockingCheck != null && blockingCheck.isToBeBlocked() && !blockingCheck.isBlocked()) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date blockingDate;
                if (blockingCheck.getBlockingDateCrypted() != null
                        && !blockingCheck.getBlockingDateCrypted().isEmpty()) {
                    blockingDate = dateFormat.parse(DateEncryptor.decryptDate(blockingCheck.getBlockingDateCrypted()));
                } else {
                    blockingDate = new Date();
                }

                Date dateNow = new Date();
                dateNow.setHours(0);
                dateNow.setMinutes(0);
                dateNow.setSeconds(0);

                blockingDate.setHours(0);
                blockingDate.setMinutes(0);
                blockingDate.setSeconds(0);

                int compare = dateNow.compareTo(blockingDate);
                if (compare >= 0) {
                    blockingCheck.setBlocked(true);
                    blockingCheckDao.setBlockingCheck(blockingCheck);
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return blockingCheck;
    }
}
