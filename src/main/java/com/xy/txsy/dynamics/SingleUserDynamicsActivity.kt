/*
 * Hosts a moments list for one member. start passes memberId; onCreate sets the toolbar title from
 * it and places a ListHostFragment, which in turn adds a DynamicsFragment as its child. An empty
 * or absent memberId selects the MeList type; any other value selects UserAllList with that id.
 */
package com.xy.txsy.dynamics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ui.SimpleToolbarBinding
import com.xy.txsy.BaseActivity
import com.xy.txsy.R

// 我的动态（memberId 为空）或某个会员的全部动态
class SingleUserDynamicsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, memberId: String) {
            val intent = Intent(context, SingleUserDynamicsActivity::class.java)
            intent.putExtra("memberId", memberId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_user_dynamics)
        val memberId = intent.getStringExtra("memberId") ?: ""
        val toolbar = SimpleToolbarBinding.bind(findViewById(R.id.simpleToolbar))
        toolbar.titleText.text = if (memberId.isEmpty()) "我的动态" else "TA的动态"
        toolbar.backBtn.setOnClickListener { finish() }
        toolbar.rightBtnText.visibility = View.GONE
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ListHostFragment.newInstance(memberId))
                .commit()
        }
    }

    // 列表页从父 Fragment 取共享的 ViewModel，所以由它承载
    class ListHostFragment : Fragment() {
        companion object {
            fun newInstance(memberId: String) = ListHostFragment().apply {
                arguments = Bundle().apply { putString("memberId", memberId) }
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.list_container }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // After recreation the child DynamicsFragment is restored by the child manager, so
            // only the first view creation commits one.
            if (savedInstanceState != null) return
            // The arguments bundle survives recreation, so memberId is read from it rather than
            // from the Activity intent.
            val memberId = requireArguments().getString("memberId", "")
            val listType = if (memberId.isEmpty()) DynamicsListType.MeList else DynamicsListType.UserAllList
            childFragmentManager.beginTransaction()
                .replace(R.id.list_container, DynamicsFragment.newInstance(0, listType, memberId))
                .commit()
        }
    }
}
