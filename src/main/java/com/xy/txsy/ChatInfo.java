package com.xy.txsy;

/**
 * Protobuf type {@code ChatInfo}
 */
public  final class ChatInfo extends
    com.google.protobuf.GeneratedMessageLite<
        ChatInfo, ChatInfo.Builder> implements
    // @@protoc_insertion_point(message_implements:ChatInfo)
    ChatInfoOrBuilder {
  private ChatInfo() {
    userInfos_ = emptyProtobufList();
  }
  public static final int USERINFOS_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<com.xy.txsy.UserInfo> userInfos_;
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  @java.lang.Override
  public java.util.List<com.xy.txsy.UserInfo> getUserInfosList() {
    return userInfos_;
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  public java.util.List<? extends com.xy.txsy.UserInfoOrBuilder> 
      getUserInfosOrBuilderList() {
    return userInfos_;
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  @java.lang.Override
  public int getUserInfosCount() {
    return userInfos_.size();
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  @java.lang.Override
  public com.xy.txsy.UserInfo getUserInfos(int index) {
    return userInfos_.get(index);
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  public com.xy.txsy.UserInfoOrBuilder getUserInfosOrBuilder(
      int index) {
    return userInfos_.get(index);
  }
  private void ensureUserInfosIsMutable() {
    com.google.protobuf.Internal.ProtobufList<com.xy.txsy.UserInfo> tmp = userInfos_;
    if (!tmp.isModifiable()) {
      userInfos_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  private void setUserInfos(
      int index, com.xy.txsy.UserInfo value) {
    value.getClass();
  ensureUserInfosIsMutable();
    userInfos_.set(index, value);
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  private void addUserInfos(com.xy.txsy.UserInfo value) {
    value.getClass();
  ensureUserInfosIsMutable();
    userInfos_.add(value);
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  private void addUserInfos(
      int index, com.xy.txsy.UserInfo value) {
    value.getClass();
  ensureUserInfosIsMutable();
    userInfos_.add(index, value);
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  private void addAllUserInfos(
      java.lang.Iterable<? extends com.xy.txsy.UserInfo> values) {
    ensureUserInfosIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, userInfos_);
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  private void clearUserInfos() {
    userInfos_ = emptyProtobufList();
  }
  /**
   * <code>repeated .UserInfo userInfos = 1;</code>
   */
  private void removeUserInfos(int index) {
    ensureUserInfosIsMutable();
    userInfos_.remove(index);
  }

  public static com.xy.txsy.ChatInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.xy.txsy.ChatInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.xy.txsy.ChatInfo parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static com.xy.txsy.ChatInfo parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static com.xy.txsy.ChatInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.xy.txsy.ChatInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.xy.txsy.ChatInfo prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code ChatInfo}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.xy.txsy.ChatInfo, Builder> implements
      // @@protoc_insertion_point(builder_implements:ChatInfo)
      com.xy.txsy.ChatInfoOrBuilder {
    // Construct using com.xy.txsy.ChatInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    @java.lang.Override
    public java.util.List<com.xy.txsy.UserInfo> getUserInfosList() {
      return java.util.Collections.unmodifiableList(
          instance.getUserInfosList());
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    @java.lang.Override
    public int getUserInfosCount() {
      return instance.getUserInfosCount();
    }/**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    @java.lang.Override
    public com.xy.txsy.UserInfo getUserInfos(int index) {
      return instance.getUserInfos(index);
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder setUserInfos(
        int index, com.xy.txsy.UserInfo value) {
      copyOnWrite();
      instance.setUserInfos(index, value);
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder setUserInfos(
        int index, com.xy.txsy.UserInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setUserInfos(index,
          builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder addUserInfos(com.xy.txsy.UserInfo value) {
      copyOnWrite();
      instance.addUserInfos(value);
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder addUserInfos(
        int index, com.xy.txsy.UserInfo value) {
      copyOnWrite();
      instance.addUserInfos(index, value);
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder addUserInfos(
        com.xy.txsy.UserInfo.Builder builderForValue) {
      copyOnWrite();
      instance.addUserInfos(builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder addUserInfos(
        int index, com.xy.txsy.UserInfo.Builder builderForValue) {
      copyOnWrite();
      instance.addUserInfos(index,
          builderForValue.build());
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder addAllUserInfos(
        java.lang.Iterable<? extends com.xy.txsy.UserInfo> values) {
      copyOnWrite();
      instance.addAllUserInfos(values);
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder clearUserInfos() {
      copyOnWrite();
      instance.clearUserInfos();
      return this;
    }
    /**
     * <code>repeated .UserInfo userInfos = 1;</code>
     */
    public Builder removeUserInfos(int index) {
      copyOnWrite();
      instance.removeUserInfos(index);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:ChatInfo)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.xy.txsy.ChatInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "userInfos_",
            com.xy.txsy.UserInfo.class,
          };
          java.lang.String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.xy.txsy.ChatInfo> parser = PARSER;
        if (parser == null) {
          synchronized (com.xy.txsy.ChatInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.xy.txsy.ChatInfo>(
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


  // @@protoc_insertion_point(class_scope:ChatInfo)
  private static final com.xy.txsy.ChatInfo DEFAULT_INSTANCE;
  static {
    ChatInfo defaultInstance = new ChatInfo();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ChatInfo.class, defaultInstance);
  }

  public static com.xy.txsy.ChatInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ChatInfo> PARSER;

  public static com.google.protobuf.Parser<ChatInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

