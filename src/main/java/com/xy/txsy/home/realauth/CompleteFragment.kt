/*
 * Shows the outcome of an authentication step from the boolean "AuthResult" argument, picking the
 * image, title, button label and an extra line's visibility from it. On success the button closes
 * the whole activity; on failure it pops the navigation back stack to return to the earlier step.
 */
package com.xy.txsy.home.realauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.xy.txsy.R

import app.ui.FragmentCompleteBinding
import androidx.navigation.fragment.NavHostFragment

class CompleteFragment : Fragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentCompleteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCompleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment has no arguments bundle; a bundle without the
        // key falls back to false, showing the failure screen.
        val isSuccess = requireArguments().getBoolean("AuthResult", false)

        binding.apply {
            resultImage.setImageResource(if (isSuccess) R.mipmap.ic_auth_success else R.mipmap.ic_auth_fail)
            resultTitle.text = if (isSuccess) "恭喜认证成功!" else "认证失败"
            actionButton.text = if (isSuccess) "认证成功" else "重新认证"
            authSuccessText.visibility = if (isSuccess) View.VISIBLE else View.GONE

            // The listener reuses the isSuccess value captured at setup.
            actionButton.setOnClickListener {
                if (isSuccess) requireActivity().finish()
                else NavHostFragment.findNavController(this@CompleteFragment).popBackStack()
            }
        }
    }
}
