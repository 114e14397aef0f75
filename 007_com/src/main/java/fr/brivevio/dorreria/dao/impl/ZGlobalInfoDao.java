/*
 * Reads and writes ZGlobalInfo records through Hibernate, and builds summary DTOs by summing their
 * amount and count columns. The Z queries match an exact or prefix id_periode and group by it. The
 * X query folds every record whose id_periode starts with a prefix into a single row. Both summary
 * kinds are then filled in with a list of totals per host_name and a list of tax totals from the
 * ZGlobalTax entity. Each method takes its session from the inherited sessionFactory and begins
 * and commits its own transaction; when that factory is null it skips the database and returns
 * null where it returns a value.
 */
package fr.brivevio.dorreria.dao.impl;

import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfo;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfoDTO;
import fr.brivevio.dorreria.dao.entities.ZGlobalTax;
import fr.brivevio.dorreria.dao.entities.ZGlobalTaxDTO;
import fr.brivevio.dorreria.dao.entities.ZHostNameDTO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

/**
 * All results are limited to records whose address_ip is in the caller's equipements_address list,
 * so the same period can be summed for one device or for a whole group.
 */
public class ZGlobalInfoDao extends DaoConfig<ZGlobalInfo> {

	/**
	 * Gives the DaoConfig base the entity class this DAO works on.
	 */
	@Override
	protected Class<ZGlobalInfo> classType() {
		return ZGlobalInfo.class;
	}

	/**
	 * Inserts the given record in its own transaction; when sessionFactory is null the call does
	 * nothing at all.
	 */
	public void save(ZGlobalInfo mZGlobalInfo) {
		if (sessionFactory != null) {
			Session session = null;
			Transaction tx = null;
			try {
				// The session is closed right after the commit here, so a later call in the same
				// method would need a new session.
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				session.save(mZGlobalInfo);
				tx.commit();
				session.close();
			} catch (Exception ex) {
				// tx is still null if getCurrentSession or beginTransaction threw, which is why
				// rollback is guarded.
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
				// The exception is logged and not rethrown, so the caller gets no sign that the
				// insert failed.
				LogToFile.log("severe", null, ex);
			}
		}
	}

