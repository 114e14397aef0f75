/*
 * Copies master data between this database and a remote central or branch side, using one shared
 * Session that init sets. The sync methods take records delivered as the centralbranchws types and
 * apply each one as an upsert inside its own Transaction. Each upsert runs an UPDATE keyed by ID,
 * then an INSERT when no row matched, and most of them set STATUS to 1. The get...List methods go
 * the other way: they read rows still at STATUS 0 into the same types and attach child rows such
 * as alternate units, product materials or note values to their parents in memory. After delivery,
 * execTableStatusUpdate and the closed-cash helper move the sent keys from STATUS 0 to 1 so the
 * next read skips them, and init must run before any other call.
 */
package com.telvozo.sync;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.Transaction;
import com.telvozo.format.Formats;
import com.telvozo.pos.centralbranchws.AccountHeadSync;
import com.telvozo.pos.centralbranchws.AlterUomSync;
import com.telvozo.pos.centralbranchws.BPartnerSync;
import com.telvozo.pos.centralbranchws.CalleridInfoSync;
import com.telvozo.pos.centralbranchws.CategorySync;
import com.telvozo.pos.centralbranchws.ClosedCashSync;
import com.telvozo.pos.centralbranchws.LocationSync;
import com.telvozo.pos.centralbranchws.MaterialSync;
import com.telvozo.pos.centralbranchws.ProductSync;
import com.telvozo.pos.centralbranchws.ReceiptNoteSync;
import com.telvozo.pos.centralbranchws.ReceiptNoteValueSync;
import com.telvozo.pos.centralbranchws.ResourceSync;
import com.telvozo.pos.centralbranchws.RoleSync;
import com.telvozo.pos.centralbranchws.ScheduleSync;
import com.telvozo.pos.centralbranchws.SubScheduleSync;
import com.telvozo.pos.centralbranchws.TaxSync;
import com.telvozo.pos.centralbranchws.Ticket;
import com.telvozo.pos.centralbranchws.TicketLine;
import com.telvozo.pos.centralbranchws.UomSync;
import com.telvozo.pos.centralbranchws.UserSync;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Declares no state besides the session and a column-type table, and each method builds its
 * statements only when called. Apart from calling init first there is no required call order;
 * getProductsList and getReceiptNotesList call their private helpers themselves.
 */
public class DataLogicIntegrationCB extends BeanFactoryDataSingle {
    
    /**
     * Session every statement here is built on. It stays null until init, and methods read it when
     * they run, not when the object is constructed.
     */
    protected Session s;
    /**
     * Fourteen column types in positional order: string, timestamp, int, three strings, two
     * doubles, two strings, a double, two strings, an int. A serializer built from this array
     * binds or reads values by index, so any change must keep it aligned with the columns of the
     * statement it is paired with.
     */
    protected Datas[] stockdiaryDatas = new Datas[] {Datas.STRING, Datas.TIMESTAMP, Datas.INT, Datas.STRING, Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE, Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.STRING, Datas.STRING, Datas.INT};

    /**
     * Stores the session. Every sync and list method passes s to its statements, so this must be
     * called first; calling it again only affects later calls.
     */
    public void init(Session s){
        this.s = s;
    }
    
    /**
     * Reads the branch row whose ID is the literal '0' and maps it into a LocationSync. Any
     * exception is printed to standard output and turned into a null return, so callers must
     * handle null.
     */
    public LocationSync getBranch(){
      
        try {
            //get branch with id 0
            LocationSync loc =  (LocationSync) new StaticSentence(s, "SELECT ID, NAME, DIVISION, ADDRESS FROM BRANCHES WHERE ID='0'"
            , null
            , new SerializerRead() {
                  @Override
                  public Object readValues(DataRead dr) throws BasicException {
                      // Columns are read by 1-based position in the SELECT order ID, NAME,
                      // DIVISION, ADDRESS; reordering either side shifts every field.
                      LocationSync loc = new LocationSync();
                      loc.setId(dr.getString(1));
                      loc.setName(dr.getString(2));
                      loc.setDivision(dr.getString(3));
                      loc.setAddress(dr.getString(4));
                      return loc;
                  }
                   })
                   .find();
            return loc;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }  
    }
      
