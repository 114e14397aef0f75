/*
 * Maps a row of the BlockingCheck table, holding an encrypted blocking date and two block flags.
 * getRemainsDays turns the stored date into a count of days from today. It decrypts the date with
 * DateEncryptor, parses it as yyyy-MM-dd, clears the clock fields on both dates and divides the
 * gap by one day.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.pos.util.DateEncryptor;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "BlockingCheck")
@XmlRootElement
public class BlockingCheck implements Serializable {
    /**
     * The database fills this identity column on insert. Being a primitive int, it reads 0 until
     * then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)    
    @Column (name = "id")
    private int id;

    /**
     * Stored encrypted. getRemainsDays expects it to decrypt to a yyyy-MM-dd date string.
     */
    @Column (name = "BLOCKING_DATE_CRYPTED")
    private String blockingDateCrypted;
    
    @Column (name = "BLOCKED")
    private boolean blocked;

    @Column (name = "TO_BE_BLOCKED")
    private boolean toBeBlocked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBlockingDateCrypted() {
        return blockingDateCrypted;
    }

    public void setBlockingDateCrypted(String blockingDateCrypted) {
        this.blockingDateCrypted = blockingDateCrypted;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isToBeBlocked() {
        return toBeBlocked;
    }

    public void setToBeBlocked(boolean toBeBlocked) {
        this.toBeBlocked = toBeBlocked;
    }

    @Override
    public String toString() {
        return "BlockingCheck{" + "id=" + id + ", blockingDateCrypted=" + blockingDateCrypted + ", blocked=" + blocked + ", toBeBlocked=" + toBeBlocked + '}';
    }

    /**
     * Marked XmlTransient so this computed value is left out of the XML form of the entity.
     */
    @XmlTransient
    public int getRemainsDays() {
        int remainsDays = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A null or empty stored value falls back to the current time, so the method then
            // returns 0.
            Date blockingDate = blockingDateCrypted != null && !blockingDateCrypted.isEmpty() 
                ? dateFormat.parse(DateEncryptor.decryptDate(blockingDateCrypted)) : new Date();
            Date dateNow = new Date();
            // Hours, minutes and seconds are cleared on both dates before subtracting, so the time
            // of day of each is mostly ignored.
            dateNow.setHours(0);
            dateNow.setMinutes(0);
            dateNow.setSeconds(0);
            blockingDate.setHours(0);
            blockingDate.setMinutes(0);
            blockingDate.setSeconds(0);
            System.out.println("blockingDate : "+blockingDate);
            System.out.println("dateNow : "+dateNow);

            long diff = blockingDate.getTime() - dateNow.getTime();
            // One day is 86,400,000 ms. A gap of 172,800,000 ms gives 2. Integer division
            // truncates toward zero, and a blocking date in the past gives a negative count.
            remainsDays = (int) (diff / (24 * 60 * 60 * 1000)); // convert to days
        } catch (Exception ex) {
            // A failure to decrypt or parse is logged, and the method returns 0.
            Logger.getLogger(BlockingCheck.class.getName()).log(Level.SEVERE, null, ex);
        }
        return remainsDays;
    }
}
