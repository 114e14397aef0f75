package com.telvozo.data.user;

import com.telvozo.basic.BasicException;
import java.util.List;

/** Loads the records of a list. */
public interface ListProvider {

    List loadData() throws BasicException;
}
