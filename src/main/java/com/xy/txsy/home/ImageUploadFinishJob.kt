package com.xy.txsy.home

import com.xy.txsy.api.api
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.login.LoginUtil
import app.ui.LoadingDialog

class ImageUploadFinishJob(
    private val fragment: UserFragment,
    private val medias: List<RemoteUploadImg>
) {

    suspend fun run() {
        fragment.requireActivity().api.savePhotoAlbums(medias.map { it.mediaLibraryId ?: "" })

        LoginUtil.fetchLoginInfo(fragment.requireContext())
        fragment.requireActivity().runOnUiThread { hideLoading() }
    }

    private fun hideLoading() {
        LoadingDialog.dismiss()
    }
}
