/*
 * Wraps the line items serialized under the name "Concepto"; the getter creates an empty list when
 * none is set, so callers can add items without null checks.
 */
package mx.com.evnolin.conector.model.facturacion;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Conceptos {

    @JsonProperty("Concepto")
    private List<Concepto> conceptos;

    public List<Concepto> getConceptos() {
        if (this.conceptos == null) {
            this.conceptos = new ArrayList<>();
        }
        return conceptos;
    }

    public void setConceptos(List<Concepto> conceptos) {
        this.conceptos = conceptos;
    }
}