	/**
	 * Returns one summed DTO per distinct id_periode that starts with the given prefix and has the
	 * given type_periode, each with its host-name and tax breakdowns attached.
	 */
	public List<ZGlobalInfoDTO> getZGlobal(String id_periode, String type_periode,
			List<String> equipements_address) {

		if (sessionFactory != null) {

			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// ilike with MatchMode.START is a case-insensitive "starts with" test: prefix "ab"
			// keeps records with ids "AB01" and "ab02" and drops "xab". Grouping on id_periode
			// then yields one row per distinct full id, so that example gives two DTOs. Each alias
			// must match a property of ZGlobalInfoDTO, because aliasToBean copies every column
			// into the DTO property with the same name.
			List<ZGlobalInfoDTO> result = session.createCriteria(ZGlobalInfo.class)
					.add(Restrictions.ilike("id_periode", id_periode, MatchMode.START))
					.add(Restrictions.eq("type_periode", type_periode))
					.add(Restrictions.in("address_ip", equipements_address)).setProjection(
							Projections.projectionList().add(Projections.groupProperty("id_periode"), "id_periode")
									.add(Projections.sum("total"), "total")
									.add(Projections.sum("tva_5_5"), "tva_5_5")
									.add(Projections.sum("tva_10"), "tva_10")
									.add(Projections.sum("tva_20"), "tva_20")
									.add(Projections.sum("tva_0"), "tva_0")
									.add(Projections.sum("tva_7_7"), "tva_7_7")
									.add(Projections.sum("tva_2_5"), "tva_2_5")
									.add(Projections.sum("tva_2_1"), "tva_2_1")
									.add(Projections.sum("tva_8_5"), "tva_8_5")
									.add(Projections.sum("tva_5_5_ht"), "tva_5_5_ht")
									.add(Projections.sum("tva_10_ht"), "tva_10_ht")
									.add(Projections.sum("tva_20_ht"), "tva_20_ht")
									.add(Projections.sum("tva_0_ht"), "tva_0_ht")
									.add(Projections.sum("tva_7_7_ht"), "tva_7_7_ht")
									.add(Projections.sum("tva_2_5_ht"), "tva_2_5_ht")
									.add(Projections.sum("tva_2_1_ht"), "tva_2_1_ht")
									.add(Projections.sum("tva_8_5_ht"), "tva_8_5_ht")
									.add(Projections.sum("cash_total"), "cash_total")
									.add(Projections.sum("cb_total"), "cb_total")
									.add(Projections.sum("tr_total"), "tr_total")
									.add(Projections.sum("debit_total"), "debit_total")
									.add(Projections.sum("credit_employee_total"), "credit_employee_total")
									.add(Projections.sum("loyalty_card"), "loyalty_card")
									.add(Projections.sum("cashdro_total"), "cashdro_total")
									.add(Projections.sum("cash_glory_total"), "cash_glory_total")
									.add(Projections.sum("virement_total"), "virement_total")
									.add(Projections.sum("cheque_total"), "cheque_total")
									.add(Projections.sum("avoir_decaisse_total"), "avoir_decaisse_total")
									.add(Projections.sum("avoir_encaisse_total"), "avoir_encaisse_total")
									.add(Projections.sum("twint_total"), "twint_total")
									.add(Projections.sum("cheque_vacances_total"), "cheque_vacances_total")
									.add(Projections.sum("total_orders_at_spot"), "total_orders_at_spot")
									.add(Projections.sum("total_orders_take_away"), "total_orders_take_away")
									.add(Projections.sum("total_orders_delivery"), "total_orders_delivery")
									.add(Projections.sum("total_orders_uber"), "total_orders_uber")
									.add(Projections.sum("total_orders_delivero"), "total_orders_delivero")
									.add(Projections.sum("total_orders_just_eat"), "total_orders_just_eat")
									.add(Projections.sum("total_orders_drive"), "total_orders_drive")
									.add(Projections.sum("total_orders_smood"), "total_orders_smood")
									.add(Projections.sum("number_orders"), "number_orders")
									.add(Projections.sum("number_cb"), "number_cb")
									.add(Projections.sum("number_tr"), "number_tr")
									.add(Projections.sum("number_products_sold"), "number_products_sold")
									.add(Projections.sum("turnover_canceled"), "turnover_canceled")
									.add(Projections.sum("total_discount"), "total_discount")
									.add(Projections.sum("total_discount_lines"), "total_discount_lines")
									.add(Projections.sum("turnover_platform"), "turnover_platform")
									.add(Projections.sum("total_orders_deliveroo"), "total_orders_deliveroo")
									.add(Projections.sum("tva_6"), "tva_6")
									.add(Projections.sum("tva_12"), "tva_12")
									.add(Projections.sum("tva_21"), "tva_21")
									.add(Projections.sum("tva_6_ht"), "tva_6_ht")
									.add(Projections.sum("tva_12_ht"), "tva_12_ht")
									.add(Projections.sum("tva_21_ht"), "tva_21_ht")
									.add(Projections.sum("turnover_ubereat"), "turnover_ubereat")
									.add(Projections.sum("total_orders_dishop"), "total_orders_dishop")
									.add(Projections.sum("stripe_total"), "stripe_total")
									.add(Projections.sum("cash_logy_total"), "cash_logy_total")
									.add(Projections.sum("tva_8_1"), "tva_8_1").add(Projections.sum("tva_2_6"), "tva_2_6")
									.add(Projections.sum("tva_8_1_ht"), "tva_8_1_ht")
									.add(Projections.sum("tva_2_6_ht"), "tva_2_6_ht").add(Projections.sum("tps"), "tps")
									.add(Projections.sum("tvq"), "tvq")
									.add(Projections.sum("credit_card_total"), "credit_card_total")
									.add(Projections.sum("debit_card_total"), "debit_card_total")
									.add(Projections.sum("total_ht_taxable"), "total_ht_taxable")
									.add(Projections.sum("total_ht_no_taxable"), "total_ht_no_taxable")
									.add(Projections.sum("total_ht_orders_at_spot"), "total_ht_orders_at_spot")
									.add(Projections.sum("total_ht_orders_take_away"), "total_ht_orders_take_away")
									.add(Projections.sum("total_ht_orders_delivery"), "total_ht_orders_delivery")
									.add(Projections.sum("total_ht_orders_drive"), "total_ht_orders_drive")
									.add(Projections.sum("number_orders_at_spot"), "number_orders_at_spot")
									.add(Projections.sum("number_orders_take_away"), "number_orders_take_away")
									.add(Projections.sum("number_orders_delivery"), "number_orders_delivery")
									.add(Projections.sum("number_orders_drive"), "number_orders_drive")
									.add(Projections.sum("carte_tr_total"), "carte_tr_total")
									.add(Projections.sum("bank_transfer_total"), "bank_transfer_total")
									.add(Projections.sum("number_carte_tr"), "number_carte_tr"))
					.setResultTransformer(Transformers.aliasToBean(ZGlobalInfoDTO.class)).list();
			// The aggregate transaction is committed and its session closed before the loop below,
			// because each helper begins and commits its own transaction.
			tx.commit();
			session.close();

			if (result != null) {
				for (ZGlobalInfoDTO zGlobalInfoDTO : result) {
					// Each DTO's own full id_periode is passed on, and the helpers match it
					// exactly, so every breakdown covers only that one period. The "AB01" DTO
					// never picks up rows from "ab02".
					zGlobalInfoDTO
							.setZ_host_name(getZbyHostName(zGlobalInfoDTO.getId_periode(), equipements_address));
					zGlobalInfoDTO.setGlobalTaxes(getZGlobalTaxes(zGlobalInfoDTO.getId_periode(), equipements_address));
				}
			}
			return result;
		}
		// Callers have to tell this null (no session factory) apart from an empty list (no
		// matching records).
		return null;

	}

