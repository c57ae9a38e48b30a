/*
 * Serializable value object for invite data: an award amount, counts of valid and invalid friends,
 * an invite code, a red-package count and a nested QrCode holding background image strings and a
 * config string. It has only getters and setters with no validation, so numeric fields stay 0 and
 * references stay null until they are set.
 */
package com.lorsalin.farmgame.ui.invite.vo;

import java.io.Serializable;
import java.util.List;

public class InviteInfoVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable after changes to the
     * class that Java serialization treats as compatible.
     */
    private static final long serialVersionUID = -385901573984011639L;
    private double award;
    private int invalidFriends;
    private String inviteCode;
    private int redPackage;

    private int validFriends;

    /**
     * QrCode has to implement Serializable itself, otherwise serializing this object fails on this
     * field.
     */
    private QrCode qrCode;

    /**
     * Being a static nested class, it serializes without an enclosing InviteInfoVo instance.
     */
    public static class QrCode implements Serializable{
        private static final long serialVersionUID = 7441273919895179854L;
        private List<String> backGroundImgs;
        private String qrcodeconfig;

        /**
         * The explicit no-argument constructor leaves both fields null.
         */
        public  QrCode(){

        }

        public List<String> getBackGroundImgs() {
            return backGroundImgs;
        }

        public void setBackGroundImgs(List<String> backGroundImgs) {
            this.backGroundImgs = backGroundImgs;
        }

        public String getQrcodeconfig() {
            return qrcodeconfig;
        }

        public void setQrcodeconfig(String qrcodeconfig) {
            this.qrcodeconfig = qrcodeconfig;
        }
    }

    public QrCode getQrCode() {
        return qrCode;
    }

    public void setQrCode(QrCode qrCode) {
        this.qrCode = qrCode;
    }

    public double getAward() {
        return award;
    }

    public void setAward(double award) {
        this.award = award;
    }

    public int getInvalidFriends() {
        return invalidFriends;
    }

    public void setInvalidFriends(int invalidFriends) {
        this.invalidFriends = invalidFriends;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getRedPackage() {
        return redPackage;
    }

    public void setRedPackage(int redPackage) {
        this.redPackage = redPackage;
    }

    public int getValidFriends() {
        return validFriends;
    }

    public void setValidFriends(int validFriends) {
        this.validFriends = validFriends;
    }
}
