package com.xy.txsy;

/**
 * Protobuf type {@code AlbumItem}
 */
public  final class AlbumItem extends
    com.google.protobuf.GeneratedMessageLite<
        AlbumItem, AlbumItem.Builder> implements
    // @@protoc_insertion_point(message_implements:AlbumItem)
    AlbumItemOrBuilder {
  private AlbumItem() {
    mediaLibraryId_ = "";
    pictureUrl_ = "";
    videoUrl_ = "";
  }
  public static final int ID_FIELD_NUMBER = 1;
  private int id_;
  /**
   * <code>int32 id = 1;</code>
   * @return The id.
   */
  @java.lang.Override
  public int getId() {
    return id_;
  }
  /**
   * <code>int32 id = 1;</code>
   * @param value The id to set.
   */
  private void setId(int value) {
    
    id_ = value;
  }
  /**
   * <code>int32 id = 1;</code>
   */
  private void clearId() {

    id_ = 0;
  }

  public static final int MEDIA_LIBRARY_ID_FIELD_NUMBER = 2;
  private java.lang.String mediaLibraryId_;
  /**
   * <code>string media_library_id = 2;</code>
   * @return The mediaLibraryId.
   */
  @java.lang.Override
  public java.lang.String getMediaLibraryId() {
    return mediaLibraryId_;
  }
  /**
   * <code>string media_library_id = 2;</code>
   * @return The bytes for mediaLibraryId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMediaLibraryIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(mediaLibraryId_);
  }
  /**
   * <code>string media_library_id = 2;</code>
   * @param value The mediaLibraryId to set.
   */
  private void setMediaLibraryId(
      java.lang.String value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    mediaLibraryId_ = value;
  }
  /**
   * <code>string media_library_id = 2;</code>
   */
  private void clearMediaLibraryId() {

    mediaLibraryId_ = getDefaultInstance().getMediaLibraryId();
  }
  /**
   * <code>string media_library_id = 2;</code>
   * @param value The bytes for mediaLibraryId to set.
   */
  private void setMediaLibraryIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    mediaLibraryId_ = value.toStringUtf8();

  }

  public static final int MEDIA_TYPE_FIELD_NUMBER = 3;
  private int mediaType_;
  /**
   * <code>int32 media_type = 3;</code>
   * @return The mediaType.
   */
  @java.lang.Override
  public int getMediaType() {
    return mediaType_;
  }
  /**
   * <code>int32 media_type = 3;</code>
   * @param value The mediaType to set.
   */
  private void setMediaType(int value) {
    
    mediaType_ = value;
  }
  /**
   * <code>int32 media_type = 3;</code>
   */
  private void clearMediaType() {

    mediaType_ = 0;
  }

  public static final int PICTURE_URL_FIELD_NUMBER = 4;
  private java.lang.String pictureUrl_;
  /**
   * <code>string picture_url = 4;</code>
   * @return The pictureUrl.
   */
  @java.lang.Override
  public java.lang.String getPictureUrl() {
    return pictureUrl_;
  }
  /**
   * <code>string picture_url = 4;</code>
   * @return The bytes for pictureUrl.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getPictureUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(pictureUrl_);
  }
  /**
   * <code>string picture_url = 4;</code>
   * @param value The pictureUrl to set.
   */
  private void setPictureUrl(
      java.lang.String value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    pictureUrl_ = value;
  }
  /**
   * <code>string picture_url = 4;</code>
   */
  private void clearPictureUrl() {

    pictureUrl_ = getDefaultInstance().getPictureUrl();
  }
  /**
   * <code>string picture_url = 4;</code>
   * @param value The bytes for pictureUrl to set.
   */
  private void setPictureUrlBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    pictureUrl_ = value.toStringUtf8();

  }

  public static final int PICTURE_AUDIT_TYPE_FIELD_NUMBER = 5;
  private int pictureAuditType_;
  /**
   * <code>int32 picture_audit_type = 5;</code>
   * @return The pictureAuditType.
   */
  @java.lang.Override
  public int getPictureAuditType() {
    return pictureAuditType_;
  }
  /**
   * <code>int32 picture_audit_type = 5;</code>
   * @param value The pictureAuditType to set.
   */
  private void setPictureAuditType(int value) {
    
    pictureAuditType_ = value;
  }
  /**
   * <code>int32 picture_audit_type = 5;</code>
   */
  private void clearPictureAuditType() {

    pictureAuditType_ = 0;
  }

  public static final int VIDEO_URL_FIELD_NUMBER = 6;
  private java.lang.String videoUrl_;
  /**
   * <code>string video_url = 6;</code>
   * @return The videoUrl.
   */
  @java.lang.Override
  public java.lang.String getVideoUrl() {
    return videoUrl_;
  }
  /**
   * <code>string video_url = 6;</code>
   * @return The bytes for videoUrl.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getVideoUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(videoUrl_);
  }
  /**
   * <code>string video_url = 6;</code>
   * @param value The videoUrl to set.
   */
  private void setVideoUrl(
      java.lang.String value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    videoUrl_ = value;
  }
  /**
   * <code>string video_url = 6;</code>
   */
  private void clearVideoUrl() {

    videoUrl_ = getDefaultInstance().getVideoUrl();
  }
  /**
   * <code>string video_url = 6;</code>
   * @param value The bytes for videoUrl to set.
   */
  private void setVideoUrlBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    videoUrl_ = value.toStringUtf8();

  }

  public static final int VIDEO_AUDIT_TYPE_FIELD_NUMBER = 7;
  private int videoAuditType_;
  /**
   * <code>int32 video_audit_type = 7;</code>
   * @return The videoAuditType.
   */
  @java.lang.Override
  public int getVideoAuditType() {
    return videoAuditType_;
  }
  /**
   * <code>int32 video_audit_type = 7;</code>
   * @param value The videoAuditType to set.
   */
  private void setVideoAuditType(int value) {
    
    videoAuditType_ = value;
  }
  /**
   * <code>int32 video_audit_type = 7;</code>
   */
  private void clearVideoAuditType() {

    videoAuditType_ = 0;
  }

  public static final int REAL_AUTHENTICATION_FLAG_FIELD_NUMBER = 8;
  private int realAuthenticationFlag_;
  /**
   * <code>int32 real_authentication_flag = 8;</code>
   * @return The realAuthenticationFlag.
   */
  @java.lang.Override
  public int getRealAuthenticationFlag() {
    return realAuthenticationFlag_;
  }
  /**
   * <code>int32 real_authentication_flag = 8;</code>
   * @param value The realAuthenticationFlag to set.
   */
  private void setRealAuthenticationFlag(int value) {
    
    realAuthenticationFlag_ = value;
  }
  /**
   * <code>int32 real_authentication_flag = 8;</code>
   */
  private void clearRealAuthenticationFlag() {

    realAuthenticationFlag_ = 0;
  }

  public static com.xy.txsy.AlbumItem parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.xy.txsy.AlbumItem parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.xy.txsy.AlbumItem parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static com.xy.txsy.AlbumItem parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static com.xy.txsy.AlbumItem parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.xy.txsy.AlbumItem parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.xy.txsy.AlbumItem prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code AlbumItem}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.xy.txsy.AlbumItem, Builder> implements
      // @@protoc_insertion_point(builder_implements:AlbumItem)
      com.xy.txsy.AlbumItemOrBuilder {
    // Construct using com.xy.txsy.AlbumItem.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int32 id = 1;</code>
     * @return The id.
     */
    @java.lang.Override
    public int getId() {
      return instance.getId();
    }
    /**
     * <code>int32 id = 1;</code>
     * @param value The id to set.
     * @return This builder for chaining.
     */
    public Builder setId(int value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <code>int32 id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }

    /**
     * <code>string media_library_id = 2;</code>
     * @return The mediaLibraryId.
     */
    @java.lang.Override
    public java.lang.String getMediaLibraryId() {
      return instance.getMediaLibraryId();
    }
    /**
     * <code>string media_library_id = 2;</code>
     * @return The bytes for mediaLibraryId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMediaLibraryIdBytes() {
      return instance.getMediaLibraryIdBytes();
    }
    /**
     * <code>string media_library_id = 2;</code>
     * @param value The mediaLibraryId to set.
     * @return This builder for chaining.
     */
    public Builder setMediaLibraryId(
        java.lang.String value) {
      copyOnWrite();
      instance.setMediaLibraryId(value);
      return this;
    }
    /**
     * <code>string media_library_id = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearMediaLibraryId() {
      copyOnWrite();
      instance.clearMediaLibraryId();
      return this;
    }
    /**
     * <code>string media_library_id = 2;</code>
     * @param value The bytes for mediaLibraryId to set.
     * @return This builder for chaining.
     */
    public Builder setMediaLibraryIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMediaLibraryIdBytes(value);
      return this;
    }

    /**
     * <code>int32 media_type = 3;</code>
     * @return The mediaType.
     */
    @java.lang.Override
    public int getMediaType() {
      return instance.getMediaType();
    }
    /**
     * <code>int32 media_type = 3;</code>
     * @param value The mediaType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaType(int value) {
      copyOnWrite();
      instance.setMediaType(value);
      return this;
    }
    /**
     * <code>int32 media_type = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearMediaType() {
      copyOnWrite();
      instance.clearMediaType();
      return this;
    }

    /**
     * <code>string picture_url = 4;</code>
     * @return The pictureUrl.
     */
    @java.lang.Override
    public java.lang.String getPictureUrl() {
      return instance.getPictureUrl();
    }
    /**
     * <code>string picture_url = 4;</code>
     * @return The bytes for pictureUrl.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPictureUrlBytes() {
      return instance.getPictureUrlBytes();
    }
    /**
     * <code>string picture_url = 4;</code>
     * @param value The pictureUrl to set.
     * @return This builder for chaining.
     */
    public Builder setPictureUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setPictureUrl(value);
      return this;
    }
    /**
     * <code>string picture_url = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearPictureUrl() {
      copyOnWrite();
      instance.clearPictureUrl();
      return this;
    }
    /**
     * <code>string picture_url = 4;</code>
     * @param value The bytes for pictureUrl to set.
     * @return This builder for chaining.
     */
    public Builder setPictureUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPictureUrlBytes(value);
      return this;
    }

    /**
     * <code>int32 picture_audit_type = 5;</code>
     * @return The pictureAuditType.
     */
    @java.lang.Override
    public int getPictureAuditType() {
      return instance.getPictureAuditType();
    }
    /**
     * <code>int32 picture_audit_type = 5;</code>
     * @param value The pictureAuditType to set.
     * @return This builder for chaining.
     */
    public Builder setPictureAuditType(int value) {
      copyOnWrite();
      instance.setPictureAuditType(value);
      return this;
    }
    /**
     * <code>int32 picture_audit_type = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearPictureAuditType() {
      copyOnWrite();
      instance.clearPictureAuditType();
      return this;
    }

    /**
     * <code>string video_url = 6;</code>
     * @return The videoUrl.
     */
    @java.lang.Override
    public java.lang.String getVideoUrl() {
      return instance.getVideoUrl();
    }
    /**
     * <code>string video_url = 6;</code>
     * @return The bytes for videoUrl.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getVideoUrlBytes() {
      return instance.getVideoUrlBytes();
    }
    /**
     * <code>string video_url = 6;</code>
     * @param value The videoUrl to set.
     * @return This builder for chaining.
     */
    public Builder setVideoUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setVideoUrl(value);
      return this;
    }
    /**
     * <code>string video_url = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearVideoUrl() {
      copyOnWrite();
      instance.clearVideoUrl();
      return this;
    }
    /**
     * <code>string video_url = 6;</code>
     * @param value The bytes for videoUrl to set.
     * @return This builder for chaining.
     */
    public Builder setVideoUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setVideoUrlBytes(value);
      return this;
    }

    /**
     * <code>int32 video_audit_type = 7;</code>
     * @return The videoAuditType.
     */
    @java.lang.Override
    public int getVideoAuditType() {
      return instance.getVideoAuditType();
    }
    /**
     * <code>int32 video_audit_type = 7;</code>
     * @param value The videoAuditType to set.
     * @return This builder for chaining.
     */
    public Builder setVideoAuditType(int value) {
      copyOnWrite();
      instance.setVideoAuditType(value);
      return this;
    }
    /**
     * <code>int32 video_audit_type = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearVideoAuditType() {
      copyOnWrite();
      instance.clearVideoAuditType();
      return this;
    }

    /**
     * <code>int32 real_authentication_flag = 8;</code>
     * @return The realAuthenticationFlag.
     */
    @java.lang.Override
    public int getRealAuthenticationFlag() {
      return instance.getRealAuthenticationFlag();
    }
    /**
     * <code>int32 real_authentication_flag = 8;</code>
     * @param value The realAuthenticationFlag to set.
     * @return This builder for chaining.
     */
    public Builder setRealAuthenticationFlag(int value) {
      copyOnWrite();
      instance.setRealAuthenticationFlag(value);
      return this;
    }
    /**
     * <code>int32 real_authentication_flag = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearRealAuthenticationFlag() {
      copyOnWrite();
      instance.clearRealAuthenticationFlag();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:AlbumItem)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.xy.txsy.AlbumItem();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "id_",
            "mediaLibraryId_",
            "mediaType_",
            "pictureUrl_",
            "pictureAuditType_",
            "videoUrl_",
            "videoAuditType_",
            "realAuthenticationFlag_",
          };
          java.lang.String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0004\u0002\u0208\u0003\u0004" +
              "\u0004\u0208\u0005\u0004\u0006\u0208\u0007\u0004\b\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.xy.txsy.AlbumItem> parser = PARSER;
        if (parser == null) {
          synchronized (com.xy.txsy.AlbumItem.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.xy.txsy.AlbumItem>(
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


  // @@protoc_insertion_point(class_scope:AlbumItem)
  private static final com.xy.txsy.AlbumItem DEFAULT_INSTANCE;
  static {
    AlbumItem defaultInstance = new AlbumItem();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      AlbumItem.class, defaultInstance);
  }

  public static com.xy.txsy.AlbumItem getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AlbumItem> PARSER;

  public static com.google.protobuf.Parser<AlbumItem> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

