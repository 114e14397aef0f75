/**
 * JAXB schema settings for the model package: it declares a fixed namespace and prefix, and leaves
 * local elements unqualified.
 */
@XmlSchema(namespace = "http://facture.com.mx", xmlns = @XmlNs(prefix = "facture", namespaceURI = "http://facture.com.mx"), elementFormDefault = XmlNsForm.UNQUALIFIED)
package mx.com.evnolin.conector.model;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
