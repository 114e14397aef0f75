/*
 * Copies rows between the point-of-sale database and sync transfer objects. Readers map selected
 * columns by position into Sync, ticket, purchase or stock objects. Writers store incoming
 * objects: each sync method runs an UPDATE keyed on the ID inside a Transaction and inserts only
 * when no row matched. Most of them stamp STATUS 1, while most readers select STATUS 0, so stored
 * rows drop out of later reads. Several ticket, order, purchase and stock readers are capped by
 * recLimit, and execTableStatusUpdate and execClosedCashUpdate mark processed IDs afterwards. All
 * statements use the Session saved by init, which must run first.
 */
package com.telvozo.sync;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.Transaction;
import com.telvozo.format.Formats;
import com.telvozo.pos.accounts.ReceiptLine;
import com.telvozo.pos.branchcentralws.AccountHeadSync;
import com.telvozo.pos.branchcentralws.AlterUomSync;
import com.telvozo.pos.branchcentralws.BPartnerSync;
import com.telvozo.pos.branchcentralws.CancelKOT;
import com.telvozo.pos.branchcentralws.CategorySync;
import com.telvozo.pos.branchcentralws.ClosedCashSync;
import com.telvozo.pos.branchcentralws.ExpenseSync;
import com.telvozo.pos.branchcentralws.LocationSync;
import com.telvozo.pos.branchcentralws.MaterialSync;
import com.telvozo.pos.branchcentralws.ObjectArray;
import com.telvozo.pos.branchcentralws.ProductSync;
import com.telvozo.pos.branchcentralws.PurchaseLineSync;
import com.telvozo.pos.branchcentralws.PurchaseSync;
import com.telvozo.pos.branchcentralws.ResourceSync;
import com.telvozo.pos.branchcentralws.RoleSync;
import com.telvozo.pos.branchcentralws.ScheduleSync;
import com.telvozo.pos.branchcentralws.StockDiarySync;
import com.telvozo.pos.branchcentralws.SubScheduleSync;
import com.telvozo.pos.branchcentralws.TaxSync;
import com.telvozo.pos.branchcentralws.Ticket;
import com.telvozo.pos.branchcentralws.TicketLine;
import com.telvozo.pos.branchcentralws.UomSync;
import com.telvozo.pos.branchcentralws.UserSync;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.inventory.InventoryLine;
import com.telvozo.pos.inventory.InventoryRecord;
import com.telvozo.pos.payment.PaymentInfoTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps only three pieces of state: the session, a row cap and a column-type list. Every method
 * builds new sentences on each call, so nothing read earlier is cached between calls.
 */
public class DataLogicIntegration extends BeanFactoryDataSingle {

    /**
     * Session shared by all sentences and transactions below. It stays null until init stores one,
     * so init has to come before any read or sync call.
     */
    protected Session s;
    
    /**
     * Fourteen column types filled in by the constructor; the field is protected, so subclasses
     * can reach it.
     */
    protected Datas[] stockdiaryDatas;
    
    /**
     * Row cap kept as text and concatenated straight after LIMIT by getCancelKOTList, getOrders,
     * getTickets, getPurchases, getPOs, getStockDiary and getStockDiaryDeleteList. For example
     * "200" gives LIMIT 200, so it must be set to a plain whole number before any of those calls.
     */
    private String recLimit;
    /**
     * Fills stockdiaryDatas only; the session is supplied afterwards through init.
     */
    public DataLogicIntegration () {
        stockdiaryDatas = new Datas[] {Datas.STRING, Datas.TIMESTAMP, Datas.INT, Datas.STRING, Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE, Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.STRING, Datas.STRING, Datas.INT};
    }
    
    @Override
    public void init(Session s){
        this.s = s;
    }

    /**
     * Takes the value as is, with no parsing or range check. Because it is pasted into SQL text,
     * anything other than digits changes the statement itself.
     */
    public void setRecLimit(String value) {
        this.recLimit=value;
    }
    
    public String getRecLimit() {
        return this.recLimit;
    }
    
    /**
     * Maps the single BRANCHES row whose ID is '0' through find(). When the query throws, the
     * message is printed and null is returned, so a null result does not tell the caller why.
     */
    public LocationSync getBranch() {
        try {
            return (LocationSync) new StaticSentence(s,"SELECT ID, NAME, DIVISION, ADDRESS FROM BRANCHES WHERE ID='0'", null, new SerializerRead() {
                @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        LocationSync loc = new LocationSync();
                        
                        // DataRead columns are 1-based and follow the SELECT list, so reordering
                        // the column list means renumbering these reads.
                        loc.setId(dr.getString(1));
                        loc.setName(dr.getString(2));
                        loc.setDivision(dr.getString(3));
                        loc.setAddress(dr.getString(4));
                        
                        return loc;
                    }
            }).find();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
       
        return null;
    }
    
