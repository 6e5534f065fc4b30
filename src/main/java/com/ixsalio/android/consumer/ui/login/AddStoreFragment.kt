/*
 * Lets the user confirm a store, then caches it and leaves the screen. onCreate hands the storeId
 * navigation argument to the view model. initView wires the skip, back and confirm buttons, each
 * ignoring quick repeat clicks. observeViewModel reacts to two view-model streams: a successful
 * save caches the store and navigates, and a loaded store opens a dialog whose change button calls
 * selectStore. The companion functions navigate here from other screens, each passing a fixed
 * boolean to its generated action.
 */
package com.ixsalio.android.consumer.ui.login

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import modules.app.consumer.core.base.BaseBindingFragment
import modules.app.consumer.core.databinding.AddStoreBinding
import modules.app.consumer.core.repository.local.store.StoreCache
import modules.app.consumer.core.ui.home.NavDirectionsHolder
import modules.app.consumer.core.ui.login.AddStoreArgs
import modules.app.consumer.core.ui.login.AddStoreViewModel
import modules.app.consumer.core.ui.login.SelectStoreDirections
import modules.app.consumer.core.ui.login.StoreEditDirections
import modules.app.consumer.core.ui.login.StoreListDirections
import modules.app.consumer.core.ui.store.StoreDetailDirections
import modules.app.consumer.core.util.analytics.trackClick
import modules.app.consumer.core.util.image.loadImage
import modules.app.consumer.core.util.image.loadSizedImage
import modules.app.consumer.core.util.image.thumbnail
import modules.base.lib.BaseLib
import modules.base.lib.bus.postEvent
import modules.base.lib.widget.dialog.DialogBinder
import modules.base.lib.widget.dialog.DialogBuilder

class AddStoreFragment : BaseBindingFragment<AddStoreBinding, AddStoreViewModel>() {

    override val layoutId = R.layout.fragment_add_store

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment instance.
     */
    override val viewModel: AddStoreViewModel by viewModels()

    override val businessType: CharSequence
        get() = DataBusinessType.MINE.value

    override val title: CharSequence
        get() = "绑定店铺"

    /**
     * Read lazily from the fragment arguments; first used in onCreate.
     */
    val navArgs: AddStoreArgs by navArgs()

    override fun initView(bundle: Bundle?) {
        binding.viewModel = viewModel
        // The skip button is shown only when the view model reports skippable, and the same check
        // later picks the navigation after a save.
        if (viewModel.isSkippable()) {
            binding.tvSkip.visibility = View.VISIBLE
            // Clicks within 500 ms of the last handled one are ignored
            binding.tvSkip.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // The check is strict, so a repeat click exactly 500 ms later is also ignored.
                    // With clicks at 1000 and 1300 ms, the second is dropped (300 is not above
                    // 500). Since lastClickTime starts at 0, the first click always passes.
                    if (currentTimeMillis - lastClickTime > 500L) {
                        lastClickTime = currentTimeMillis
                        // Pops back to main_fragment but keeps it on the stack, because the
                        // inclusive flag is false.
                        findNavController().popBackStack(R.id.main_fragment, false)
                    }
                }
            })
        } else {
            binding.tvSkip.visibility = View.GONE
        }
        binding.ivBack.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // Back goes to the main screen's default destination instead of popping one
                    // entry.
                    MainFragment.navigateToDefault(findNavController())
                }
            }
        })
        binding.tvConfirm.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // Starts the save; its outcome arrives through saveResult in observeViewModel,
                    // not here.
                    viewModel.confirm()
                    trackClick(businessType, title, binding.tvConfirm.text)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, which happens once per fragment instance rather than once per view.
        viewModel.initStore(navArgs.storeId)
    }

    override fun observeViewModel() {
        // Observed with the view lifecycle as owner, like storeLiveData below.
        viewModel.saveResult.observe(viewLifecycleOwner) { resource ->
            if (resource.isSuccess) {
                // The store is cached in both branches, before any navigation.
                StoreCache.saveStore(viewModel.store)
                if (viewModel.isSkippable()) {
                    MainFragment.navigateToDefault(findNavController())
                } else {
                    // Other screens get the saved store on the bus before this screen pops itself
                    // off the stack.
                    postEvent("bus_store_list_changed", viewModel.store)
                    findNavController().popBackStack()
                }
            }
        }

        viewModel.storeLiveData.observe(viewLifecycleOwner) { resource ->
            if (resource.isSuccess) {
                // A success with no data ends this emission without showing a dialog.
                val store = resource.data ?: return@observe
                // Converts 37 dp to pixels at the current density; for example, at density 2.0
                // this gives 74 px.
                val dialogMarginHorizontal = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    37f,
                    BaseLib.context.resources.displayMetrics
                ).toInt()
                val dialog = DialogBuilder(
                    layoutId = R.layout.layout_select_store_dialog,
                    binder = object : DialogBinder() {
                        override fun bindDialog(dialogView: View, dialog: DialogFragment) {
                            dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                                dialog.dismiss()
                            }
                            dialogView.findViewById<TextView>(R.id.tv_change).setOnClickListener {
                                // This does not dismiss the dialog; only cancel does.
                                viewModel.selectStore()
                            }
                            val thumbnailUrl =
                                thumbnail(store.banner, 250f, 100f) + "/blur,r_15,s_15"
                            dialogView.findViewById<ImageView>(R.id.iv_store_bg).loadImage(
                                thumbnailUrl,
                                R.drawable.img_def_store_bg
                            )
                            // Loads the logo at 40 by 40 with a default placeholder.
                            dialogView.findViewById<ImageView>(R.id.iv_store_logo).loadSizedImage(
                                store.logo,
                                40f,
                                40f,
                                R.drawable.img_store_logo_def
                            )
                            dialogView.findViewById<TextView>(R.id.tv_store_name).text =
                                store.name
                        }
                    },
                    dialogMarginStart = dialogMarginHorizontal,
                    heightRatio = 0.60f
                )

                // Shown through the child fragment manager, so the dialog is bound to this
                // fragment.
                dialog.show(childFragmentManager)
            }
        }
    }

    companion object {

        /**
         * Entry from the store list passes true, as the store edit and select store entries also
         * do.
         */
        fun navigateToStoreList(navController: NavController) {
            val action = StoreListDirections.actionToAddStore(true)
            navController.navigate(action)
        }

        fun navigateToMain(navController: NavController) {
            // Uses NavDirectionsHolder's action and passes false, as the store detail entry also
            // does.
            val action = NavDirectionsHolder.actionToAddStore(false)
            navController.navigate(action)
        }

        fun navigateToStoreEdit(navController: NavController) {
            val action = StoreEditDirections.actionToAddStore(true)
            navController.navigate(action)
        }

        fun navigateToStoreDetail(navController: NavController) {
            val action = StoreDetailDirections.actionToAddStore(false)
            navController.navigate(action)
        }

        fun navigateToSelectStore(navController: NavController) {
            val action = SelectStoreDirections.actionToAddStore(true)
            navController.navigate(action)
        }
    }
}