	/**
	 * Exact-id variant: sums all records of one id_periode over the given addresses, whatever
	 * their type_periode.
	 */
	public ZGlobalInfoDTO getZGlobal(String id_periode, List<String> equipements_address) {

		if (sessionFactory != null) {

			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// The equality test plus grouping on the same id leaves at most one group, which is
			// what uniqueResult needs. No matching record gives no group and so a null result.
			ZGlobalInfoDTO result = (ZGlobalInfoDTO) session.createCriteria(ZGlobalInfo.class)
					.add(Restrictions.eq("id_periode", id_periode))
					.add(Restrictions.in("address_ip", equipements_address)).setProjection(
							Projections.projectionList().add(Projections.groupProperty("id_periode"), "id_periode")
									.add(Projections.sum("total"), "total")
									.add(Projections.sum("tva_5_5"), "tva_5_5")
									.add(Projections.sum("tva_10"), "tva_10")
									.add(Projections.sum("tva_20"), "tva_20")
									.add(Projections.sum("tva_0"), "tva_0")
									.add(Projections.sum("tva_7_7"), "tva_7_7")
									.add(Projections.sum("tva_2_5"), "tva_2_5")
									.add(Projections.sum("tva_2_1"), "tva_2_1")
									.add(Projections.sum("tva_8_5"), "tva_8_5")
									.add(Projections.sum("tva_5_5_ht"), "tva_5_5_ht")
									.add(Projections.sum("tva_10_ht"), "tva_10_ht")
									.add(Projections.sum("tva_20_ht"), "tva_20_ht")
									.add(Projections.sum("tva_0_ht"), "tva_0_ht")
									.add(Projections.sum("tva_7_7_ht"), "tva_7_7_ht")
									.add(Projections.sum("tva_2_5_ht"), "tva_2_5_ht")
									.add(Projections.sum("tva_2_1_ht"), "tva_2_1_ht")
									.add(Projections.sum("tva_8_5_ht"), "tva_8_5_ht")
									.add(Projections.sum("cash_total"), "cash_total")
									.add(Projections.sum("cb_total"), "cb_total")
									.add(Projections.sum("tr_total"), "tr_total")
									.add(Projections.sum("debit_total"), "debit_total")
									.add(Projections.sum("credit_employee_total"), "credit_employee_total")
									.add(Projections.sum("loyalty_card"), "loyalty_card")
									.add(Projections.sum("cashdro_total"), "cashdro_total")
									.add(Projections.sum("cash_glory_total"), "cash_glory_total")
									.add(Projections.sum("virement_total"), "virement_total")
									.add(Projections.sum("cheque_total"), "cheque_total")
									.add(Projections.sum("avoir_decaisse_total"), "avoir_decaisse_total")
									.add(Projections.sum("avoir_encaisse_total"), "avoir_encaisse_total")
									.add(Projections.sum("twint_total"), "twint_total")
									.add(Projections.sum("cheque_vacances_total"), "cheque_vacances_total")
									.add(Projections.sum("total_orders_at_spot"), "total_orders_at_spot")
									.add(Projections.sum("total_orders_take_away"), "total_orders_take_away")
									.add(Projections.sum("total_orders_delivery"), "total_orders_delivery")
									.add(Projections.sum("total_orders_uber"), "total_orders_uber")
									.add(Projections.sum("total_orders_delivero"), "total_orders_delivero")
									.add(Projections.sum("total_orders_just_eat"), "total_orders_just_eat")
									.add(Projections.sum("total_orders_drive"), "total_orders_drive")
									.add(Projections.sum("total_orders_smood"), "total_orders_smood")
									.add(Projections.sum("number_orders"), "number_orders")
									.add(Projections.sum("number_cb"), "number_cb")
									.add(Projections.sum("number_tr"), "number_tr")
									.add(Projections.sum("number_products_sold"), "number_products_sold")
									.add(Projections.sum("turnover_canceled"), "turnover_canceled")
									.add(Projections.sum("total_discount"), "total_discount")
									.add(Projections.sum("total_discount_lines"), "total_discount_lines")
									.add(Projections.sum("turnover_platform"), "turnover_platform")
									.add(Projections.sum("total_orders_deliveroo"), "total_orders_deliveroo")
									.add(Projections.sum("tva_6"), "tva_6")
									.add(Projections.sum("tva_12"), "tva_12")
									.add(Projections.sum("tva_21"), "tva_21")
									.add(Projections.sum("tva_6_ht"), "tva_6_ht")
									.add(Projections.sum("tva_12_ht"), "tva_12_ht")
									.add(Projections.sum("tva_21_ht"), "tva_21_ht")
									.add(Projections.sum("turnover_ubereat"), "turnover_ubereat")
									.add(Projections.sum("total_orders_dishop"), "total_orders_dishop")
									.add(Projections.sum("stripe_total"), "stripe_total")
									.add(Projections.sum("cash_logy_total"), "cash_logy_total")
									.add(Projections.sum("tva_8_1"), "tva_8_1").add(Projections.sum("tva_2_6"), "tva_2_6")
									.add(Projections.sum("tva_8_1_ht"), "tva_8_1_ht")
									.add(Projections.sum("tva_2_6_ht"), "tva_2_6_ht").add(Projections.sum("tps"), "tps")
									.add(Projections.sum("tvq"), "tvq")
									.add(Projections.sum("credit_card_total"), "credit_card_total")
									.add(Projections.sum("debit_card_total"), "debit_card_total")
									.add(Projections.sum("total_ht_taxable"), "total_ht_taxable")
									.add(Projections.sum("total_ht_no_taxable"), "total_ht_no_taxable")
									.add(Projections.sum("total_ht_orders_at_spot"), "total_ht_orders_at_spot")
									.add(Projections.sum("total_ht_orders_take_away"), "total_ht_orders_take_away")
									.add(Projections.sum("total_ht_orders_delivery"), "total_ht_orders_delivery")
									.add(Projections.sum("total_ht_orders_drive"), "total_ht_orders_drive")
									.add(Projections.sum("number_orders_at_spot"), "number_orders_at_spot")
									.add(Projections.sum("number_orders_take_away"), "number_orders_take_away")
									.add(Projections.sum("number_orders_delivery"), "number_orders_delivery")
									.add(Projections.sum("number_orders_drive"), "number_orders_drive")
									.add(Projections.sum("carte_tr_total"), "carte_tr_total")
									.add(Projections.sum("bank_transfer_total"), "bank_transfer_total")
									.add(Projections.sum("number_carte_tr"), "number_carte_tr"))
					.setResultTransformer(Transformers.aliasToBean(ZGlobalInfoDTO.class)).uniqueResult();

			tx.commit();
			session.close();

			// The breakdowns are attached only when a group was found; otherwise null is returned
			// unchanged.
			if (result != null) {
				result.setZ_host_name(getZbyHostName(result.getId_periode(), equipements_address));
				result.setGlobalTaxes(getZGlobalTaxes(result.getId_periode(), equipements_address));
			}
			return result;
		}
		return null;
	}

