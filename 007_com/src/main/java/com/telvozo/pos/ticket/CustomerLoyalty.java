/*
 * Holds one customer's loyalty account, identified by phone, and turns its balance into a
 * localized receipt text. The balance is not stored. getPoints derives it from the stored cagnote
 * and the used and earned points, and both printPoints overloads render that figure through
 * AppLocal strings and Formats.INT. clone returns a field-by-field copy whose numeric values can
 * then be changed without affecting the source object.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

public class CustomerLoyalty implements Cloneable{

	private String phone;
	private double cagnote;
        private double used_points;
        private boolean actif;
	private String birthdate;
	private String gender;
        private double earned_points;
	/**
	 * Used and earned points start at 0, so getPoints equals the given cagnote until the setters
	 * change them.
	 */
	public CustomerLoyalty(String phone, double cagnote, boolean actif,String gender) {
		super();
		this.phone = phone;
		this.cagnote = cagnote;
                this.actif = actif;
		this.gender =gender;
                this.used_points = 0;
                this.earned_points =0;
	}

	/**
	 * Profile-only constructor. cagnote, used_points and earned_points keep Java's default 0 and
	 * actif stays false, so getPoints returns 0 until they are set.
	 */
	public CustomerLoyalty(String phone, String gender, String birthdate) {
		super();
		this.phone = phone;
		this.gender = gender;
		this.birthdate = birthdate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getCagnote() {
		return cagnote;
	}

	public void setCagnote(double cagnote) {
		this.cagnote = cagnote;
	}

        public double getUsed_points() {
            return used_points;
        }

        public void setUsed_points(double used_points) {
            this.used_points = used_points;
        }

        public double getEarned_points() {
            return earned_points;
        }

        public void setEarned_points(double earned_points) {
            this.earned_points = earned_points;
        }

        /**
         * Example: cagnote 100, used_points 30 and earned_points 12 give 100 - 30 + 12 = 82. The
         * result goes negative when used points exceed the other two.
         */
        public double  getPoints(){
           return cagnote - used_points + earned_points;
        }
        
        public boolean  isActif(){
           return actif;
        }
        
        public void setActif(boolean actif){
          this.actif = actif ;
        }
	
	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	 public String printPoints(String separator){
            
            double points  = getPoints();
            StringBuilder textPointBuilder = new StringBuilder();
            // The null check comes first, so an unset language falls to the else branch instead of
            // throwing. The "ar" layout puts " :" after the label and always uses the singular
            // "Text.point" word.
            if(AppLocal.APP_LANGUAGE != null && AppLocal.APP_LANGUAGE.equals("ar")){
                    textPointBuilder.append(AppLocal.getIntString("Label.cagnotte"));
                    textPointBuilder.append(" :");
                    textPointBuilder.append(separator);
                    textPointBuilder.append(Formats.INT.formatValue(points));
                    textPointBuilder.append(" ");
                    textPointBuilder.append(AppLocal.getIntString("Text.point"));
            }else{
                  // The plural test uses the raw double. Balances of 2 or 1.5 pick "Text.points",
                  // while 1, 0 and negative balances pick "Text.point".
                  String textPoints =  points > 1 ? AppLocal.getIntString("Text.points") : AppLocal.getIntString("Text.point");
                    textPointBuilder.append(" ");
                    textPointBuilder.append(AppLocal.getIntString("Label.cagnotte"));
                    textPointBuilder.append(separator);

                    textPointBuilder.append(Formats.INT.formatValue(points));
                    textPointBuilder.append(" ");
                      textPointBuilder.append(textPoints);
                      textPointBuilder.append(" ");
                    
            }
           
            return textPointBuilder.toString();
        }
        
        public String printPoints(){
            return printPoints(" ");
        }
        
         /**
          * Object.clone copies every field. The String fields are shared, which is harmless
          * because Strings are immutable. If the catch ever runs, it logs the exception and
          * callers receive null.
          */
         @Override
        public Object clone() {

            CustomerLoyalty o = null;
            try {
                o = (CustomerLoyalty) super.clone();
            } catch (CloneNotSupportedException ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
                return null;
            }
            return o;

        }

}
