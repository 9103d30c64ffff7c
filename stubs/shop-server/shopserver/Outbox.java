/*
 * Stand-in for the shop's SMS gateway and mail service, part of the shop server stand-in: every
 * message it "sends" is printed on the server's standard output and kept for the run, so a person
 * or a test can read the codes that a real customer would receive.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

public class Outbox {

    public static class Message {
        public final String to;
        public final String text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }

        @Override
        public String toString() {
            return (to.contains("@") ? "[mail to " : "[SMS to ") + to + "] " + text;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    synchronized void send(String to, String text) {
        Message message = new Message(to, text);
        messages.add(message);
        System.out.println(message);
    }

    /** The text of the last message sent to this phone number or email address, or null. */
    public synchronized String lastTo(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).to.equals(to)) {
                return messages.get(i).text;
            }
        }
        return null;
    }
}
