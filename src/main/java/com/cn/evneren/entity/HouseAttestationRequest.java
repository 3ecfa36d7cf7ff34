/*
 * Data holder for a saved house certification, filled from JSON by field name and read through
 * getters only. The fields fall into groups: the address (estate, build, unit, room), the
 * certificate (certificate, certificateIndex, certificateInfo, certificateType), and the owner
 * (host, identity, identityFront, identityTail). descr, relation and type stand beside these
 * groups. Int fields default to 0 when missing, and for type a 0 reads as the owner case.
 */
package com.cn.evneren.entity;

/**
 * Envelope for the saved house certification of a house.
 */
public class HouseAttestationRequest {

    private boolean success;
    /**
     * Null when the JSON has no result field, so a house without a saved certification gives no
     * object to read.
     */
    private HouseAttestationResult result;

    public boolean isSuccess() {
        return success;
    }

    public HouseAttestationResult getResult() {
        return result;
    }

    /**
     * The certification: the house, its certificate and pictures, the owner, and who applied (type
     * 0 owner, 1 agent).
     */
    public static class HouseAttestationResult {

        private int type;
        private String estate;
        private String build;
        private String unit;
        private String room;
        private String certificate;
        private String certificateIndex;
        private String certificateInfo;
        /**
         * certificateType and relation are int codes, so a missing value becomes 0 rather than
         * null.
         */
        private int certificateType;
        private String host;
        private String identity;
        private String identityFront;
        private String identityTail;
        private String descr;
        private int relation;

        public int getType() {
            return type;
        }

        public String getEstate() {
            return estate;
        }

        public String getBuild() {
            return build;
        }

        public String getUnit() {
            return unit;
        }

        public String getRoom() {
            return room;
        }

        public String getCertificate() {
            return certificate;
        }

        public String getCertificateIndex() {
            return certificateIndex;
        }

        public String getCertificateInfo() {
            return certificateInfo;
        }

        public int getCertificateType() {
            return certificateType;
        }

        public String getHost() {
            return host;
        }

        public String getIdentity() {
            return identity;
        }

        public String getIdentityFront() {
            return identityFront;
        }

        public String getIdentityTail() {
            return identityTail;
        }

        public String getDescr() {
            return descr;
        }

        public int getRelation() {
            return relation;
        }
    }
}
