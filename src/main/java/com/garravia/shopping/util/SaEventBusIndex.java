/*
 * Supplies EventBus with prebuilt subscriber metadata so it can skip reflective method lookup for
 * listed classes. The static block registers ProductDetailActivity with two onEvent handlers, one
 * per event type, and lookups return null for any class not in the map.
 */
package com.garravia.shopping.util;

import com.garravia.shopping.ProductDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SaEventBusIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_MAP;

    static {
        SUBSCRIBER_INFO_MAP = new HashMap<>();

        // true lets EventBus also check the activity's superclasses for subscriber methods.
        subScriberInfo(new SimpleSubscriberInfo(ProductDetailActivity.class, true,
                new SubscriberMethodInfo[] {
                        new SubscriberMethodInfo("onEvent", AddToCartActionEvent.class),
                        new SubscriberMethodInfo("onEvent", CartUpdatedEvent.class),
                }));
    }

    private static void subScriberInfo(SubscriberInfo subscriberInfo) {
        // Keyed by subscriber class, so registering a class again replaces its entry.
        SUBSCRIBER_INFO_MAP.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFO_MAP.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

}
