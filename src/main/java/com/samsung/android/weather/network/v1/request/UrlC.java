package com.samsung.android.weather.network.v1.request;

import android.net.Uri;

/**
 * A request URL: protocol, host, optional port, path methods and query parameters. A sub method is
 * joined to the last method with ';' (as in "aggcommon/v3-location-point;v2obs"); parameters added
 * with appendParamAtLast come after all the others.
 */
public class UrlC {
    private final String url;

    private UrlC(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    public static class Builder {
        private String protocol;
        private String host = "";
        private int port = -1;
        private final StringBuilder path = new StringBuilder();
        private final StringBuilder query = new StringBuilder();
        private final StringBuilder lastQuery = new StringBuilder();

        public Builder(String protocol) {
            this.protocol = protocol;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * -1 leaves the protocol's default port.
         */
        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder appendMethod(String method) {
            if (method != null && !method.isEmpty()) {
                if (!method.startsWith("/")) {
                    path.append('/');
                }
                path.append(method);
            }
            return this;
        }

        public Builder appendSubMethod(String subMethod) {
            path.append(';').append(subMethod);
            return this;
        }

        /**
         * The value is URL-encoded; a null value adds the name with an empty value.
         */
        public Builder appendParam(String name, String value) {
            query.append(query.length() == 0 ? '?' : '&')
                    .append(Uri.encode(name)).append('=')
                    .append(value == null ? "" : Uri.encode(value, ",;:"));
            return this;
        }

        /**
         * Adds a parameter that stays after all those added by appendParam, whenever they are added.
         */
        public Builder appendParamAtLast(String name, String value) {
            lastQuery.append('&').append(Uri.encode(name)).append('=')
                    .append(value == null ? "" : Uri.encode(value, ",;:"));
            return this;
        }

        public UrlC build() {
            StringBuilder sb = new StringBuilder();
            sb.append(protocol).append("://").append(host);
            if (port > 0) {
                sb.append(':').append(port);
            }
            sb.append(path).append(query);
            if (lastQuery.length() > 0) {
                sb.append(query.length() == 0 ? "?" + lastQuery.substring(1) : lastQuery);
            }
            return new UrlC(sb.toString());
        }
    }
}
