package com.fenrevo.iotvideo.entity;

/**
 * The upload authorisation ResUploadUtils reads from JSON: code (0 is success) and data with the
 * upload url, the HTTP method for it and the token the report step sends back.
 */
public class ResUploadInfoEntity {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uploadUrl;
        private String method;
        private String token;

        public String getUploadUrl() {
            return uploadUrl;
        }

        public String getMethod() {
            return method;
        }

        public String getToken() {
            return token;
        }
    }
}
