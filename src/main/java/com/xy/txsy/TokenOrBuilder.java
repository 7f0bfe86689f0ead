/*
 * Read-only accessors for a protobuf-lite message and its builder, covering session data: a token,
 * member and device ids, instant-messaging signature and app id, two order ids and several boolean
 * flags. Each text field has both a String getter and a ByteString getter.
 */
package com.xy.txsy;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface TokenOrBuilder extends
        MessageLiteOrBuilder {

    String getToken();

    ByteString getTokenBytes();

    String getMemberId();

    ByteString getMemberIdBytes();

    String getTencentIMUserSig();

    ByteString getTencentIMUserSigBytes();

    String getTencentIMSDKAppId();

    ByteString getTencentIMSDKAppIdBytes();

    String getOrderId();

    ByteString getOrderIdBytes();

    boolean getAgreementPrivacy();


    String getDeviceId();

    ByteString getDeviceIdBytes();

    boolean getAgreementPrivacy19();


    boolean getSpeedMatchInit();

    boolean getDisableSpecialService();

    String getAliOrderId();

    ByteString getAliOrderIdBytes();
}
