package com.xy.txsy;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Token extends
        GeneratedMessageLite<Token, Token.Builder> implements
        TokenOrBuilder {
    private Token() {
        token_ = "";
        memberId_ = "";
        tencentIMUserSig_ = "";
        tencentIMSDKAppId_ = "";
        orderId_ = "";
        deviceId_ = "";
        aliOrderId_ = "";
    }

    public static final int TOKEN_FIELD_NUMBER = 1;
    private String token_;

    @Override
    public String getToken() {
        return token_;
    }

    @Override
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(token_);
    }

    private void setToken(
            String value) {
        value.getClass();

        token_ = value;
    }

    private void clearToken() {

        token_ = getDefaultInstance().getToken();
    }

    private void setTokenBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        token_ = value.toStringUtf8();

    }

    public static final int MEMBERID_FIELD_NUMBER = 2;
    private String memberId_;

    @Override
    public String getMemberId() {
        return memberId_;
    }

    @Override
    public ByteString getMemberIdBytes() {
        return ByteString.copyFromUtf8(memberId_);
    }

    private void setMemberId(
            String value) {
        value.getClass();

        memberId_ = value;
    }

    private void clearMemberId() {

        memberId_ = getDefaultInstance().getMemberId();
    }

    private void setMemberIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        memberId_ = value.toStringUtf8();

    }

    public static final int TENCENTIMUSERSIG_FIELD_NUMBER = 3;
    private String tencentIMUserSig_;

    @Override
    public String getTencentIMUserSig() {
        return tencentIMUserSig_;
    }

    @Override
    public ByteString getTencentIMUserSigBytes() {
        return ByteString.copyFromUtf8(tencentIMUserSig_);
    }

    private void setTencentIMUserSig(
            String value) {
        value.getClass();

        tencentIMUserSig_ = value;
    }

    private void clearTencentIMUserSig() {

        tencentIMUserSig_ = getDefaultInstance().getTencentIMUserSig();
    }

    private void setTencentIMUserSigBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        tencentIMUserSig_ = value.toStringUtf8();

    }

    public static final int TENCENTIMSDKAPPID_FIELD_NUMBER = 4;
    private String tencentIMSDKAppId_;

    @Override
    public String getTencentIMSDKAppId() {
        return tencentIMSDKAppId_;
    }

    @Override
    public ByteString getTencentIMSDKAppIdBytes() {
        return ByteString.copyFromUtf8(tencentIMSDKAppId_);
    }

    private void setTencentIMSDKAppId(
            String value) {
        value.getClass();

        tencentIMSDKAppId_ = value;
    }

    private void clearTencentIMSDKAppId() {

        tencentIMSDKAppId_ = getDefaultInstance().getTencentIMSDKAppId();
    }

    private void setTencentIMSDKAppIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        tencentIMSDKAppId_ = value.toStringUtf8();

    }

    public static final int ORDERID_FIELD_NUMBER = 5;
    private String orderId_;

    @Override
    public String getOrderId() {
        return orderId_;
    }

    @Override
    public ByteString getOrderIdBytes() {
        return ByteString.copyFromUtf8(orderId_);
    }

    private void setOrderId(
            String value) {
        value.getClass();

        orderId_ = value;
    }

    private void clearOrderId() {

        orderId_ = getDefaultInstance().getOrderId();
    }

    private void setOrderIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        orderId_ = value.toStringUtf8();

    }

    public static final int AGREEMENTPRIVACY_FIELD_NUMBER = 6;
    private boolean agreementPrivacy_;

    @Override
    public boolean getAgreementPrivacy() {
        return agreementPrivacy_;
    }

    private void setAgreementPrivacy(boolean value) {

        agreementPrivacy_ = value;
    }

    private void clearAgreementPrivacy() {

        agreementPrivacy_ = false;
    }

    public static final int DEVICEID_FIELD_NUMBER = 7;
    private String deviceId_;

    @Override
    public String getDeviceId() {
        return deviceId_;
    }

    @Override
    public ByteString getDeviceIdBytes() {
        return ByteString.copyFromUtf8(deviceId_);
    }

    private void setDeviceId(
            String value) {
        value.getClass();

        deviceId_ = value;
    }

    private void clearDeviceId() {

        deviceId_ = getDefaultInstance().getDeviceId();
    }

    private void setDeviceIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        deviceId_ = value.toStringUtf8();

    }

    public static final int AGREEMENTPRIVACY1_9_FIELD_NUMBER = 8;
    private boolean agreementPrivacy19_;

    @Override
    public boolean getAgreementPrivacy19() {
        return agreementPrivacy19_;
    }

    private void setAgreementPrivacy19(boolean value) {

        agreementPrivacy19_ = value;
    }

    private void clearAgreementPrivacy19() {

        agreementPrivacy19_ = false;
    }

    public static final int SPEEDMATCHINIT_FIELD_NUMBER = 9;
    private boolean speedMatchInit_;

    @Override
    public boolean getSpeedMatchInit() {
        return speedMatchInit_;
    }

    private void setSpeedMatchInit(boolean value) {

        speedMatchInit_ = value;
    }

    private void clearSpeedMatchInit() {

        speedMatchInit_ = false;
    }

    public static final int DISABLESPECIALSERVICE_FIELD_NUMBER = 10;
    private boolean disableSpecialService_;

    @Override
    public boolean getDisableSpecialService() {
        return disableSpecialService_;
    }

    private void setDisableSpecialService(boolean value) {

        disableSpecialService_ = value;
    }

    private void clearDisableSpecialService() {

        disableSpecialService_ = false;
    }

    public static final int ALIORDERID_FIELD_NUMBER = 11;
    private String aliOrderId_;

    @Override
    public String getAliOrderId() {
        return aliOrderId_;
    }

    @Override
    public ByteString getAliOrderIdBytes() {
        return ByteString.copyFromUtf8(aliOrderId_);
    }

    private void setAliOrderId(
            String value) {
        value.getClass();

        aliOrderId_ = value;
    }

    private void clearAliOrderId() {

        aliOrderId_ = getDefaultInstance().getAliOrderId();
    }

    private void setAliOrderIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        aliOrderId_ = value.toStringUtf8();

    }

    public static Token parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Token parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Token parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Token parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Token parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Token parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Token parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Token parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Token parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Token parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Token parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Token parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Token prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Token, Builder> implements
            TokenOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getToken() {
            return instance.getToken();
        }

        @Override
        public ByteString getTokenBytes() {
            return instance.getTokenBytes();
        }

        public Builder setToken(
                String value) {
            copyOnWrite();
            instance.setToken(value);
            return this;
        }

        public Builder clearToken() {
            copyOnWrite();
            instance.clearToken();
            return this;
        }

        public Builder setTokenBytes(
                ByteString value) {
            copyOnWrite();
            instance.setTokenBytes(value);
            return this;
        }

        @Override
        public String getMemberId() {
            return instance.getMemberId();
        }

        @Override
        public ByteString getMemberIdBytes() {
            return instance.getMemberIdBytes();
        }

        public Builder setMemberId(
                String value) {
            copyOnWrite();
            instance.setMemberId(value);
            return this;
        }

        public Builder clearMemberId() {
            copyOnWrite();
            instance.clearMemberId();
            return this;
        }

        public Builder setMemberIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMemberIdBytes(value);
            return this;
        }

        @Override
        public String getTencentIMUserSig() {
            return instance.getTencentIMUserSig();
        }

        @Override
        public ByteString getTencentIMUserSigBytes() {
            return instance.getTencentIMUserSigBytes();
        }

        public Builder setTencentIMUserSig(
                String value) {
            copyOnWrite();
            instance.setTencentIMUserSig(value);
            return this;
        }

        public Builder clearTencentIMUserSig() {
            copyOnWrite();
            instance.clearTencentIMUserSig();
            return this;
        }

        public Builder setTencentIMUserSigBytes(
                ByteString value) {
            copyOnWrite();
            instance.setTencentIMUserSigBytes(value);
            return this;
        }

        @Override
        public String getTencentIMSDKAppId() {
            return instance.getTencentIMSDKAppId();
        }

        @Override
        public ByteString getTencentIMSDKAppIdBytes() {
            return instance.getTencentIMSDKAppIdBytes();
        }

        public Builder setTencentIMSDKAppId(
                String value) {
            copyOnWrite();
            instance.setTencentIMSDKAppId(value);
            return this;
        }

        public Builder clearTencentIMSDKAppId() {
            copyOnWrite();
            instance.clearTencentIMSDKAppId();
            return this;
        }

        public Builder setTencentIMSDKAppIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setTencentIMSDKAppIdBytes(value);
            return this;
        }

        @Override
        public String getOrderId() {
            return instance.getOrderId();
        }

        @Override
        public ByteString getOrderIdBytes() {
            return instance.getOrderIdBytes();
        }

        public Builder setOrderId(
                String value) {
            copyOnWrite();
            instance.setOrderId(value);
            return this;
        }

        public Builder clearOrderId() {
            copyOnWrite();
            instance.clearOrderId();
            return this;
        }

        public Builder setOrderIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setOrderIdBytes(value);
            return this;
        }

        @Override
        public boolean getAgreementPrivacy() {
            return instance.getAgreementPrivacy();
        }

        public Builder setAgreementPrivacy(boolean value) {
            copyOnWrite();
            instance.setAgreementPrivacy(value);
            return this;
        }

        public Builder clearAgreementPrivacy() {
            copyOnWrite();
            instance.clearAgreementPrivacy();
            return this;
        }

        @Override
        public String getDeviceId() {
            return instance.getDeviceId();
        }

        @Override
        public ByteString getDeviceIdBytes() {
            return instance.getDeviceIdBytes();
        }

        public Builder setDeviceId(
                String value) {
            copyOnWrite();
            instance.setDeviceId(value);
            return this;
        }

        public Builder clearDeviceId() {
            copyOnWrite();
            instance.clearDeviceId();
            return this;
        }

        public Builder setDeviceIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDeviceIdBytes(value);
            return this;
        }

        @Override
        public boolean getAgreementPrivacy19() {
            return instance.getAgreementPrivacy19();
        }

        public Builder setAgreementPrivacy19(boolean value) {
            copyOnWrite();
            instance.setAgreementPrivacy19(value);
            return this;
        }

        public Builder clearAgreementPrivacy19() {
            copyOnWrite();
            instance.clearAgreementPrivacy19();
            return this;
        }

        @Override
        public boolean getSpeedMatchInit() {
            return instance.getSpeedMatchInit();
        }

        public Builder setSpeedMatchInit(boolean value) {
            copyOnWrite();
            instance.setSpeedMatchInit(value);
            return this;
        }

        public Builder clearSpeedMatchInit() {
            copyOnWrite();
            instance.clearSpeedMatchInit();
            return this;
        }

        @Override
        public boolean getDisableSpecialService() {
            return instance.getDisableSpecialService();
        }

        public Builder setDisableSpecialService(boolean value) {
            copyOnWrite();
            instance.setDisableSpecialService(value);
            return this;
        }

        public Builder clearDisableSpecialService() {
            copyOnWrite();
            instance.clearDisableSpecialService();
            return this;
        }

        @Override
        public String getAliOrderId() {
            return instance.getAliOrderId();
        }

        @Override
        public ByteString getAliOrderIdBytes() {
            return instance.getAliOrderIdBytes();
        }

        public Builder setAliOrderId(
                String value) {
            copyOnWrite();
            instance.setAliOrderId(value);
            return this;
        }

        public Builder clearAliOrderId() {
            copyOnWrite();
            instance.clearAliOrderId();
            return this;
        }

        public Builder setAliOrderIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setAliOrderIdBytes(value);
            return this;
        }

    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Token();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "token_",
                        "memberId_",
                        "tencentIMUserSig_",
                        "tencentIMSDKAppId_",
                        "orderId_",
                        "agreementPrivacy_",
                        "deviceId_",
                        "agreementPrivacy19_",
                        "speedMatchInit_",
                        "disableSpecialService_",
                        "aliOrderId_",
                };
                String info =
                        "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u0007\u0007Ȉ\b\u0007\t\u0007\n\u0007\u000bȈ";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Token> parser = PARSER;
                if (parser == null) {
                    synchronized (Token.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Token>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final Token DEFAULT_INSTANCE;

    static {
        Token defaultInstance = new Token();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Token.class, defaultInstance);
    }

    public static Token getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Token> PARSER;

    public static Parser<Token> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
