package com.dorreria.avomark;

import java.util.List;

/**
 * A customer of the Avomark loyalty service, as its REST API sends it (read with Gson), with the
 * loyalty card through which the till found it.
 */
public class AvomarkClient {

    private int id;
    private String firstname;
    private String lastname;
    private List<String> cards;
    /** The card that identified the customer at the till; not part of the API's customer. */
    private transient CardAvomark mCardAvomark;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /** The numbers of the customer's loyalty cards. */
    public List<String> getCards() {
        return cards;
    }

    public CardAvomark getmCardAvomark() {
        return mCardAvomark;
    }

    public void setmCardAvomark(CardAvomark mCardAvomark) {
        this.mCardAvomark = mCardAvomark;
    }

    @Override
    public String toString() {
        return "AvomarkClient{id=" + id + ", firstname=" + firstname + ", lastname=" + lastname
                + ", cards=" + cards + "}";
    }
}