    /**
     * Upserts one role. The UPDATE runs first and exec returns how many rows it touched. Only when
     * that count is 0, meaning no ROLES row has this ID, does the INSERT run. Both statements run
     * within transact(), which execute() invokes, and the returned int is whichever count came
     * last, normally 1. Every sync method below repeats this update-then-insert shape with its own
     * table and columns.
     */
    public int syncRole(final RoleSync role) throws BasicException {
        // update & insert role
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                // The assignment inside the condition keeps the update count in i, so a matched
                // update is returned as-is and the insert is skipped.
                if ((i = new PreparedSentence(s, "UPDATE ROLES SET NAME = ?, PERMISSIONS = ?, ISCENTRAL =?, STATUS = 1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, role.getName());
                        setBytes(2, role.getPermissions());
                        // ISCENTRAL stores the inverse of isBranch: a role flagged as branch is
                        // saved with false, any other with true. The insert applies the same rule
                        // at parameter 4.
                        setBoolean(3, !role.isBranch());
                        setString(4, role.getId());
                    }
                })) == 0) {
                    // STATUS is fixed at 1 here and in the update, and the list readers below skip
                    // such rows by selecting STATUS=0. Parameters follow the INSERT's own column
                    // order with ID first, unlike the UPDATE, where ID is bound last.
                    i = new PreparedSentence(s, "INSERT INTO ROLES(ID, NAME, PERMISSIONS, ISCENTRAL, STATUS) VALUES (?, ?, ?, ?, 1)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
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
        // execute() runs transact() and returns its Integer, which is unboxed to the int result.
        // Failures reach the caller through the BasicException this method declares.
        return t.execute();
    }
    
    /**
     * Upserts one resource by ID with the same update-then-insert steps as syncRole, leaving the
     * row at STATUS 1.
     */
    public int syncResource(final ResourceSync res) throws BasicException {
        // update & insert resource
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                // RESTYPE is bound as an int and CONTENT as the raw bytes from the ResourceSync;
                // ID is the fourth and last parameter.
                if ((i = new PreparedSentence(s, "UPDATE RESOURCES SET NAME = ?, RESTYPE = ?, CONTENT = ?, STATUS = 1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, res.getName());
                        setInt(2, res.getRestype());
                        setBytes(3, res.getContent());
                        setString(4, res.getId());
                    }
                })) == 0) {
                    // With ID first in the insert, NAME, RESTYPE and CONTENT move to indexes 2 to
                    // 4.
                    i = new PreparedSentence(s, "INSERT INTO RESOURCES(ID, NAME, RESTYPE, CONTENT, STATUS) VALUES (?, ?, ?, ?, 1)"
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
     * Upserts one user into PEOPLE. Unlike roles and resources, neither statement writes STATUS,
     * so an update keeps the stored status and an insert leaves it to whatever the table gives an
     * unlisted column. ISCENTRAL again stores the negation of isBranch, and the password string is
     * written exactly as received.
     */
    public int syncUser(final UserSync user) throws BasicException {
        // update & insert user
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                // Eight parameters with ID last at 8; the setters below must follow the SET order
                // exactly.
                if ((i = new PreparedSentence(s, "UPDATE PEOPLE SET NAME = ?, APPPASSWORD = ?, CARD=?, ROLE=?, VISIBLE=?, IMAGE=?, ISCENTRAL=? WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, user.getName());
                        setString(2, user.getPassword());
                        setString(3, user.getCard());
                        setString(4, user.getRole());
                        // VISIBLE and the image bytes are copied straight from the UserSync.
                        setBoolean(5, user.isVisible());
                        setBytes(6, user.getImage());
                        setBoolean(7, !user.isBranch());
                        setString(8, user.getId());
                    }
                })) == 0) {
                    // The insert keeps the update's relative column order, shifted one place by ID
                    // at the front.
                    i = new PreparedSentence(s, "INSERT INTO PEOPLE(ID, NAME, APPPASSWORD,CARD, ROLE, VISIBLE, IMAGE, ISCENTRAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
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
     * Upserts one unit of measure into UNITS with STATUS 1; BASE is a boolean flag. This is the
     * receiving side of getUomsList, which sends the same four fields.
     */
    public int syncUoms(final UomSync uom) throws BasicException {
        // update & insert uom
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE UNITS SET NAME = ?, SYMBOL = ?, BASE = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, uom.getName());
                        setString(2, uom.getSymbol());
                        setBoolean(3, uom.isBase());
                        setString(4, uom.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO UNITS(ID, NAME, SYMBOL, BASE, STATUS) VALUES (?, ?, ?, ?, 1)"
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
     * Upserts one customer. The UPDATE binds 25 parameters with ID last at 25, while the INSERT
     * binds the same values with ID first, so every other index is shifted by one between the two
     * blocks. Adding a column means editing both SQL lists and both index runs. STATUS is not
     * written.
     */
    public int syncCustomer(final BPartnerSync customer) throws BasicException {
        // update & insert customer
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE CUSTOMERS SET TAXID = ?, SEARCHKEY = ?, NAME = ?, CARD = ?, TAXCATEGORY = ?, NOTES = ?, MAXDEBT = ?, VISIBLE = ?, FIRSTNAME = ?, LASTNAME = ?, EMAIL = ?, PHONE = ?, PHONE2 = ?, FAX = ?, ADDRESS = ?, ADDRESS2 = ?, POSTAL = ?, CITY = ?, REGION = ?, COUNTRY = ?, DISCOUNT = ?, PRICE_CATEGORY = ?, VATID = ?, IMAGE = ? WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, customer.getTaxid());
                        setString(2, customer.getSearchkey());
                        setString(3, customer.getName());
                        setString(4, customer.getCard());
                        // The TAXCATEGORY column is filled from getTaxcustomerid; the insert does
                        // the same at index 6.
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
                        // DISCOUNT and PRICE_CATEGORY appear only here; syncSupplier has no
                        // counterpart for them.
                        setDouble(21,  customer.getDiscount());
                        setString(22, customer.getPriceCategory());
                        setString(23, customer.getCustomervatid());
                        setBytes(24, customer.getImage());
                        setString(25, customer.getId());
                    }
                })) == 0) {
                    // The column list and the placeholders both count 25, and the writeValues
                    // indexes follow the column list one for one.
                    i = new PreparedSentence(s, "INSERT INTO CUSTOMERS(ID, TAXID, SEARCHKEY, NAME, CARD, TAXCATEGORY, NOTES, MAXDEBT, VISIBLE, FIRSTNAME, LASTNAME, EMAIL, PHONE, PHONE2, FAX, ADDRESS, ADDRESS2, POSTAL, CITY, REGION, COUNTRY, DISCOUNT, PRICE_CATEGORY, VATID, IMAGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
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
                            setDouble(22,  customer.getDiscount());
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
     * Upserts one supplier. It uses the same field mapping as syncCustomer without DISCOUNT and
     * PRICE_CATEGORY, giving 23 parameters: ID last in the update and first in the insert. STATUS
     * is not written.
     */
    public int syncSupplier(final BPartnerSync supplier) throws BasicException {
        // update & insert supplier
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE SUPPLIERS SET TAXID = ?, SEARCHKEY = ?, NAME = ?, CARD = ?, TAXCATEGORY = ?, NOTES = ?, MAXDEBT = ?, VISIBLE = ?, FIRSTNAME = ?, LASTNAME = ?, EMAIL = ?, PHONE = ?, PHONE2 = ?, FAX = ?, ADDRESS = ?, ADDRESS2 = ?, POSTAL = ?, CITY = ?, REGION = ?, COUNTRY = ?, VATID = ?, IMAGE = ? WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, supplier.getTaxid());
                        setString(2, supplier.getSearchkey());
                        setString(3, supplier.getName());
                        setString(4, supplier.getCard());
                        // As for customers, TAXCATEGORY takes the value of getTaxcustomerid.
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
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO SUPPLIERS(ID, TAXID, SEARCHKEY, NAME, CARD, TAXCATEGORY, NOTES, MAXDEBT, VISIBLE, FIRSTNAME, LASTNAME, EMAIL, PHONE, PHONE2, FAX, ADDRESS, ADDRESS2, POSTAL, CITY, REGION, COUNTRY, VATID, IMAGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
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
     * Upserts a customer tax category by ID with STATUS 1, carrying only the name. The
     * CategorySync type is shared with tax categories, brands and product categories, so the
     * method called decides the target table, not the object.
     */
    public int syncTaxCustCategory(final CategorySync taxcat) throws BasicException {
        // update & insert taxcustcategory
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE TAXCUSTCATEGORIES SET NAME = ?, STATUS=1  WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, taxcat.getName());
                        setString(2, taxcat.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO TAXCUSTCATEGORIES(ID, NAME, STATUS) VALUES (?, ?, 1)"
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
     * Same upsert as syncTaxCustCategory aimed at TAXCATEGORIES. The received name replaces the
     * stored one and STATUS becomes 1.
     */
    public int syncTaxCategory(final CategorySync taxcat) throws BasicException {
        // update & insert taxcategory
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE TAXCATEGORIES SET NAME = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, taxcat.getName());
                        setString(2, taxcat.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO TAXCATEGORIES(ID, NAME, STATUS) VALUES (?, ?, 1)"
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
     * Upserts one tax rate, copying category, customer category, parent, rate, the RATECASCADE
     * boolean and the RATEORDER int as given. These are the same eight columns getTaxesList reads
     * for sending, so a TaxSync round-trips through the pair.
     */
    public int syncTax(final TaxSync tax) throws BasicException {
        // update & insert tax
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE TAXES SET NAME = ?, CATEGORY = ?, CUSTCATEGORY = ?, PARENTID = ?, RATE = ?, RATECASCADE = ?, RATEORDER=?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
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
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO TAXES(ID, NAME, CATEGORY, CUSTCATEGORY, PARENTID, RATE, RATECASCADE, RATEORDER, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1)"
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
     * Upserts a brand by ID with STATUS 1; as with the tax categories, only ID and name are
     * carried.
     */
    public int syncBrand(final CategorySync cat) throws BasicException {
        // update & insert brand
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE BRANDS SET NAME = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, cat.getName());
                        setString(2, cat.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO BRANDS(ID, NAME, STATUS) VALUES (?, ?, 1)"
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
     * Upserts a product category, replacing name, code, parent ID and image and setting STATUS to
     * 1. RECEIPTNOTE, which getCategoriesList sends, is not among the written columns, so an
     * update keeps the stored value and an insert leaves it to the table.
     */
    public int syncCategory(final CategorySync cat) throws BasicException {
        // update & insert category
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE CATEGORIES SET NAME = ?, CODE=?, PARENTID= ?, IMAGE = ?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, cat.getName());
                        setString(2, cat.getCode());
                        setString(3, cat.getParentid());
                        setBytes(4, cat.getImage());
                        setString(5, cat.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO CATEGORIES(ID, NAME, CODE, PARENTID, IMAGE, STATUS) VALUES (?, ?, ?, ?, ?, 1)"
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
     * Upserts the unit line of a material keyed by the MATERIAL column rather than an ID, so an
     * update rewrites every MATERIALS_UNITS row for that material. The production and expiry dates
     * arrive as strings parsed with Formats.SIMPLEDATE, the same format getMaterialsList uses to
     * produce them, so both sides must agree on it. No STATUS column is set.
     */
    public int syncMaterial(final MaterialSync mat) throws BasicException {
        // update & insert product materials
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE MATERIALS_UNITS SET UNIT=?, AMOUNT=?, PRICEBUY=?, PRODDATE=?, EXPDATE=? WHERE MATERIAL= ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, mat.getUnit());
                        setDouble(2, mat.getAmount());
                        setDouble(3, mat.getPrice());
                        // Each block parses the date strings itself; the cast to Date relies on
                        // parseValue returning a Date for this format.
                        setTimestamp(4, (Date) Formats.SIMPLEDATE.parseValue(mat.getProddate()));
                        setTimestamp(5, (Date) Formats.SIMPLEDATE.parseValue(mat.getExpdate()));
                        setString(6, mat.getMaterial());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO MATERIALS_UNITS(MATERIAL, UNIT, AMOUNT, PRICEBUY, PRODDATE, EXPDATE) VALUES (?, ?, ?, ?, ?, ?)"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                        public void writeValues() throws BasicException {
                            setString(1, mat.getMaterial());
                            setString(2, mat.getUnit());
                            setDouble(3, mat.getAmount());
                            setDouble(4, mat.getPrice());
                            setTimestamp(5, (Date) Formats.SIMPLEDATE.parseValue(mat.getProddate()));
                            setTimestamp(6, (Date) Formats.SIMPLEDATE.parseValue(mat.getExpdate()));
                        }
                    });
                }
                return i;    
            }
        };  
        
        return t.execute();
    }
    
    /**
     * Upserts a department into ACC_DEPARTMENTS from a LocationSync; the config bytes go into
     * CONTENT and STATUS becomes 1.
     */
    public int syncDepartments(final LocationSync loc) throws BasicException {
        // update & insert department
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE ACC_DEPARTMENTS SET NAME = ?, ADDRESS=?, CONTENT=?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, loc.getName());
                        setString(2, loc.getAddress());
                        setBytes(3, loc.getConfig());
                        setString(4, loc.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO ACC_DEPARTMENTS(ID, NAME, ADDRESS, CONTENT, STATUS) VALUES (?, ?, ?, ?, 1)"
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
     * Upserts an account schedule by ID, copying name, description and account type, with STATUS
     * 1.
     */
    public int syncSchedule(final ScheduleSync sched) throws BasicException {
        // update & insert schedule
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE ACC_SCHEDULES SET NAME = ?, DESCRIPTION=?, ACCOUNT_TYPE=?, STATUS=1 WHERE ID= ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, sched.getName());
                        setString(2, sched.getDescription());
                        setString(3, sched.getAccType());
                        setString(4, sched.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO ACC_SCHEDULES(ID, NAME, DESCRIPTION, ACCOUNT_TYPE, STATUS) VALUES (?, ?, ?, ?, 1)"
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
     * Upserts a sub-schedule with code, name, description, department, schedule, an int SORTORDER
     * and PARENTID from getParent. There are eight parameters, with ID last in the update and
     * first in the insert, and STATUS is set to 1.
     */
    public int syncSubSchedule(final SubScheduleSync sched) throws BasicException {
        // update & insert sub schedule
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE ACC_SUBSCHEDULES SET CODE=?, NAME = ?, DESCRIPTION=?, DEPARTMENT=?, SCHEDULE=?, SORTORDER=?, PARENTID=?, STATUS=1 WHERE ID= ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, sched.getCode());
                        setString(2, sched.getName());
                        setString(3, sched.getDescription());
                        setString(4, sched.getDept());
                        setString(5, sched.getSchedule());
                        setInt(6, sched.getSortOrder());
                        setString(7, sched.getParent());
                        setString(8, sched.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO ACC_SUBSCHEDULES(ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SCHEDULE, SORTORDER, PARENTID, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1)"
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
     * Upserts an account head while keeping its running DEBIT and CREDIT totals consistent with a
     * changed opening balance. The update text is assembled first, then bound; the insert runs
     * only if the update matched nothing. The opening balance and head type are spliced into the
     * SQL as literals, while code, name and the other values are bound parameters. Both statements
     * bind parameters 1 to 6 in the same order.
     */
    public int syncAccountHead(final AccountHeadSync head) throws BasicException {
        // update & insert account head
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                String sqlupdate=null;
                // Sub-schedule codes "1" and "2" select a joined update against SUPPLIERS or
                // CUSTOMERS respectively, so the partner's CURDEBT follows the balance. Any other
                // code updates the head row alone.
                switch(head.getSubSchedule()){
                    case "1":
                    case "2":
                        // Joined form. WHERE A.ID=C.ID needs a partner row with the head's ID,
                        // otherwise zero rows match and the insert below runs. DEBIT and CREDIT
                        // change only if the stored OPEN_BALANCE or HEAD_TYPE differs from the
                        // incoming one. Example: a stored type 0 head with balance 100 and DEBIT
                        // 250 gets DEBIT 300 for an incoming type 0 balance of 150. An incoming
                        // type 1 balance of 150 instead gives DEBIT 250-100=150 and raises CREDIT
                        // by 150. CURDEBT shifts by the balance difference, treating null as 0.
                        sqlupdate = "UPDATE " + (head.getSubSchedule().equals("1") ? "SUPPLIERS" : "CUSTOMERS")
                                + " C, ACC_ACCOUNTHEADS A SET A.CODE=?, A.NAME = ?, A.DESCRIPTION=?, A.DEPARTMENT=?, A.SUB_SCHEDULE=?, A.OPEN_DATE=?, A.DEBIT= "
                                + "IF((A.OPEN_BALANCE!=" + head.getOpenBalance() + " OR A.HEAD_TYPE!=" + head.getHeadType() + "),"
                                + "IF(" + head.getHeadType() + "=0,IF(A.HEAD_TYPE=0,A.DEBIT+(" + head.getOpenBalance() + "-A.OPEN_BALANCE),"
                                + "A.DEBIT+" + head.getOpenBalance() + "),IF(A.HEAD_TYPE=0,A.DEBIT-A.OPEN_BALANCE,A.DEBIT)),"
                                + "A.DEBIT), A.CREDIT= IF((A.OPEN_BALANCE!=" + head.getOpenBalance() + " OR A.HEAD_TYPE!=" + head.getHeadType() + "),"
                                + "IF(" + head.getHeadType() + "=1,IF(A.HEAD_TYPE=1,A.CREDIT+(" + head.getOpenBalance() + "-A.OPEN_BALANCE),"
                                + "A.CREDIT+" + head.getOpenBalance() + "),IF(A.HEAD_TYPE=1,A.CREDIT-A.OPEN_BALANCE,A.CREDIT)),"
                                + "A.CREDIT),A.OPEN_BALANCE=" + head.getOpenBalance() + ", C.CURDEBT=IF(A.OPEN_BALANCE!=" + head.getOpenBalance()
                                + ",COALESCE(C.CURDEBT,0)+(" + head.getOpenBalance() + "-A.OPEN_BALANCE),C.CURDEBT),"
                                + " A.HEAD_TYPE=?, A.STATUS=1 WHERE A.ID=C.ID AND A.ID= ?";
                        break;
                    default:
                        // Single-table form with the same arithmetic: type 0 puts the opening
                        // balance on the debit side, type 1 on the credit side. A type switch
                        // moves the old balance out of one total and the new one into the other.
                        // DEBIT and CREDIT are listed before OPEN_BALANCE and HEAD_TYPE, so under
                        // MySQL's left-to-right evaluation of single-table assignments they
                        // compare against the stored values. Worked: a stored type 1 head with
                        // balance 40 and CREDIT 90 gets CREDIT 110 for an incoming type 1 balance
                        // of 60, and DEBIT stays unchanged.
                        sqlupdate = "UPDATE ACC_ACCOUNTHEADS SET CODE=?, NAME = ?, DESCRIPTION=?, DEPARTMENT=?, SUB_SCHEDULE=?, OPEN_DATE=?, DEBIT= "
                                + "IF((OPEN_BALANCE!=" + head.getOpenBalance() + " OR HEAD_TYPE!=" + head.getHeadType() + "),"
                                + "IF(" + head.getHeadType() + "=0,IF(HEAD_TYPE=0,DEBIT+(" + head.getOpenBalance() + "-OPEN_BALANCE),"
                                + "DEBIT+" + head.getOpenBalance() + "),IF(HEAD_TYPE=0,DEBIT-OPEN_BALANCE,DEBIT)),"
                                + "DEBIT), CREDIT= IF((OPEN_BALANCE!=" + head.getOpenBalance() + " OR HEAD_TYPE!=" + head.getHeadType() + "),"
                                + "IF(" + head.getHeadType() + "=1,IF(HEAD_TYPE=1,CREDIT+(" + head.getOpenBalance() + "-OPEN_BALANCE),"
                                + "CREDIT+" + head.getOpenBalance() + "),IF(HEAD_TYPE=1,CREDIT-OPEN_BALANCE,CREDIT)),"
                                + "CREDIT), OPEN_BALANCE=" + head.getOpenBalance() + ", HEAD_TYPE=?, STATUS=1 WHERE ID= ?";
                        break;
                }
                
                int i;
                if ((i = new PreparedSentence(s, sqlupdate
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, head.getCode());
                        setString(2, head.getName());
                        setString(3, head.getDescription());
                        setString(4, head.getDept());
                        setString(5, head.getSubSchedule());
                        // OPEN_DATE arrives as SIMPLEDATETIME text. Parameters 7 and 8 are
                        // HEAD_TYPE and ID, matching the two placeholders at the end of either
                        // update string.
                        setTimestamp(6, (Date) Formats.SIMPLEDATETIME.parseValue(head.getOpenDate()));
                        setInt(7, head.getHeadType());
                        setString(8, head.getId());
                    }
                })) == 0) {
                    // On insert, OPEN_BALANCE holds the incoming balance, DEBIT gets it only for
                    // type 0 and CREDIT only for type 1. For example, type 1 with 500 gives DEBIT
                    // 0 and CREDIT 500, and a type other than 0 or 1 leaves both at 0. Only
                    // parameter 8, HEAD_TYPE, follows the literals, and no partner CURDEBT is
                    // touched on this path.
                    i = new PreparedSentence(s, "INSERT INTO ACC_ACCOUNTHEADS(ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SUB_SCHEDULE, OPEN_DATE, OPEN_BALANCE, DEBIT, CREDIT, HEAD_TYPE, STATUS) VALUES (?, ?, ?, ?, ?, ?, ? , "
                            + head.getOpenBalance() + ", " + (head.getHeadType() ==0 ? head.getOpenBalance() : "0") + ", " + (head.getHeadType() ==1 ? head.getOpenBalance() : "0")
                            + ", ?, 1)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                        public void writeValues() throws BasicException {
                            setString(1, head.getId());
                            setString(2, head.getCode());
                            setString(3, head.getName());
                            setString(4, head.getDescription());
                            setString(5, head.getDept());
                            setString(6, head.getSubSchedule());
                            setTimestamp(7, (Date) Formats.SIMPLEDATETIME.parseValue(head.getOpenDate()));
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
     * Upserts a stock location by ID with STATUS 1; it is the receiving side of getLocationsList.
     */
    public int syncLocations(final LocationSync loc) throws BasicException {
        // update & insert location
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                int i;
                if ((i = new PreparedSentence(s, "UPDATE LOCATIONS SET NAME = ?, ADDRESS=?, STATUS=1 WHERE ID = ?"
                        , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    public void writeValues() throws BasicException {
                        setString(1, loc.getName());
                        setString(2, loc.getAddress());
                        setString(3, loc.getId());
                    }
                })) == 0) {
                    i = new PreparedSentence(s, "INSERT INTO LOCATIONS(ID, NAME, ADDRESS, STATUS) VALUES (?, ?, ?, 1)"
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
     * Applies one caller-ID record. With a non-zero delMode, the linked customer and its account
     * head are updated, or created if the customer is missing. The call-history row is then
     * upserted in every case. If the record carries a ticket, it is rebuilt as a TicketInfo and
     * stored serialized in SHAREDTICKETS. The result is the shared-ticket count when a ticket
     * exists, else the customer update count when delMode is non-zero, else 0; insert and
     * call-history counts are never returned.
     */
    public int syncCalleridInfo(final CalleridInfoSync c, final DataLogicSales dlSales, final int delMode) throws BasicException {
        // update & insert caller id infos
        Transaction<Integer> t = new Transaction<Integer>(s) {
            @Override
            public Integer transact() throws BasicException {
                
                int i =0;
                // A delMode of 0 skips the customer and account-head steps entirely and goes
                // straight to the call history.
                if(delMode!=0){
                    // update & insert customer infos
                    i = new PreparedSentence(s, "UPDATE CUSTOMERS SET TAXID = ?, SEARCHKEY= ?, NAME = ?, ADDRESS = ?, ADDRESS2 = ?, PHONE = ? WHERE ID = ?"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                                public void writeValues() throws BasicException {
                                    // TAXID and SEARCHKEY both take getCustTaxid and PHONE takes
                                    // the call's number, so a caller record overwrites those
                                    // customer fields.
                                    setString(1, c.getCustTaxid());
                                    setString(2, c.getCustTaxid());
                                    setString(3, c.getName());
                                    setString(4, c.getCustAddress());
                                    setString(5, c.getCustAddress2());
                                    setString(6, c.getNumber());
                                    setString(7, c.getCustId());
                                }
                    });
                    // sync account header on customer edit
                    if(i>0) new PreparedSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CODE = ?, NAME = ? WHERE ID = ?"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                                public void writeValues() throws BasicException {
                                    setString(1, c.getCustTaxid());
                                    setString(2, c.getName());
                                    setString(3, c.getCustId());
                                }
                    });
                    
                    if (i == 0) {
                        // A new customer is created hidden, with VISIBLE spliced in as the session
                        // dialect's false literal. This insert's count is discarded, so i stays 0
                        // for the return value.
                        new PreparedSentence(s, "INSERT INTO CUSTOMERS(ID, TAXID, SEARCHKEY, NAME, ADDRESS, ADDRESS2, PHONE, VISIBLE) VALUES (?, ?, ?, ?, ?, ?, ?," + s.DB.FALSE() + ")"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                                public void writeValues() throws BasicException {
                                    setString(1, c.getCustId());
                                    setString(2, c.getCustTaxid());
                                    setString(3, c.getCustTaxid());
                                    setString(4, c.getName());
                                    setString(5, c.getCustAddress());
                                    setString(6, c.getCustAddress2());
                                    setString(7, c.getNumber());
                                }
                        });
                        // insert account header on customer add
                        new PreparedSentence(s, "INSERT INTO ACC_ACCOUNTHEADS(ID, CODE, NAME, DEPARTMENT, SUB_SCHEDULE, OPEN_DATE, OPEN_BALANCE, DEBIT, CREDIT, HEAD_TYPE) VALUES (?, ?, ?, '0', '2', NOW(), 0.0, 0.0, 0.0, 0)"
                                , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                                    public void writeValues() throws BasicException {
                                        setString(1, c.getCustId());
                                        setString(2, c.getCustTaxid());
                                        setString(3, c.getName());
                                    }
                        });
                    }
                }
                
                
                 // Parsed once and shared by both call-history statements; the anonymous classes
                 // can capture it because it is never reassigned.
                 Date datenew = (Date) Formats.SIMPLEDATETIME.parseValue(c.getDate());
                 // ISEXT is forced to the dialect's true literal in both the update and the
                 // insert. This upsert's count is not stored in i.
                 if (new PreparedSentence(s, "UPDATE CALLHISTORY SET LINE=?, NUMBER=?, CUSTOMER = ?, DATENEW = ?, ISEXT = " + s.DB.TRUE() + " WHERE ID = ?"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                       public void writeValues() throws BasicException {
                            setInt(1, c.getLine());
                            setString(2, c.getNumber());
                            setString(3, c.getCustId());
                            setTimestamp(4, datenew);
                            setString(5, c.getId());
                       }
                  }) == 0)
                        new PreparedSentence(s, "INSERT INTO CALLHISTORY(ID, LINE, NUMBER, CUSTOMER, DATENEW, ISEXT) VALUES (?, ?, ?, ?, ?," + s.DB.TRUE() + ")"
                                , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                            public void writeValues() throws BasicException {
                                setString(1, c.getId());
                                setInt(2, c.getLine());
                                setString(3, c.getNumber());
                                setString(4, c.getCustId());
                                setTimestamp(5, datenew);
                            }
                        });
                
                // update & insert tickets against callerid
                Ticket ticket = c.getTicket();          
                // The t declared inside this block is the ticket; within transact() it shadows the
                // enclosing Transaction variable of the same name.
                if(c.getTicket()!=null){
                    
                    TicketInfo t = new TicketInfo(ticket.getId(),ticket.getTicketType(),0,(Date) Formats.SIMPLEDATETIME.parseValue(ticket.getDate()));
                    t.setProperties(ImageUtils.readProperties(ticket.getAttributes()));
                    // A customer ID on the ticket is resolved to a full customer record through
                    // dlSales; a null ID leaves the ticket without one.
                    t.setCustomer(ticket.getCustomer()== null ? null: dlSales.loadCustomerExt(ticket.getCustomer()));
                    
                    //add ticket lines
                    for(TicketLine ticketline: ticket.getLines()){
                        // Each incoming line is copied field by field into a new TicketLineInfo,
                        // with its flat tax fields regrouped into one TaxInfo. Lines are added in
                        // the order getLines returns them.
                        TicketLineInfo l = new TicketLineInfo();
                        
                        l.setProductID(ticketline.getProduct());
                        l.setProductAttSetInstId(ticketline.getAttsetinstid());
                        l.setMultiply(ticketline.getMultiply());
                        l.setPrice(ticketline.getPrice());
                        l.setPricesell(ticketline.getPricesell());
                        l.setPricebuy(ticketline.getPricebuy());
                        l.setDiscount(ticketline.getDiscount());
                        l.setUnit(ticketline.getUnit());
                        l.setBatch(ticketline.getBatch());
                        l.setProductNotes(ticketline.getNotes());
                        
                        //taxinfo
                        l.setTaxInfo(new TaxInfo(ticketline.getTaxId(),ticketline.getTaxName(), ticketline.getTaxCat(),
                           ticketline.getTaxCustCat(), ticketline.getTaxParent(),
                          ticketline.getTaxRate(),ticketline.isTaxCascade(), ticketline.getTaxOrder() ));

                        // Line attributes arrive as bytes and are turned back into properties by
                        // ImageUtils.readProperties, as for the ticket's own attributes.
                        l.setProperties(ImageUtils.readProperties(ticketline.getAttributes()));
                        
                        //add ticket line
                        t.addLine(l);
                    }
                    
                    // update ticket
                    if(( i = new PreparedSentence(s, "UPDATE SHAREDTICKETS SET NAME = ?, CONTENT=? WHERE ID = ?"
                            , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                         public void writeValues() throws BasicException {
                             setString(1, t.getName());
                             // CONTENT is the whole TicketInfo serialized, lines and customer
                             // included; the insert below serializes it again rather than reusing
                             // these bytes.
                             setBytes(2, ImageUtils.writeSerializable(t));
                             // The shared-ticket row is keyed by the call record's ID, not by the
                             // ticket's own ID.
                             setString(3, c.getId());
                         }
                    })) == 0){
                        //if no shared ticket found with this id insert the ticket
                        i=new PreparedSentence(s, "INSERT INTO SHAREDTICKETS(ID, NAME, CONTENT) VALUES (?, ?, ?)"
                         , SerializerWriteParams.INSTANCE).exec(new DataParams() {
                              // Reached only when no SHAREDTICKETS row had that ID; this count
                              // becomes the method's return value.
                              public void writeValues() throws BasicException {
                                  setString(1, c.getId());
                                  setString(2, t.getName());
                                  setBytes(3, ImageUtils.writeSerializable(t));
                              }
                         });
                    }
                    
                }
                
                
                return i;
            }
        };  
        
        return t.execute();
    }
    
    /**
     * Applies a batch of closed-cash records and returns the MONEY keys that were saved. Each
     * record first tries to set DATEEND on the row with its MONEY key and is inserted through
     * dlSystem.execInsertCash if none matched. A record whose statements throw is printed and left
     * out of the result while the loop continues. All saved keys are then flagged STATUS 1 in one
     * statement.
     */
    public List syncClosedCash(List<ClosedCashSync> cclist, AppView app, DataLogicSystem dlSystem){
        
        // update/insert activecash
        String sActiveCashIndex = dlSystem.getResourceAsProperties(app.getProperties().getHost() + "/properties").getProperty("activecash");
        // Receives only records whose update or insert touched at least one row.
        List<String> successlist = new ArrayList<String>();
        // The cast happens before any record is processed and outside the try, so a view that is
        // not a JRootApp fails the whole call.
        JRootApp rootApp = (JRootApp) app;
        
        for(final ClosedCashSync cash : cclist){
            try{
                int i=0;
                // Dates are parsed with SIMPLEDATETIME before binding. The update changes only
                // DATEEND, leaving host, sequence and start date as stored.
                if ((i = new StaticSentence(s, "UPDATE CLOSEDCASH SET DATEEND=? WHERE MONEY=?", new SerializerWriteBasic(Datas.TIMESTAMP, Datas.STRING)).exec(Formats.SIMPLEDATETIME.parseValue(cash.getDateEnd()), cash.getMoney())) == 0) {
                            // Insert values go in the order money, host, sequence, start, end, as
                            // one Object array for execInsertCash.
                            i = dlSystem.execInsertCash(
                                new Object[]{cash.getMoney(), cash.getHost(), cash.getSeq(), Formats.SIMPLEDATETIME.parseValue(cash.getDateStart()), Formats.SIMPLEDATETIME.parseValue(cash.getDateEnd())});
                }
         
                // When neither statement affected a row, i stays 0 and the record is neither
                // reported nor marked.
                if(i>0) {
                    // the active cash saved in properties
                    if(cash.getMoney().equals(sActiveCashIndex)) {
                        // When the saved record is the cash session named by this host's
                        // activecash property, the running app takes the received index, sequence
                        // and dates, and its carry-forward is reset to 0.0.
                        rootApp.setActiveCashIndex(cash.getMoney());
                        rootApp.setActiveCashSequence(cash.getSeq());
                        rootApp.setActiveCashDateStart((Date) Formats.SIMPLEDATETIME.parseValue(cash.getDateStart()));
                        rootApp.setActiveCashDateEnd((Date) Formats.SIMPLEDATETIME.parseValue(cash.getDateEnd()));
                        rootApp.setActiveCashCarryFwd(0.0);
                    }
                    successlist.add(cash.getMoney());
                }
                   
                
            } catch (Exception ex) {
                // Any exception, including a failed date parse, skips only this record.
                System.out.println(ex.getMessage());
                
            }
        };
        
        // Runs even for an empty list; the helper then sends no statement.
        execClosedCashUpdate(successlist);
        
        // Returned whether or not the status update succeeded, since that helper only prints its
        // errors.
        return successlist;
        
    }
    
    /**
     * Moves CLOSEDCASH rows whose MONEY is in the list from STATUS 0 to 1, with one bound
     * placeholder per key. Unlike execTableStatusUpdate, it prints errors instead of throwing
     * them.
     */
    private void execClosedCashUpdate(List<String> successlist){
        // one bound parameter per id
        String ids = "";
        // Appends one "?," per key, and the trailing comma is cut below: three keys give "?,?,?".
        for(String id : successlist)
            ids += "?,";
        
        // With an empty list ids stays empty, so no statement is sent and an empty IN () list
        // never reaches the database.
        if(!"".equals(ids)) {
            ids= ids.substring(0, ids.length() - 1);
            // One STRING type per key, so the serializer binds each list element to its
            // placeholder in list order.
            Datas[] idDatas = new Datas[successlist.size()];
            Arrays.fill(idDatas, Datas.STRING);
            try {
            // The STATUS = 0 condition leaves rows already at 1 untouched, so repeating a key is
            // harmless.
            new PreparedSentence(s, "UPDATE CLOSEDCASH SET STATUS = 1 WHERE STATUS = 0 AND MONEY IN ("+ ids +")", new SerializerWriteBasic(idDatas)).exec(successlist.toArray());
            } catch (Exception ex) {
               System.out.println(ex.getMessage());
            }
        };
    }
    
    /**
     * Marks sent rows in any named table: STATUS goes from 0 to 1 where ID is in the list. The
     * table name is joined into the SQL text rather than bound, so it must name a table with ID
     * and STATUS columns. Failures reach the caller as BasicException. Placeholders are built as
     * in execClosedCashUpdate, so two IDs give "?,?".
     */
    public void execTableStatusUpdate(List<String> successlist, String table) throws BasicException {
        // one bound parameter per id
        String ids = "";
        for(String id : successlist)
            ids += "?,";
        
        // An empty list sends no statement and throws nothing.
        if(!"".equals(ids)) {
            ids= ids.substring(0, ids.length() - 1);
            Datas[] idDatas = new Datas[successlist.size()];
            Arrays.fill(idDatas, Datas.STRING);
            new PreparedSentence(s, "UPDATE " + table + " SET STATUS = 1 WHERE STATUS = 0 AND ID IN ("+ ids +")", new SerializerWriteBasic(idDatas)).exec(successlist.toArray());
        };
    }
    
    /*-----------------------------------------------------Send to Branch List ----------------------------------------------------------------*/
    
    // get locations
    public List<LocationSync> getLocationsList() {
        // Each list reader below selects only STATUS 0 rows, the ones not yet marked as sent, maps
        // them into the sync types and returns null on any exception. This one returns null
        // without printing the error.
        try {
            return new StaticSentence(s, "SELECT ID, NAME, ADDRESS FROM LOCATIONS WHERE STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            LocationSync loc = new LocationSync();
                            loc.setId(dr.getString(1));
                            loc.setName(dr.getString(2));
                            loc.setAddress(dr.getString(3));
                            return loc;
                        }
                    }).list();
        } catch (Exception ex) {
            return null;
        }
    }
    
     // get Uoms
    public List<UomSync> getUomsList() {

        // Pending units with BASE read as a boolean; the error is printed before null is returned.
        try {
            return new StaticSentence(s, "SELECT ID, NAME, SYMBOL, BASE FROM UNITS WHERE STATUS=0", null
                    , new SerializerRead() {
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
            return null;
        }
    }
    
        // get TaxCustCategories
    public List<CategorySync> getTaxCustCategoriesList() {

        try {
            // Takes no parameters, so null is passed as the write serializer; rows map to
            // CategorySync with only ID and name.
            return new PreparedSentence(s, "SELECT ID, NAME FROM TAXCUSTCATEGORIES WHERE STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            CategorySync cat = new CategorySync();
                            cat.setId(dr.getString(1));
                            cat.setName(dr.getString(2));
                            return cat;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
    
    // get TaxCategories
    public List<CategorySync> getTaxCategoriesList() {

        try {
            // Same mapping as the customer tax categories, read from TAXCATEGORIES.
            return new PreparedSentence(s, "SELECT ID, NAME FROM TAXCATEGORIES WHERE STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            CategorySync cat = new CategorySync();
                            cat.setId(dr.getString(1));
                            cat.setName(dr.getString(2));
                            return cat;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
    
    // get Taxes
    public List<TaxSync> getTaxesList() {

        try {
            // Reads the eight columns in the order syncTax writes them on the receiving side.
            return new PreparedSentence(s, "SELECT ID, NAME, CATEGORY, CUSTCATEGORY, PARENTID, RATE, RATECASCADE, RATEORDER FROM TAXES WHERE STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            TaxSync tax = new TaxSync();
                            tax.setId(dr.getString(1));
                            tax.setName(dr.getString(2));
                            tax.setTaxcategoryid(dr.getString(3));
                            tax.setTaxcustcategoryid(dr.getString(4));
                            tax.setParentid(dr.getString(5));
                            tax.setRate(dr.getDouble(6));
                            tax.setCascade(dr.getBoolean(7));
                            tax.setOrder(dr.getInt(8));
                            return tax;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
    
    // get brands
    public List<CategorySync> getBrandsList() {

        try {
            // Pending brands, carrying only ID and name.
            return new PreparedSentence(s, "SELECT ID, NAME FROM BRANDS WHERE STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            CategorySync cat = new CategorySync();
                            cat.setId(dr.getString(1));
                            cat.setName(dr.getString(2));
                            return cat;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
    
    // get Categories list
    public List<CategorySync> getCategoriesList() {

        try {
            // Besides the fields syncCategory writes, RECEIPTNOTE is read into setRecNote; the
            // image comes back as raw bytes.
            return new PreparedSentence(s, "SELECT ID, NAME, CODE, RECEIPTNOTE, PARENTID, IMAGE FROM CATEGORIES WHERE STATUS=0", null
                    , new SerializerRead() {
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
            return null;
        }
    }
    
    // get Material list
    public List<MaterialSync> getMaterialsList() {

        try {
            // Pending state comes from the parent product, since MATERIALS_UNITS itself is not
            // filtered: a unit line is sent while its product is at STATUS 0.
            return new PreparedSentence(s, "SELECT M.MATERIAL, M.UNIT, M.AMOUNT, M.PRICEBUY, M.PRODDATE, M.EXPDATE FROM MATERIALS_UNITS M, PRODUCTS P"
                + " WHERE M.MATERIAL=P.ID AND P.STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            MaterialSync mat = new MaterialSync();
                            mat.setMaterial(dr.getString(1));
                            mat.setUnit(dr.getString(2));
                            mat.setAmount(dr.getDouble(3));
                            mat.setPrice(dr.getDouble(4));
                            // Timestamps become SIMPLEDATE text, the form syncMaterial parses back
                            // on the other side.
                            mat.setProddate(Formats.SIMPLEDATE.formatValue(dr.getTimestamp(5)));
                            mat.setExpdate(Formats.SIMPLEDATE.formatValue(dr.getTimestamp(6)));
                            return mat;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
    
    // get Products list
    public List<ProductSync> getProductsList(final boolean mats) {

        // Builds pending products with their alternate units and, for mats false, their materials
        // attached. mats true selects products whose category is '-1' or a direct child of '-1';
        // false selects every other pending product. Any exception is printed and null returned.
        try {
            // Child lists are loaded before the product query. Alternate units use the same mats
            // filter; product materials are fetched only when mats is false, so the mats=true list
            // never carries them.
            final List<AlterUomSync> altUomList =  getAlterUomsList(mats);
            final List<MaterialSync> matList = !mats ? getProductMatsList() : null;
            
            // Computed once so readValues can skip the scans. A null from a helper that failed
            // just means products go out without those children.
            boolean bAltUomList = (altUomList != null && !altUomList.isEmpty());
            boolean bMatList = (matList != null && !matList.isEmpty());
            
            // In the false branch, PARENTID IS NULL is tested explicitly because NULL != '-1' is
            // not true in SQL, and top-level categories would otherwise drop out. The LEFT JOIN to
            // PRODUCTS_CAT keeps products with no catalogue entry, giving nulls in the last two
            // columns.
            return new PreparedSentence(s, "SELECT P.ID, P.REFERENCE, P.CODE, P.NAME, P.PRICEBUY, P.PRICESELL, P.TAXCAT, P.CATEGORY, "
                    + "P.IMAGE, P.ATTRIBUTES, P.UNIT, P.ISCOM, P.ISSCALE, P.BRAND, P.STOCKCOST, P.STOCKVOLUME, PC.PRODUCT, PC.CATORDER "
                    + "FROM PRODUCTS P JOIN CATEGORIES C ON P.CATEGORY=C.ID LEFT JOIN PRODUCTS_CAT PC ON P.ID = PC.PRODUCT WHERE "
                    + (mats ? "(C.ID = '-1' OR C.PARENTID = '-1')" : "C.ID != '-1' AND (C.PARENTID IS NULL OR C.PARENTID != '-1')") + " AND P.STATUS=0", null
                    , new SerializerRead() {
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
                            // Catalogue membership is true exactly when the left join found a
                            // PRODUCTS_CAT row.
                            product.setIncatelog(dr.getString(17) != null);
                            product.setCatorder(dr.getInt(18));
                            
                            // get product alter uom list
                            if(bAltUomList)
                                for(AlterUomSync l: altUomList){
                                    // Each product row scans the whole alternate-unit list, so the
                                    // cost grows with products times lines; matching is by product
                                    // ID equality.
                                    if(l.getProduct().equals(product.getId()))
                                        product.getAlterUom().add(l);
                                }
                            
                            // get product materials
                            if(bMatList)
                                for(MaterialSync m: matList){
                                    // The same full scan for materials, comparing
                                    // MaterialSync.getProduct with the product ID.
                                    if(m.getProduct().equals(product.getId()))
                                        product.getProdmat().add(m);
                                }
                                      
                            // Returned with its children attached; products come back in the order
                            // the query yields them.
                            return product;
                        }
                    }).list();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }
    
    
    /**
     * Alternate-unit lines of pending products, filtered by the same category rule as
     * getProductsList so each line's product can appear in that list. The two dates are formatted
     * as SIMPLEDATE text and the wholesale range is kept as a string. Errors are printed and null
     * returned.
     */
    private List<AlterUomSync> getAlterUomsList(boolean mats){
        
        try {
            return new StaticSentence(s, "SELECT L.ID, L.PRODUCT, L.UNIT, L.BARCODE, L.BATCH, L.QUANTITY, L.PRICEBUY, L.PRICESELL, L.VALUE, L.STOCKVOLUME, L.PRICESELL2, L.PRICESELL3, L.PROD_DATE, L.EXP_DATE, L.OP_RATE, L.WHOLESALEQTY_RANGE, L.COMMENT FROM ALTER_UNIT_LINES L, PRODUCTS P, CATEGORIES C WHERE L.PRODUCT=P.ID AND P.CATEGORY=C.ID AND " +(mats ? "(C.ID = '-1' OR C.PARENTID = '-1')" : "C.ID != '-1' AND (C.PARENTID IS NULL OR C.PARENTID != '-1')")+" AND P.STATUS = 0", null
                    , new SerializerRead() {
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
            return null;
        }
    }
    
    /**
     * Product-to-material links of pending products, reusing MaterialSync with only product,
     * material and amount set; its other fields stay at their defaults.
     */
    private List<MaterialSync> getProductMatsList(){
        
        try {
            return new PreparedSentence(s, "SELECT M.PRODUCT, M.MATERIAL, M.AMOUNT FROM PRODUCTS_MAT M,PRODUCTS P WHERE M.PRODUCT = P.ID AND P.STATUS=0", null
                    , new SerializerRead() {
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
            return null;
        }
    }
    
    // get ReceiptNote list
    public List<ReceiptNoteSync> getReceiptNotesList() {
        try {
            // Note values are loaded once and attached to their notes below; any exception here or
            // in the query returns null without printing.
            final List<ReceiptNoteValueSync> noteValues =  getReceiptNoteValuesList();
            boolean bNoteVals = (noteValues != null && !noteValues.isEmpty());
            
            return new StaticSentence(s, "SELECT ID, NAME FROM RECEIPTNOTES WHERE STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            ReceiptNoteSync note  = new ReceiptNoteSync();
                            note.setId(dr.getString(1));
                            note.setName(dr.getString(2));
                            
                            // get values for receipt note
                            if(bNoteVals)
                                for(ReceiptNoteValueSync val: noteValues){
                                    // Linear scan per note over all pending values, matching on
                                    // NOTEID.
                                    if(val.getNoteId().equals(note.getId()))
                                        note.getValues().add(val);
                                }
                            return note;
                        }
                    }).list();
        } catch (Exception ex) {
            return null;
        }
    }
    
    private List<ReceiptNoteValueSync> getReceiptNoteValuesList() {
        try {
            // Reads values only for notes still at STATUS 0, joined on NOTEID, so the set lines up
            // with the notes read by getReceiptNotesList.
            return new StaticSentence(s, "SELECT A.NOTEID, A.VALUE, A.PRICE, A.COLOR, A.NOTEORDER FROM RECEIPTNOTES_VALUES A, RECEIPTNOTES B WHERE A.NOTEID=B.ID AND B.STATUS=0", null
                    , new SerializerRead() {
                        public Object readValues(DataRead dr) throws BasicException {
                            ReceiptNoteValueSync value  = new ReceiptNoteValueSync();
                            value.setNoteId(dr.getString(1));
                            value.setValue(dr.getString(2));
                            value.setPrice(dr.getDouble(3));
                            value.setColor(dr.getString(4));
                            value.setOrder(dr.getInt(5));
                            
                            return value;
                        }
                    }).list();
        } catch (Exception ex) {
            return null;
        }
    }

}
