/*
 * Callback contract through which an implementer receives incoming message text.
 */
package com.garravia.shopping.myinterface;

public interface SmsListener {
    /**
     * Only the message text is passed, with no other details.
     */
    public void messageReceived(String messageText);
}
