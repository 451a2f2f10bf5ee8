/*
 * Request body for the batch log upload. It carries the inherited signed base fields plus an
 * events string and a fixed SDK version label. EventsBean is a plain holder for one event's name,
 * timestamp, channel, app version, SDK version and a map of extra values.
 */
package com.ixmebex.analytics.network.model;

import java.util.HashMap;

public final class EventBatchLogCondition extends BaseSecurityCondition {

    /**
     * Held as one string rather than a list; its content is whatever the caller passes to
     * setEvents.
     */
    private String events;

    private String sdkVersion;


    /**
     * The implicit super() call has already run initBaseCondition, so the base and signature
     * fields are set before sdkVersion.
     */
    public EventBatchLogCondition() {
        this.setSdkVersion("1.7.1.10-beta");
    }


    public String getEvents() {
        return events;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    public static class EventsBean {

        private String event;
        private long timestamp;
        private String channel;
        private String version;
        private String sdkVersion;
        /**
         * The map takes Object values, so any value the JSON converter can serialize may be stored
         * here.
         */
        private HashMap<String,Object> ext;



        public String getChannel() {
            return channel;
        }


        public String getEvent() {
            return event;
        }


        public HashMap<String,Object> getExt() {
            return ext;
        }


        public String getSdkVersion() {
            return sdkVersion;
        }



        public long getTimestamp() {
            return timestamp;
        }


        public String getVersion() {
            return version;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }


        public void setEvent(String event) {
            this.event = event;
        }

        public void setExt(HashMap<String,Object> ext) {
            this.ext = ext;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }


        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