	/**
	 * Gives one entry per distinct host_name among the records of one exact id_periode and address
	 * list, each with the sum of total for that host. getZGlobal uses it for the per-host split of
	 * a period.
	 */
	public List<ZHostNameDTO> getZbyHostName(String id_periode, List<String> equipements_address) {

		if (sessionFactory != null) {

			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// If two addresses share a host_name, their totals are merged into one entry, because
			// the grouping is on host_name and not on address_ip.
			List<ZHostNameDTO> result = session.createCriteria(ZGlobalInfo.class)
					.add(Restrictions.eq("id_periode", id_periode))
					.add(Restrictions.in("address_ip", equipements_address))
					.setProjection(Projections.projectionList()
							.add(Projections.groupProperty("host_name"), "host_name")
							.add(Projections.sum("total"), "total"))
					.setResultTransformer(Transformers.aliasToBean(ZHostNameDTO.class)).list();
			tx.commit();
			session.close();
			return result;
		}
		return null;
	}

	/**
	 * Builds a single combined summary over every record whose id_periode starts with the prefix
	 * and whose type_periode matches, then attaches host-name and tax breakdowns for that same
	 * prefix.
	 */
	public ZGlobalInfoDTO getXglobal(String id_periode, String type_periode, List<String> equipements_address) {
		// Prints the address list to standard output on every call, even when sessionFactory is
		// null.
		System.out.println("+++++ equipements_address : " + equipements_address);
		if (sessionFactory != null) {

			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// Unlike the Z queries there is no groupProperty, so all matching records, whatever
			// their full id, are summed into one row. id_periode is not projected either, and
			// turnover_platform is not summed here, so those DTO properties keep whatever value
			// the DTO starts with.
			ZGlobalInfoDTO result = (ZGlobalInfoDTO) session.createCriteria(ZGlobalInfo.class)
					.add(Restrictions.ilike("id_periode", id_periode, MatchMode.START))
					.add(Restrictions.eq("type_periode", type_periode))
					.add(Restrictions.in("address_ip", equipements_address)).setProjection(
							Projections.projectionList().add(Projections.sum("total"), "total")
									.add(Projections.sum("tva_5_5"), "tva_5_5")
									.add(Projections.sum("tva_10"), "tva_10")
									.add(Projections.sum("tva_20"), "tva_20")
									.add(Projections.sum("tva_0"), "tva_0")
									.add(Projections.sum("tva_7_7"), "tva_7_7")
									.add(Projections.sum("tva_2_5"), "tva_2_5")
									.add(Projections.sum("tva_2_1"), "tva_2_1")
									.add(Projections.sum("tva_8_5"), "tva_8_5")
									.add(Projections.sum("tva_5_5_ht"), "tva_5_5_ht")
									.add(Projections.sum("tva_10_ht"), "tva_10_ht")
									.add(Projections.sum("tva_20_ht"), "tva_20_ht")
									.add(Projections.sum("tva_0_ht"), "tva_0_ht")
									.add(Projections.sum("tva_7_7_ht"), "tva_7_7_ht")
									.add(Projections.sum("tva_2_5_ht"), "tva_2_5_ht")
									.add(Projections.sum("tva_2_1_ht"), "tva_2_1_ht")
									.add(Projections.sum("tva_8_5_ht"), "tva_8_5_ht")
									.add(Projections.sum("cash_total"), "cash_total")
									.add(Projections.sum("cb_total"), "cb_total")
									.add(Projections.sum("tr_total"), "tr_total")
									.add(Projections.sum("debit_total"), "debit_total")
									.add(Projections.sum("credit_employee_total"), "credit_employee_total")
									.add(Projections.sum("loyalty_card"), "loyalty_card")
									.add(Projections.sum("cashdro_total"), "cashdro_total")
									.add(Projections.sum("cash_glory_total"), "cash_glory_total")
									.add(Projections.sum("virement_total"), "virement_total")
									.add(Projections.sum("cheque_total"), "cheque_total")
									.add(Projections.sum("avoir_decaisse_total"), "avoir_decaisse_total")
									.add(Projections.sum("avoir_encaisse_total"), "avoir_encaisse_total")
									.add(Projections.sum("twint_total"), "twint_total")
									.add(Projections.sum("cheque_vacances_total"), "cheque_vacances_total")
									.add(Projections.sum("total_orders_at_spot"), "total_orders_at_spot")
									.add(Projections.sum("total_orders_take_away"), "total_orders_take_away")
									.add(Projections.sum("total_orders_delivery"), "total_orders_delivery")
									.add(Projections.sum("total_orders_uber"), "total_orders_uber")
									.add(Projections.sum("total_orders_delivero"), "total_orders_delivero")
									.add(Projections.sum("total_orders_just_eat"), "total_orders_just_eat")
									.add(Projections.sum("total_orders_drive"), "total_orders_drive")
									.add(Projections.sum("total_orders_smood"), "total_orders_smood")
									.add(Projections.sum("number_orders"), "number_orders")
									.add(Projections.sum("number_cb"), "number_cb")
									.add(Projections.sum("number_tr"), "number_tr")
									.add(Projections.sum("number_products_sold"), "number_products_sold")
									.add(Projections.sum("turnover_canceled"), "turnover_canceled")
									.add(Projections.sum("total_discount"), "total_discount")
									.add(Projections.sum("total_discount_lines"), "total_discount_lines")
									.add(Projections.sum("total_orders_deliveroo"), "total_orders_deliveroo")
									.add(Projections.sum("tva_6"), "tva_6")
									.add(Projections.sum("tva_12"), "tva_12")
									.add(Projections.sum("tva_21"), "tva_21")
									.add(Projections.sum("tva_6_ht"), "tva_6_ht")
									.add(Projections.sum("tva_12_ht"), "tva_12_ht")
									.add(Projections.sum("tva_21_ht"), "tva_21_ht")
									.add(Projections.sum("turnover_ubereat"), "turnover_ubereat")
									.add(Projections.sum("total_orders_dishop"), "total_orders_dishop")
									.add(Projections.sum("stripe_total"), "stripe_total")
									.add(Projections.sum("cash_logy_total"), "cash_logy_total")
									.add(Projections.sum("tva_8_1"), "tva_8_1").add(Projections.sum("tva_2_6"), "tva_2_6")
									.add(Projections.sum("tva_8_1_ht"), "tva_8_1_ht")
									.add(Projections.sum("tva_2_6_ht"), "tva_2_6_ht").add(Projections.sum("tps"), "tps")
									.add(Projections.sum("tvq"), "tvq")
									.add(Projections.sum("credit_card_total"), "credit_card_total")
									.add(Projections.sum("debit_card_total"), "debit_card_total")
									.add(Projections.sum("total_ht_taxable"), "total_ht_taxable")
									.add(Projections.sum("total_ht_no_taxable"), "total_ht_no_taxable")
									.add(Projections.sum("total_ht_orders_at_spot"), "total_ht_orders_at_spot")
									.add(Projections.sum("total_ht_orders_take_away"), "total_ht_orders_take_away")
									.add(Projections.sum("total_ht_orders_delivery"), "total_ht_orders_delivery")
									.add(Projections.sum("total_ht_orders_drive"), "total_ht_orders_drive")
									.add(Projections.sum("number_orders_at_spot"), "number_orders_at_spot")
									.add(Projections.sum("number_orders_take_away"), "number_orders_take_away")
									.add(Projections.sum("number_orders_delivery"), "number_orders_delivery")
									.add(Projections.sum("number_orders_drive"), "number_orders_drive")
									.add(Projections.sum("carte_tr_total"), "carte_tr_total")
									.add(Projections.sum("bank_transfer_total"), "bank_transfer_total")
									.add(Projections.sum("number_carte_tr"), "number_carte_tr"))
					.setResultTransformer(Transformers.aliasToBean(ZGlobalInfoDTO.class)).uniqueResult();
			tx.commit();
			session.close();

			if (result != null) {
				// The caller's prefix is passed on because the DTO carries no id_periode. These
				// two helpers filter by prefix and address only, not by type_periode, so their
				// rows can include records of other period types that share the prefix.
				result.setZ_host_name(getXbyHostName(id_periode, equipements_address));
				result.setGlobalTaxes(getXGlobalTaxes(id_periode, equipements_address));
			}
			return result;
		}
		return null;
	}

