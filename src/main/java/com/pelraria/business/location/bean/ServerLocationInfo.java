package com.pelraria.business.location.bean;

/**
 * Answer of the server location lookup: status 1 = found; the position is a region only. The
 * answer is valid for {@code cache} ms from {@code startTime} (stamped when it arrived).
 */
public class ServerLocationInfo {

    private int status;
    private Position position;
    private long cache;
    private long startTime;

    public int getStatus() {
        return status;
    }

    public Position getPosition() {
        return position;
    }

    public long getCache() {
        return cache;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public static class Position {
        private String province;
        private String city;
        private String country;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }
    }
}
