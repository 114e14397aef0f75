/**
 * Declares the XML namespace that JAXB applies to this package's schema types.
 */
@XmlSchema(namespace = "http://sync.pos.telvozo.com/")
package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlSchema;
