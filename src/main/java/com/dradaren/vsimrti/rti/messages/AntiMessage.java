/*
 * Wraps an existing message as its anti-message, with the same time and the negated id. Matching
 * and the type id are taken from the wrapped message.
 */
package com.dradaren.vsimrti.rti.messages;

import com.dradaren.vsimrti.rti.messages.conditions.Condition;

public class AntiMessage extends Message<Condition> {

    private static final long serialVersionUID = 7430606301800920285L;

    public static final String TYPE_ID = AntiMessage.class.getSimpleName();

    private Message originalMessage;

    public AntiMessage(Message originalMessage) {
        // Example: an original with id 42 gives an anti-message with id -42 at the original's
        // time.
        super(originalMessage.time, -1 * originalMessage.getId());

        this.originalMessage = originalMessage;
    }

    public Message getOriginalMessage() {
        return originalMessage;
    }

    @Override
    public int compareTo(Message o) {
        // Two anti-messages are ordered by their originals with the arguments swapped, which
        // reverses the originals' order. Against any other message this one always ranks first.
        if(o instanceof AntiMessage) {
            return ((AntiMessage) o).getOriginalMessage().compareTo(this.getOriginalMessage());
        }
        else {
            return -1;
        }
    }

    @Override
    public boolean match(Condition condition) {
        return this.originalMessage.match(condition);
    }

    @Override
    public String getTypeId() {
        return this.originalMessage.getTypeId();
    }
}
