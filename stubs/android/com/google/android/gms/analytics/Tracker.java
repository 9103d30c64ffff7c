/*
 * Stand-in for Google Analytics' Tracker: it sends nothing anywhere, it keeps the screen name and
 * every hit sent, so tests can read them. Each kept hit is a copy of the sent map with the
 * current screen name added under the key "&cd".
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        sentHits.add(sent);
    }

    public String getScreenName() {
        return screenName;
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
