/*
 * Parses and writes one purchase-event rule: fromJson checks the two required parts and fills
 * defaults for the rest, and toJson writes the rule back in the same shape. Bracket is mutable and
 * is replaced whole by setBracket, while Range cannot change once built. When "ranges" is absent
 * the field stays null, an empty array gives an empty list, and toJson keeps that difference.
 */
package com.welvaren.base.plugin.base.event.smartevent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * How many purchase events one purchase sends: "bracket" (times per amount step) and the
 * optional "ranges" (times for an amount up to max_amount), for one channel and event name.
 * JSON: {"channel", "event_name", "bracket": {"amount", "times"}, "ranges": [{"max_amount", "times"}]}.
 */
public class SmartEventConfig {
    private String channel = "";
    private String eventName = "";
    /**
     * Starts as a zeroed Bracket, so a config built with the default constructor has a non-null
     * bracket.
     */
    private Bracket bracket = new Bracket();
    /**
     * Null means the JSON had no "ranges" array, and toJson then writes none.
     */
    private List<Range> ranges;

    public static class Bracket {
        private double amount;
        private int times;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }

    public static class Range {
        private final double maxAmount;
        private final int times;

        public Range(double maxAmount, int times) {
            this.maxAmount = maxAmount;
            this.times = times;
        }

        public double getMaxAmount() {
            return maxAmount;
        }

        public int getTimes() {
            return times;
        }
    }

    public SmartEventConfig() {
    }

    /** The config in the JSON, or null when it has no event name or no bracket. */
    public static SmartEventConfig fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject bracketObj = obj.optJSONObject("bracket");
            String eventName = obj.optString("event_name", "");
            // A bracket object and a non-empty event_name are both required; channel, amount and
            // times default to "", 0 and 0. For example,
            // {"event_name":"x","bracket":{"amount":10}} gives amount 10.0, times 0 and no ranges.
            if (bracketObj == null || eventName.length() == 0) {
                return null;
            }
            SmartEventConfig config = new SmartEventConfig();
            config.setChannel(obj.optString("channel", ""));
            config.setEventName(eventName);
            Bracket bracket = new Bracket();
            bracket.setAmount(bracketObj.optDouble("amount", 0));
            bracket.setTimes(bracketObj.optInt("times", 0));
            config.setBracket(bracket);
            JSONArray rangesArr = obj.optJSONArray("ranges");
            if (rangesArr != null) {
                List<Range> ranges = new ArrayList<Range>();
                for (int i = 0; i < rangesArr.length(); i++) {
                    // getJSONObject throws when an element is not an object, and the catch below
                    // then turns the whole config into null.
                    JSONObject r = rangesArr.getJSONObject(i);
                    ranges.add(new Range(r.optDouble("max_amount", 0), r.optInt("times", 0)));
                }
                config.setRanges(ranges);
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(SmartEventConfig config) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel", config.channel);
            obj.put("event_name", config.eventName);
            JSONObject bracketObj = new JSONObject();
            // org.json rejects NaN and infinite doubles in put, so such an amount makes toJson
            // return "".
            bracketObj.put("amount", config.bracket.getAmount());
            bracketObj.put("times", config.bracket.getTimes());
            obj.put("bracket", bracketObj);
            if (config.ranges != null) {
                JSONArray rangesArr = new JSONArray();
                for (Range range : config.ranges) {
                    JSONObject r = new JSONObject();
                    r.put("max_amount", range.getMaxAmount());
                    r.put("times", range.getTimes());
                    rangesArr.put(r);
                }
                obj.put("ranges", rangesArr);
            }
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Bracket getBracket() {
        return bracket;
    }

    public void setBracket(Bracket bracket) {
        this.bracket = bracket;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
    }
}
