/*
 * Lists the possible outcomes of a cancellation request. Each outcome has a numeric code, a flag
 * for whether the request counts as successful, and a Spanish user message. Templates containing
 * %s expect the document UUID through String.format. getBySucced splits the outcomes by the flag.
 */
package mx.com.evnolin.conector.model;

import java.util.ArrayList;
import java.util.List;

public enum CancelResponse {

	CANCELLED_WITHOUT_STATUS_CHANGE(1, true, "El comprobante con UUID %s fue cancelado, pero su estado no ha cambiado en el sistema del SAT. Se le enviará un correo electrónico cuando el estado del comprobante cambie. Le pedimos que revise su bandeja de correo constantemente."),
	REQUIERES_AUTHORIZATION(2, true, "El comprobante debe ser autorizado por el receptor para poder ser cancelado."),
	IN_CANCEL_PROCESS(3, false, "El comprobante con UUID %s ya se encuetra en proceso de cancelación"),
	PREVIOUSLY_CANCELLED(4, true, "El comprobante con UUID %s ya se encuentra previamente cancelado"),
	NOT_CANCELLABLE(5, false, "El comprobante con UUID %s no puede ser cancelado debido a que tiene relación con otros comprobantes."),
	NOT_FOUND(6, false, "El comprobante con UUID %s no puede ser cancelado debido a que no se encontró en la base de datos del SAT"),
	/**
	 * The template is empty, so formatting it produces no message.
	 */
	CANCELLED(7, true, "");

	private final int dbCode;

	/**
	 * When true, the outcome is treated as a successful request, even if the document still needs
	 * authorization or was already cancelled.
	 */
	private final boolean requestSucceed;

	private final String errorFormat;

	private CancelResponse(int dbCode, boolean succeed, String errorFormat) {
		this.dbCode = dbCode;
		this.requestSucceed = succeed;
		this.errorFormat = errorFormat;
	}

	/**
	 * @return the errorFormat
	 */
	public String getErrorFormat() {
		return errorFormat;
	}

	/**
	 * @return the dbCode
	 */
	public int getDbCode() {
		return dbCode;
	}

	/**
	 * @return the requestSucceed
	 */
	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	/**
	 * Returns the responses whose request success flag matches the given value
	 */
	public static List<CancelResponse> getBySucced(boolean succeed) {
		List<CancelResponse> result = new ArrayList<>();
		// Results follow declaration order. Each call builds a new list.
		for (CancelResponse cr : CancelResponse.values()) {
			if (cr.isRequestSucceed() == succeed) {
				result.add(cr);
			}
		}
		return result;
	}

}
