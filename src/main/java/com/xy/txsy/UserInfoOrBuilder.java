/*
 * Read-only accessors for a protobuf-lite message and its builder, describing one member:
 * identity, profile text, VIP and authentication status, restrictions, counters and a repeated
 * photo album of AlbumItem entries. Text fields each pair a String getter with a ByteString
 * getter.
 */
package com.xy.txsy;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface UserInfoOrBuilder extends
        MessageLiteOrBuilder {

    String getMemberId();

    ByteString getMemberIdBytes();

    String getNickName();

    ByteString getNickNameBytes();

    int getGender();

    int getAge();

    String getWechatId();

    ByteString getWechatIdBytes();

    String getCityName();

    ByteString getCityNameBytes();

    boolean getIsPay();

    int getAlbumVipFlag();

    String getAvatarUrl();

    ByteString getAvatarUrlBytes();

    List<AlbumItem> getPhotoAlbumList();

    /**
     * The index is expected to lie between zero and getPhotoAlbumCount() minus one, matching the
     * list returned above.
     */
    AlbumItem getPhotoAlbum(int index);

    int getPhotoAlbumCount();

    int getVipFlag();

    /**
     * Times are carried as long values. The unit is not fixed by this interface.
     */
    long getVipExpirationTime();

    int getVipYearFlag();

    long getVipYearTime();

    int getRealAuthStatus();

    String getAvatarId();

    ByteString getAvatarIdBytes();

    int getGodCertification();

    long getRegistrationTime();

    String getSelfIntroduction();

    ByteString getSelfIntroductionBytes();

    /**
     * Flags here are typed int rather than boolean, so values other than 0 and 1 can be
     * represented.
     */
    int getForbiddenTalkFlag();

    long getForbiddenTalkExpirationTime();

    int getForbiddenLoginFlag();

    int getMaxWechatTimes();

    int getRemainingTimes();

    boolean getAutoAccost();

    String getPhone();

    ByteString getPhoneBytes();

    long getMemberTime();

    long getVipTime();

    long getLoginFirstTime();

    String getOccupation();

    ByteString getOccupationBytes();

    int getJobAuthStatus();

    String getBirthday();

    ByteString getBirthdayBytes();

    int getStature();

    String getJobAuthLogId();

    ByteString getJobAuthLogIdBytes();

    int getOccupationId();

    int getWeight();

    int getThresholdFlag();
}