	/**
	 * Prefix counterpart of getZbyHostName: totals per host_name over every record whose
	 * id_periode starts with the given value, matched case-insensitively, for the given addresses.
	 */
	public List<ZHostNameDTO> getXbyHostName(String id_periode, List<String> equipements_address) {

		if (sessionFactory != null) {

			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// Example: prefix "ab" with records "AB01" on host h1 and "ab02" on hosts h1 and h2
			// gives two entries: h1 with the sum of its two totals, and h2 with its own.
			List<ZHostNameDTO> result = session.createCriteria(ZGlobalInfo.class)
					.add(Restrictions.ilike("id_periode", id_periode, MatchMode.START))
					.add(Restrictions.in("address_ip", equipements_address))
					.setProjection(Projections.projectionList()
							.add(Projections.groupProperty("host_name"), "host_name")
							.add(Projections.sum("total"), "total"))
					.setResultTransformer(Transformers.aliasToBean(ZHostNameDTO.class)).list();
			tx.commit();
			session.close();
			return result;
		}
		return null;
	}

	/**
	 * Tax breakdown for one exact id_periode, read from ZGlobalTax rather than ZGlobalInfo, summed
	 * over the given addresses.
	 */
	public List<ZGlobalTaxDTO> getZGlobalTaxes(String id_periode, List<String> equipements_address) {

		if (sessionFactory != null) {
			// Both values are printed to standard output before every query.
			System.out.println("AppConstants.STR_GTP_ID_PERIODE : " + id_periode);
			System.out.println("equipements_address*********** : " + equipements_address);
			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// Grouping on code_tax, name and rate together gives one row per distinct combination.
			// A code recorded under two different names or rates therefore shows up as two rows,
			// each with its own total_tax sum.
			List<ZGlobalTaxDTO> result = session.createCriteria(ZGlobalTax.class)
					.add(Restrictions.eq("id_periode", id_periode))
					.add(Restrictions.in("address_ip", equipements_address)).setProjection(
							Projections.projectionList().add(Projections.groupProperty("code_tax"), "code_tax")
									.add(Projections.groupProperty("name"), "name")
									.add(Projections.groupProperty("rate"), "rate")
									.add(Projections.sum("total_tax"), "total_tax"))
					.setResultTransformer(Transformers.aliasToBean(ZGlobalTaxDTO.class)).list();
			tx.commit();
			session.close();
			return result;
		}
		return null;
	}