    /**
     * Lists ROLES rows still at STATUS 0. A failure prints the message and yields null rather than
     * an empty list, so callers need a null check.
     */
    public List<RoleSync> getRolesList() {
        try {
            return new StaticSentence(s, "SELECT ID, NAME, PERMISSIONS, ISCENTRAL FROM ROLES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    RoleSync role = new RoleSync();    
                    role.setId(dr.getString(1));
                    role.setName(dr.getString(2));
                    role.setPermissions(dr.getBytes(3));
                    // ISCENTRAL is stored in the opposite sense to the branch flag: a row with
                    // ISCENTRAL true becomes branch false. syncRole negates it again on the way
                    // back, so a role round-trips unchanged.
                    role.setBranch(!dr.getBoolean(4));
                    
                    return role;
                }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Upserts one role in a single Transaction. The UPDATE by ID runs first, and its affected-row
     * count decides whether the INSERT follows. The returned int is the count from whichever
     * statement ran last, and a BasicException from either statement leaves through execute.
     */
    public int syncRole(final RoleSync role) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                // Four placeholders are bound left to right, with the ID last for the WHERE
                // clause. STATUS is set to 1 in the SQL text rather than as a parameter.
                int i = new PreparedSentence(s, "UPDATE ROLES SET NAME = ?, PERMISSIONS = ?, ISCENTRAL =?, STATUS = 1 WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, role.getName());
                        setBytes(2, role.getPermissions());
                        setBoolean(3,!role.isBranch());
                        setString(4, role.getId());
                    }
                });
                // Zero rows updated means no local row has this ID, so the role is inserted. Here
                // the ID leads the column list, which shifts every parameter number by one
                // compared with the UPDATE.
                if (i == 0) {
                    i = new PreparedSentence(s, "INSERT INTO ROLES(ID, NAME, PERMISSIONS, ISCENTRAL, STATUS) VALUES (?, ?, ?, ?, 1)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                        public void writeValues() throws BasicException {
                            setString(1, role.getId());
                            setString(2, role.getName());
                            setBytes(3, role.getPermissions());
                            setBoolean(4, !role.isBranch());
                        }
                    });
                }                    
                
                return i;
            }  
        };
         return t.execute();
     }
    
    
    /**
     * Lists people whose linked account head is still at STATUS 0. The link is made on text,
     * CONCAT('emp', P.ID) = A.ID, so person ID 42 pairs with account head emp42, and people
     * without such a head are left out by the inner join.
     */
    public List<UserSync> getUsersList() {
        try {
            return new StaticSentence(s
                    , "SELECT P.ID, P.NAME, P.APPPASSWORD, P.ROLE, P.CARD, P.VISIBLE, P.IMAGE, P.ISCENTRAL FROM PEOPLE P, ACC_ACCOUNTHEADS A WHERE CONCAT('emp',P.ID) = A.ID AND A.STATUS=0"
                    , null
                    , new SerializerRead() {
                        @Override
                        public Object readValues(DataRead dr) throws BasicException {
                            UserSync user = new UserSync();
                            user.setId(dr.getString(1));
                            user.setName(dr.getString(2));
                            // APPPASSWORD is copied as stored, with no transformation in either
                            // direction; syncUser writes the same string back.
                            user.setPassword(dr.getString(3));
                            user.setRole(dr.getString(4));
                            user.setCard(dr.getString(5));
                            user.setVisible(dr.getBoolean(6));
                            user.setImage(dr.getBytes(7));
                            // Same inversion as for roles: ISCENTRAL true maps to branch false,
                            // and syncUser negates it back.
                            user.setBranch(!dr.getBoolean(8));
                            
                            return user;
                        }
                    })
             .list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Upserts a PEOPLE row the same way as syncRole, but writes no STATUS column. Whether the
     * person is listed again by getUsersList depends on the linked account head's STATUS, which
     * syncAccountHead sets.
     */
    public int syncUser(final UserSync user) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                // Eight placeholders: seven values, then the ID. VISIBLE and ISCENTRAL are bound
                // as booleans and IMAGE as raw bytes.
                int i= new PreparedSentence(s, "UPDATE PEOPLE SET NAME = ?, APPPASSWORD = ?, CARD=?, ROLE=?, VISIBLE=?, IMAGE=?, ISCENTRAL=? WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, user.getName()); 
                        setString(2, user.getPassword()); 
                        setString(3, user.getCard());
                        setString(4, user.getRole()); 
                        setBoolean(5, user.isVisible()); 
                        setBytes(6, user.getImage()); 
                        setBoolean(7, !user.isBranch());
                        setString(8, user.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    // The insert puts the ID first, so each remaining value sits one position
                    // later than in the UPDATE.
                    i= new PreparedSentence(s, "INSERT INTO PEOPLE(ID, NAME, APPPASSWORD,CARD, ROLE, VISIBLE, IMAGE, ISCENTRAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, user.getId()); 
                            setString(2, user.getName()); 
                            setString(3, user.getPassword()); 
                            setString(4, user.getCard());
                            setString(5, user.getRole()); 
                            setBoolean(6, user.isVisible()); 
                            setBytes(7, user.getImage()); 
                            setBoolean(8, !user.isBranch());
                        }
                    }); 

                }
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Lists RESOURCES at STATUS 0. RESTYPE comes back as an int and CONTENT as raw bytes, with no
     * decoding.
     */
    public List<ResourceSync> getResourcesList() {
        try {
            return new StaticSentence(s, "SELECT ID, NAME, RESTYPE, CONTENT FROM RESOURCES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    ResourceSync res = new ResourceSync();    
                    res.setId(dr.getString(1));
                    res.setName(dr.getString(2));
                    res.setRestype(dr.getInt(3));
                    res.setContent(dr.getBytes(4));
                    
                    return res;
                }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;        
    }
    
    /**
     * Upserts one resource by ID. Both branches leave the row at STATUS 1, so getResourcesList no
     * longer lists it.
     */
    public int syncResource(final ResourceSync res) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                // CONTENT is bound with setBytes, so binary resources go back into the table
                // without any text conversion.
                int i= new PreparedSentence(s, "UPDATE RESOURCES SET NAME = ?, RESTYPE = ?, CONTENT = ?, STATUS = 1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, res.getName()); 
                        setInt(2, res.getRestype()); 
                        setBytes(3, res.getContent());
                        setString(4, res.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO RESOURCES(ID, NAME, RESTYPE, CONTENT, STATUS) VALUES (?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, res.getId()); 
                            setString(2, res.getName()); 
                            setInt(3, res.getRestype()); 
                            setBytes(4, res.getContent());
                        }
                    }); 

                }
                
                return i; 
            } 
        };
         return t.execute();
     }
    
    /**
     * Lists UNITS at STATUS 0, with the BASE flag read as a boolean.
     */
    public List<UomSync> getUomsList() {
        try {
            return new StaticSentence(s, "SELECT ID, NAME, SYMBOL, BASE FROM UNITS WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    UomSync uom = new UomSync();    
                    uom.setId(dr.getString(1));
                    uom.setName(dr.getString(2));
                    uom.setSymbol(dr.getString(3));
                    uom.setBase(dr.getBoolean(4));
                    
                    return uom;
                }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Upserts one unit of measure by ID. The row ends at STATUS 1 whether it was updated or
     * inserted.
     */
    public int syncUoms(final UomSync uom) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE UNITS SET NAME = ?, SYMBOL = ?, BASE = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, uom.getName()); 
                        setString(2, uom.getSymbol()); 
                        setBoolean(3, uom.isBase());
                        setString(4, uom.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO UNITS(ID, NAME, SYMBOL, BASE, STATUS) VALUES (?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, uom.getId()); 
                            setString(2, uom.getName()); 
                            setString(3, uom.getSymbol());
                            setBoolean(4, uom.isBase()); 
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Reads alternate-unit lines for products that are at STATUS 0 and fall on the side of the
     * category split chosen by mats. Only getProductsList calls it, and that method groups the
     * lines by product ID.
     */
    private List<AlterUomSync> getAlterUomsList(boolean mats) {
        try {
            // With mats true, the filter keeps category '-1' and its direct children; with mats
            // false, it keeps every other category. The PARENTID IS NULL test is needed because
            // NULL != '-1' is not true in SQL, so top-level categories would otherwise drop out of
            // both sides. Grandchildren of '-1' fall on the false side, because only one parent
            // level is checked.
            return new StaticSentence(s, "SELECT L.ID, L.PRODUCT, L.UNIT, L.BARCODE, L.BATCH, L.QUANTITY, L.PRICEBUY, L.PRICESELL, L.VALUE, L.STOCKVOLUME, L.PRICESELL2, L.PRICESELL3, L.PROD_DATE, L.EXP_DATE, L.OP_RATE, L.WHOLESALEQTY_RANGE, L.COMMENT FROM ALTER_UNIT_LINES L, PRODUCTS P, CATEGORIES C WHERE L.PRODUCT=P.ID AND P.CATEGORY=C.ID AND " + (mats ? "(C.ID = '-1' OR C.PARENTID = '-1')" : "C.ID != '-1' AND (C.PARENTID IS NULL OR C.PARENTID != '-1')") + " AND P.STATUS = 0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    AlterUomSync uom = new AlterUomSync();    
                    uom.setId(dr.getString(1));
                    uom.setProduct(dr.getString(2));
                    uom.setUom(dr.getString(3));
                    uom.setBarcode(dr.getString(4));
                    uom.setBatch(dr.getString(5));
                    uom.setQty(dr.getDouble(6));
                    uom.setPricebuy(dr.getDouble(7));
                    uom.setPricesell(dr.getDouble(8));
                    uom.setValue(dr.getDouble(9));
                    uom.setStockvol(dr.getDouble(10));
                    uom.setPricesell2(dr.getDouble(11));
                    uom.setPricesell3(dr.getDouble(12));
                    // PROD_DATE and EXP_DATE leave as SIMPLEDATE text rather than as timestamp
                    // objects.
                    uom.setProdDate(Formats.SIMPLEDATE.formatValue(dr.getTimestamp(13)));
                    uom.setExpDate(Formats.SIMPLEDATE.formatValue(dr.getTimestamp(14)));
                    uom.setOprate(dr.getDouble(15));
                    uom.setWhQtyRange(dr.getString(16));
                    uom.setComment(dr.getString(17));
                    
                    return uom;
                }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Builds one ObjectArray per scale-attribute row, with the product ID at index 0 followed by
     * six ints in SELECT order. getProductsList casts index 0 to String to match products, so that
     * position must stay first. Only BasicException is caught here, so a runtime error reaches
     * getProductsList, whose broader catch turns it into a null product list.
     */
    private List<ObjectArray> getScaleAttributes(boolean mats) {
        try {
            // Uses the same '-1' category split as getAlterUomsList, so both helpers cover the
            // same products for a given mats value.
            return new StaticSentence(s, "SELECT S.PRODUCT, S.HOTKEY, S.LFCODE, S.CODE, S.CODETYPE, S.DEPARTMENT, S.UNITWEIGHT FROM SCALE_ATTRIBUTES S, PRODUCTS P, CATEGORIES C WHERE S.PRODUCT=P.ID AND P.CATEGORY=C.ID AND " + (mats ? "(C.ID = '-1' OR C.PARENTID = '-1')" : "C.ID != '-1' AND (C.PARENTID IS NULL OR C.PARENTID != '-1')") + " AND P.STATUS = 0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    ObjectArray o = new ObjectArray();  
                    List item =  o.getItem();
                    item.add(dr.getString(1));
                    item.add(dr.getInt(2));
                    item.add(dr.getInt(3));
                    item.add(dr.getString(4));
                    item.add(dr.getInt(5));
                    item.add(dr.getInt(6));
                    item.add(dr.getInt(7));
                    
                    return o;
                }    
            }).list();
        } catch (BasicException ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Lists customers whose account head, joined on the shared ID, is at STATUS 0. A customer
     * without an account-head row is left out by the inner join.
     */
    public List<BPartnerSync> getCustomersList() {
        try {
            return new StaticSentence(s, "SELECT C.ID, C.TAXID, C.SEARCHKEY, C.NAME, C.CARD, C.TAXCATEGORY, C.NOTES, C.MAXDEBT, C.VISIBLE, C.FIRSTNAME, C.LASTNAME, C.EMAIL, C.PHONE, C.PHONE2, C.FAX, C.ADDRESS, C.ADDRESS2, C.POSTAL, C.CITY, C.REGION, C.COUNTRY, C.DISCOUNT, C.PRICE_CATEGORY, C.VATID, C.IMAGE FROM CUSTOMERS C, ACC_ACCOUNTHEADS A WHERE C.ID=A.ID AND A.STATUS = 0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    BPartnerSync c = new BPartnerSync();    
                    c.setId(dr.getString(1));
                    c.setTaxid(dr.getString(2));
                    c.setSearchkey(dr.getString(3));
                    c.setName(dr.getString(4));
                    c.setCard(dr.getString(5));
                    // The TAXCATEGORY column is carried in the taxcustomerid property, and
                    // syncCustomer writes it back to the same column.
                    c.setTaxcustomerid(dr.getString(6));
                    c.setNotes(dr.getString(7));
                    c.setMaxdebt(dr.getDouble(8));
                    c.setVisible(dr.getBoolean(9));
                    c.setFirstname(dr.getString(10));
                    c.setLastname(dr.getString(11));
                    c.setEmail(dr.getString(12));
                    c.setPhone(dr.getString(13));
                    c.setPhone2(dr.getString(14));
                    c.setFax(dr.getString(15));
                    c.setAddress(dr.getString(16));
                    c.setAddress2(dr.getString(17));
                    c.setPostal(dr.getString(18));
                    c.setCity(dr.getString(19));
                    c.setRegion(dr.getString(20));
                    c.setCountry(dr.getString(21));
                    c.setDiscount(dr.getDouble(22));
                    c.setPriceCategory(dr.getString(23));
                    c.setCustomervatid(dr.getString(24));
                    c.setImage(dr.getBytes(25));
                    
                    return c;
                }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Upserts one CUSTOMERS row by ID with 25 bound values and writes no STATUS. Listing depends
     * on ACC_ACCOUNTHEADS, whose STATUS syncAccountHead sets to 1; that method joins CUSTOMERS
     * when the sub-schedule is "2".
     */
    public int syncCustomer(final BPartnerSync customer) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                // Twenty-four assignments come first and the ID last, so parameter 25 is the key.
                // When adding a field, keep the setter numbers in step with the column order.
                int i= new PreparedSentence(s, "UPDATE CUSTOMERS SET TAXID = ?, SEARCHKEY = ?, NAME = ?, CARD = ?, TAXCATEGORY = ?, NOTES = ?, MAXDEBT = ?, VISIBLE = ?, FIRSTNAME = ?, LASTNAME = ?, EMAIL = ?, PHONE = ?, PHONE2 = ?, FAX = ?, ADDRESS = ?, ADDRESS2 = ?, POSTAL = ?, CITY = ?, REGION = ?, COUNTRY = ?, DISCOUNT = ?, PRICE_CATEGORY = ?, VATID = ?, IMAGE = ? WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, customer.getTaxid()); 
                        setString(2, customer.getSearchkey()); 
                        setString(3, customer.getName());
                        setString(4, customer.getCard());
                        setString(5, customer.getTaxcustomerid()); 
                        setString(6, customer.getNotes()); 
                        setDouble(7, customer.getMaxdebt()); 
                        setBoolean(8, customer.isVisible()); 
                        setString(9, customer.getFirstname()); 
                        setString(10, customer.getLastname()); 
                        setString(11, customer.getEmail()); 
                        setString(12, customer.getPhone()); 
                        setString(13, customer.getPhone2()); 
                        setString(14, customer.getFax());
                        setString(15, customer.getAddress());
                        setString(16, customer.getAddress2()); 
                        setString(17, customer.getPostal()); 
                        setString(18, customer.getCity()); 
                        setString(19, customer.getRegion()); 
                        setString(20, customer.getCountry());
                        setDouble(21, customer.getDiscount()); 
                        setString(22, customer.getPriceCategory()); 
                        setString(23, customer.getCustomervatid());
                        setBytes(24, customer.getImage()); 
                        setString(25, customer.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    // The same 25 values with the ID moved to position 1, so every other value
                    // shifts up by one compared with the UPDATE.
                    i= new PreparedSentence(s, "INSERT INTO CUSTOMERS(ID, TAXID, SEARCHKEY, NAME, CARD, TAXCATEGORY, NOTES, MAXDEBT, VISIBLE, FIRSTNAME, LASTNAME, EMAIL, PHONE, PHONE2, FAX, ADDRESS, ADDRESS2, POSTAL, CITY, REGION, COUNTRY, DISCOUNT, PRICE_CATEGORY, VATID, IMAGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, customer.getId()); 
                            setString(2, customer.getTaxid()); 
                            setString(3, customer.getSearchkey()); 
                            setString(4, customer.getName());
                            setString(5, customer.getCard());
                            setString(6, customer.getTaxcustomerid()); 
                            setString(7, customer.getNotes()); 
                            setDouble(8, customer.getMaxdebt()); 
                            setBoolean(9, customer.isVisible()); 
                            setString(10, customer.getFirstname()); 
                            setString(11, customer.getLastname()); 
                            setString(12, customer.getEmail()); 
                            setString(13, customer.getPhone()); 
                            setString(14, customer.getPhone2()); 
                            setString(15, customer.getFax());
                            setString(16, customer.getAddress()); 
                            setString(17, customer.getAddress2()); 
                            setString(18, customer.getPostal()); 
                            setString(19, customer.getCity()); 
                            setString(20, customer.getRegion()); 
                            setString(21, customer.getCountry());
                            setDouble(22, customer.getDiscount()); 
                            setString(23, customer.getPriceCategory());
                            setString(24, customer.getCustomervatid());
                            setBytes(25, customer.getImage()); 
                        }
                    }); 

                }
                
                return i; 
            } 
        };
         return t.execute();
     }
    
    /**
     * Lists suppliers whose account head, joined on the shared ID, is at STATUS 0. Unlike
     * customers there is no DISCOUNT or PRICE_CATEGORY, so VATID and IMAGE come at positions 22
     * and 23.
     */
    public List<BPartnerSync> getSuppliersList() {
        try {
            return new StaticSentence(s, "SELECT S.ID, S.TAXID, S.SEARCHKEY, S.NAME, S.CARD, S.TAXCATEGORY, S.NOTES, S.MAXDEBT, S.VISIBLE, S.FIRSTNAME, S.LASTNAME, S.EMAIL, S.PHONE, S.PHONE2, S.FAX, S.ADDRESS, S.ADDRESS2, S.POSTAL, S.CITY, S.REGION, S.COUNTRY, S.VATID, S.IMAGE FROM SUPPLIERS S, ACC_ACCOUNTHEADS A WHERE S.ID=A.ID AND A.STATUS = 0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    BPartnerSync c = new BPartnerSync();    
                    c.setId(dr.getString(1));
                    c.setTaxid(dr.getString(2));
                    c.setSearchkey(dr.getString(3));
                    c.setName(dr.getString(4));
                    c.setCard(dr.getString(5));
                    c.setTaxcustomerid(dr.getString(6));
                    c.setNotes(dr.getString(7));
                    c.setMaxdebt(dr.getDouble(8));
                    c.setVisible(dr.getBoolean(9));
                    c.setFirstname(dr.getString(10));
                    c.setLastname(dr.getString(11));
                    c.setEmail(dr.getString(12));
                    c.setPhone(dr.getString(13));
                    c.setPhone2(dr.getString(14));
                    c.setFax(dr.getString(15));
                    c.setAddress(dr.getString(16));
                    c.setAddress2(dr.getString(17));
                    c.setPostal(dr.getString(18));
                    c.setCity(dr.getString(19));
                    c.setRegion(dr.getString(20));
                    c.setCountry(dr.getString(21));
                    c.setCustomervatid(dr.getString(22));
                    c.setImage(dr.getBytes(23));
                    
                    return c;
                }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;        
    }
    
    /**
     * Upserts one SUPPLIERS row by ID with 23 bound values and no STATUS. syncAccountHead with
     * sub-schedule "1" is what updates the supplier's account head alongside it.
     */
    public int syncSupplier(final BPartnerSync supplier) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                // Twenty-two assignments, then the ID as parameter 23.
                int i= new PreparedSentence(s, "UPDATE SUPPLIERS SET TAXID = ?, SEARCHKEY = ?, NAME = ?, CARD = ?, TAXCATEGORY = ?, NOTES = ?, MAXDEBT = ?, VISIBLE = ?, FIRSTNAME = ?, LASTNAME = ?, EMAIL = ?, PHONE = ?, PHONE2 = ?, FAX = ?, ADDRESS = ?, ADDRESS2 = ?, POSTAL = ?, CITY = ?, REGION = ?, COUNTRY = ?, VATID = ?, IMAGE = ? WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, supplier.getTaxid()); 
                        setString(2, supplier.getSearchkey()); 
                        setString(3, supplier.getName());
                        setString(4, supplier.getCard());
                        setString(5, supplier.getTaxcustomerid()); 
                        setString(6, supplier.getNotes()); 
                        setDouble(7, supplier.getMaxdebt()); 
                        setBoolean(8, supplier.isVisible()); 
                        setString(9, supplier.getFirstname()); 
                        setString(10, supplier.getLastname()); 
                        setString(11, supplier.getEmail()); 
                        setString(12, supplier.getPhone()); 
                        setString(13, supplier.getPhone2()); 
                        setString(14, supplier.getFax()); 
                        setString(15, supplier.getAddress());
                        setString(16, supplier.getAddress2()); 
                        setString(17, supplier.getPostal()); 
                        setString(18, supplier.getCity()); 
                        setString(19, supplier.getRegion()); 
                        setString(20, supplier.getCountry());
                        setString(21, supplier.getCustomervatid());
                        setBytes(22, supplier.getImage());
                        setString(23, supplier.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    // The ID comes first, then the same 22 values, each one position later than in
                    // the UPDATE.
                    i= new PreparedSentence(s, "INSERT INTO SUPPLIERS(ID, TAXID, SEARCHKEY, NAME, CARD, TAXCATEGORY, NOTES, MAXDEBT, VISIBLE, FIRSTNAME, LASTNAME, EMAIL, PHONE, PHONE2, FAX, ADDRESS, ADDRESS2, POSTAL, CITY, REGION, COUNTRY, VATID, IMAGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, supplier.getId()); 
                            setString(2, supplier.getTaxid()); 
                            setString(3, supplier.getSearchkey()); 
                            setString(4, supplier.getName());
                            setString(5, supplier.getCard());
                            setString(6, supplier.getTaxcustomerid()); 
                            setString(7, supplier.getNotes()); 
                            setDouble(8, supplier.getMaxdebt()); 
                            setBoolean(9, supplier.isVisible()); 
                            setString(10, supplier.getFirstname()); 
                            setString(11, supplier.getLastname()); 
                            setString(12, supplier.getEmail()); 
                            setString(13, supplier.getPhone()); 
                            setString(14, supplier.getPhone2()); 
                            setString(15, supplier.getFax());
                            setString(16, supplier.getAddress()); 
                            setString(17, supplier.getAddress2()); 
                            setString(18, supplier.getPostal()); 
                            setString(19, supplier.getCity()); 
                            setString(20, supplier.getRegion()); 
                            setString(21, supplier.getCountry()); 
                            setString(22, supplier.getCustomervatid());
                            setBytes(23, supplier.getImage());
                        }
                    }); 

                }                   
                
                return i; 
            } 
        };
         return t.execute();
     }
    
    /**
     * Lists TAXCUSTCATEGORIES at STATUS 0 as id and name pairs. An error prints the message and
     * yields null.
     */
    public List<CategorySync> getTaxCustCategoriesList() {
        try {
            return new PreparedSentence(s, "SELECT ID, NAME FROM TAXCUSTCATEGORIES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    CategorySync cat = new CategorySync();    
                    cat.setId(dr.getString(1));
                    cat.setName(dr.getString(2));
                    return cat;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Upserts a tax customer category by ID, leaving it at STATUS 1 so the reader above skips it
     * afterwards.
     */
    public int syncTaxCustCategory(final CategorySync taxcat) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE TAXCUSTCATEGORIES SET NAME = ?, STATUS=1  WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, taxcat.getName()); 
                        setString(2, taxcat.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO TAXCUSTCATEGORIES(ID, NAME, STATUS) VALUES (?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, taxcat.getId()); 
                            setString(2, taxcat.getName()); 
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
     /**
      * Same shape as the tax customer category reader, over TAXCATEGORIES.
      */
     public List<CategorySync> getTaxCategoriesList() {
        try {
            return new PreparedSentence(s, "SELECT ID, NAME FROM TAXCATEGORIES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    CategorySync cat = new CategorySync();    
                    cat.setId(dr.getString(1));
                    cat.setName(dr.getString(2));
                    return cat;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
     /**
      * Upserts a tax category by ID, leaving it at STATUS 1.
      */
     public int syncTaxCategory(final CategorySync taxcat) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE TAXCATEGORIES SET NAME = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, taxcat.getName()); 
                        setString(2, taxcat.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO TAXCATEGORIES(ID, NAME, STATUS) VALUES (?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, taxcat.getId()); 
                            setString(2, taxcat.getName()); 
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
     
    /**
     * Lists TAXES at STATUS 0 with their category and customer-category links, parent, rate,
     * cascade flag and order.
     */
    public List<TaxSync> getTaxesList() {
        try {
            return new PreparedSentence(s, "SELECT ID, NAME, CATEGORY, CUSTCATEGORY, PARENTID, RATE, RATECASCADE, RATEORDER FROM TAXES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    TaxSync tax = new TaxSync();    
                    tax.setId(dr.getString(1));
                    tax.setName(dr.getString(2));
                    tax.setTaxcategoryid(dr.getString(3));
                    tax.setTaxcustcategoryid(dr.getString(4));
                    tax.setParentid(dr.getString(5));
                    tax.setRate(dr.getDouble(6));
                    // RATECASCADE arrives as a boolean and RATEORDER as an int; syncTax binds them
                    // with the same types.
                    tax.setCascade(dr.getBoolean(7));
                    tax.setOrder(dr.getInt(8));
                    
                    return tax;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;        
    }
    
    /**
     * Upserts one tax by ID with eight values, ending at STATUS 1.
     */
    public int syncTax(final TaxSync tax) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE TAXES SET NAME = ?, CATEGORY = ?, CUSTCATEGORY = ?, PARENTID = ?, RATE = ?, RATECASCADE = ?, RATEORDER=?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, tax.getName()); 
                        setString(2, tax.getTaxcategoryid()); 
                        setString(3, tax.getTaxcustcategoryid()); 
                        setString(4, tax.getParentid()); 
                        setDouble(5, tax.getRate()); 
                        setBoolean(6, tax.isCascade()); 
                        setInt(7, tax.getOrder());
                        setString(8, tax.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO TAXES(ID, NAME, CATEGORY, CUSTCATEGORY, PARENTID, RATE, RATECASCADE, RATEORDER, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, tax.getId()); 
                            setString(2, tax.getName()); 
                            setString(3, tax.getTaxcategoryid()); 
                            setString(4, tax.getTaxcustcategoryid()); 
                            setString(5, tax.getParentid()); 
                            setDouble(6, tax.getRate());
                            setBoolean(7, tax.isCascade());
                            setInt(8, tax.getOrder());
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Lists BRANDS at STATUS 0 as id and name pairs carried in CategorySync.
     */
    public List<CategorySync> getBrandsList() {
        try {
            return new PreparedSentence(s, "SELECT ID, NAME FROM BRANDS WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    CategorySync cat = new CategorySync();    
                    cat.setId(dr.getString(1));
                    cat.setName(dr.getString(2));
                    return cat;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Upserts one brand by ID, ending at STATUS 1.
     */
    public int syncBrand(final CategorySync cat) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE BRANDS SET NAME = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, cat.getName()); 
                        setString(2, cat.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO BRANDS(ID, NAME, STATUS) VALUES (?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, cat.getId()); 
                            setString(2, cat.getName()); 
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Lists CATEGORIES at STATUS 0, including PARENTID, on which the '-1' category split in the
     * product queries depends.
     */
    public List<CategorySync> getCategoriesList() {
        try {
            return new PreparedSentence(s, "SELECT ID, NAME, CODE, RECEIPTNOTE, PARENTID, IMAGE FROM CATEGORIES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    CategorySync cat = new CategorySync();    
                    cat.setId(dr.getString(1));
                    cat.setName(dr.getString(2));
                    cat.setCode(dr.getString(3));
                    cat.setRecNote(dr.getString(4));
                    cat.setParentid(dr.getString(5));
                    cat.setImage(dr.getBytes(6));
                    return cat;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Upserts one category by ID with its code, parent and image, ending at STATUS 1.
     */
    public int syncCategory(final CategorySync cat) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE CATEGORIES SET NAME = ?, CODE=?, PARENTID= ?, IMAGE = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, cat.getName()); 
                        setString(2, cat.getCode()); 
                        setString(3, cat.getParentid()); 
                        setBytes(4, cat.getImage()); 
                        setString(5, cat.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO CATEGORIES(ID, NAME, CODE, PARENTID, IMAGE, STATUS) VALUES (?, ?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, cat.getId()); 
                            setString(2, cat.getName()); 
                            setString(3, cat.getCode()); 
                            setString(4, cat.getParentid());
                            setBytes(5, cat.getImage());
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Builds full product objects for one side of the category split. The three helper lists are
     * loaded first. Then each product row collects its matching alternate units and materials,
     * plus at most one scale attribute. Any exception thrown while listing is printed, and the
     * whole result becomes null.
     */
    public List<ProductSync> getProductsList(boolean mats) {
        try {
            // Get the AlterUom info
            final List<AlterUomSync> altUomList=getAlterUomsList(mats);
            // Get the material info
            final List<MaterialSync> matList= getProductMatsList(mats);
            // Get the scale attrs
            final List<ObjectArray> scaleAttrList = getScaleAttributes(mats);
            
            // A helper that failed returns null, and one with no rows returns an empty list. Both
            // cases fold into these flags, which are computed once outside the row callback and
            // let the per-row code skip the scans.
            final boolean bAltUomList = !(altUomList == null || altUomList.isEmpty());
            final boolean bMatList = !(matList == null || matList.isEmpty());
            final boolean bScaleAttrList = !(scaleAttrList == null || scaleAttrList.isEmpty());
            
            // The LEFT JOIN to PRODUCTS_CAT keeps products that have no catalog row; for them
            // PC.PRODUCT and PC.CATORDER come back null.
            return new PreparedSentence(s, "SELECT P.ID, P.REFERENCE, P.CODE, P.NAME, P.PRICEBUY, P.PRICESELL, P.TAXCAT, P.CATEGORY, P.IMAGE, P.ATTRIBUTES, P.UNIT, P.ISCOM, P.ISSCALE, P.BRAND, P.STOCKCOST, P.STOCKVOLUME, PC.PRODUCT, PC.CATORDER FROM PRODUCTS P JOIN CATEGORIES C ON P.CATEGORY=C.ID LEFT JOIN PRODUCTS_CAT PC ON P.ID = PC.PRODUCT WHERE " + (mats ? "(C.ID = '-1' OR C.PARENTID = '-1')" : "C.ID != '-1' AND (C.PARENTID IS NULL OR C.PARENTID != '-1')") + " AND P.STATUS=0", null, new SerializerRead() {
                @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        ProductSync product = new ProductSync();    
                        product.setId(dr.getString(1));
                        product.setReference(dr.getString(2));
                        product.setCode(dr.getString(3));
                        product.setName(dr.getString(4));
                        product.setPricebuy(dr.getDouble(5));
                        product.setPricesell(dr.getDouble(6));
                        product.setTaxCategoryId(dr.getString(7));
                        product.setCategoryId(dr.getString(8));
                        product.setImage(dr.getBytes(9));
                        product.setAttributes(dr.getBytes(10));
                        product.setUnit(dr.getString(11));
                        product.setCom(dr.getBoolean(12));
                        product.setScale(dr.getBoolean(13));
                        product.setBrand(dr.getString(14));
                        product.setStockcost(dr.getDouble(15));
                        product.setStockvolume(dr.getDouble(16));
                        // A product counts as in the catalog exactly when the joined PC.PRODUCT is
                        // not null. For example, a product with no PRODUCTS_CAT row gets false.
                        product.setIncatelog(dr.getString(17) != null);
                        product.setCatorder(dr.getInt(18));

                        // Each row scans the whole alternate-unit list, so the cost grows with
                        // products times lines: 500 products and 800 lines mean 400,000 ID
                        // comparisons. Every matching line is added, in list order.
                        if (bAltUomList) {
                            for (AlterUomSync l : altUomList) {
                                if (l.getProduct().equals(product.getId())) {
                                    product.getAlterUom().add(l);
                                }
                            }
                        }

                        // Materials are matched the same way, with one full scan per product,
                        // keeping all matches.
                        if (bMatList) {
                            for (MaterialSync m : matList) {
                                if (m.getProduct().equals(product.getId())) {
                                    product.getProdmat().add(m);
                                }
                            }
                        }
                        // The scale-attribute scan stops at the first match, so if several rows
                        // share a product ID, only the earliest one in the list is attached.
                        if (bScaleAttrList) {
                            for (ObjectArray o : scaleAttrList) {
                                if (((String) o.getItem().get(0)).equals(product.getId())) {
                                    product.setScaleAttr(o);
                                    break;
                                }
                            }
                        }

                        return product;
                    }    
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;  
        
    }
    
    /**
     * Lists MATERIALS_UNITS rows whose material product is at STATUS 0. Dates leave as SIMPLEDATE
     * text, which syncMaterial parses back with the same format.
     */
    public List<MaterialSync> getMaterialsList() {
        try {
            return new PreparedSentence(s, "SELECT M.MATERIAL, M.UNIT, M.AMOUNT, M.PRICEBUY, M.PRODDATE, M.EXPDATE FROM MATERIALS_UNITS M, PRODUCTS P WHERE M.MATERIAL=P.ID AND P.STATUS=0", null, new SerializerRead() {
                        @Override
                        public Object readValues(DataRead dr) throws BasicException {
                            MaterialSync mat = new MaterialSync();    
                            mat.setMaterial(dr.getString(1));
                            mat.setUnit(dr.getString(2));
                            mat.setAmount(dr.getDouble(3));
                            mat.setPrice(dr.getDouble(4));
                            mat.setProddate(Formats.SIMPLEDATE.formatValue(dr.getTimestamp(5)));
                            mat.setExpdate(Formats.SIMPLEDATE.formatValue(dr.getTimestamp(6)));
                            
                            return mat;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Upsert keyed on MATERIAL alone: the UPDATE changes every row with that material, and the
     * INSERT runs only when none matched. Production and expiry dates are parsed from SIMPLEDATE
     * text, the format getMaterialsList produces.
     */
    public int syncMaterial(final MaterialSync mat) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {              

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE MATERIALS_UNITS SET UNIT=?, AMOUNT=?, PRICEBUY=?, PRODDATE=?, EXPDATE=? WHERE MATERIAL= ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, mat.getUnit()); 
                        setDouble(2, mat.getAmount());
                        setDouble(3, mat.getPrice()); 
                        // parseValue yields an Object, which is cast to Date for the timestamp
                        // parameter.
                        setTimestamp(4, (java.util.Date) Formats.SIMPLEDATE.parseValue(mat.getProddate()));
                        setTimestamp(5, (java.util.Date) Formats.SIMPLEDATE.parseValue(mat.getExpdate()));
                        setString(6, mat.getMaterial()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO MATERIALS_UNITS(MATERIAL, UNIT, AMOUNT, PRICEBUY, PRODDATE, EXPDATE) VALUES (?, ?, ?, ?, ?, ?)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, mat.getMaterial()); 
                            setString(2, mat.getUnit());
                            setDouble(3, mat.getAmount());
                            setDouble(4, mat.getPrice());
                            setTimestamp(5, (java.util.Date) Formats.SIMPLEDATE.parseValue(mat.getProddate()));
                            setTimestamp(6, (java.util.Date) Formats.SIMPLEDATE.parseValue(mat.getExpdate()));
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Reads product-to-material amounts for one side of the category split. Only getProductsList
     * calls it, and it groups the rows by M.PRODUCT.
     */
    private List<MaterialSync> getProductMatsList(boolean mats) {
        try {            
            return new PreparedSentence(s, "SELECT M.PRODUCT, M.MATERIAL, M.AMOUNT FROM PRODUCTS_MAT M,PRODUCTS P, CATEGORIES C WHERE M.PRODUCT = P.ID AND P.CATEGORY=C.ID AND " + (mats ? "(C.ID = '-1' OR C.PARENTID = '-1')" : "C.ID != '-1' AND (C.PARENTID IS NULL OR C.PARENTID != '-1')") + " AND P.STATUS=0", null, new SerializerRead() {
                        @Override
                        public Object readValues(DataRead dr) throws BasicException {
                            MaterialSync mat = new MaterialSync();    
                            mat.setProduct(dr.getString(1));
                            mat.setMaterial(dr.getString(2));
                            mat.setAmount(dr.getDouble(3));
                            
                            return mat;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Lists ACC_DEPARTMENTS at STATUS 0; the CONTENT bytes are carried in the config property.
     */
    public List<LocationSync> getDepartmentsList() {
        try {
            return new StaticSentence(s, "SELECT ID, NAME, ADDRESS, CONTENT FROM ACC_DEPARTMENTS WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    LocationSync loc = new LocationSync();
                    loc.setId(dr.getString(1));
                    loc.setName(dr.getString(2));
                    loc.setAddress(dr.getString(3));
                    loc.setConfig(dr.getBytes(4));
                    
                    return loc;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;
        
    }
    
    /**
     * Upserts one department by ID, writing CONTENT from config, and ends at STATUS 1.
     */
    public int syncDepartments(final LocationSync loc) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE ACC_DEPARTMENTS SET NAME = ?, ADDRESS=?, CONTENT=?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, loc.getName()); 
                        setString(2, loc.getAddress());
                        setBytes(3, loc.getConfig());
                        setString(4, loc.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO ACC_DEPARTMENTS(ID, NAME, ADDRESS, CONTENT, STATUS) VALUES (?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, loc.getId()); 
                            setString(2, loc.getName()); 
                            setString(3, loc.getAddress());
                            setBytes(4, loc.getConfig());
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Upserts one ACC_SCHEDULES row by ID, ending at STATUS 1. getSchedulesList reads the same
     * four columns.
     */
    public int syncSchedule(final ScheduleSync sched) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE ACC_SCHEDULES SET NAME = ?, DESCRIPTION=?, ACCOUNT_TYPE=?, STATUS=1 WHERE ID= ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, sched.getName()); 
                        setString(2, sched.getDescription());
                        setString(3, sched.getAccType());
                        setString(4, sched.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO ACC_SCHEDULES(ID, NAME, DESCRIPTION, ACCOUNT_TYPE, STATUS) VALUES (?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, sched.getId()); 
                            setString(2, sched.getName()); 
                            setString(3, sched.getDescription());
                            setString(4, sched.getAccType());
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Upserts one ACC_SUBSCHEDULES row by ID with eight values, including sort order and parent,
     * ending at STATUS 1.
     */
    public int syncSubSchedule(final SubScheduleSync sched) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE ACC_SUBSCHEDULES SET CODE=?, NAME = ?, DESCRIPTION=?, DEPARTMENT=?, SCHEDULE=?, SORTORDER=?, PARENTID=?, STATUS=1 WHERE ID= ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, sched.getCode()); 
                        setString(2, sched.getName()); 
                        setString(3, sched.getDescription());
                        setString(4, sched.getDept());
                        setString(5, sched.getSchedule());
                        // SORTORDER is bound as an int, and getSubSchedulesList reads it back with
                        // getInt.
                        setInt(6, sched.getSortOrder());
                        setString(7, sched.getParent());
                        setString(8, sched.getId()); 
                    } 
                    
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO ACC_SUBSCHEDULES(ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SCHEDULE, SORTORDER, PARENTID, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, sched.getId()); 
                            setString(2, sched.getCode()); 
                            setString(3, sched.getName());
                            setString(4, sched.getDescription());
                            setString(5, sched.getDept());
                            setString(6, sched.getSchedule());
                            setInt(7, sched.getSortOrder());
                            setString(8, sched.getParent());
                        }
                    }); 

                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Upserts one account head and keeps its DEBIT and CREDIT totals in line with a changed
     * opening balance or head type. Sub-schedules "1" and "2" also update the linked SUPPLIERS or
     * CUSTOMERS row in the same statement; any other value touches ACC_ACCOUNTHEADS alone.
     */
    public int syncAccountHead(final AccountHeadSync head) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {

            @Override
            public Integer transact() throws BasicException {
                String sqlupdate=null;
                // A switch on a String throws NullPointerException when getSubSchedule() is null,
                // so every head must carry a sub-schedule.
                switch(head.getSubSchedule()) {
                    
                    // Sub-schedules "1" and "2" share one statement; the inner test on "1" picks
                    // SUPPLIERS, and otherwise CUSTOMERS, aliased C either way.
                    case "1":
                    case "2":
                        // When the stored balance or head type differs from the incoming one, the
                        // old opening amount is removed from its side and the new one added to its
                        // side. Example: stored type 0, balance 100, DEBIT 250, CREDIT 40. An
                        // incoming type 1, balance 150 gives DEBIT 250-100=150 and CREDIT
                        // 40+150=190. An incoming type 0, balance 150 gives DEBIT 250+50=300 and
                        // CREDIT 40. C.CURDEBT gains the incoming balance minus A.OPEN_BALANCE,
                        // starting from 0 when null.
                        sqlupdate="UPDATE " + (head.getSubSchedule().equals("1")?"SUPPLIERS":"CUSTOMERS") + " C, ACC_ACCOUNTHEADS A SET A.CODE=?, A.NAME = ?, A.DESCRIPTION=?, A.DEPARTMENT=?, A.SUB_SCHEDULE=?, A.OPEN_DATE=?, A.DEBIT= IF((A.OPEN_BALANCE!=" + head.getOpenBalance() + " OR A.HEAD_TYPE!=" + 
                        head.getHeadType() + "),IF(" + head.getHeadType() + "=0,IF(A.HEAD_TYPE=0,A.DEBIT+(" + head.getOpenBalance() +  "-A.OPEN_BALANCE),A.DEBIT+" + head.getOpenBalance() + 
                        "),IF(A.HEAD_TYPE=0,A.DEBIT-A.OPEN_BALANCE,A.DEBIT)),A.DEBIT), A.CREDIT= IF((A.OPEN_BALANCE!=" + head.getOpenBalance() + " OR A.HEAD_TYPE!=" + head.getHeadType() +
                        "),IF(" + head.getHeadType() + "=1,IF(A.HEAD_TYPE=1,A.CREDIT+(" + head.getOpenBalance() +  "-A.OPEN_BALANCE),A.CREDIT+" + head.getOpenBalance() +
                        "),IF(A.HEAD_TYPE=1,A.CREDIT-A.OPEN_BALANCE,A.CREDIT)),A.CREDIT),A.OPEN_BALANCE=" + head.getOpenBalance() + ", C.CURDEBT=IF(A.OPEN_BALANCE!=" + 
                        head.getOpenBalance() + ",COALESCE(C.CURDEBT,0)+(" + head.getOpenBalance() +  "-A.OPEN_BALANCE),C.CURDEBT), A.HEAD_TYPE=?, A.STATUS=1 WHERE A.ID=C.ID AND A.ID= ?";
                    break;
                    default:    
                        // Same balance arithmetic on ACC_ACCOUNTHEADS alone, and a head type other
                        // than 0 or 1 puts the balance on neither side. DEBIT and CREDIT are
                        // assigned before OPEN_BALANCE and HEAD_TYPE. Where assignments apply left
                        // to right, as MySQL does for a single table, this order makes them
                        // compare against the stored values; moving them later would change the
                        // result.
                        sqlupdate="UPDATE ACC_ACCOUNTHEADS SET CODE=?, NAME = ?, DESCRIPTION=?, DEPARTMENT=?, SUB_SCHEDULE=?, OPEN_DATE=?, DEBIT= IF((OPEN_BALANCE!=" + head.getOpenBalance() + " OR HEAD_TYPE!=" + 
                        head.getHeadType() + "),IF(" + head.getHeadType() + "=0,IF(HEAD_TYPE=0,DEBIT+(" + head.getOpenBalance() +  "-OPEN_BALANCE),DEBIT+" + head.getOpenBalance() + 
                        "),IF(HEAD_TYPE=0,DEBIT-OPEN_BALANCE,DEBIT)),DEBIT), CREDIT= IF((OPEN_BALANCE!=" + head.getOpenBalance() + " OR HEAD_TYPE!=" + head.getHeadType() +
                        "),IF(" + head.getHeadType() + "=1,IF(HEAD_TYPE=1,CREDIT+(" + head.getOpenBalance() +  "-OPEN_BALANCE),CREDIT+" + head.getOpenBalance() +
                        "),IF(HEAD_TYPE=1,CREDIT-OPEN_BALANCE,CREDIT)),CREDIT), OPEN_BALANCE=" + head.getOpenBalance() + ", HEAD_TYPE=?, STATUS=1 WHERE ID= ?";
                    break;
                }
                // Both statements use the same eight placeholders in the same order, so one
                // DataParams serves either branch. If a ? is added to one, the other must match.
                int i= new PreparedSentence(s, sqlupdate
                    , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, head.getCode());
                        setString(2, head.getName());
                        setString(3, head.getDescription());
                        setString(4, head.getDept());
                        setString(5, head.getSubSchedule());
                        // OPEN_DATE arrives as SIMPLEDATETIME text, the format getAccountHeadsList
                        // writes, and is parsed back to a Date.
                        setTimestamp(6, (java.util.Date) Formats.SIMPLEDATETIME.parseValue(head.getOpenDate()));
                        setInt(7, head.getHeadType());
                        setString(8, head.getId()); 
                    } 
                    
                }); 
                
                // No head has this ID, so one is inserted with the balance on the side given by
                // the head type. Type 0 with balance 500 gives DEBIT 500 and CREDIT 0; type 1
                // gives DEBIT 0 and CREDIT 500; any other type leaves both at 0. These numbers are
                // concatenated into VALUES, so only eight ? remain. No linked party row is touched
                // on this path.
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO ACC_ACCOUNTHEADS(ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SUB_SCHEDULE, OPEN_DATE, OPEN_BALANCE, DEBIT, CREDIT, HEAD_TYPE, STATUS) VALUES (?, ?, ?, ?, ?, ?, ? , " + 
                            head.getOpenBalance() + ", " + (head.getHeadType()==0?head.getOpenBalance():"0") + ", " + (head.getHeadType()==1?head.getOpenBalance():"0") + ", ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, head.getId());
                            setString(2, head.getCode());
                            setString(3, head.getName());
                            setString(4, head.getDescription());
                            setString(5, head.getDept());
                            setString(6, head.getSubSchedule());
                            setTimestamp(7, (java.util.Date) Formats.SIMPLEDATETIME.parseValue(head.getOpenDate()));
                            setInt(8, head.getHeadType());
                        }
                    }); 

                }
                
                return i; 
            }            
        };
         return t.execute();
     }
    
    /**
     * Lists ACC_SCHEDULES at STATUS 0 with the same four columns syncSchedule writes.
     */
    public List<ScheduleSync> getSchedulesList() {
        try {
            return new StaticSentence(s, "SELECT ID, NAME, DESCRIPTION, ACCOUNT_TYPE FROM ACC_SCHEDULES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    ScheduleSync sched = new ScheduleSync();   
                    sched.setId(dr.getString(1));
                    sched.setName(dr.getString(2));
                    sched.setDescription(dr.getString(3));
                    sched.setAccType(dr.getString(4));
                    
                    return sched;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;        
    }
    
    /**
     * Lists ACC_SUBSCHEDULES at STATUS 0. The eight columns match the values syncSubSchedule
     * binds, with SORTORDER as an int.
     */
    public List<SubScheduleSync> getSubSchedulesList() {
        try {
            return new StaticSentence(s, "SELECT ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SCHEDULE, SORTORDER, PARENTID FROM ACC_SUBSCHEDULES WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    SubScheduleSync sched = new SubScheduleSync();   
                    sched.setId(dr.getString(1));
                    sched.setCode(dr.getString(2));
                    sched.setName(dr.getString(3));
                    sched.setDescription(dr.getString(4));
                    sched.setDept(dr.getString(5));
                    sched.setSchedule(dr.getString(6));
                    sched.setSortOrder(dr.getInt(7));
                    sched.setParent(dr.getString(8));
                    
                    return sched;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;        
    }
    
    /**
     * Lists account heads at STATUS 0. OPEN_DATE is formatted with SIMPLEDATETIME, the same format
     * syncAccountHead parses, so a head can round-trip.
     */
    public List<AccountHeadSync> getAccountHeadsList() {
        try {
            return new StaticSentence(s, "SELECT ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SUB_SCHEDULE, OPEN_DATE, OPEN_BALANCE, HEAD_TYPE FROM ACC_ACCOUNTHEADS WHERE STATUS=0", null, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    AccountHeadSync sched = new AccountHeadSync();   
                    sched.setId(dr.getString(1));
                    sched.setCode(dr.getString(2));
                    sched.setName(dr.getString(3));
                    sched.setDescription(dr.getString(4));
                    sched.setDept(dr.getString(5));
                    sched.setSubSchedule(dr.getString(6));
                    sched.setOpenDate(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(7)));
                    sched.setOpenBalance(dr.getDouble(8));
                    sched.setHeadType(dr.getInt(9));
                    
                    return sched;
                }
            }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return null;        
    }
    
    /**
     * Lists expense accounts whose account head shares the ID and is at STATUS 0. Only
     * BasicException is caught here.
     */
    public List<CategorySync> getExpenseAccountsList() {
        try {
            return new StaticSentence(s, "SELECT E.ID, E.NAME FROM EXPENSES_ACCOUNTS E, ACC_ACCOUNTHEADS A WHERE E.ID = A.ID AND A.STATUS=0", null, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        CategorySync exp = new CategorySync();
                        exp.setId(dr.getString(1));
                        exp.setName(dr.getString(2));
                        
                        return exp;
                    }
                }).list();
        } catch (BasicException ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Lists expenses whose RECEIPTS row, joined on the same ID, is at STATUS 0. The date is sent
     * as SIMPLEDATETIME text.
     */
    public List<ExpenseSync> getExpensesList() {
        try {
            return new StaticSentence(s, "SELECT E.ID, E.DATENEW, E.EXPENSES_ACCOUNT, E.DESCRIPTION, E.SUPPLIER, E.AMOUNT, E.TAXID, E.BILLNO, E.DISCOUNT, E.ROUNDOFF, E.VOUCHERTYPE FROM EXPENSES E, RECEIPTS R WHERE E.ID = R.ID AND R.STATUS=0", null, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        ExpenseSync exp = new ExpenseSync();
                        exp.setId(dr.getString(1));
                        exp.setDatenew(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(2)));
                        exp.setCategory(dr.getString(3));
                        exp.setDescription(dr.getString(4));
                        exp.setSupplier(dr.getString(5));
                        exp.setAmount(dr.getDouble(6));
                        exp.setTaxid(dr.getString(7));
                        exp.setBillno(dr.getString(8));
                        exp.setDiscount(dr.getDouble(9));
                        exp.setRoundOff(dr.getDouble(10));
                        exp.setVoucher(dr.getString(11));   
                        
                        return exp;
                    }
                }).list();
        } catch (BasicException ex) {
            System.out.println(ex.getMessage());
        }
        return null;
    }
    
    /**
     * Lists cancelled-KOT log rows at STATUS 0, oldest DATENEW first, capped at recLimit rows.
     * Both timestamps are sent as SIMPLEDATETIME text.
     */
    public List<CancelKOT> getCancelKOTList() {
        try {
            String sqlcmd="SELECT ID, MONEY, DATENEW, TOKEN, WAITER, PERSON, DELIVERY, PRODUCT, UNITS, NOTES, ORDEREDON FROM CANCEL_KOT_LOG WHERE STATUS=0 ORDER BY DATENEW LIMIT " + recLimit;
            
            return new StaticSentence(s, sqlcmd, null, new SerializerRead() {
                     @Override
                     public Object readValues(DataRead dr) throws BasicException {
                         CancelKOT ck = new CancelKOT();
                         
                         ck.setId(dr.getString(1));
                         ck.setMoney(dr.getString(2));
                         ck.setDatenew(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(3)));
                         ck.setToken(dr.getInt(4));
                         ck.setWaiter(dr.getString(5));
                         ck.setPerson(dr.getString(6));
                         ck.setDelivery(dr.getString(7));
                         ck.setProduct(dr.getString(8));
                         ck.setUnits(dr.getDouble(9));
                         ck.setNotes(dr.getString(10));
                         ck.setOrderOn(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(11)));
                         
                         return ck;
                     }
                 }).list();
         } catch (BasicException ex) {
             System.out.println(ex.getMessage());
         }
         
         return null;
    }
    
    /**
     * Lists LOCATIONS at STATUS 0. Unlike the other readers, the catch block prints nothing, so a
     * failure shows only as a null result.
     */
    public List<LocationSync> getLocationsList() {
        try {
            return new StaticSentence(s, "SELECT ID, NAME, ADDRESS FROM LOCATIONS WHERE STATUS=0", null, new SerializerRead() {
               @Override
               public Object readValues(DataRead dr) throws BasicException {
                   LocationSync loc = new LocationSync();
                   loc.setId(dr.getString(1));
                   loc.setName(dr.getString(2));
                   loc.setAddress(dr.getString(3));
                   
                   return loc;
               }
           }).list();
        } catch (Exception ex) {
        }
        
        return null;
        
    }
    
    /**
     * Upserts one location by ID, ending at STATUS 1.
     */
    public int syncLocations(final LocationSync loc) throws BasicException{
        Transaction<Integer> t =  new Transaction<Integer>(s) {
               

            @Override
            public Integer transact() throws BasicException {
                int i= new PreparedSentence(s, "UPDATE LOCATIONS SET NAME = ?, ADDRESS=?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() { 
                    
                    @Override
                    public void writeValues() throws BasicException { 
                        setString(1, loc.getName()); 
                        setString(2, loc.getAddress());
                        setString(3, loc.getId()); 
                    }  
                }); 
                
                if (i == 0) {
                    i= new PreparedSentence(s, "INSERT INTO LOCATIONS(ID, NAME, ADDRESS, STATUS) VALUES (?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() { 

                        public void writeValues() throws BasicException { 
                            setString(1, loc.getId()); 
                            setString(2, loc.getName()); 
                            setString(3, loc.getAddress());
                        }
                    }); 
                }
                
                return i; 
            }  
        };
         return t.execute();
     }
    
    /**
     * Applies incoming closed-cash records one by one and returns the MONEY ids that changed a
     * row. Each record first updates DATEEND on the local row with the same MONEY and, when none
     * matched, is inserted through dlSystem. The ids that succeeded are then marked STATUS 1 in
     * one statement.
     */
    public List syncClosedCash(List<ClosedCashSync> cclist, AppView app, DataLogicSystem dlSystem) {
        // Reads the activecash property from the resource named after this host plus
        // "/properties"; for example, host till1 reads till1/properties. The value is compared
        // with each record's MONEY below.
        String sActiveCashIndex = dlSystem.getResourceAsProperties(app.getProperties().getHost() + "/properties").getProperty("activecash");
        List<String> successlist = new ArrayList<>();
        // The cast runs before the loop and outside any try, so an AppView that is not a JRootApp
        // throws ClassCastException to the caller.
        JRootApp rootApp=(JRootApp)app;
        
        for(ClosedCashSync cash : cclist) {
           try {
                 // Only DATEEND changes on an existing row. The text date is parsed with
                 // SIMPLEDATETIME, the format getClosedCash writes.
                 int i = new StaticSentence(s
                         , "UPDATE CLOSEDCASH SET DATEEND=? WHERE MONEY=?"
                         , new SerializerWriteBasic(Datas.TIMESTAMP, Datas.STRING)).exec(Formats.SIMPLEDATETIME.parseValue(cash.getDateEnd()), cash.getMoney());
                 if (i == 0) {
                     // Values are passed to execInsertCash in this order: money, host, sequence,
                     // start, end.
                     i = dlSystem.execInsertCash(new Object[] {
                        cash.getMoney(),
                        cash.getHost(),
                        cash.getSeq(),
                        Formats.SIMPLEDATETIME.parseValue(cash.getDateStart()),
                        Formats.SIMPLEDATETIME.parseValue(cash.getDateEnd())});
                 }
                     
                 // A record counts as applied only when one of the two statements reported a
                 // changed row.
                 if(i > 0) {
                     // When the applied record is this host's active cash, the running app's cash
                     // index, sequence and dates are replaced with its values, and the
                     // carry-forward is reset to 0.0.
                     if (cash.getMoney().equals(sActiveCashIndex)) {
                         rootApp.setActiveCashIndex(cash.getMoney());
                         rootApp.setActiveCashSequence(cash.getSeq());
                         rootApp.setActiveCashDateStart((Date)Formats.SIMPLEDATETIME.parseValue(cash.getDateStart()));
                         rootApp.setActiveCashDateEnd((Date)Formats.SIMPLEDATETIME.parseValue(cash.getDateEnd()));
                         rootApp.setActiveCashCarryFwd(0.0);
                     }
                     successlist.add(cash.getMoney());
                 }
             } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
        
        // Marks all applied ids in one UPDATE after the loop; the returned list holds the same
        // ids.
        execClosedCashUpdate(successlist);
        return successlist;
    }
    
    /**
     * Lists local closed-cash rows at STATUS 0 in HOSTSEQUENCE order, with dates as SIMPLEDATETIME
     * text. Unlike the master-data readers, it lets BasicException reach the caller.
     */
    public List<ClosedCashSync> getClosedCash() throws BasicException {
        return new StaticSentence(s, "SELECT MONEY,HOST,HOSTSEQUENCE, DATESTART, DATEEND FROM CLOSEDCASH WHERE STATUS = 0 ORDER BY HOSTSEQUENCE"
                , null, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ClosedCashSync cash = new ClosedCashSync();
                cash.setMoney(dr.getString(1));
                cash.setHost(dr.getString(2));
                cash.setSeq(dr.getInt(3));
                cash.setDateStart(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(4)));
                cash.setDateEnd(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(5)));
                return cash;
            }
        }).list();
    }
    
    /**
     * Sets STATUS 1, in one statement, on the given MONEY ids that are still at STATUS 0. An empty
     * list sends nothing, and errors are printed rather than thrown.
     */
    public void execClosedCashUpdate(List<String> successlist) {
        // Works on a copy, so the placeholder count and the values bound by idParams come from the
        // same list even if the caller's list changes.
        final List<String> ids = new ArrayList<>(successlist);
        
        if (!ids.isEmpty()) {
            try {
                // Three ids give IN (?,?,?). The STATUS = 0 condition leaves rows that are already
                // marked untouched, so repeating a call changes nothing.
                new PreparedSentence(s, "UPDATE CLOSEDCASH SET STATUS = 1 WHERE STATUS = 0 AND MONEY IN (" + placeholders(ids.size()) + ")"
                        , SerializerWriteParams.INSTANCE).exec(idParams(ids));
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
    }
    
    /**
     * Builds a comma-separated run of ? markers: 1 gives "?", 3 gives "?,?,?", and 0 gives an
     * empty string. Callers check for an empty list first, since IN () is not valid SQL.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
    
    /**
     * Binds each id to parameter i+1 in list order, so the values line up with a placeholders
     * string of the same size.
     */
    private static DataParams idParams(final List<String> ids) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                for (int i = 0; i < ids.size(); i++) {
                    setString(i + 1, ids.get(i));
                }
            }
        };
    }
    
    /**
     * Lists sales orders with SO_TYPE below 2 and STATUS 0 or -1, joined to their RECEIPTS row by
     * SO_ID, in SO_NUMBER order and capped by recLimit. Person and location come through LEFT
     * JOINs, so orders without them still appear with those columns null. TicketInfo's order
     * serializer reads the rows, so the column order is tied to that reader.
     */
    public List getOrders() throws BasicException {
        return new PreparedSentence(s, "SELECT T.ID, T.SO_TYPE, T.SO_NUMBER, R.DATENEW, R.MONEY, R.ATTRIBUTES, P.ID, P.NAME, T.CUSTOMER, T.REMARK, R.DEPARTMENT, T.TMPCUSTOMER, T.DELIVERY_DATE, T.WAITER, T.PLACE, T.DELIVERY, T.ORDERSTATUS, L.ID, L.NAME, T.STATUS FROM RECEIPTS R JOIN SALES_ORDERS T ON R.SO_ID=T.ID LEFT JOIN PEOPLE P ON T.PERSON = P.ID LEFT JOIN LOCATIONS L ON T.LOCATION = L.ID WHERE T.SO_TYPE < 2 AND (T.STATUS = 0 OR T.STATUS = -1) ORDER BY T.SO_NUMBER LIMIT " + recLimit
                , null, TicketInfo.getSerializerReadOrder()).list();
    }

    /**
     * Lists TICKETS joined by ID to RECEIPTS with STATUS 0 or -1, in TICKETID order and capped by
     * recLimit. SerializerReadClass reads the thirty columns into TicketInfo, so their order is
     * tied to that class's reader.
     */
    public List getTickets() throws BasicException {
        return new PreparedSentence(s, "SELECT T.ID, T.TICKETTYPE, T.TICKETID, R.DATENEW, R.MONEY, R.ATTRIBUTES, P.ID, P.NAME, T.CUSTOMER, T.WAITER, T.PAX, T.COMMISSION, T.SERVICE, R.DEPARTMENT, T.REFUNDSTATUS, T.SUPPLIER, R.SO_ID, T.TMPCUSTOMER, T.DELIVERY, T.PLACE, T.TOKEN, T.DRIVER, T.PAID, T.DRIVERPAID, T.REMARK, L.ID, L.NAME, T.DEBTPAID, T.REFUNDAMT, T.STATUS FROM RECEIPTS R JOIN TICKETS T ON R.ID = T.ID LEFT JOIN PEOPLE P ON T.PERSON = P.ID LEFT JOIN LOCATIONS L ON T.LOCATION = L.ID WHERE (T.STATUS = 0 OR T.STATUS = -1) ORDER BY T.TICKETID LIMIT " + recLimit
                , null, new SerializerReadClass(TicketInfo.class)).list();
    }
    
    /**
     * Lists deleted-ticket headers at STATUS 0, with no row cap. For each header a second query
     * fetches its lines from the delete log, so N headers cost N+1 queries.
     */
    public List getTicketsDelete() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, TICKETTYPE, TICKETID, PERSON, DATENEW, CUSTOMER, SERVICE FROM TICKETS_DELETE_LOG WHERE STATUS = 0", null
                , new SerializerRead() {
                    public Object readValues(DataRead dr) throws BasicException {
                        Ticket t = new Ticket();
                        t.setId(dr.getString(1));
                        t.setTicketType(dr.getInt(2));
                        t.setTicketId(dr.getInt(3));
                        t.setUser(dr.getString(4));
                        t.setDate(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(5)));
                        t.setCustomer(dr.getString(6));
                        t.setService(dr.getDouble(7));

                        // Runs inside readValues on the same session, keyed by the header ID just
                        // read. Lines are inner-joined to TAXES, so a line whose TAXID has no tax
                        // row is not returned.
                        List<TicketLineInfo> lines = new PreparedSentence(s, "SELECT L.TICKET, L.LINE, L.PRODUCT,L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE, T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.ATTRIBUTES,L.UNIT,L.PRICESELL,L.PRICEBUY,L.DISCOUNT,L.BATCH,L.NOTES FROM TICKETLINES_DELETE_LOG L, TAXES T WHERE L.TAXID = T.ID AND L.TICKET = ?"
                            , SerializerWriteString.INSTANCE, new SerializerReadClass(TicketLineInfo.class)).list(t.getId());

                        // Converted lines are appended to the list the Ticket object exposes.
                        List<TicketLine> wsticketline = t.getLines();
                        for (TicketLineInfo ticketline : lines) {
                            TicketLine l = new TicketLine();
                            l.setProduct(ticketline.getProductID());
                            l.setAttsetinstid(ticketline.getProductAttSetInstId());
                            l.setMultiply(ticketline.getMultiply());
                            l.setPrice(ticketline.getPrice());
                            l.setPricesell(ticketline.getPricesell());
                            l.setPricebuy(ticketline.getPricebuy());
                            l.setDiscount(ticketline.getDiscount());
                            l.setUnit(ticketline.getUnit());
                            l.setBatch(ticketline.getBatch());
                            l.setNotes(ticketline.getProductNotes());
                            
                            // The tax object is flattened into eight plain fields, so the line
                            // carries its tax details without a TaxInfo reference.
                            TaxInfo tax = ticketline.getTaxInfo();
                            l.setTaxId(tax.getId());
                            l.setTaxName(tax.getName());
                            l.setTaxCat(tax.getTaxCategoryID());
                            l.setTaxCustCat(tax.getTaxCustCategoryID());
                            l.setTaxParent(tax.getParentID());
                            l.setTaxRate(tax.getRate());
                            l.setTaxCascade(tax.isCascade());
                            l.setTaxOrder(tax.getOrder());
                            // Line properties are serialized to bytes by
                            // ImageUtils.writeProperties for the attributes field.
                            l.setAttributes(ImageUtils.writeProperties(ticketline.getProperties()));
                            wsticketline.add(l);
                        }

                        return t;
                    }               
                }).list();
    }
    
    /**
     * Lists PURCHASES joined by ID to RECEIPTS with STATUS 0 or -1, in PURCHASEID order and capped
     * by recLimit. SerializerReadClass reads the rows into InventoryRecord.
     */
    public List getPurchases() throws BasicException {
        return new PreparedSentence(s, "SELECT T.ID, T.PURCHASETYPE, T.PURCHASEID, R.DATENEW, R.MONEY, R.ATTRIBUTES, P.ID, P.NAME, T.SUPPLIER,L.ID, L.NAME, R.DEPARTMENT, T.BILLNO, T.REFUNDSTATUS, T.CURRENCY_RATE, T.COMMISSION, T.SERVICE, R.PO_ID, T.CENTRAL_PURCHASEID, T.DEBTPAID, T.REFUNDAMT, T.STATUS FROM RECEIPTS R JOIN PURCHASES T ON R.ID=T.ID LEFT JOIN PEOPLE P ON T.PERSON = P.ID LEFT JOIN LOCATIONS L ON T.LOCATION = L.ID WHERE (T.STATUS = 0 OR T.STATUS = -1) ORDER BY T.PURCHASEID LIMIT " + recLimit
                , null, new SerializerReadClass(InventoryRecord.class)).list();
    }
    
    /**
     * Lists purchase orders at STATUS 0, joined to RECEIPTS by PO_ID, in PO_NUMBER order and
     * capped by recLimit, using InventoryRecord's PO reader.
     */
    public List getPOs() throws BasicException {
        return new PreparedSentence(s, "SELECT T.ID, T.PO_TYPE, T.PO_NUMBER, R.DATENEW, R.MONEY, R.ATTRIBUTES, P.ID, P.NAME, T.SUPPLIER,L.ID, L.NAME, R.DEPARTMENT, T.REFERENCE, T.CENTRAL_PO_NUMBER FROM RECEIPTS R JOIN PURCHASE_ORDERS T ON R.PO_ID=T.ID LEFT JOIN PEOPLE P ON T.PERSON = P.ID LEFT JOIN LOCATIONS L ON T.LOCATION = L.ID WHERE T.STATUS = 0 ORDER BY T.PO_NUMBER LIMIT " + recLimit
                , null, InventoryRecord.getSerializerReadPO()).list();
    }
    
    /**
     * Lists purchase delete-log headers with PURCHASETYPE 2. getPurchasesDelete takes the types
     * below 2, so the two never return the same header. The record number is CENTRAL_PURCHASEID
     * when set, else PURCHASEID: null and 17 gives 17, while 40 and 17 gives 40.
     */
    public List getPOsDelete() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, PURCHASETYPE, COALESCE(CENTRAL_PURCHASEID,PURCHASEID), PERSON, DATENEW, SUPPLIER FROM PURCHASES_DELETE_LOG WHERE PURCHASETYPE = 2 AND STATUS = 0", null
                , new SerializerRead() {
                    public Object readValues(DataRead dr) throws BasicException {
                        PurchaseSync p = new PurchaseSync();
                        p.setId(dr.getString(1));
                        p.setRecType(dr.getInt(2));
                        p.setRecId(dr.getInt(3));
                        p.setUser(dr.getString(4));
                        p.setDate(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(5)));
                        p.setSupplier(dr.getString(6));

                        // Per-header line query against the delete log, run on the same session
                        // inside readValues, one query per header. The 27 columns follow the
                        // layout InventoryLine reads.
                        List<InventoryLine> lines = new PreparedSentence(s, "SELECT L.ID, L.LINE, L.PRODUCT, L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE, L.ATTRIBUTES,L.UNIT,L.DISCOUNT,L.BARCODE,L.PRICESELL,L.PRICESELL2,L.PRICESELL3,L.PRODDATE,L.EXPDATE, T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.STOCKCOST, L.BATCH, L.NOTES, L.FREE_UNITS FROM PURCHASE_LINES_DELETE_LOG L, TAXES T WHERE L.TAXID = T.ID AND L.ID = ?"
                                                                        , SerializerWriteString.INSTANCE, new SerializerReadClass(InventoryLine.class)).list(p.getId());

                        List<PurchaseLineSync> wspurchaseline = p.getLines();
                        for (InventoryLine recline : lines) {
                            PurchaseLineSync l = new PurchaseLineSync();
                            
                            l.setProduct(recline.getProductID());
                            l.setAttsetinstid(recline.getProductAttSetInstId());
                            l.setMultiply(recline.getMultiply());
                            l.setPrice(recline.getPrice());
                            l.setPricesell(recline.getPricesell());
                            l.setPricesell2(recline.getPricesell2());
                            l.setPricesell3(recline.getPricesell3());
                            l.setDiscount(recline.getDiscount());
                            l.setBarcode(recline.getUnit());
                            l.setUnit(recline.getUnit());
                            l.setBatch(recline.getBatch());
                            l.setNotes(recline.getProductNotes());
                            // Production and expiry dates are converted to SIMPLEDATE text for
                            // transfer.
                            l.setProdDate(Formats.SIMPLEDATE.formatValue(recline.getProddate()));
                            l.setExpDate(Formats.SIMPLEDATE.formatValue(recline.getExpdate()));
                            l.setCost(recline.getCost());
                            l.setFreeUnits(recline.getFreeMultiply());
                            
                            // Tax details are flattened into plain fields the same way as for
                            // deleted tickets.
                            TaxInfo tax = recline.getTaxInfo();
                            l.setTaxId(tax.getId());
                            l.setTaxName(tax.getName());
                            l.setTaxCat(tax.getTaxCategoryID());
                            l.setTaxCustCat(tax.getTaxCustCategoryID());
                            l.setTaxParent(tax.getParentID());
                            l.setTaxRate(tax.getRate());
                            l.setTaxCascade(tax.isCascade());
                            l.setTaxOrder(tax.getOrder());
                            l.setAttributes(ImageUtils.writeProperties(recline.getProperties()));
                                    
                            wspurchaseline.add(l);
                        }

                        return p;
                    }               
                }).list();
    }
    
    /**
     * Same as getPOsDelete, but for PURCHASETYPE below 2; neither method applies recLimit.
     */
    public List getPurchasesDelete() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, PURCHASETYPE, COALESCE(CENTRAL_PURCHASEID,PURCHASEID), PERSON, DATENEW, SUPPLIER FROM PURCHASES_DELETE_LOG WHERE PURCHASETYPE < 2 AND STATUS = 0", null
                , new SerializerRead() {
                    public Object readValues(DataRead dr) throws BasicException {
                        PurchaseSync p = new PurchaseSync();
                        p.setId(dr.getString(1));
                        p.setRecType(dr.getInt(2));
                        p.setRecId(dr.getInt(3));
                        p.setUser(dr.getString(4));
                        p.setDate(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(5)));
                        p.setSupplier(dr.getString(6));

                        // One line query per header, keyed by the header ID, on the same session.
                        List<InventoryLine> lines = new PreparedSentence(s, "SELECT L.ID, L.LINE, L.PRODUCT, L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE, L.ATTRIBUTES,L.UNIT,L.DISCOUNT,L.BARCODE,L.PRICESELL,L.PRICESELL2,L.PRICESELL3,L.PRODDATE,L.EXPDATE, T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.STOCKCOST, L.BATCH, L.NOTES, L.FREE_UNITS FROM PURCHASE_LINES_DELETE_LOG L, TAXES T WHERE L.TAXID = T.ID AND L.ID = ?"
                                                                        , SerializerWriteString.INSTANCE, new SerializerReadClass(InventoryLine.class)).list(p.getId());

                        List<PurchaseLineSync> wspurchaseline = p.getLines();
                        for (InventoryLine recline : lines) {
                            PurchaseLineSync l = new PurchaseLineSync();
                            
                            l.setProduct(recline.getProductID());
                            l.setAttsetinstid(recline.getProductAttSetInstId());
                            l.setMultiply(recline.getMultiply());
                            l.setPrice(recline.getPrice());
                            l.setPricesell(recline.getPricesell());
                            l.setPricesell2(recline.getPricesell2());
                            l.setPricesell3(recline.getPricesell3());
                            l.setDiscount(recline.getDiscount());
                            l.setBarcode(recline.getUnit());
                            l.setUnit(recline.getUnit());
                            l.setBatch(recline.getBatch());
                            l.setNotes(recline.getProductNotes());
                            l.setProdDate(Formats.SIMPLEDATE.formatValue(recline.getProddate()));
                            l.setExpDate(Formats.SIMPLEDATE.formatValue(recline.getExpdate()));
                            l.setCost(recline.getCost());
                            l.setFreeUnits(recline.getFreeMultiply());
                            
                            TaxInfo tax = recline.getTaxInfo();
                            l.setTaxId(tax.getId());
                            l.setTaxName(tax.getName());
                            l.setTaxCat(tax.getTaxCategoryID());
                            l.setTaxCustCat(tax.getTaxCustCategoryID());
                            l.setTaxParent(tax.getParentID());
                            l.setTaxRate(tax.getRate());
                            l.setTaxCascade(tax.isCascade());
                            l.setTaxOrder(tax.getOrder());
                            l.setAttributes(ImageUtils.writeProperties(recline.getProperties()));
                                    
                            wspurchaseline.add(l);
                        }

                        return p;
                    }               
                }).list();
    }
    
    /**
     * Lines of one sales order from SO_LINES, keyed by L.ID, ordered by LINE and read into
     * TicketLineInfo. Lines whose tax is missing from TAXES drop out of the inner join.
     */
    public List getOrderLines(String ticket) throws BasicException {
        return new PreparedSentence(s, "SELECT L.ID, L.LINE, L.PRODUCT, L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE,T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.ATTRIBUTES,  L.UNIT, L.PRICESELL, L.PRICEBUY, L.DISCOUNT, L.BATCH, L.NOTES FROM SO_LINES L, TAXES T WHERE L.TAXID = T.ID AND L.ID = ? ORDER BY L.LINE"
                , SerializerWriteString.INSTANCE, new SerializerReadClass(TicketLineInfo.class)).list(ticket);
    }
    
    /**
     * isSale picks TICKETLINES or TICKETLINES_NOSALE. Both share this column list, and lines come
     * back in LINE order.
     */
    public List getTicketLines(String ticket, boolean isSale) throws BasicException {
        return new PreparedSentence(s, "SELECT L.TICKET, L.LINE, L.PRODUCT,L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE, T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.ATTRIBUTES,L.UNIT,L.PRICESELL,L.PRICEBUY,L.DISCOUNT,L.BATCH,L.NOTES FROM " + (isSale?"TICKETLINES":"TICKETLINES_NOSALE") + " L, TAXES T WHERE L.TAXID = T.ID AND L.TICKET = ? ORDER BY L.LINE"
                , SerializerWriteString.INSTANCE, new SerializerReadClass(TicketLineInfo.class)).list(ticket);
    }
    
    
    /**
     * Lines of one purchase from PURCHASE_LINES in LINE order, with the same 27-column layout
     * InventoryLine reads for the delete logs.
     */
    public List getPurchaseLines(String ticket) throws BasicException {            
        return new PreparedSentence(s, "SELECT L.ID, L.LINE, L.PRODUCT, L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE, L.ATTRIBUTES,L.UNIT,L.DISCOUNT,L.BARCODE,L.PRICESELL,L.PRICESELL2,L.PRICESELL3,L.PRODDATE,L.EXPDATE, T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.STOCKCOST, L.BATCH, L.NOTES, L.FREE_UNITS FROM PURCHASE_LINES L, TAXES T WHERE L.TAXID = T.ID AND L.ID = ? ORDER BY L.LINE"
                , SerializerWriteString.INSTANCE, new SerializerReadClass(InventoryLine.class)).list(ticket);
    }
    
    /**
     * Same layout and ordering, read from PO_LINES for one purchase order.
     */
    public List getPOLines(String ticket) throws BasicException {            
        return new PreparedSentence(s, "SELECT L.ID, L.LINE, L.PRODUCT, L.ATTRIBUTESETINSTANCE_ID, L.UNITS, L.PRICE, L.ATTRIBUTES,L.UNIT,L.DISCOUNT,L.BARCODE,L.PRICESELL,L.PRICESELL2,L.PRICESELL3,L.PRODDATE,L.EXPDATE, T.ID, T.NAME, T.CATEGORY, T.CUSTCATEGORY, T.PARENTID, T.RATE, T.RATECASCADE, T.RATEORDER, L.STOCKCOST, L.BATCH, L.NOTES, L.FREE_UNITS FROM PO_LINES L, TAXES T WHERE L.TAXID = T.ID AND L.ID = ? ORDER BY L.LINE"
                , SerializerWriteString.INSTANCE, new SerializerReadClass(InventoryLine.class)).list(ticket);
    }
    
    /**
     * Lists stock diary rows at STATUS 0 whose REASON is not 6, oldest first and capped by
     * recLimit.
     */
    public List<StockDiarySync> getStockDiary() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, DATENEW, REASON, LOCATION, PRODUCT, ATTRIBUTESETINSTANCE_ID, UNITS, PRICE, SUPPLIER, UNIT, UNITVALUE, UOMID, BARCODE, BATCH FROM STOCKDIARY WHERE REASON != 6 AND STATUS = 0 ORDER BY DATENEW LIMIT " + recLimit, null
                , new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        // This local s is the row object and hides the session field inside
                        // readValues, so the session cannot be reached by that name in this
                        // method.
                        StockDiarySync s = new StockDiarySync();
                        
                        s.setId(dr.getString(1));
                        s.setDate(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(2)));
                        s.setReason(dr.getInt(3));
                        s.setLocation(dr.getString(4));
                        s.setProduct(dr.getString(5));
                        s.setAttributesetinstanceid(dr.getString(6));
                        s.setUnits(dr.getDouble(7));
                        s.setPrice(dr.getDouble(8));
                        s.setSupplier(dr.getString(9));
                        s.setUnit(dr.getString(10));
                        s.setUnitvalue(dr.getDouble(11));
                        s.setUomId(dr.getString(12));
                        s.setBarcode(dr.getString(13));
                        s.setBatch(dr.getString(14));
                        
                        return s; 
                    }               
                }).list();            
    }
    
    /**
     * Same fourteen columns from STOCKDIARY_DELETE_LOG at STATUS 0, oldest first and capped by
     * recLimit, with no REASON filter.
     */
    public List<StockDiarySync> getStockDiaryDeleteList() throws BasicException {
        
        return new StaticSentence(s, "SELECT ID, DATENEW, REASON, LOCATION, PRODUCT, ATTRIBUTESETINSTANCE_ID, UNITS, PRICE, SUPPLIER, UNIT, UNITVALUE, UOMID, BARCODE, BATCH FROM STOCKDIARY_DELETE_LOG WHERE STATUS = 0 ORDER BY DATENEW LIMIT " + recLimit, SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                StockDiarySync s = new StockDiarySync();
                s.setId(dr.getString(1));
                s.setDate(Formats.SIMPLEDATETIME.formatValue(dr.getTimestamp(2)));
                s.setReason(dr.getInt(3));
                s.setLocation(dr.getString(4));
                s.setProduct(dr.getString(5));
                s.setAttributesetinstanceid(dr.getString(6));
                s.setUnits(dr.getDouble(7));
                s.setPrice(dr.getDouble(8));
                s.setSupplier(dr.getString(9));
                s.setUnit(dr.getString(10));
                s.setUnitvalue(dr.getDouble(11));
                s.setUomId(dr.getString(12));
                s.setBarcode(dr.getString(13));
                s.setBatch(dr.getString(14));
                return s;                
            }
        }).list();		
    }
    
    /**
     * Payments of one receipt, read by PaymentInfoTicket's serializer, so the seven columns stay
     * in the order that reader expects.
     */
    public List getTicketPayments(String ticket) throws BasicException {
        return new PreparedSentence(s, "SELECT PAYMENT, TOTAL, TRANSID, NOTES, VOUCHERDATE, ACCOUNTHEAD, MONEY FROM PAYMENTS WHERE RECEIPT = ?"
                , SerializerWriteString.INSTANCE, PaymentInfoTicket.getSerializerRead()).list(ticket);
    }

    /**
     * Shortcut that marks the ids with status "1".
     */
    public void execTableStatusUpdate(List<String> successlist, String table) throws BasicException {
        execTableStatusUpdate(successlist, table, "1");
    }

    /**
     * Marks the given ids in table with status, skipping null ids; a null or all-null list sends
     * nothing. table and status are pasted into the SQL as text, so table must name a table with
     * ID and STATUS columns, and status must be a number.
     */
    public void execTableStatusUpdate(List<String> successlist, String table, String status) throws BasicException {
        final List<String> ids = new ArrayList<>();

        if (successlist != null) {
            for(String id: successlist) {
                if (id != null)
                    ids.add(id);
            }
        }
        if (!ids.isEmpty()) {
            String inList = placeholders(ids.size());
            // TICKETS, SALES_ORDERS and PURCHASES move in two steps. Status "-1" only takes rows
            // at 0, and any other status only takes rows at -1. So 0 becomes -1, then -1 becomes
            // 1, and a call with "1" on a row still at 0 does nothing. Every other table goes
            // straight from 0 to the given status.
            if (table.equals("TICKETS") || table.equals("SALES_ORDERS") || table.equals("PURCHASES"))
                new PreparedSentence(s, "UPDATE " + table + " SET STATUS = " + status + " WHERE STATUS = " + (status.equals("-1")?"0":"-1") + " AND ID IN (" + inList + ")", SerializerWriteParams.INSTANCE).exec(idParams(ids));            
            else
                new PreparedSentence(s, "UPDATE " + table + " SET STATUS = " + status + " WHERE STATUS = 0 AND ID IN (" + inList + ")", SerializerWriteParams.INSTANCE).exec(idParams(ids));
        }
    }
    
    /**
     * Lists RECEIPTS at STATUS 0 where SO_ID or PO_ID is null, with voucher columns from
     * ACC_RECEIPTS. The LEFT JOIN keeps receipts that have no ACC_RECEIPTS row, with their voucher
     * columns null. The nine Datas entries match the nine columns in order, and VOUCHERNUM is the
     * only INT.
     */
    public final List getReceiptList() throws BasicException {
        return new StaticSentence(s
        , "SELECT RECEIPTS.ID, RECEIPTS.MONEY, RECEIPTS.DATENEW, ACC_RECEIPTS.REMARK, ACC_RECEIPTS.VOUCHERTYPE, ACC_RECEIPTS.VOUCHERNUM, ACC_RECEIPTS.DEPARTMENT, ACC_RECEIPTS.ACCOUNTHEAD, RECEIPTS.PERSON FROM RECEIPTS LEFT JOIN ACC_RECEIPTS ON RECEIPTS.ID = ACC_RECEIPTS.ID WHERE (RECEIPTS.SO_ID IS NULL OR RECEIPTS.PO_ID IS NULL) AND RECEIPTS.STATUS=0 ORDER BY RECEIPTS.DATENEW"
            , null
            , new SerializerReadBasic(new Datas[] {Datas.STRING, Datas.STRING, Datas.TIMESTAMP, Datas.STRING, Datas.STRING, Datas.INT, Datas.STRING, Datas.STRING, Datas.STRING}))
            .list();
    }

    /**
     * Lines of one receipt for one voucher type, in LINE order, each a ReceiptLine of head ID,
     * head name, total and discount. Heads missing from ACC_ACCOUNTHEADS drop out of the join.
     */
    public final List getReceiptLinesList(final String receipt, final String voucher) throws BasicException {
        return new StaticSentence(s, "SELECT R.LINEHEAD, H.NAME, R.TOTAL, R.DISCOUNT FROM ACC_RECEIPTITEMS R, ACC_ACCOUNTHEADS H WHERE R.LINEHEAD=H.ID AND R.RECEIPT =? AND R.VOUCHERTYPE=? ORDER BY R.LINE"
            , SerializerWriteParams.INSTANCE, new SerializerRead() {
                @Override
                public Object readValues(DataRead dr) throws BasicException {
                    return new ReceiptLine(
                            dr.getString(1),
                            dr.getString(2),
                            dr.getDouble(3),
                            dr.getDouble(4));
                }
            })
            .list(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // receipt binds to R.RECEIPT and voucher to R.VOUCHERTYPE, matching the two ? in
                // order.
                setString(1, receipt);
                setString(2, voucher);
            }
        });
    }
    
    /**
     * Payments of the same receipts getReceiptList selects, ordered by receipt date. The six Datas
     * entries follow the six columns, and TOTAL is the only DOUBLE.
     */
    public List getPaymentsList() throws BasicException
    {
        return new PreparedSentence(s,"SELECT P.ID, P.RECEIPT, P.PAYMENT, P.TOTAL, P.TRANSID, P.NOTES FROM PAYMENTS P, RECEIPTS R WHERE P.RECEIPT = R.ID AND (R.SO_ID IS NULL OR R.PO_ID IS NULL) AND R.STATUS=0 ORDER BY R.DATENEW", null
                ,new SerializerReadBasic(new Datas[] { Datas.STRING,
                    Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.STRING, Datas.STRING })).list();
    }
    
}
