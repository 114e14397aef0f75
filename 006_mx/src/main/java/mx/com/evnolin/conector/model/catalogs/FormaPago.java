/*
 * Catalog of payment methods, each a two-digit code with a Spanish description. Jackson writes the
 * code through @JsonValue, while toString gives the description for display. The codes are not
 * consecutive; some numbers are skipped and 99 is a catch-all.
 */
package mx.com.evnolin.conector.model.catalogs;

import com.fasterxml.jackson.annotation.JsonValue;

public enum FormaPago {

	EFECTIVO("01", "Efectivo"),
	CHEQUE("02", "Cheque nominativo"),
	TRANSFERENCIA("03", "Transferencia electrónica de fondos"),
	T_CREDITO("04", "Tarjeta de crédito"),
	MONEDERO("05", "Monedero electrónico"),
	DINERO_ELECTRONICO("06", "Dinero electrónico"),
	VALE_DESPENSA("08", "Vales de despensa"),
	DACION_PAGO("12", "Dación en pago"),
	PAGO_SUBROGACION("13", "Pago por subrogación"),
	PAGO_CONSIGNACION("14", "Pago por consignación"),
	PAGO_CONDONACION("15", "Condonación"),
	COMPENSACION("17", "Compensación"),
	NOVACION("23", "Novación"),
	CONFUSION("24", "Confusión"),
	REMISION_DEUDA("25", "Remisión de deuda"),
	PRESCRIPCION("26", "Prescripción o caducidad"),
	A_SATISFACCION("27", "A satisfacción del acreedor"),
	T_DEBITO("28", "Tarjeta de débito"),
	TARJETA_SERVICIOS("29", "Tarjeta de servicios"),
	APLICACION_ANTICIPOS("30", "Aplicación de anticipos"),
	INTERMEDIARIO("31", "Intermediario pagos"),
	POR_DEFINIR("99", "Por definir");

	private String code;

	private String descripcion;

	private FormaPago(String code, String descripcion) {
		this.code = code;
		this.descripcion = descripcion;
	}

	/**
	 * JSON output holds the code string, for example "03" for TRANSFERENCIA.
	 */
	@JsonValue
	public String getCode() {
		return code;
	}

	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Combo boxes and lists that show these constants display the description, not the code or the
	 * constant name.
	 */
	@Override
	public String toString() {
		return getDescripcion();
	}

}
