package com.xy.txsy;

import com.google.protobuf.GeneratedMessageLite;

/**
 * 成员信息
 */
public final class UserInfo extends
        GeneratedMessageLite<UserInfo,
                UserInfo.Builder> implements
        UserInfoOrBuilder {
    private UserInfo() {
        avatarId_ = "";
        jobAuthLogId_ = "";
        wechatId_ = "";
        selfIntroduction_ = "";
        birthday_ = "";
        nickName_ = "";
        photoAlbum_ = emptyProtobufList();
        occupation_ = "";
        cityName_ = "";
        memberId_ = "";
        phone_ = "";
        avatarUrl_ = "";
    }

    public static final int AVATAR_ID_FIELD_NUMBER = 1;
    private java.lang.String avatarId_;

    /**
     * 头像id
     *
     * @return The avatarId.
     */
    @java.lang.Override
    public java.lang.String getAvatarId() {
        return avatarId_;
    }

    /**
     * 头像id
     *
     * @return The bytes for avatarId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getAvatarIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(avatarId_);
    }

    /**
     * 头像id
     *
     * @param value The avatarId to set.
     */
    private void setAvatarId(
            java.lang.String value) {
        value.getClass();

        avatarId_ = value;
    }

    /**
     * 头像id
     */
    private void clearAvatarId() {

        avatarId_ = getDefaultInstance().getAvatarId();
    }

    /**
     * 头像id
     *
     * @param value The bytes for avatarId to set.
     */
    private void setAvatarIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        avatarId_ = value.toStringUtf8();

    }

    public static final int GENDER_FIELD_NUMBER = 2;
    private int gender_;

    /**
     * 性别
     *
     * @return The gender.
     */
    @java.lang.Override
    public int getGender() {
        return gender_;
    }

    /**
     * 性别
     *
     * @param value The gender to set.
     */
    private void setGender(int value) {

        gender_ = value;
    }

    /**
     * 性别
     */
    private void clearGender() {

        gender_ = 0;
    }

    public static final int REAL_AUTH_STATUS_FIELD_NUMBER = 3;
    private int realAuthStatus_;

    /**
     * 真人认证状态
     *
     * @return The realAuthStatus.
     */
    @java.lang.Override
    public int getRealAuthStatus() {
        return realAuthStatus_;
    }

    /**
     * 真人认证状态
     *
     * @param value The realAuthStatus to set.
     */
    private void setRealAuthStatus(int value) {

        realAuthStatus_ = value;
    }

    /**
     * 真人认证状态
     */
    private void clearRealAuthStatus() {

        realAuthStatus_ = 0;
    }

    public static final int JOB_AUTH_STATUS_FIELD_NUMBER = 4;
    private int jobAuthStatus_;

    /**
     * 资质认证状态
     *
     * @return The jobAuthStatus.
     */
    @java.lang.Override
    public int getJobAuthStatus() {
        return jobAuthStatus_;
    }

    /**
     * 资质认证状态
     *
     * @param value The jobAuthStatus to set.
     */
    private void setJobAuthStatus(int value) {

        jobAuthStatus_ = value;
    }

    /**
     * 资质认证状态
     */
    private void clearJobAuthStatus() {

        jobAuthStatus_ = 0;
    }

    public static final int JOB_AUTH_LOG_ID_FIELD_NUMBER = 5;
    private java.lang.String jobAuthLogId_;

    /**
     * 资质认证logId
     *
     * @return The jobAuthLogId.
     */
    @java.lang.Override
    public java.lang.String getJobAuthLogId() {
        return jobAuthLogId_;
    }

    /**
     * 资质认证logId
     *
     * @return The bytes for jobAuthLogId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getJobAuthLogIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(jobAuthLogId_);
    }

    /**
     * 资质认证logId
     *
     * @param value The jobAuthLogId to set.
     */
    private void setJobAuthLogId(
            java.lang.String value) {
        value.getClass();

        jobAuthLogId_ = value;
    }

    /**
     * 资质认证logId
     */
    private void clearJobAuthLogId() {

        jobAuthLogId_ = getDefaultInstance().getJobAuthLogId();
    }

    /**
     * 资质认证logId
     *
     * @param value The bytes for jobAuthLogId to set.
     */
    private void setJobAuthLogIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        jobAuthLogId_ = value.toStringUtf8();

    }

    public static final int WECHAT_ID_FIELD_NUMBER = 6;
    private java.lang.String wechatId_;

    /**
     * 微信号
     *
     * @return The wechatId.
     */
    @java.lang.Override
    public java.lang.String getWechatId() {
        return wechatId_;
    }

    /**
     * 微信号
     *
     * @return The bytes for wechatId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getWechatIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(wechatId_);
    }

    /**
     * 微信号
     *
     * @param value The wechatId to set.
     */
    private void setWechatId(
            java.lang.String value) {
        value.getClass();

        wechatId_ = value;
    }

    /**
     * 微信号
     */
    private void clearWechatId() {

        wechatId_ = getDefaultInstance().getWechatId();
    }

    /**
     * 微信号
     *
     * @param value The bytes for wechatId to set.
     */
    private void setWechatIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        wechatId_ = value.toStringUtf8();

    }

    public static final int SELF_INTRODUCTION_FIELD_NUMBER = 7;
    private java.lang.String selfIntroduction_;

    /**
     * 自我介绍
     *
     * @return The selfIntroduction.
     */
    @java.lang.Override
    public java.lang.String getSelfIntroduction() {
        return selfIntroduction_;
    }

    /**
     * 自我介绍
     *
     * @return The bytes for selfIntroduction.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getSelfIntroductionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(selfIntroduction_);
    }

    /**
     * 自我介绍
     *
     * @param value The selfIntroduction to set.
     */
    private void setSelfIntroduction(
            java.lang.String value) {
        value.getClass();

        selfIntroduction_ = value;
    }

    /**
     * 自我介绍
     */
    private void clearSelfIntroduction() {

        selfIntroduction_ = getDefaultInstance().getSelfIntroduction();
    }

    /**
     * 自我介绍
     *
     * @param value The bytes for selfIntroduction to set.
     */
    private void setSelfIntroductionBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        selfIntroduction_ = value.toStringUtf8();

    }

    public static final int REGISTRATION_TIME_FIELD_NUMBER = 8;
    private long registrationTime_;

    /**
     * 注册时间
     *
     * @return The registrationTime.
     */
    @java.lang.Override
    public long getRegistrationTime() {
        return registrationTime_;
    }

    /**
     * 注册时间
     *
     * @param value The registrationTime to set.
     */
    private void setRegistrationTime(long value) {

        registrationTime_ = value;
    }

    /**
     * 注册时间
     */
    private void clearRegistrationTime() {

        registrationTime_ = 0L;
    }

    public static final int MEMBER_TIME_FIELD_NUMBER = 9;
    private long memberTime_;

    /**
     * 会员时间
     *
     * @return The memberTime.
     */
    @java.lang.Override
    public long getMemberTime() {
        return memberTime_;
    }

    /**
     * 会员时间
     *
     * @param value The memberTime to set.
     */
    private void setMemberTime(long value) {

        memberTime_ = value;
    }

    /**
     * 会员时间
     */
    private void clearMemberTime() {

        memberTime_ = 0L;
    }

    public static final int VIP_FLAG_FIELD_NUMBER = 10;
    private int vipFlag_;

    /**
     * vip标识
     *
     * @return The vipFlag.
     */
    @java.lang.Override
    public int getVipFlag() {
        return vipFlag_;
    }

    /**
     * vip标识
     *
     * @param value The vipFlag to set.
     */
    private void setVipFlag(int value) {

        vipFlag_ = value;
    }

    /**
     * vip标识
     */
    private void clearVipFlag() {

        vipFlag_ = 0;
    }

    public static final int VIP_TIME_FIELD_NUMBER = 11;
    private long vipTime_;

    /**
     * vip时间
     *
     * @return The vipTime.
     */
    @java.lang.Override
    public long getVipTime() {
        return vipTime_;
    }

    /**
     * vip时间
     *
     * @param value The vipTime to set.
     */
    private void setVipTime(long value) {

        vipTime_ = value;
    }

    /**
     * vip时间
     */
    private void clearVipTime() {

        vipTime_ = 0L;
    }

    public static final int VIP_EXPIRATION_TIME_FIELD_NUMBER = 12;
    private long vipExpirationTime_;

    /**
     * vip到期时间
     *
     * @return The vipExpirationTime.
     */
    @java.lang.Override
    public long getVipExpirationTime() {
        return vipExpirationTime_;
    }

    /**
     * vip到期时间
     *
     * @param value The vipExpirationTime to set.
     */
    private void setVipExpirationTime(long value) {

        vipExpirationTime_ = value;
    }

    /**
     * vip到期时间
     */
    private void clearVipExpirationTime() {

        vipExpirationTime_ = 0L;
    }

    public static final int LOGIN_FIRST_TIME_FIELD_NUMBER = 13;
    private long loginFirstTime_;

    /**
     * 首次登录时间
     *
     * @return The loginFirstTime.
     */
    @java.lang.Override
    public long getLoginFirstTime() {
        return loginFirstTime_;
    }

    /**
     * 首次登录时间
     *
     * @param value The loginFirstTime to set.
     */
    private void setLoginFirstTime(long value) {

        loginFirstTime_ = value;
    }

    /**
     * 首次登录时间
     */
    private void clearLoginFirstTime() {

        loginFirstTime_ = 0L;
    }

    public static final int FORBIDDEN_LOGIN_FLAG_FIELD_NUMBER = 14;
    private int forbiddenLoginFlag_;

    /**
     * 禁登标识
     *
     * @return The forbiddenLoginFlag.
     */
    @java.lang.Override
    public int getForbiddenLoginFlag() {
        return forbiddenLoginFlag_;
    }

    /**
     * 禁登标识
     *
     * @param value The forbiddenLoginFlag to set.
     */
    private void setForbiddenLoginFlag(int value) {

        forbiddenLoginFlag_ = value;
    }

    /**
     * 禁登标识
     */
    private void clearForbiddenLoginFlag() {

        forbiddenLoginFlag_ = 0;
    }

    public static final int FORBIDDEN_TALK_FLAG_FIELD_NUMBER = 15;
    private int forbiddenTalkFlag_;

    /**
     * 禁聊标识
     *
     * @return The forbiddenTalkFlag.
     */
    @java.lang.Override
    public int getForbiddenTalkFlag() {
        return forbiddenTalkFlag_;
    }

    /**
     * 禁聊标识
     *
     * @param value The forbiddenTalkFlag to set.
     */
    private void setForbiddenTalkFlag(int value) {

        forbiddenTalkFlag_ = value;
    }

    /**
     * 禁聊标识
     */
    private void clearForbiddenTalkFlag() {

        forbiddenTalkFlag_ = 0;
    }

    public static final int FORBIDDEN_TALK_EXPIRATION_TIME_FIELD_NUMBER = 16;
    private long forbiddenTalkExpirationTime_;

    /**
     * 禁聊到期时间
     *
     * @return The forbiddenTalkExpirationTime.
     */
    @java.lang.Override
    public long getForbiddenTalkExpirationTime() {
        return forbiddenTalkExpirationTime_;
    }

    /**
     * 禁聊到期时间
     *
     * @param value The forbiddenTalkExpirationTime to set.
     */
    private void setForbiddenTalkExpirationTime(long value) {

        forbiddenTalkExpirationTime_ = value;
    }

    /**
     * 禁聊到期时间
     */
    private void clearForbiddenTalkExpirationTime() {

        forbiddenTalkExpirationTime_ = 0L;
    }

    public static final int BIRTHDAY_FIELD_NUMBER = 17;
    private java.lang.String birthday_;

    /**
     * 生日
     *
     * @return The birthday.
     */
    @java.lang.Override
    public java.lang.String getBirthday() {
        return birthday_;
    }

    /**
     * 生日
     *
     * @return The bytes for birthday.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getBirthdayBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(birthday_);
    }

    /**
     * 生日
     *
     * @param value The birthday to set.
     */
    private void setBirthday(
            java.lang.String value) {
        value.getClass();

        birthday_ = value;
    }

    /**
     * 生日
     */
    private void clearBirthday() {

        birthday_ = getDefaultInstance().getBirthday();
    }

    /**
     * 生日
     *
     * @param value The bytes for birthday to set.
     */
    private void setBirthdayBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        birthday_ = value.toStringUtf8();

    }

    public static final int STATURE_FIELD_NUMBER = 18;
    private int stature_;

    /**
     * 身高
     *
     * @return The stature.
     */
    @java.lang.Override
    public int getStature() {
        return stature_;
    }

    /**
     * 身高
     *
     * @param value The stature to set.
     */
    private void setStature(int value) {

        stature_ = value;
    }

    /**
     * 身高
     */
    private void clearStature() {

        stature_ = 0;
    }

    public static final int WEIGHT_FIELD_NUMBER = 19;
    private int weight_;

    /**
     * 体重
     *
     * @return The weight.
     */
    @java.lang.Override
    public int getWeight() {
        return weight_;
    }

    /**
     * 体重
     *
     * @param value The weight to set.
     */
    private void setWeight(int value) {

        weight_ = value;
    }

    /**
     * 体重
     */
    private void clearWeight() {

        weight_ = 0;
    }

    public static final int OCCUPATION_ID_FIELD_NUMBER = 20;
    private int occupationId_;

    /**
     * 职业id
     *
     * @return The occupationId.
     */
    @java.lang.Override
    public int getOccupationId() {
        return occupationId_;
    }

    /**
     * 职业id
     *
     * @param value The occupationId to set.
     */
    private void setOccupationId(int value) {

        occupationId_ = value;
    }

    /**
     * 职业id
     */
    private void clearOccupationId() {

        occupationId_ = 0;
    }

    public static final int NICKNAME_FIELD_NUMBER = 21;
    private java.lang.String nickName_;

    /**
     * 昵称
     *
     * @return The nickName.
     */
    @java.lang.Override
    public java.lang.String getNickName() {
        return nickName_;
    }

    /**
     * 昵称
     *
     * @return The bytes for nickName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getNickNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(nickName_);
    }

    /**
     * 昵称
     *
     * @param value The nickName to set.
     */
    private void setNickName(
            java.lang.String value) {
        value.getClass();

        nickName_ = value;
    }

    /**
     * 昵称
     */
    private void clearNickName() {

        nickName_ = getDefaultInstance().getNickName();
    }

    /**
     * 昵称
     *
     * @param value The bytes for nickName to set.
     */
    private void setNickNameBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        nickName_ = value.toStringUtf8();

    }

    public static final int THRESHOLDFLAG_FIELD_NUMBER = 22;
    private int thresholdFlag_;

    /**
     * 门槛标识
     *
     * @return The thresholdFlag.
     */
    @java.lang.Override
    public int getThresholdFlag() {
        return thresholdFlag_;
    }

    /**
     * 门槛标识
     *
     * @param value The thresholdFlag to set.
     */
    private void setThresholdFlag(int value) {

        thresholdFlag_ = value;
    }

    /**
     * 门槛标识
     */
    private void clearThresholdFlag() {

        thresholdFlag_ = 0;
    }

    public static final int AGE_FIELD_NUMBER = 23;
    private int age_;

    /**
     * 年龄
     *
     * @return The age.
     */
    @java.lang.Override
    public int getAge() {
        return age_;
    }

    /**
     * 年龄
     *
     * @param value The age to set.
     */
    private void setAge(int value) {

        age_ = value;
    }

    /**
     * 年龄
     */
    private void clearAge() {

        age_ = 0;
    }

    public static final int PHOTOALBUM_FIELD_NUMBER = 24;
    private com.google.protobuf.Internal.ProtobufList<AlbumItem> photoAlbum_;

    /**
     * 相册信息
     */
    @java.lang.Override
    public java.util.List<AlbumItem> getPhotoAlbumList() {
        return photoAlbum_;
    }

    /**
     * 相册信息
     */
    public java.util.List<? extends AlbumItemOrBuilder>
    getPhotoAlbumOrBuilderList() {
        return photoAlbum_;
    }

    /**
     * 相册信息
     */
    @java.lang.Override
    public int getPhotoAlbumCount() {
        return photoAlbum_.size();
    }

    /**
     * 相册信息
     */
    @java.lang.Override
    public AlbumItem getPhotoAlbum(int index) {
        return photoAlbum_.get(index);
    }

    /**
     * 相册信息
     */
    public AlbumItemOrBuilder getPhotoAlbumOrBuilder(
            int index) {
        return photoAlbum_.get(index);
    }

    private void ensurePhotoAlbumIsMutable() {
        com.google.protobuf.Internal.ProtobufList<AlbumItem> tmp = photoAlbum_;
        if (!tmp.isModifiable()) {
            photoAlbum_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * 相册信息
     */
    private void setPhotoAlbum(
            int index, AlbumItem value) {
        value.getClass();
        ensurePhotoAlbumIsMutable();
        photoAlbum_.set(index, value);
    }

    /**
     * 相册信息
     */
    private void addPhotoAlbum(AlbumItem value) {
        value.getClass();
        ensurePhotoAlbumIsMutable();
        photoAlbum_.add(value);
    }

    /**
     * 相册信息
     */
    private void addPhotoAlbum(
            int index, AlbumItem value) {
        value.getClass();
        ensurePhotoAlbumIsMutable();
        photoAlbum_.add(index, value);
    }

    /**
     * 相册信息
     */
    private void addAllPhotoAlbum(
            Iterable<? extends AlbumItem> values) {
        ensurePhotoAlbumIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, photoAlbum_);
    }

    /**
     * 相册信息
     */
    private void clearPhotoAlbum() {
        photoAlbum_ = emptyProtobufList();
    }

    /**
     * 相册信息
     */
    private void removePhotoAlbum(int index) {
        ensurePhotoAlbumIsMutable();
        photoAlbum_.remove(index);
    }

    public static final int ALBUMVIPFLAG_FIELD_NUMBER = 25;
    private int albumVipFlag_;

    /**
     * 相册vip
     *
     * @return The albumVipFlag.
     */
    @java.lang.Override
    public int getAlbumVipFlag() {
        return albumVipFlag_;
    }

    /**
     * 相册vip
     *
     * @param value The albumVipFlag to set.
     */
    private void setAlbumVipFlag(int value) {

        albumVipFlag_ = value;
    }

    /**
     * 相册vip
     */
    private void clearAlbumVipFlag() {

        albumVipFlag_ = 0;
    }

    public static final int OCCUPATION_FIELD_NUMBER = 26;
    private java.lang.String occupation_;

    /**
     * 职业名
     *
     * @return The occupation.
     */
    @java.lang.Override
    public java.lang.String getOccupation() {
        return occupation_;
    }

    /**
     * 职业名
     *
     * @return The bytes for occupation.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getOccupationBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(occupation_);
    }

    /**
     * 职业名
     *
     * @param value The occupation to set.
     */
    private void setOccupation(
            java.lang.String value) {
        value.getClass();

        occupation_ = value;
    }

    /**
     * 职业名
     */
    private void clearOccupation() {

        occupation_ = getDefaultInstance().getOccupation();
    }

    /**
     * 职业名
     *
     * @param value The bytes for occupation to set.
     */
    private void setOccupationBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        occupation_ = value.toStringUtf8();

    }

    public static final int CITYNAME_FIELD_NUMBER = 27;
    private java.lang.String cityName_;

    /**
     * 城市名
     *
     * @return The cityName.
     */
    @java.lang.Override
    public java.lang.String getCityName() {
        return cityName_;
    }

    /**
     * 城市名
     *
     * @return The bytes for cityName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getCityNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(cityName_);
    }

    /**
     * 城市名
     *
     * @param value The cityName to set.
     */
    private void setCityName(
            java.lang.String value) {
        value.getClass();

        cityName_ = value;
    }

    /**
     * 城市名
     */
    private void clearCityName() {

        cityName_ = getDefaultInstance().getCityName();
    }

    /**
     * 城市名
     *
     * @param value The bytes for cityName to set.
     */
    private void setCityNameBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        cityName_ = value.toStringUtf8();

    }

    public static final int VIPYEARFLAG_FIELD_NUMBER = 28;
    private int vipYearFlag_;

    /**
     * 是否年度vip
     *
     * @return The vipYearFlag.
     */
    @java.lang.Override
    public int getVipYearFlag() {
        return vipYearFlag_;
    }

    /**
     * 是否年度vip
     *
     * @param value The vipYearFlag to set.
     */
    private void setVipYearFlag(int value) {

        vipYearFlag_ = value;
    }

    /**
     * 是否年度vip
     */
    private void clearVipYearFlag() {

        vipYearFlag_ = 0;
    }

    public static final int MEMBERID_FIELD_NUMBER = 29;
    private java.lang.String memberId_;

    /**
     * 会员id
     *
     * @return The memberId.
     */
    @java.lang.Override
    public java.lang.String getMemberId() {
        return memberId_;
    }

    /**
     * 会员id
     *
     * @return The bytes for memberId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getMemberIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(memberId_);
    }

    /**
     * 会员id
     *
     * @param value The memberId to set.
     */
    private void setMemberId(
            java.lang.String value) {
        value.getClass();

        memberId_ = value;
    }

    /**
     * 会员id
     */
    private void clearMemberId() {

        memberId_ = getDefaultInstance().getMemberId();
    }

    /**
     * 会员id
     *
     * @param value The bytes for memberId to set.
     */
    private void setMemberIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        memberId_ = value.toStringUtf8();

    }

    public static final int GODCERTIFICATION_FIELD_NUMBER = 30;
    private int godCertification_;

    /**
     * 是否神级认证
     *
     * @return The godCertification.
     */
    @java.lang.Override
    public int getGodCertification() {
        return godCertification_;
    }

    /**
     * 是否神级认证
     *
     * @param value The godCertification to set.
     */
    private void setGodCertification(int value) {

        godCertification_ = value;
    }

    /**
     * 是否神级认证
     */
    private void clearGodCertification() {

        godCertification_ = 0;
    }

    public static final int VIPYEARTIME_FIELD_NUMBER = 31;
    private long vipYearTime_;

    /**
     * 年度vip 开通时间
     *
     * @return The vipYearTime.
     */
    @java.lang.Override
    public long getVipYearTime() {
        return vipYearTime_;
    }

    /**
     * 年度vip 开通时间
     *
     * @param value The vipYearTime to set.
     */
    private void setVipYearTime(long value) {

        vipYearTime_ = value;
    }

    /**
     * 年度vip 开通时间
     */
    private void clearVipYearTime() {

        vipYearTime_ = 0L;
    }

    public static final int REMAININGTIMES_FIELD_NUMBER = 32;
    private int remainingTimes_;

    /**
     * 剩余次数
     *
     * @return The remainingTimes.
     */
    @java.lang.Override
    public int getRemainingTimes() {
        return remainingTimes_;
    }

    /**
     * 剩余次数
     *
     * @param value The remainingTimes to set.
     */
    private void setRemainingTimes(int value) {

        remainingTimes_ = value;
    }

    /**
     * 剩余次数
     */
    private void clearRemainingTimes() {

        remainingTimes_ = 0;
    }

    public static final int MAXWECHATTIMES_FIELD_NUMBER = 33;
    private int maxWechatTimes_;

    /**
     * 微信有效次数
     *
     * @return The maxWechatTimes.
     */
    @java.lang.Override
    public int getMaxWechatTimes() {
        return maxWechatTimes_;
    }

    /**
     * 微信有效次数
     *
     * @param value The maxWechatTimes to set.
     */
    private void setMaxWechatTimes(int value) {

        maxWechatTimes_ = value;
    }

    /**
     * 微信有效次数
     */
    private void clearMaxWechatTimes() {

        maxWechatTimes_ = 0;
    }

    public static final int PHONE_FIELD_NUMBER = 34;
    private java.lang.String phone_;

    /**
     * 手机号
     *
     * @return The phone.
     */
    @java.lang.Override
    public java.lang.String getPhone() {
        return phone_;
    }

    /**
     * 手机号
     *
     * @return The bytes for phone.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getPhoneBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(phone_);
    }

    /**
     * 手机号
     *
     * @param value The phone to set.
     */
    private void setPhone(
            java.lang.String value) {
        value.getClass();

        phone_ = value;
    }

    /**
     * 手机号
     */
    private void clearPhone() {

        phone_ = getDefaultInstance().getPhone();
    }

    /**
     * 手机号
     *
     * @param value The bytes for phone to set.
     */
    private void setPhoneBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        phone_ = value.toStringUtf8();

    }

    public static final int AUTOACCOST_FIELD_NUMBER = 35;
    private boolean autoAccost_;

    /**
     * 是否AutoAccost
     *
     * @return The autoAccost.
     */
    @java.lang.Override
    public boolean getAutoAccost() {
        return autoAccost_;
    }

    /**
     * 是否AutoAccost
     *
     * @param value The autoAccost to set.
     */
    private void setAutoAccost(boolean value) {

        autoAccost_ = value;
    }

    /**
     * 是否AutoAccost
     */
    private void clearAutoAccost() {

        autoAccost_ = false;
    }

    public static final int ISPAY_FIELD_NUMBER = 36;
    private boolean isPay_;

    /**
     * 充值完成标识
     *
     * @return The isPay.
     */
    @java.lang.Override
    public boolean getIsPay() {
        return isPay_;
    }

    /**
     * 充值完成标识
     *
     * @param value The isPay to set.
     */
    private void setIsPay(boolean value) {

        isPay_ = value;
    }

    /**
     * 充值完成标识
     */
    private void clearIsPay() {

        isPay_ = false;
    }

    public static final int AVATARURL_FIELD_NUMBER = 37;
    private java.lang.String avatarUrl_;

    /**
     * 头像url
     *
     * @return The avatarUrl.
     */
    @java.lang.Override
    public java.lang.String getAvatarUrl() {
        return avatarUrl_;
    }

    /**
     * 头像url
     *
     * @return The bytes for avatarUrl.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getAvatarUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(avatarUrl_);
    }

    /**
     * 头像url
     *
     * @param value The avatarUrl to set.
     */
    private void setAvatarUrl(
            java.lang.String value) {
        value.getClass();

        avatarUrl_ = value;
    }

    /**
     * 头像url
     */
    private void clearAvatarUrl() {

        avatarUrl_ = getDefaultInstance().getAvatarUrl();
    }

    /**
     * 头像url
     *
     * @param value The bytes for avatarUrl to set.
     */
    private void setAvatarUrlBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        avatarUrl_ = value.toStringUtf8();

    }

    public static UserInfo parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static UserInfo parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserInfo parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static UserInfo parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserInfo parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static UserInfo parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserInfo parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static UserInfo parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserInfo parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserInfo parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserInfo parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static UserInfo parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(UserInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * 成员信息
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    UserInfo, Builder> implements
            UserInfoOrBuilder {
        // Construct using UserInfo.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * 头像id
         *
         * @return The avatarId.
         */
        @java.lang.Override
        public java.lang.String getAvatarId() {
            return instance.getAvatarId();
        }

        /**
         * 头像id
         *
         * @return The bytes for avatarId.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getAvatarIdBytes() {
            return instance.getAvatarIdBytes();
        }

        /**
         * 头像id
         *
         * @param value The avatarId to set.
         * @return This builder for chaining.
         */
        public Builder setAvatarId(
                java.lang.String value) {
            copyOnWrite();
            instance.setAvatarId(value);
            return this;
        }

        /**
         * 头像id
         *
         * @return This builder for chaining.
         */
        public Builder clearAvatarId() {
            copyOnWrite();
            instance.clearAvatarId();
            return this;
        }

        /**
         * 头像id
         *
         * @param value The bytes for avatarId to set.
         * @return This builder for chaining.
         */
        public Builder setAvatarIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setAvatarIdBytes(value);
            return this;
        }

        /**
         * 性别
         *
         * @return The gender.
         */
        @java.lang.Override
        public int getGender() {
            return instance.getGender();
        }

        /**
         * 性别
         *
         * @param value The gender to set.
         * @return This builder for chaining.
         */
        public Builder setGender(int value) {
            copyOnWrite();
            instance.setGender(value);
            return this;
        }

        /**
         * 性别
         *
         * @return This builder for chaining.
         */
        public Builder clearGender() {
            copyOnWrite();
            instance.clearGender();
            return this;
        }

        /**
         * 真人认证状态
         *
         * @return The realAuthStatus.
         */
        @java.lang.Override
        public int getRealAuthStatus() {
            return instance.getRealAuthStatus();
        }

        /**
         * 真人认证状态
         *
         * @param value The realAuthStatus to set.
         * @return This builder for chaining.
         */
        public Builder setRealAuthStatus(int value) {
            copyOnWrite();
            instance.setRealAuthStatus(value);
            return this;
        }

        /**
         * 真人认证状态
         *
         * @return This builder for chaining.
         */
        public Builder clearRealAuthStatus() {
            copyOnWrite();
            instance.clearRealAuthStatus();
            return this;
        }

        /**
         * 资质认证状态
         *
         * @return The jobAuthStatus.
         */
        @java.lang.Override
        public int getJobAuthStatus() {
            return instance.getJobAuthStatus();
        }

        /**
         * 资质认证状态
         *
         * @param value The jobAuthStatus to set.
         * @return This builder for chaining.
         */
        public Builder setJobAuthStatus(int value) {
            copyOnWrite();
            instance.setJobAuthStatus(value);
            return this;
        }

        /**
         * 资质认证状态
         *
         * @return This builder for chaining.
         */
        public Builder clearJobAuthStatus() {
            copyOnWrite();
            instance.clearJobAuthStatus();
            return this;
        }

        /**
         * 资质认证logId
         *
         * @return The jobAuthLogId.
         */
        @java.lang.Override
        public java.lang.String getJobAuthLogId() {
            return instance.getJobAuthLogId();
        }

        /**
         * 资质认证logId
         *
         * @return The bytes for jobAuthLogId.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getJobAuthLogIdBytes() {
            return instance.getJobAuthLogIdBytes();
        }

        /**
         * 资质认证logId
         *
         * @param value The jobAuthLogId to set.
         * @return This builder for chaining.
         */
        public Builder setJobAuthLogId(
                java.lang.String value) {
            copyOnWrite();
            instance.setJobAuthLogId(value);
            return this;
        }

        /**
         * 资质认证logId
         *
         * @return This builder for chaining.
         */
        public Builder clearJobAuthLogId() {
            copyOnWrite();
            instance.clearJobAuthLogId();
            return this;
        }

        /**
         * 资质认证logId
         *
         * @param value The bytes for jobAuthLogId to set.
         * @return This builder for chaining.
         */
        public Builder setJobAuthLogIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setJobAuthLogIdBytes(value);
            return this;
        }

        /**
         * 微信号
         *
         * @return The wechatId.
         */
        @java.lang.Override
        public java.lang.String getWechatId() {
            return instance.getWechatId();
        }

        /**
         * 微信号
         *
         * @return The bytes for wechatId.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getWechatIdBytes() {
            return instance.getWechatIdBytes();
        }

        /**
         * 微信号
         *
         * @param value The wechatId to set.
         * @return This builder for chaining.
         */
        public Builder setWechatId(
                java.lang.String value) {
            copyOnWrite();
            instance.setWechatId(value);
            return this;
        }

        /**
         * 微信号
         *
         * @return This builder for chaining.
         */
        public Builder clearWechatId() {
            copyOnWrite();
            instance.clearWechatId();
            return this;
        }

        /**
         * 微信号
         *
         * @param value The bytes for wechatId to set.
         * @return This builder for chaining.
         */
        public Builder setWechatIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setWechatIdBytes(value);
            return this;
        }

        /**
         * 自我介绍
         *
         * @return The selfIntroduction.
         */
        @java.lang.Override
        public java.lang.String getSelfIntroduction() {
            return instance.getSelfIntroduction();
        }

        /**
         * 自我介绍
         *
         * @return The bytes for selfIntroduction.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getSelfIntroductionBytes() {
            return instance.getSelfIntroductionBytes();
        }

        /**
         * 自我介绍
         *
         * @param value The selfIntroduction to set.
         * @return This builder for chaining.
         */
        public Builder setSelfIntroduction(
                java.lang.String value) {
            copyOnWrite();
            instance.setSelfIntroduction(value);
            return this;
        }

        /**
         * 自我介绍
         *
         * @return This builder for chaining.
         */
        public Builder clearSelfIntroduction() {
            copyOnWrite();
            instance.clearSelfIntroduction();
            return this;
        }

        /**
         * 自我介绍
         *
         * @param value The bytes for selfIntroduction to set.
         * @return This builder for chaining.
         */
        public Builder setSelfIntroductionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setSelfIntroductionBytes(value);
            return this;
        }

        /**
         * 注册时间
         *
         * @return The registrationTime.
         */
        @java.lang.Override
        public long getRegistrationTime() {
            return instance.getRegistrationTime();
        }

        /**
         * 注册时间
         *
         * @param value The registrationTime to set.
         * @return This builder for chaining.
         */
        public Builder setRegistrationTime(long value) {
            copyOnWrite();
            instance.setRegistrationTime(value);
            return this;
        }

        /**
         * 注册时间
         *
         * @return This builder for chaining.
         */
        public Builder clearRegistrationTime() {
            copyOnWrite();
            instance.clearRegistrationTime();
            return this;
        }

        /**
         * 会员时间
         *
         * @return The memberTime.
         */
        @java.lang.Override
        public long getMemberTime() {
            return instance.getMemberTime();
        }

        /**
         * 会员时间
         *
         * @param value The memberTime to set.
         * @return This builder for chaining.
         */
        public Builder setMemberTime(long value) {
            copyOnWrite();
            instance.setMemberTime(value);
            return this;
        }

        /**
         * 会员时间
         *
         * @return This builder for chaining.
         */
        public Builder clearMemberTime() {
            copyOnWrite();
            instance.clearMemberTime();
            return this;
        }

        /**
         * vip标识
         *
         * @return The vipFlag.
         */
        @java.lang.Override
        public int getVipFlag() {
            return instance.getVipFlag();
        }

        /**
         * vip标识
         *
         * @param value The vipFlag to set.
         * @return This builder for chaining.
         */
        public Builder setVipFlag(int value) {
            copyOnWrite();
            instance.setVipFlag(value);
            return this;
        }

        /**
         * vip标识
         *
         * @return This builder for chaining.
         */
        public Builder clearVipFlag() {
            copyOnWrite();
            instance.clearVipFlag();
            return this;
        }

        /**
         * vip时间
         *
         * @return The vipTime.
         */
        @java.lang.Override
        public long getVipTime() {
            return instance.getVipTime();
        }

        /**
         * vip时间
         *
         * @param value The vipTime to set.
         * @return This builder for chaining.
         */
        public Builder setVipTime(long value) {
            copyOnWrite();
            instance.setVipTime(value);
            return this;
        }

        /**
         * vip时间
         *
         * @return This builder for chaining.
         */
        public Builder clearVipTime() {
            copyOnWrite();
            instance.clearVipTime();
            return this;
        }

        /**
         * vip到期时间
         *
         * @return The vipExpirationTime.
         */
        @java.lang.Override
        public long getVipExpirationTime() {
            return instance.getVipExpirationTime();
        }

        /**
         * vip到期时间
         *
         * @param value The vipExpirationTime to set.
         * @return This builder for chaining.
         */
        public Builder setVipExpirationTime(long value) {
            copyOnWrite();
            instance.setVipExpirationTime(value);
            return this;
        }

        /**
         * vip到期时间
         *
         * @return This builder for chaining.
         */
        public Builder clearVipExpirationTime() {
            copyOnWrite();
            instance.clearVipExpirationTime();
            return this;
        }

        /**
         * 首次登录时间
         *
         * @return The loginFirstTime.
         */
        @java.lang.Override
        public long getLoginFirstTime() {
            return instance.getLoginFirstTime();
        }

        /**
         * 首次登录时间
         *
         * @param value The loginFirstTime to set.
         * @return This builder for chaining.
         */
        public Builder setLoginFirstTime(long value) {
            copyOnWrite();
            instance.setLoginFirstTime(value);
            return this;
        }

        /**
         * 首次登录时间
         *
         * @return This builder for chaining.
         */
        public Builder clearLoginFirstTime() {
            copyOnWrite();
            instance.clearLoginFirstTime();
            return this;
        }

        /**
         * 禁登标识
         *
         * @return The forbiddenLoginFlag.
         */
        @java.lang.Override
        public int getForbiddenLoginFlag() {
            return instance.getForbiddenLoginFlag();
        }

        /**
         * 禁登标识
         *
         * @param value The forbiddenLoginFlag to set.
         * @return This builder for chaining.
         */
        public Builder setForbiddenLoginFlag(int value) {
            copyOnWrite();
            instance.setForbiddenLoginFlag(value);
            return this;
        }

        /**
         * 禁登标识
         *
         * @return This builder for chaining.
         */
        public Builder clearForbiddenLoginFlag() {
            copyOnWrite();
            instance.clearForbiddenLoginFlag();
            return this;
        }

        /**
         * 禁聊标识
         *
         * @return The forbiddenTalkFlag.
         */
        @java.lang.Override
        public int getForbiddenTalkFlag() {
            return instance.getForbiddenTalkFlag();
        }

        /**
         * 禁聊标识
         *
         * @param value The forbiddenTalkFlag to set.
         * @return This builder for chaining.
         */
        public Builder setForbiddenTalkFlag(int value) {
            copyOnWrite();
            instance.setForbiddenTalkFlag(value);
            return this;
        }

        /**
         * 禁聊标识
         *
         * @return This builder for chaining.
         */
        public Builder clearForbiddenTalkFlag() {
            copyOnWrite();
            instance.clearForbiddenTalkFlag();
            return this;
        }

        /**
         * 禁聊到期时间
         *
         * @return The forbiddenTalkExpirationTime.
         */
        @java.lang.Override
        public long getForbiddenTalkExpirationTime() {
            return instance.getForbiddenTalkExpirationTime();
        }

        /**
         * 禁聊到期时间
         *
         * @param value The forbiddenTalkExpirationTime to set.
         * @return This builder for chaining.
         */
        public Builder setForbiddenTalkExpirationTime(long value) {
            copyOnWrite();
            instance.setForbiddenTalkExpirationTime(value);
            return this;
        }

        /**
         * 禁聊到期时间
         *
         * @return This builder for chaining.
         */
        public Builder clearForbiddenTalkExpirationTime() {
            copyOnWrite();
            instance.clearForbiddenTalkExpirationTime();
            return this;
        }

        /**
         * 生日
         *
         * @return The birthday.
         */
        @java.lang.Override
        public java.lang.String getBirthday() {
            return instance.getBirthday();
        }

        /**
         * 生日
         *
         * @return The bytes for birthday.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getBirthdayBytes() {
            return instance.getBirthdayBytes();
        }

        /**
         * 生日
         *
         * @param value The birthday to set.
         * @return This builder for chaining.
         */
        public Builder setBirthday(
                java.lang.String value) {
            copyOnWrite();
            instance.setBirthday(value);
            return this;
        }

        /**
         * 生日
         *
         * @return This builder for chaining.
         */
        public Builder clearBirthday() {
            copyOnWrite();
            instance.clearBirthday();
            return this;
        }

        /**
         * 生日
         *
         * @param value The bytes for birthday to set.
         * @return This builder for chaining.
         */
        public Builder setBirthdayBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setBirthdayBytes(value);
            return this;
        }

        /**
         * 身高
         *
         * @return The stature.
         */
        @java.lang.Override
        public int getStature() {
            return instance.getStature();
        }

        /**
         * 身高
         *
         * @param value The stature to set.
         * @return This builder for chaining.
         */
        public Builder setStature(int value) {
            copyOnWrite();
            instance.setStature(value);
            return this;
        }

        /**
         * 身高
         *
         * @return This builder for chaining.
         */
        public Builder clearStature() {
            copyOnWrite();
            instance.clearStature();
            return this;
        }

        /**
         * 体重
         *
         * @return The weight.
         */
        @java.lang.Override
        public int getWeight() {
            return instance.getWeight();
        }

        /**
         * 体重
         *
         * @param value The weight to set.
         * @return This builder for chaining.
         */
        public Builder setWeight(int value) {
            copyOnWrite();
            instance.setWeight(value);
            return this;
        }

        /**
         * 体重
         *
         * @return This builder for chaining.
         */
        public Builder clearWeight() {
            copyOnWrite();
            instance.clearWeight();
            return this;
        }

        /**
         * 职业id
         *
         * @return The occupationId.
         */
        @java.lang.Override
        public int getOccupationId() {
            return instance.getOccupationId();
        }

        /**
         * 职业id
         *
         * @param value The occupationId to set.
         * @return This builder for chaining.
         */
        public Builder setOccupationId(int value) {
            copyOnWrite();
            instance.setOccupationId(value);
            return this;
        }

        /**
         * 职业id
         *
         * @return This builder for chaining.
         */
        public Builder clearOccupationId() {
            copyOnWrite();
            instance.clearOccupationId();
            return this;
        }

        /**
         * 昵称
         *
         * @return The nickName.
         */
        @java.lang.Override
        public java.lang.String getNickName() {
            return instance.getNickName();
        }

        /**
         * 昵称
         *
         * @return The bytes for nickName.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getNickNameBytes() {
            return instance.getNickNameBytes();
        }

        /**
         * 昵称
         *
         * @param value The nickName to set.
         * @return This builder for chaining.
         */
        public Builder setNickName(
                java.lang.String value) {
            copyOnWrite();
            instance.setNickName(value);
            return this;
        }

        /**
         * 昵称
         *
         * @return This builder for chaining.
         */
        public Builder clearNickName() {
            copyOnWrite();
            instance.clearNickName();
            return this;
        }

        /**
         * 昵称
         *
         * @param value The bytes for nickName to set.
         * @return This builder for chaining.
         */
        public Builder setNickNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setNickNameBytes(value);
            return this;
        }

        /**
         * 门槛标识
         *
         * @return The thresholdFlag.
         */
        @java.lang.Override
        public int getThresholdFlag() {
            return instance.getThresholdFlag();
        }

        /**
         * 门槛标识
         *
         * @param value The thresholdFlag to set.
         * @return This builder for chaining.
         */
        public Builder setThresholdFlag(int value) {
            copyOnWrite();
            instance.setThresholdFlag(value);
            return this;
        }

        /**
         * 门槛标识
         *
         * @return This builder for chaining.
         */
        public Builder clearThresholdFlag() {
            copyOnWrite();
            instance.clearThresholdFlag();
            return this;
        }

        /**
         * 年龄
         *
         * @return The age.
         */
        @java.lang.Override
        public int getAge() {
            return instance.getAge();
        }

        /**
         * 年龄
         *
         * @param value The age to set.
         * @return This builder for chaining.
         */
        public Builder setAge(int value) {
            copyOnWrite();
            instance.setAge(value);
            return this;
        }

        /**
         * 年龄
         *
         * @return This builder for chaining.
         */
        public Builder clearAge() {
            copyOnWrite();
            instance.clearAge();
            return this;
        }

        /**
         * 相册信息
         */
        @java.lang.Override
        public java.util.List<AlbumItem> getPhotoAlbumList() {
            return java.util.Collections.unmodifiableList(
                    instance.getPhotoAlbumList());
        }

        /**
         * 相册信息
         */
        @java.lang.Override
        public int getPhotoAlbumCount() {
            return instance.getPhotoAlbumCount();
        }

        /**
         * 相册信息
         */
        @java.lang.Override
        public AlbumItem getPhotoAlbum(int index) {
            return instance.getPhotoAlbum(index);
        }

        /**
         * 相册信息
         */
        public Builder setPhotoAlbum(
                int index, AlbumItem value) {
            copyOnWrite();
            instance.setPhotoAlbum(index, value);
            return this;
        }

        /**
         * 相册信息
         */
        public Builder setPhotoAlbum(
                int index, AlbumItem.Builder builderForValue) {
            copyOnWrite();
            instance.setPhotoAlbum(index, builderForValue.build());
            return this;
        }

        /**
         * 相册信息
         */
        public Builder addPhotoAlbum(AlbumItem value) {
            copyOnWrite();
            instance.addPhotoAlbum(value);
            return this;
        }

        /**
         * 相册信息
         */
        public Builder addPhotoAlbum(
                int index, AlbumItem value) {
            copyOnWrite();
            instance.addPhotoAlbum(index, value);
            return this;
        }

        /**
         * 相册信息
         */
        public Builder addPhotoAlbum(
                AlbumItem.Builder builderForValue) {
            copyOnWrite();
            instance.addPhotoAlbum(builderForValue.build());
            return this;
        }

        /**
         * 相册信息
         */
        public Builder addPhotoAlbum(
                int index, AlbumItem.Builder builderForValue) {
            copyOnWrite();
            instance.addPhotoAlbum(index, builderForValue.build());
            return this;
        }

        /**
         * 相册信息
         */
        public Builder addAllPhotoAlbum(
                Iterable<? extends AlbumItem> values) {
            copyOnWrite();
            instance.addAllPhotoAlbum(values);
            return this;
        }

        /**
         * 相册信息
         */
        public Builder clearPhotoAlbum() {
            copyOnWrite();
            instance.clearPhotoAlbum();
            return this;
        }

        /**
         * 相册信息
         */
        public Builder removePhotoAlbum(int index) {
            copyOnWrite();
            instance.removePhotoAlbum(index);
            return this;
        }

        /**
         * 相册vip
         *
         * @return The albumVipFlag.
         */
        @java.lang.Override
        public int getAlbumVipFlag() {
            return instance.getAlbumVipFlag();
        }

        /**
         * 相册vip
         *
         * @param value The albumVipFlag to set.
         * @return This builder for chaining.
         */
        public Builder setAlbumVipFlag(int value) {
            copyOnWrite();
            instance.setAlbumVipFlag(value);
            return this;
        }

        /**
         * 相册vip
         *
         * @return This builder for chaining.
         */
        public Builder clearAlbumVipFlag() {
            copyOnWrite();
            instance.clearAlbumVipFlag();
            return this;
        }

        /**
         * 职业名
         *
         * @return The occupation.
         */
        @java.lang.Override
        public java.lang.String getOccupation() {
            return instance.getOccupation();
        }

        /**
         * 职业名
         *
         * @return The bytes for occupation.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getOccupationBytes() {
            return instance.getOccupationBytes();
        }

        /**
         * 职业名
         *
         * @param value The occupation to set.
         * @return This builder for chaining.
         */
        public Builder setOccupation(
                java.lang.String value) {
            copyOnWrite();
            instance.setOccupation(value);
            return this;
        }

        /**
         * 职业名
         *
         * @return This builder for chaining.
         */
        public Builder clearOccupation() {
            copyOnWrite();
            instance.clearOccupation();
            return this;
        }

        /**
         * 职业名
         *
         * @param value The bytes for occupation to set.
         * @return This builder for chaining.
         */
        public Builder setOccupationBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setOccupationBytes(value);
            return this;
        }

        /**
         * 城市名
         *
         * @return The cityName.
         */
        @java.lang.Override
        public java.lang.String getCityName() {
            return instance.getCityName();
        }

        /**
         * 城市名
         *
         * @return The bytes for cityName.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getCityNameBytes() {
            return instance.getCityNameBytes();
        }

        /**
         * 城市名
         *
         * @param value The cityName to set.
         * @return This builder for chaining.
         */
        public Builder setCityName(
                java.lang.String value) {
            copyOnWrite();
            instance.setCityName(value);
            return this;
        }

        /**
         * 城市名
         *
         * @return This builder for chaining.
         */
        public Builder clearCityName() {
            copyOnWrite();
            instance.clearCityName();
            return this;
        }

        /**
         * 城市名
         *
         * @param value The bytes for cityName to set.
         * @return This builder for chaining.
         */
        public Builder setCityNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setCityNameBytes(value);
            return this;
        }

        /**
         * 是否年度vip
         *
         * @return The vipYearFlag.
         */
        @java.lang.Override
        public int getVipYearFlag() {
            return instance.getVipYearFlag();
        }

        /**
         * 是否年度vip
         *
         * @param value The vipYearFlag to set.
         * @return This builder for chaining.
         */
        public Builder setVipYearFlag(int value) {
            copyOnWrite();
            instance.setVipYearFlag(value);
            return this;
        }

        /**
         * 是否年度vip
         *
         * @return This builder for chaining.
         */
        public Builder clearVipYearFlag() {
            copyOnWrite();
            instance.clearVipYearFlag();
            return this;
        }

        /**
         * 会员id
         *
         * @return The memberId.
         */
        @java.lang.Override
        public java.lang.String getMemberId() {
            return instance.getMemberId();
        }

        /**
         * 会员id
         *
         * @return The bytes for memberId.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getMemberIdBytes() {
            return instance.getMemberIdBytes();
        }

        /**
         * 会员id
         *
         * @param value The memberId to set.
         * @return This builder for chaining.
         */
        public Builder setMemberId(
                java.lang.String value) {
            copyOnWrite();
            instance.setMemberId(value);
            return this;
        }

        /**
         * 会员id
         *
         * @return This builder for chaining.
         */
        public Builder clearMemberId() {
            copyOnWrite();
            instance.clearMemberId();
            return this;
        }

        /**
         * 会员id
         *
         * @param value The bytes for memberId to set.
         * @return This builder for chaining.
         */
        public Builder setMemberIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setMemberIdBytes(value);
            return this;
        }

        /**
         * 是否神级认证
         *
         * @return The godCertification.
         */
        @java.lang.Override
        public int getGodCertification() {
            return instance.getGodCertification();
        }

        /**
         * 是否神级认证
         *
         * @param value The godCertification to set.
         * @return This builder for chaining.
         */
        public Builder setGodCertification(int value) {
            copyOnWrite();
            instance.setGodCertification(value);
            return this;
        }

        /**
         * 是否神级认证
         *
         * @return This builder for chaining.
         */
        public Builder clearGodCertification() {
            copyOnWrite();
            instance.clearGodCertification();
            return this;
        }

        /**
         * 年度vip 开通时间
         *
         * @return The vipYearTime.
         */
        @java.lang.Override
        public long getVipYearTime() {
            return instance.getVipYearTime();
        }

        /**
         * 年度vip 开通时间
         *
         * @param value The vipYearTime to set.
         * @return This builder for chaining.
         */
        public Builder setVipYearTime(long value) {
            copyOnWrite();
            instance.setVipYearTime(value);
            return this;
        }

        /**
         * 年度vip 开通时间
         *
         * @return This builder for chaining.
         */
        public Builder clearVipYearTime() {
            copyOnWrite();
            instance.clearVipYearTime();
            return this;
        }

        /**
         * 剩余次数
         *
         * @return The remainingTimes.
         */
        @java.lang.Override
        public int getRemainingTimes() {
            return instance.getRemainingTimes();
        }

        /**
         * 剩余次数
         *
         * @param value The remainingTimes to set.
         * @return This builder for chaining.
         */
        public Builder setRemainingTimes(int value) {
            copyOnWrite();
            instance.setRemainingTimes(value);
            return this;
        }

        /**
         * 剩余次数
         *
         * @return This builder for chaining.
         */
        public Builder clearRemainingTimes() {
            copyOnWrite();
            instance.clearRemainingTimes();
            return this;
        }

        /**
         * 微信有效次数
         *
         * @return The maxWechatTimes.
         */
        @java.lang.Override
        public int getMaxWechatTimes() {
            return instance.getMaxWechatTimes();
        }

        /**
         * 微信有效次数
         *
         * @param value The maxWechatTimes to set.
         * @return This builder for chaining.
         */
        public Builder setMaxWechatTimes(int value) {
            copyOnWrite();
            instance.setMaxWechatTimes(value);
            return this;
        }

        /**
         * 微信有效次数
         *
         * @return This builder for chaining.
         */
        public Builder clearMaxWechatTimes() {
            copyOnWrite();
            instance.clearMaxWechatTimes();
            return this;
        }

        /**
         * 手机号
         *
         * @return The phone.
         */
        @java.lang.Override
        public java.lang.String getPhone() {
            return instance.getPhone();
        }

        /**
         * 手机号
         *
         * @return The bytes for phone.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getPhoneBytes() {
            return instance.getPhoneBytes();
        }

        /**
         * 手机号
         *
         * @param value The phone to set.
         * @return This builder for chaining.
         */
        public Builder setPhone(
                java.lang.String value) {
            copyOnWrite();
            instance.setPhone(value);
            return this;
        }

        /**
         * 手机号
         *
         * @return This builder for chaining.
         */
        public Builder clearPhone() {
            copyOnWrite();
            instance.clearPhone();
            return this;
        }

        /**
         * 手机号
         *
         * @param value The bytes for phone to set.
         * @return This builder for chaining.
         */
        public Builder setPhoneBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setPhoneBytes(value);
            return this;
        }

        /**
         * 是否AutoAccost
         *
         * @return The autoAccost.
         */
        @java.lang.Override
        public boolean getAutoAccost() {
            return instance.getAutoAccost();
        }

        /**
         * 是否AutoAccost
         *
         * @param value The autoAccost to set.
         * @return This builder for chaining.
         */
        public Builder setAutoAccost(boolean value) {
            copyOnWrite();
            instance.setAutoAccost(value);
            return this;
        }

        /**
         * 是否AutoAccost
         *
         * @return This builder for chaining.
         */
        public Builder clearAutoAccost() {
            copyOnWrite();
            instance.clearAutoAccost();
            return this;
        }

        /**
         * 充值完成标识
         *
         * @return The isPay.
         */
        @java.lang.Override
        public boolean getIsPay() {
            return instance.getIsPay();
        }

        /**
         * 充值完成标识
         *
         * @param value The isPay to set.
         * @return This builder for chaining.
         */
        public Builder setIsPay(boolean value) {
            copyOnWrite();
            instance.setIsPay(value);
            return this;
        }

        /**
         * 充值完成标识
         *
         * @return This builder for chaining.
         */
        public Builder clearIsPay() {
            copyOnWrite();
            instance.clearIsPay();
            return this;
        }

        /**
         * 头像url
         *
         * @return The avatarUrl.
         */
        @java.lang.Override
        public java.lang.String getAvatarUrl() {
            return instance.getAvatarUrl();
        }

        /**
         * 头像url
         *
         * @return The bytes for avatarUrl.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getAvatarUrlBytes() {
            return instance.getAvatarUrlBytes();
        }

        /**
         * 头像url
         *
         * @param value The avatarUrl to set.
         * @return This builder for chaining.
         */
        public Builder setAvatarUrl(
                java.lang.String value) {
            copyOnWrite();
            instance.setAvatarUrl(value);
            return this;
        }

        /**
         * 头像url
         *
         * @return This builder for chaining.
         */
        public Builder clearAvatarUrl() {
            copyOnWrite();
            instance.clearAvatarUrl();
            return this;
        }

        /**
         * 头像url
         *
         * @param value The bytes for avatarUrl to set.
         * @return This builder for chaining.
         */
        public Builder setAvatarUrlBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setAvatarUrlBytes(value);
            return this;
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UserInfo();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "avatarId_",
                        "gender_",
                        "realAuthStatus_",
                        "jobAuthStatus_",
                        "jobAuthLogId_",
                        "wechatId_",
                        "selfIntroduction_",
                        "registrationTime_",
                        "memberTime_",
                        "vipFlag_",
                        "vipTime_",
                        "vipExpirationTime_",
                        "loginFirstTime_",
                        "forbiddenLoginFlag_",
                        "forbiddenTalkFlag_",
                        "forbiddenTalkExpirationTime_",
                        "birthday_",
                        "stature_",
                        "weight_",
                        "occupationId_",
                        "nickName_",
                        "thresholdFlag_",
                        "age_",
                        "photoAlbum_",
                        AlbumItem.class,
                        "albumVipFlag_",
                        "occupation_",
                        "cityName_",
                        "vipYearFlag_",
                        "memberId_",
                        "godCertification_",
                        "vipYearTime_",
                        "remainingTimes_",
                        "maxWechatTimes_",
                        "phone_",
                        "autoAccost_",
                        "isPay_",
                        "avatarUrl_",
                };
                java.lang.String info =
                        "\u0000%\u0000\u0000\u0001%%\u0000\u0001\u0000\u0001\u0208\u0002\u0004\u0003" +
                                "\u0004\u0004\u0004\u0005\u0208\u0006\u0208\u0007\u0208\b\u0002\t\u0002\n\u0004" +
                                "\u000b\u0002\f\u0002\r\u0002\u000e\u0004\u000f\u0004\u0010\u0002\u0011" +
                                "\u0208\u0012\u0004\u0013\u0004\u0014\u0004\u0015\u0208\u0016\u0004\u0017\u0004\u0018" +
                                "\u001b\u0019\u0004\u001a\u0208\u001b\u0208\u001c\u0004\u001d\u0208\u001e\u0004\u001f" +
                                "\u0002 \u0004!\u0004\"\u0208#\u0007$\u0007%\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<UserInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (UserInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<UserInfo>(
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


    private static final UserInfo DEFAULT_INSTANCE;

    static {
        UserInfo defaultInstance = new UserInfo();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                UserInfo.class, defaultInstance);
    }

    public static UserInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<UserInfo> PARSER;

    public static com.google.protobuf.Parser<UserInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
