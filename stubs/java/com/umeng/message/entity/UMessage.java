// Stand-in for Umeng push (com.umeng.message.entity.UMessage): a push message made from its raw
// JSON payload ({"display_type", "msg_id", "body": {"title", "text", "after_open", "activity",
// "custom", ...}, "extra": {...}}).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
