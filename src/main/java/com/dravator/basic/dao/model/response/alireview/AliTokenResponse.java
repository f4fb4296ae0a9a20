/*
 * Temporary credentials for the content-scan service.
 */
package com.dravator.basic.dao.model.response.alireview;

public class AliTokenResponse {
    private CredentialsBean credentials;

    public CredentialsBean getCredentials() {
        return credentials;
    }

    /**
     * Holds the temporary key pair and session token exactly as passed in, with no check for null
     * or empty values.
     */
    public static class CredentialsBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;

        /**
         * Every field is set only here, since the class has no setters.
         */
        public CredentialsBean(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
            this.expiration = expiration;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }

    /**
     * Once built, a response cannot be changed. getCredentials returns this same object, and
     * UserService.getAliToken uses this class as the body type of its call.
     */
    public AliTokenResponse(CredentialsBean credentials) {
        this.credentials = credentials;
    }
}