	/**
	 * Prefix counterpart of getZGlobalTaxes, used by getXglobal: tax totals over every ZGlobalTax
	 * record whose id_periode starts with the value, case-insensitively, for the given addresses.
	 */
	public List<ZGlobalTaxDTO> getXGlobalTaxes(String id_periode, List<String> equipements_address) {

		if (sessionFactory != null) {

			Session session = sessionFactory.getCurrentSession();
			Transaction tx = session.beginTransaction();
			// Records from different full period ids under the prefix are merged whenever
			// code_tax, name and rate all match.
			List<ZGlobalTaxDTO> result = session.createCriteria(ZGlobalTax.class)
					.add(Restrictions.ilike("id_periode", id_periode, MatchMode.START))
					.add(Restrictions.in("address_ip", equipements_address)).setProjection(
							Projections.projectionList().add(Projections.groupProperty("code_tax"), "code_tax")
									.add(Projections.groupProperty("name"), "name")
									.add(Projections.groupProperty("rate"), "rate")
									.add(Projections.sum("total_tax"), "total_tax"))
					.setResultTransformer(Transformers.aliasToBean(ZGlobalTaxDTO.class)).list();
			tx.commit();
			session.close();
			return result;
		}
		return null;
	}

	/**
	 * Looks up the stored record with the same id_periode and address_ip as the given object. It
	 * returns the first match, or null when there is none, when the lookup fails, or when
	 * sessionFactory is null.
	 */
	public ZGlobalInfo getZGlobalByPeriodeAndEquipement(ZGlobalInfo zGlobalInfo) {
		ZGlobalInfo zGlobalInfoDB = null;
		if (sessionFactory != null) {
			Session session = null;
			Transaction tx = null;
			try {
				session = sessionFactory.getCurrentSession();
				tx = session.beginTransaction();
				// HQL with named parameters, so both values are bound by Hibernate and not spliced
				// into the query text.
				Query q = session.createQuery("from ZGlobalInfo Z WHERE Z.id_periode = :id_periode AND "
						+ "Z.address_ip = :address_ip");
				q.setParameter("id_periode", zGlobalInfo.getId_periode());
				q.setParameter("address_ip", zGlobalInfo.getAddress_ip());
				// The list is read before commit and close; only the first element is kept, so
				// with more than one stored record for the pair, which one comes back depends on
				// the order the database returns.
				List<ZGlobalInfo> result = q.list();
				tx.commit();
				session.close();
				zGlobalInfoDB = (result != null && !result.isEmpty()) ? result.get(0) : null;
			} catch (Exception ex) {
				if (tx != null) {
					tx.rollback();
				}
				if (session != null) {
					session.close();
				}
				// As in save, the failure is only logged. zGlobalInfoDB keeps its initial null, so
				// a failed lookup looks the same as finding no record.
				LogToFile.log("severe", null, ex);
			}
		}
		return zGlobalInfoDB;
	}
}
