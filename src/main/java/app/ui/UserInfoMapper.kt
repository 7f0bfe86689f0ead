/*
 * Converts a RemoteUserInfo into the protobuf UserInfo message field by field, including each
 * photo album entry as an AlbumItem. Nullable remote strings fall back to an empty string and
 * nullable Ints to 0 before they reach the builder, because the protobuf builder setters do not
 * take null.
 */
package app.ui

import com.xy.txsy.AlbumItem
import com.xy.txsy.UserInfo
import com.xy.txsy.data.remote.RemoteUserInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UserInfoMapper {
    /**
     * Birthday is stored as a yyyy-MM-dd string. A positive epoch-millisecond value is formatted
     * in the device's default time zone; for example, 86400000 gives 1970-01-02 in UTC. Zero or a
     * negative value gives an empty string. A new SimpleDateFormat is made on each call, so no
     * formatter instance is shared between threads.
     */
    fun toUserInfo(remote: RemoteUserInfo): UserInfo = UserInfo.newBuilder()
        .setMemberId(remote.memberId)
        .setNickName(remote.nickName ?: "")
        .setGender(remote.gender)
        .setAge(remote.age)
        .setWechatId(remote.wechatId ?: "")
        .setCityName(remote._cityName ?: "")
        .setIsPay(remote.isPay)
        .setAlbumVipFlag(remote.albumVipFlag)
        .setAvatarUrl(remote.avatarUrl)
        .setAvatarId(remote.avatar_id ?: "")
        .addAllPhotoAlbum(remote.photoAlbum.map {
            // Each album entry is built separately. The mapped list keeps the remote order, and an
            // empty photoAlbum adds nothing.
            AlbumItem.newBuilder()
                .setId(it.id)
                .setMediaLibraryId(it.mediaLibraryId ?: "")
                .setMediaType(it.mediaType ?: 0)
                .setPictureUrl(it.pictureUrl ?: "")
                .setPictureAuditType(it.pictureAuditType ?: 0)
                .setVideoUrl(it.videoUrl ?: "")
                .setVideoAuditType(it.videoAuditType ?: 0)
                .setRealAuthenticationFlag(it.realAuthenticationFlag ?: 0)
                .build()
        })
        .setVipFlag(remote.vipFlag)
        .setVipExpirationTime(remote.vipExpirationTime)
        .setVipYearFlag(remote.vipYearFlag ?: 0)
        .setVipYearTime(remote.vipYearTime)
        .setRealAuthStatus(remote.realAuthStatus)
        .setGodCertification(remote.godCertification ?: 0)
        .setRegistrationTime(remote.registrationTime)
        .setSelfIntroduction(remote.selfIntroduction ?: "")
        .setForbiddenTalkFlag(remote.forbiddenTalkFlag)
        .setForbiddenTalkExpirationTime(remote.forbiddenTalkExpirationTime)
        .setForbiddenLoginFlag(remote.forbiddenLoginFlag)
        .setMaxWechatTimes(remote.maxWechatTimes)
        .setRemainingTimes(remote.remainingTimes)
        .setAutoAccost(remote.autoAccost)
        .setPhone(remote.phone ?: "")
        .setMemberTime(remote.memberTime)
        .setVipTime(remote.vipTime)
        .setLoginFirstTime(remote.loginFirstTime)
        .setOccupation(remote._occupationFormat ?: "")
        .setJobAuthStatus(remote.jobAuthStatus)
        .setBirthday(if (remote.birthday > 0) SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(remote.birthday)) else "")
        .setStature(remote.stature)
        .setJobAuthLogId(remote.jobAuthLogId ?: "")
        .setOccupationId(remote.occupation_id)
        .setWeight(remote.weight)
        .setThresholdFlag(remote.thresholdFlag)
        .build()
}
