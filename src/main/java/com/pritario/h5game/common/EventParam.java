/*
 * Immutable pair of an integer type and its JSON arguments.
 */
package com.pritario.h5game.common;

import org.json.JSONObject;

/**
 * A message for the game page: its type picks the page function in MainActivity.onMessageEvent.
 */
public class EventParam {
    private final int type;
    /**
     * Stored as given, with no copy and no null check.
     */
    private final JSONObject args;

    public EventParam(int type, JSONObject args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public JSONObject getArgs() {
        return args;
    }
}
