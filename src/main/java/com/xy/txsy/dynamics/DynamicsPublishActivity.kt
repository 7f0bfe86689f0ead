/*
 * Screen for composing a post from text plus either up to nine images or one video, then
 * publishing it with the device location when that permission is held. Text edits and media
 * changes both lead to updatePublishEnabled, which decides whether the publish button is active.
 * mediaItems backs the grid adapter and normally ends with one add-button item that opens the
 * gallery picker; picked media come back through onActivityResult. A publish click goes through
 * locateAndPublish and onLocationResult to publish, which uploads images or the video on a
 * background coroutine and passes a shared id list to the send closure.
 */
package com.xy.txsy.dynamics

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.location.AMapLocation
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.forResult
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.FileType
import com.xy.txsy.utils.startLocationUpdates
import com.xy.txsy.utils.stopLocationUpdates
import common.ActivityDynamicsPublishBinding
import app.ui.GridSpacingDecoration
import app.ui.ImageLoadEngine
import app.ui.LoadingDialog
import app.ui.Logger
import common.MediaAdapter
import app.ui.PermissionHelper
import app.ui.StatusBarUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DynamicsPublishActivity : BaseActivity() {
    companion object {
        val TAG = DynamicsPublishActivity::class.java.toString()
        private val MAX_TEXT_LENGTH = 140
        private val MAX_MEDIA_COUNT = 9
        /**
         * Only fine location is checked; without it the post is published with zero coordinates
         * and an empty city.
         */
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    lateinit var binding:ActivityDynamicsPublishBinding
    private lateinit var adapter: MediaAdapter
    /**
     * Holds the picked images plus at most one trailing add-button item; the button is dropped
     * when the list reaches MAX_MEDIA_COUNT, so a full grid is nine images with no button.
     */
    private var mediaItems:MutableList<MediaAdapter.Item> = mutableListOf()
    /**
     * Set only when the picker returns a video; the grid is hidden while the video layout is
     * visible, so images and a video are shown as alternatives.
     */
    private var selectedVideo: LocalMedia? = null
    var isLocated = false
    /**
     * Lets onPublishClick ignore a second tap instead of starting a second upload.
     */
    var isUploading = false

    /**
     * Stops updates first so that only the first location fix triggers a publish. A zero errorCode
     * is taken as success and its longitude, latitude and city are sent; any other code publishes
     * with 0.0, 0.0 and an empty city.
     */
    private fun onLocationResult(location: AMapLocation) {
        stopLocationUpdates()

        if (location.errorCode == 0) {
            Log.i(TAG, "local city: " + location.city)
            publish(location.longitude, location.latitude, location.city)
        } else {
            Log.i(TAG, "local city fail")
            publish(0.0, 0.0, "")
        }
    }
    /**
     * Wires the text box so the counter is refreshed on every change and oversized text is
     * trimmed, then focuses it and shows the keyboard.
     */
    @SuppressLint("SetTextI18n")
    private fun setupTextInput(){
        binding.content.addTextChangedListener(object: TextWatcher{
            var selectionStart = 0
            var selectionEnd = 0
            var previousText: CharSequence? = ""
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Keeps the text as it was before the edit for the length check in
                // afterTextChanged.
                previousText = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, 12 characters shows "12/140".
                binding.wordLimit.text = "${s?.length?:0}/${MAX_TEXT_LENGTH}"

                binding.publish.isEnabled = binding.wordLimit.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
                selectionStart = binding.content.selectionStart
                selectionEnd = binding.content.selectionEnd
                // Past MAX_TEXT_LENGTH, deletes from one before the selection start to the
                // selection end, which is the character just typed when nothing is selected, then
                // moves the caret to the end.
                if(previousText!!.length >MAX_TEXT_LENGTH){
                    s?.delete(selectionStart-1,selectionEnd)
                    binding.content.text =s
                    binding.content.setSelection(s!!.length)
                }
                // Runs after any trimming and sets the final button state, replacing what
                // onTextChanged set.
                updatePublishEnabled()
            }

        })
        binding.content.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.content, 0)
    }



    /**
     * Shows the grid again and clears selectedVideo, so publishing falls back to images or text
     * only.
     */
    private fun onRemoveVideo(view: View) {
        binding.videoLayout.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        selectedVideo = null
        updatePublishEnabled()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onPublishClick(v: View) {
        if (isUploading) return
        isUploading = true
        locateAndPublish()
    }

    @SuppressLint("CheckResult")
    private fun publish(longitude: Double, latitude: Double, city: String) {
        // The upload work runs on the IO dispatcher, which is why the loading dialog is shown
        // through runOnUiThread.
        GlobalScope.launch(Dispatchers.IO){
            // The same list is given to the send closure and to the upload listener, so ids that
            // the listener stores are the ones the closure sees.
            val mediaLibraryIds = AtomicReference<MutableList<String>?>(ArrayList())
            val publishHandler = DynamicsPublishActivitySendDynamicClosure(this@DynamicsPublishActivity,mediaLibraryIds, longitude, latitude, city)
            val activity = this@DynamicsPublishActivity
            runOnUiThread{
                LoadingDialog.show(activity)
            }
            // Skips the add-button item, whose media is not set; every other item holds media set
            // in onActivityResult.
            val images = mediaItems.filter { !it.addButton }.map { it.media!!}
            // Images take precedence, so a video is uploaded only when the grid has no images;
            // with neither, the closure runs at once with the empty id list.
            if(images.isNotEmpty()){
                StatusBarUtils.uploadMedia(images, FileType.dynamicImage, ImageUploadListener(activity,publishHandler,mediaLibraryIds))
            }else if (selectedVideo!= null) {
                StatusBarUtils.uploadMedia(selectedVideo!!, FileType.dynamicVideo, VideoUploadListener(activity,publishHandler,mediaLibraryIds))
            }else{
                publishHandler()
            }
        }
    }

    /**
     * Location is looked up only when the permission is already granted; this method does not
     * request it.
     */
    private fun locateAndPublish() {
        if(PermissionHelper.hasPermissions(this, *PERMISSIONS)){
            startLocationUpdates{location ->
                onLocationResult(location)
            }
        }else{
            publish(0.0,0.0,"")
        }
    }

    fun setupAdapter() {
        adapter = MediaAdapter(mediaItems, this, object : MediaAdapter.Listener {
            override fun onItemClick(position: Int, viewHolder: MediaAdapter.ViewHolder) {
                if (mediaItems[position].addButton) {
                    // With only the add button present (size 1) the picker offers images and
                    // videos; once any image is in the grid it offers images only.
                    var mediaType = PictureMimeType.ofAll()
                    if (mediaItems.size > 1)
                        mediaType = PictureMimeType.ofImage()
                    // Counts free slots, leaving out the add button. For example, three images
                    // plus the button give size 4, so 9 - 3 = 6 more may be picked.
                    val maxSize = MAX_MEDIA_COUNT - (mediaItems.size - 1)

                    PictureSelector.create(this@DynamicsPublishActivity)
                        .openGallery(mediaType)
                        .imageEngine(ImageLoadEngine.create())
                        .maxSelectNum(maxSize)
                        .isCamera(false)
                        .isPreviewImage(true)
                        .recordVideoSecond(60)
                        .videoMaxSecond(60)
                        .videoMinSecond(10)
                        .queryMaxFileSize(1024f)
                        .forResult(PictureConfig.CHOOSE_REQUEST, MyPictureSelectorActivity::class.java)
                }
            }
            override fun onItemRemove(position: Int, viewHolder: MediaAdapter.ViewHolder) {
                mediaItems.removeAt(position)
                adapter.notifyItemRemoved(position)
                // A full grid of nine images has no add button, so removing one of them appends
                // the button again at the end.
                val hasAddButton = mediaItems.any { it.addButton }
                if(!hasAddButton){
                    addAddButton()
                }
                // Rebinds the items from the removed position onward so their positions match the
                // list.
                adapter.notifyItemRangeChanged(position,mediaItems.size)
                updatePublishEnabled()
            }

        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingDecoration())
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        // The list starts with only the add button, so an empty post shows one tappable cell.
        addAddButton()
        adapter.notifyDataSetChanged()
        binding.deleteVideo.setOnClickListener{ view: View -> onRemoveVideo(view)}
    }
    fun addAddButton() {
        val addButton = MediaAdapter.Item()
        addButton.addButton = true
        mediaItems.add(addButton)
    }
    fun setupClickListeners() {
        binding.back.setOnClickListener { view:View -> onBackClick(view)}
        binding.publish.setOnClickListener{ view: View -> onPublishClick(view)}
    }
    fun updatePublishEnabled(){
        var canPublish = false
        // A size above 1 means at least one image, because the add button alone gives size 1 and a
        // full grid of nine has no button.
        if(mediaItems.size>1){
            canPublish = true
        }else if (binding.videoLayout.visibility ==View.VISIBLE){
            canPublish = true
        }else{
            if(binding.content.text.length > 0){
                canPublish = true
            }
        }
        binding.publish.isEnabled = canPublish
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK from the picker leaves the media unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                if(result != null&&result.size > 0){
                    val images = result.filter { PictureMimeType.getMimeType(it.mimeType) == PictureConfig.TYPE_IMAGE}
                    val videos = result.filter { PictureMimeType.getMimeType(it.mimeType) == PictureConfig.TYPE_VIDEO}
                    if(images.isNotEmpty()){
                        // drop the trailing add button before appending the picked images
                        mediaItems.removeAt(mediaItems.size -1)
                        images.forEach {
                            val item = MediaAdapter.Item()
                            item.media = it
                            mediaItems.add(item)
                        }
                        // Trims any overflow, and adds the add button back only while slots
                        // remain. For example, six images plus five picked make 11, cut to 9 with
                        // no button; six plus two make 8, and the button is added back.
                        if(mediaItems.size > MAX_MEDIA_COUNT){
                            mediaItems.subList(MAX_MEDIA_COUNT, mediaItems.size).clear()
                        } else if (mediaItems.size < MAX_MEDIA_COUNT) {
                            addAddButton()
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // Only the first video is kept and its cover is loaded; a result with no video
                    // shows the grid and hides the video layout.
                    if(videos.isNotEmpty()){
                        binding.videoLayout.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                        StatusBarUtils.loadDrawable(this,videos[0])?.into(binding.videoCover)
                        selectedVideo = videos[0]
                    }else {
                        binding.videoLayout.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                    updatePublishEnabled()
                    Logger.debug("justdoit","video.size=" + videos.size)
                }
            }
        }
    }

    /**
     * The binding is inflated before the setup calls because each of them reads it; setupAdapter
     * adds the first add-button item.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicsPublishBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClickListeners()
        setupTextInput()
        setupAdapter()

    }
}
