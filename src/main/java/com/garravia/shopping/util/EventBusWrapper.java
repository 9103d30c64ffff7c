/*
 * Gives the app an EventBus built with SaEventBusIndex and with subscriber exception logging off,
 * either as the installed default bus or as a new bus.
 */
package com.garravia.shopping.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusWrapper extends EventBus {
    private static volatile boolean defaultBusInstalled = false;

    private static void installDefaultBus(){
        EventBus.builder()
                .addIndex(new SaEventBusIndex())
                .logSubscriberExceptions(false)
                .installDefaultEventBus();
    }

    public static EventBus getDefault() {
        // The double check with a volatile flag installs the default once; installDefaultEventBus
        // fails if EventBus.getDefault() has already made a default, so this must run first.
        if (!defaultBusInstalled) {
            synchronized (EventBusWrapper.class) {
                if (!defaultBusInstalled) {
                    installDefaultBus();
                    defaultBusInstalled = true;
                }
            }
        }
        return EventBus.getDefault();
    }

    public static EventBus create() {
        return EventBus.builder()
                .addIndex(new SaEventBusIndex())
                .logSubscriberExceptions(false)
                .build();
    }
}
