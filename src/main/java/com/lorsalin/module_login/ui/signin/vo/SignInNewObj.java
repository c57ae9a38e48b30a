/*
 * Serializable result of PersonalNet.getSignInInfo; SignInHelper treats a null or empty signInList
 * as failure and otherwise passes the whole object to SignInBeforeDialog.
 */
package com.lorsalin.module_login.ui.signin.vo;

import java.io.Serializable;
import java.util.List;

public class SignInNewObj implements Serializable {

    private List<SignInNewItemVo> signInList;
    private List<SignInBoxtemVo> boxList;

    private int signInType;

    public List<SignInNewItemVo> getSignInList() {
        return signInList;
    }

    public void setSignInList(List<SignInNewItemVo> signInList) {
        this.signInList = signInList;
    }

    public List<SignInBoxtemVo> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<SignInBoxtemVo> boxList) {
        this.boxList = boxList;
    }

    public int getSignInType() {
        return signInType;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }
}
