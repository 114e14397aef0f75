/*
 * Saves records through the entity DAOs and services and reads them back, on the database
 * TestDatabase builds once per run. Nothing empties that database between tests, so each test uses
 * its own names, codes and numbers and looks only at records it made. Customers are saved first
 * where an address or a loyalty card needs their id.
 */
package fr.brivevio.dorreria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;
import fr.brivevio.dorreria.dao.entities.PromoCode;
import fr.brivevio.dorreria.dao.entities.SettingInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.dao.impl.CustomerInfoDao;
import fr.brivevio.dorreria.dao.impl.LoyaltyCardInfoDao;
import fr.brivevio.dorreria.dao.impl.PromoCodeDao;
import fr.brivevio.dorreria.dao.impl.SettingInfoDao;
import fr.brivevio.dorreria.services.AddressService;
import fr.brivevio.dorreria.services.LoyaltyCardService;
import fr.brivevio.dorreria.services.MoneyMouvementServices;
import fr.brivevio.dorreria.services.TagsService;
import fr.brivevio.dorreria.services.TransactionMoneyService;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Round trips through the DAOs and services of the program's entities, on a new database.
 */
class DorreriaDaoTest {

    @BeforeAll
    static void database() throws Exception {
        // init returns at once once the database is built, so several test classes can call it.
        TestDatabase.init();
    }

    /**
     * save assigns the id, which the address and loyalty card tests then use as the customer key.
     */
    private static CustomerInfo newCustomer(String name) {
        CustomerInfo customer = new CustomerInfo(null, name, 0.0, true, false);
        new CustomerInfoDao().save(customer);
        assertNotNull(customer.getId());
        return customer;
    }

    @Test
    void settingIsStoredFoundByNameAndUpdated() {
        SettingInfoDao dao = new SettingInfoDao();
        SettingInfo setting = new SettingInfo();
        setting.setSetting_name("type_tarif");
        setting.setSetting_value("sur_place");
        setting.setLast_update(1000L);
        dao.save(setting);

        SettingInfo stored = dao.findByName("type_tarif");
        assertEquals("sur_place", stored.getSetting_value());

        stored.setSetting_value("emporter");
        stored.setLast_update(2000L);
        // setLastUpdate stores the changed value as well as the new timestamp, as the next reads
        // show.
        dao.setLastUpdate(stored);
        SettingInfo updated = dao.findByName("type_tarif");
        assertEquals("emporter", updated.getSetting_value());
        assertEquals(2000L, updated.getLast_update());
        // An unknown name gives null, not an exception.
        assertNull(dao.findByName("unknown"));
    }

    @Test
    void addressOfACustomerIsSavedAndFound() throws Exception {
        CustomerInfo customer = newCustomer("Dupont");
        AddressService service = AddressService.getInstance();
        AddressInfo address = new AddressInfo("1 rue de la Paix", "75002", "Paris", "A12", "3", "B", "2", "21", null);
        address.setIdCustomer(customer.getId());
        service.add(address);

        List<AddressInfo> addresses = service.getAddressesByCustomerId(customer.getId());
        assertEquals(1, addresses.size());
        assertEquals("Paris", addresses.get(0).getCity());
        // A newly added address is not marked as synchronised.
        assertFalse(addresses.get(0).getIsSynchro());

        AddressInfo same = new AddressInfo("1 rue de la Paix", "75002", "Paris", "A12", "3", "B", "2", "21", null);
        // An address with the same fields for the same customer is matched to the stored one, and
        // so carries its id.
        assertEquals(address.getId(), service.findAddress(same, customer.getId()).getId());
        // An unknown customer id gives an empty list, not null.
        assertTrue(service.getAddressesByCustomerId(-5).isEmpty());
    }

    @Test
    void loyaltyCardCreditGrowsOnlyOnAKnownCard() {
        CustomerInfo customer = newCustomer("Martin");
        LoyaltyCardInfo card = new LoyaltyCardInfo();
        card.setCustomer(customer);
        card.setCredit(2.5);
        new LoyaltyCardInfoDao().save(card);

        LoyaltyCardService service = LoyaltyCardService.getInstance();
        // 2.5 + 1.5 = 4.0, and the increase counts as one use; the unknown id -1 returns false, so
        // the use count stays at 1.
        assertTrue(service.increaseCredit(1.5, card.getId()));
        assertFalse(service.increaseCredit(1.5, -1));

        List<LoyaltyCardInfo> cards = service.findByCustomer(customer.getId());
        assertEquals(1, cards.size());
        assertEquals(4.0, cards.get(0).getCredit(), 0.001);
        assertEquals(1, cards.get(0).getNumber_use());
    }

    @Test
    void promoCodeIsFoundByCodeAndBySourceId() {
        PromoCodeDao dao = new PromoCodeDao();
        PromoCode promo = new PromoCode();
        promo.setPromo_code("BIENVENUE");
        promo.setId_source(77);
        promo.setAmount(10);
        promo.setType("pourcentage");
        dao.save(promo);

        assertEquals(10, dao.getPromoCode("BIENVENUE").getAmount(), 0.001);
        assertEquals("BIENVENUE", dao.findByIdSource(77).getPromo_code());
        // Lookup by code is exact, so an unknown code gives null.
        assertNull(dao.getPromoCode("bienvenue-x"));
    }

    @Test
    void tagsKeepDeletedOnesButOfferOnlyActiveOnes() {
        TagsService service = TagsService.getInstance();
        TagInfo open = new TagInfo();
        open.setName("Table 41");
        open.setNumber(41);
        service.addTag(open);
        TagInfo disabled = new TagInfo();
        disabled.setName("Table 42");
        disabled.setNumber(42);
        disabled.setEnabled(false);
        // Added with enabled set to false, so the tag exists but is never among the active ones.
        service.addTagSynchro(disabled);
        TagInfo removed = new TagInfo();
        removed.setName("Table 43");
        removed.setNumber(43);
        service.addTag(removed);
        // After deletion the tag leaves both getAllTags and getActiveTags, yet findByNumber still
        // returns it marked deleted.
        service.deleteTag(removed);

        assertTrue(service.getActiveTags().stream().anyMatch(t -> t.getNumber() == 41));
        assertFalse(service.getActiveTags().stream().anyMatch(t -> t.getNumber() == 42 || t.getNumber() == 43));
        assertFalse(service.getAllTags().stream().anyMatch(t -> t.getNumber() == 43));
        assertTrue(service.findByNumber(43).isDeleted());
    }

    @Test
    void cashMachineOperationsAreMoneyMovementsOfTheirOwnType() {
        Date before = new Date(System.currentTimeMillis() - 1000);
        // The movement is recorded with a total of -5.0; within the two-second window around it,
        // it must be the only one and carry the TYPE_REFUND_GLORY type.
        TransactionMoneyService.getInstance(null).saveRefundGloryTransaction(-5.0, "rendu");
        List<MoneyMouvement> mouvements = MoneyMouvementServices.getInstance()
                .findMouvementByTimeRange(before, new Date(System.currentTimeMillis() + 1000));
        assertEquals(1, mouvements.size());
        assertEquals(TransactionMoneyService.TYPE_REFUND_GLORY, mouvements.get(0).getType());
        assertEquals(-5.0, mouvements.get(0).getTotal(), 0.001);
    }
}
