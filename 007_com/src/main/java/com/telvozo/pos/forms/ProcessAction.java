package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;

/**
 * A task run from the menu (a synchronisation for example) that reports its outcome as a message.
 */
public interface ProcessAction {

    MessageInf execute() throws BasicException;
}
