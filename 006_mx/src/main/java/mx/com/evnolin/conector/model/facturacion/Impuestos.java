/*
 * Tax summary pairing a total of transferred taxes with the Traslados wrapper holding the
 * individual entries, serialized under the names TotalImpuestosTrasladados and Traslados.
 */
package mx.com.evnolin.conector.model.facturacion;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.math.BigDecimal;

@JsonRootName("Impuestos")
public class Impuestos {

    /**
     * Set independently of traslados; nothing here recomputes it from the entries.
     */
    @JsonProperty("TotalImpuestosTrasladados")
    private BigDecimal totalTraslados;

    @JsonProperty("Traslados")
    private Traslados traslados;

    public BigDecimal getTotalTraslados() {
        return totalTraslados;
    }

    public void setTotalTraslados(BigDecimal totalTraslados) {
        this.totalTraslados = totalTraslados;
    }

    public Traslados getTraslados() {
        return traslados;
    }

    public void setTraslados(Traslados traslados) {
        this.traslados = traslados;
    }
}
