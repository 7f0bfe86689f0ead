package com.xy.txsy.home.realauth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.GridLayoutManager

import com.xy.txsy.R
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.utils.WebActivity

import app.ui.FragmentUploadBinding
import app.ui.GridSpacingDecoration
import app.ui.NavigationHelper
import app.ui.RealAuthViewModel
import app.ui.UploadImageAdapter

class UploadFragment : Fragment() {
    private val imageAdapter = UploadImageAdapter(fragment = this)

    private lateinit var realAuthViewMode: RealAuthViewModel

    // 与宿主 Activity 共享 ViewModel
    override fun getViewModelStore(): ViewModelStore {
        return requireActivity().viewModelStore
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageAdapter.onActivityResult(requestCode, resultCode, data)
    }
    private lateinit var binding: FragmentUploadBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUploadBinding.inflate(inflater, container, false)
        realAuthViewMode =
            ViewModelProvider(this)[RealAuthViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听选中变化
        realAuthViewMode.image.observe(viewLifecycleOwner){ media ->
            updateSubmitButton(media)
        }
        // 初始化按钮
        binding.apply {
            submitButton.setOnClickListener {
                openVideoAuth()
            }
            // 初始化 RecyclerView
            imageRecyclerView.adapter = imageAdapter
            imageRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
            // 添加间距装饰
            imageRecyclerView.addItemDecoration(GridSpacingDecoration())
            rulesButton.setOnClickListener {
                showImageRule()
            }
            // 设置选中变化的监听器
            imageAdapter.setListenerSelected(object :UploadImageAdapter.OnSelectedListener{
                override fun onSelected(selected: MutableList<RemoteUploadImg>) {
                    // 选中项变化时的回调，更新按钮状态
                    val enable = selected.isNotEmpty()
                    if (enable){
                        realAuthViewMode.image.value = selected[0]
                    }else{
                        realAuthViewMode.image.value = null
                    }
                }
            })
        }
        Log.d("Seven","onViewCreated Upload")
    }

    private fun showImageRule() {
        WebActivity.start(
            requireActivity(),
            "图片审核规范",
            "https://www.host.example/user-picture-rule"
        )
    }

    private fun updateSubmitButton(media: RemoteUploadImg?) {
        binding.submitButton.isEnabled = media!=null
    }

    private fun openVideoAuth() {
        NavigationHelper.findNavController (this)
            .navigate(R.id.action_nav_auth_update_to_nav_auth_video)
    }
}
