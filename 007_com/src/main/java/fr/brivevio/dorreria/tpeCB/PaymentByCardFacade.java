/*
 * Single shared front for the configured card terminal. getInstance builds it on the first call
 * from application properties and returns the same object afterwards. The constructor decides
 * whether card payment is active and, when the Clover module flag is set or payment is active,
 * gets a terminal from PaymentByCardFactory. Most methods forward straight to that terminal.
 * doDebitIfActivated pairs a debit with an on-screen notification.
 */
package fr.brivevio.dorreria.tpeCB;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.beans.PropertyChangeListener;

public class PaymentByCardFacade {
	
	private AppView m_App;
	private PaymentByCard tpe;
	private static PaymentByCardFacade INSTANCE;
	boolean activated;
        String portTpe  ;
        String protocol;
	
	/**
	 * Only the AppView given on the first call is used; later arguments are ignored.
	 */
	public static PaymentByCardFacade getInstance(AppView m_App) {
		if(INSTANCE==null) {
			INSTANCE=new PaymentByCardFacade(m_App);
		}
		return INSTANCE;
	}
	
	private PaymentByCardFacade(AppView m_App) {
            
		this.m_App=m_App;
		// Activation needs "payment.cb.tpe" equal to "yes", a port and, after the check below, a
		// protocol. With "yes", port COM3 and no protocol, activated ends up false.
		activated=m_App.getProperties().getProperty("payment.cb.tpe").equals("yes") && 
				m_App.getProperties().getProperty("payment.cb.tpe.port")!=null ? true : false;
                
                this.portTpe  = m_App.getProperties().getProperty("payment.cb.tpe.port");
                this.protocol = m_App.getProperties().getProperty("payment.cb.tpe.protocol");
                activated = activated && protocol!=null && portTpe!=null;
                System.out.println("++++ AppLocal.MODULE_CLOVER : "+AppLocal.MODULE_CLOVER);
		// When the Clover flag is set, a terminal is created even if activation is false. When
		// neither condition holds, tpe stays null and every forwarding method except
		// isTransactionSuccessed needs it.
		if(AppLocal.MODULE_CLOVER || activated) {
			String codeMerchant = m_App.getProperties().getProperty("payment.cb.tpe.idMerchant");
                        
			// The two "1" arguments fill the factory's posNumber and eftNumber parameters.
			tpe=PaymentByCardFactory.getTPEInstance(protocol, portTpe, codeMerchant,"1","1");
		}
	}
        
        public String getPortTpe(){
            return portTpe ;
        }
        
        public String getProtocol(){
            return protocol ;
        }
	
	/**
	 * Also true when the Clover flag is set, even if the properties leave activation false.
	 */
	public  boolean isActivated() {
		return activated || AppLocal.MODULE_CLOVER;
	}
	
	public PaymentResult doDebit(double amount, CustomerInfo customer, String lastTransactionId) {
		
		System.out.println("do debit ******************** amount : "+amount);
		PaymentResult result = tpe.doDebit(amount,customer, lastTransactionId);
		return result;
	}
        
        public int doCancel(double amount, String transactionId) {
                                
		return tpe.doCancel(amount, transactionId);
	}
	
	public int doRefund(double amount, CustomerInfo customer, String idPayment) {
                                
		return tpe.doRefund( amount,  customer, idPayment);
		
	}
	
	
	public int doPing() {

                int result=tpe.doPing();
		return result;
		
	}
	
	
	/**
	 * Returns false when no terminal was created, instead of forwarding.
	 */
	public boolean isTransactionSuccessed(int result) {
		return tpe != null ? tpe.isTransactionSuccessed(result) : false;
	}
	
	public String getErrorMessage(int codeError) {
		return tpe.getErrorMassage(codeError);
	}
	
	/**
	 * Does nothing unless active. Otherwise it debits with no customer and no previous transaction
	 * id, then shows a 4000 ms notification at bottom right: the terminal's message for the code
	 * on failure, or a success text. The result code is not returned.
	 */
	public void doDebitIfActivated( double amount) {
		int result;
                System.out.println("____________________TPE : ");
		if(isActivated()) {
                    System.out.println("____________________TPE :begin "); 
			PaymentResult payementResult = doDebit(amount,null,null);
                    result= payementResult.getResult();
                    System.out.println("____________________RESULT : "+result);
			
			if (!isTransactionSuccessed(result)) { //echec
				new NotifyWindow(NotifyType.ERROR_NOTIFICATION, getErrorMessage(result), 4000, NPosition.BOTTOM_RIGHT);
			}else{
				new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Transaction a bien passé", 4000, NPosition.BOTTOM_RIGHT);
			}
			
		}
	}
	
	
	/**
	 * Runs only when active; the report code from the terminal is discarded.
	 */
	public void getReport() {
		
		if(isActivated()) {
			tpe.getReport();
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		System.out.println("++++++++++++++ addPropertyChangeListener facade : "+pcl);
		tpe.addPropertyChangeListener(pcl);
	}
	
	public boolean isWaitForResponseTPE() {
		return tpe.isWaitForResponseTPE();
	}
        
        
        /**
         * Forwards to the terminal; implementations that keep the interface default return null.
         */
        public  String[] debitAutomate_Reservation(double amount) {
                    return tpe.debitAutomate_Reservation(amount);

        }
        
        public  String[] debitAutomate_Cloture(double montantTotal, String ref_to_Cloture){
            return tpe.debitAutomate_Cloture(montantTotal, ref_to_Cloture);
        }
        public  void  doLogin(){
            tpe.doLogin()  ;
	
        }
	
	public  void  debitAutomate_ClotureNTry(double montantTotal, String ref_to_Cloture){
             tpe.debitAutomate_ClotureNTry(montantTotal, ref_to_Cloture);
        }
        
        public int logout() {
       return tpe.logout();
	
        }
	

}
