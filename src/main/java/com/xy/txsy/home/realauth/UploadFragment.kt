/*
 * Lets the user pick an uploaded image from a three-column grid and then move on to video
 * verification. The adapter reports each selection change, and the fragment stores the first
 * selected image in a RealAuthViewModel scoped to the host activity. An observer on that value
 * enables or disables the submit button, so the button always follows the stored image rather than
 * the adapter directly. Activity results reach the adapter through this fragment.
 */
package com.xy.txsy.home.realauth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.xy.txsy.R
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.utils.WebActivity

import app.ui.FragmentUploadBinding
import app.ui.GridSpacingDecoration
import androidx.navigation.fragment.NavHostFragment
import app.ui.RealAuthViewModel
import com.xy.txsy.home.adapters.UploadImgCommonAdapter

class UploadFragment : Fragment() {
    private val imageAdapter = UploadImgCommonAdapter(1, this)

    private lateinit var realAuthViewModel: RealAuthViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed unchanged to the adapter; the fragment handles none of them
        // itself.
        imageAdapter.onActivityResult(requestCode, resultCode, data)
    }
    private lateinit var binding: FragmentUploadBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUploadBinding.inflate(inflater, container, false)
        // Scoping to requireActivity() gives the same instance the host activity and its other
        // fragments get, so the chosen image outlives this fragment's view.
        realAuthViewModel =
            ViewModelProvider(requireActivity())[RealAuthViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听选中变化
        realAuthViewModel.image.observe(viewLifecycleOwner){ media ->
            updateSubmitButton(media)
        }
        // 初始化按钮
        binding.apply {
            submitButton.setOnClickListener {
                openVideoAuth()
            }
            // 初始化 RecyclerView
            imageRecyclerView.adapter = imageAdapter
            // Three columns, scrolling vertically, not reversed.
            imageRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
            // 添加间距装饰
            imageRecyclerView.addItemDecoration(GridSpacingDecoration())
            rulesButton.setOnClickListener {
                showImageRule()
            }
            // 设置选中变化的监听器
            imageAdapter.listenerSelected = object : UploadImgCommonAdapter.SelectionListener {
                override fun onListChanged(selected: List<RemoteUploadImg>) {
                    // 选中项变化时的回调，更新按钮状态
                    val enable = selected.isNotEmpty()
                    if (enable){
                        // Only the first selected image is kept; with two selected, selected[0] is
                        // stored and the second is ignored.
                        realAuthViewModel.image.value = selected[0]
                    }else{
                        // An empty selection clears the value, which through the observer disables
                        // the submit button.
                        realAuthViewModel.image.value = null
                    }
                }
            }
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
        // Any non-null image enables the button; null disables it.
        binding.submitButton.isEnabled = media!=null
    }

    private fun openVideoAuth() {
        // Navigation depends on this fragment being hosted in a NavHostFragment whose graph
        // defines this action.
        NavHostFragment.findNavController(this)
            .navigate(R.id.action_nav_auth_update_to_nav_auth_video)
    }
}
