package com.xy.txsy;

public interface AlbumItemOrBuilder extends
    // @@protoc_insertion_point(interface_extends:AlbumItem)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int32 id = 1;</code>
   * @return The id.
   */
  int getId();

  /**
   * <code>string media_library_id = 2;</code>
   * @return The mediaLibraryId.
   */
  java.lang.String getMediaLibraryId();
  /**
   * <code>string media_library_id = 2;</code>
   * @return The bytes for mediaLibraryId.
   */
  com.google.protobuf.ByteString
      getMediaLibraryIdBytes();

  /**
   * <code>int32 media_type = 3;</code>
   * @return The mediaType.
   */
  int getMediaType();

  /**
   * <code>string picture_url = 4;</code>
   * @return The pictureUrl.
   */
  java.lang.String getPictureUrl();
  /**
   * <code>string picture_url = 4;</code>
   * @return The bytes for pictureUrl.
   */
  com.google.protobuf.ByteString
      getPictureUrlBytes();

  /**
   * <code>int32 picture_audit_type = 5;</code>
   * @return The pictureAuditType.
   */
  int getPictureAuditType();

  /**
   * <code>string video_url = 6;</code>
   * @return The videoUrl.
   */
  java.lang.String getVideoUrl();
  /**
   * <code>string video_url = 6;</code>
   * @return The bytes for videoUrl.
   */
  com.google.protobuf.ByteString
      getVideoUrlBytes();

  /**
   * <code>int32 video_audit_type = 7;</code>
   * @return The videoAuditType.
   */
  int getVideoAuditType();

  /**
   * <code>int32 real_authentication_flag = 8;</code>
   * @return The realAuthenticationFlag.
   */
  int getRealAuthenticationFlag();
}
