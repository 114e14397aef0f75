package fr.brivevio.dorreria.dao.entities;

import java.io.Serializable;

/**
 * Turnover of one equipment (host name) over a period, as the Z reports group it.
 */
public class ZHostNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String host_name;
    private double total;

    public ZHostNameDTO() {
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
