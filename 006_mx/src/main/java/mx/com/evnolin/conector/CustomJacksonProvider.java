/*
 * A JAX-RS provider that reads and writes JSON bodies with Jackson, using the ObjectMapper passed
 * in so the caller controls serialization.
 */
package mx.com.evnolin.conector;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

@Provider
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class CustomJacksonProvider extends JacksonJsonProvider {

    public CustomJacksonProvider(ObjectMapper mapper) {
        super(mapper);
    }
}
