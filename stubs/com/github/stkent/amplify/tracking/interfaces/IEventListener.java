// Stand-in for the amplify feedback prompt library (not served by a registry): hears a prompt's events.
package com.github.stkent.amplify.tracking.interfaces;

public interface IEventListener {
    void notifyEventTriggered(IEvent event);
}
