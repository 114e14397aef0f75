/*
 * Catalog of cancellation reasons, each a two-digit code with a Spanish description. toString
 * joins both for display, and ofCode maps a code back to a constant.
 */
package mx.com.evnolin.conector.model.catalogs;

public enum MotivoCancelacion {
	WITH_ERRORS_AND_RELATIONS		("01", "Comprobante emitido con errores con relación"),
	WITH_ERRORS_WITHOUT_RELATIONS	("02", "Comprobante emitido con errores sin relación"),
	UNSUCCESSFUL_OPERATION			("03", "No se llevó a cabo la operación"),
	GLOBAL_INVOICE_NOMINATIVE_OPERATION("04", "Operación nominativa relacionada en la factura global");

	private String code;

	private String description;

	private MotivoCancelacion(String code, String description) {
		this.code= code;
		this.description = description;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// For example, "02 - Comprobante emitido con errores sin relación".
		return String.format("%s - %s", getCode(), getDescription());
	}

	public static MotivoCancelacion[] orderedValues() {
		// A new array is returned on each call, so the caller may change it.
		return new MotivoCancelacion[] {WITH_ERRORS_AND_RELATIONS, WITH_ERRORS_WITHOUT_RELATIONS, UNSUCCESSFUL_OPERATION, GLOBAL_INVOICE_NOMINATIVE_OPERATION};
	}

	/**
	 * Returns null for an unknown code, including null, since equals(null) is false.
	 */
	public static MotivoCancelacion ofCode(String code) {
		for(MotivoCancelacion mc : MotivoCancelacion.values()) {
			if(mc.getCode().equals(code)) {
				return mc;
			}
		}
		return null;
	}

}
