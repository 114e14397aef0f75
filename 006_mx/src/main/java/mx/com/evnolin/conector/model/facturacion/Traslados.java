/*
 * Wraps the individual transferred-tax entries mapped under the name "Traslado"; the getter
 * replaces a null list with an empty mutable one, so it never returns null, even after
 * setTraslados(null).
 */
package mx.com.evnolin.conector.model.facturacion;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Traslados {

    @JsonProperty("Traslado")
    private List<Traslado> traslados;

    public List<Traslado> getTraslados() {
        if (this.traslados == null) {
            this.traslados = new ArrayList<>();
        }
        return traslados;
    }

    public void setTraslados(List<Traslado> traslados) {
        this.traslados = traslados;
    }
}
