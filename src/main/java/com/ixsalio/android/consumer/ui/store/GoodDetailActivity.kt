/*
 * Shows one product's detail screen: a swipeable image banner, a quantity controller, an HTML
 * description in a WebView, and a bottom bar for shop, cart, chat, add-to-cart, buy and share. The
 * companion helpers start it with a sku or spu id in the intent. onInitView pushes those ids into
 * GoodDetailViewModel and shows a loading state. onInitData then asks the view model for the
 * detail and builds the banner, quantity controls and web content from its state, or shows a
 * deleted-good layout or a retry screen. The spec dialog and the page read and write the same view
 * model, so a SKU or quantity picked in the dialog also reaches the page's controller.
 */
package com.ixsalio.android.consumer.ui.store

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.utils.fillIntentArguments
import com.solbebex.baselib.utils.log.Logger
import com.solbebex.baselib.utils.screenWidth
import com.solbebex.baselib.utils.showContent
import com.solbebex.baselib.utils.showLoading
import com.solbebex.baselib.utils.toIntOrDefault
import com.solbebex.baselib.utils.toast
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AppActivityGoodDetailBinding
import com.ixsalio.android.consumer.repository.entity.GoodEntity
import com.ixsalio.android.consumer.ui.mine.msg.ConversationActivity
import com.ixsalio.android.consumer.ui.order.PlaceOrderActivity
import com.ixsalio.android.consumer.utils.ShareFileUtils
import com.ixsalio.android.consumer.utils.StateViewUtils
import com.ixsalio.android.consumer.utils.image.ActivityImageLoader
import com.ixsalio.android.consumer.utils.image.ImagePreviewConfig
import com.ixsalio.android.consumer.utils.image.captureView
import com.ixsalio.android.consumer.utils.image.loadImage
import com.ixsalio.android.consumer.utils.image.saveImage
import com.ixsalio.android.consumer.utils.image.savePictureToCacheFile
import com.ixsalio.android.consumer.widget.GoodQuantityController
import com.ixsalio.android.consumer.widget.recyclerview.MaxHeightRecyclerView
import f.a.a.c_2
import kotlinx.coroutines.launch

class GoodDetailActivity : BaseActivity<AppActivityGoodDetailBinding, GoodDetailViewModel>() {

    /**
     * Each helper puts exactly one of the two id extras into the intent.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running instance forward, and that instance
     * receives the intent in onNewIntent instead of being created again. Passing a null activity
     * makes either call do nothing.
     */
    companion object Navigator {
        fun startBySku(activity: Activity?, skuId: String?) {
            activity?.let {
                val intent = Intent(it, GoodDetailActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    putExtra("tag_sku_id", skuId)
                }
                it.startActivity(intent)
            }
        }

        fun startBySpu(activity: Activity?, spuId: String?) {
            activity?.let {
                val intent = Intent(it, GoodDetailActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    putExtra("tag_spu_id", spuId)
                }
                it.startActivity(intent)
            }
        }
    }

    override val isImmersive = true

    override val layoutRes = R.layout.app_activity_good_detail

    override val statusBarColorRes = R.color.app_color_white

    /**
     * Built lazily on first use, for example the first banner tap or a back press. The page
     * callback writes "position+1/count" into the TextView the presenter exposes and moves the
     * main banner to the same page without animation, so the page behind stays aligned when the
     * preview closes. The second callback hands back the banner's ImageView for a given position.
     */
    val presenter: c_2 by lazy {
        c_2(activity, ImagePreviewConfig, imageLoader = ActivityImageLoader(activity)).also {
            it.a(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    (it.d().a() as TextView).text = "${position + 1}/${viewModel.banners.size}"
                    binding.banner.setCurrentItem(position, false)
                }
            })
            it.a(object : c_2.b() {
                override fun a(position: Int): ImageView {
                    val adapter = binding.banner.adapter as BannerImageAdapter
                    return adapter.imageAt(position)
                }
            })
        }
    }

    /**
     * Call only after the detail has loaded, because it reads viewModel.banners. The indicator
     * text is set before the placeholder check, so with no banners it briefly reads "1/0", but it
     * is hidden anyway once the size is 1.
     */
    fun setupBanner() {
        binding.tvBannerIndicator.text = "1/${viewModel.banners.size}"
        // An empty list gets one empty-string entry so the pager still shows one page with its
        // placeholder. That entry is what makes the size 1 and hides the indicator; for example 3
        // images show "1/3", while 0 or 1 images show no indicator.
        if (viewModel.banners.isEmpty()) {
            viewModel.banners.add("")
        }
        binding.tvBannerIndicator.visibility =
            if (viewModel.banners.size == 1) View.GONE else View.VISIBLE
        val adapter = BannerImageAdapter(viewModel.banners).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (viewModel.banners.isNotEmpty()) {
                        presenter.a(viewModel.banners, position)
                    }
                }
            })
        }
        binding.banner.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one neighbouring page on each side already built, so a swipe shows the next
            // image without waiting for it to be laid out.
            offscreenPageLimit = 1
            this.adapter = adapter
            // Updates the indicator while the user swipes. The text is 1-based, so position 0 of 4
            // reads "1/4".
            binding.banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.tvBannerIndicator.text =
                        "${position + 1}/${viewModel.banners.size}"
                }
            })
        }
    }

    /**
     * Every listener here keeps its own lastClickTime and ignores a tap that comes 500 ms or less
     * after the last tap it accepted. For example, taps at t and t+300 ms run once, and a tap at
     * t+600 ms runs again. The first tap always passes, because lastClickTime starts at 0 and is
     * compared against epoch milliseconds.
     */
    fun bindClickListeners() {
        binding.tvStandard.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    showStandardDialog(side = true, single = false)
                }
            }
        })
        binding.clStoreOwner.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    // Missing shop id or name are passed as empty strings, so the store screen
                    // opens even before the detail has filled them.
                    StoreGoodActivity.start(
                        activity,
                        viewModel.shopId ?: "",
                        viewModel.shopNameLive.value ?: ""
                    )
                }
            }
        })
        binding.tvCart.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    startActivity(Intent(this@GoodDetailActivity, IndividualCartActivity::class.java).apply {
                        fillIntentArguments(this, *emptyArray<Pair<String, Any?>>())
                    })
                }
            }
        })
        binding.tvChatShopkeeper.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    // Taps are dropped while shopId is null or empty, so the chat screen only
                    // opens once the shop is known.
                    if (viewModel.shopId.isNullOrEmpty()) {
                        return
                    }
                    ConversationActivity.launchWithGood(
                        activity,
                        viewModel.spuId!!,
                        viewModel.shopId!!,
                        viewModel.skuId ?: "",
                        viewModel.skuName ?: "",
                        viewModel.goodImage ?: "",
                        viewModel.goodName.value,
                        viewModel.price.value,
                        viewModel.shopName
                    )
                }
            }
        })
        binding.tvAddToCart.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    if (viewModel.isLoggedIn.value) {
                        showStandardDialog(side = false, single = true)
                    } else {
                        viewModel.addToCart {}
                    }
                }
            }
        })
        binding.tvPurchaseNow.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    if (viewModel.isLoggedIn.value) {
                        showStandardDialog(side = false, single = false)
                    } else {
                        placeOrder()
                    }
                }
            }
        })
    }

    /**
     * Wires the back and share buttons and links the toolbar's look to the scroll position; share
     * goes through validateAndSubmit.
     */
    fun setupScrollToolbar() {
        binding.ivBack.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    onBackPressed()
                }
            }
        })
        binding.ivShare.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    validateAndSubmit()
                }
            }
        })
        // The fake toolbar starts fully transparent and is faded in by the scroll listener below,
        // together with bgToolbar and the divider.
        binding.appFakeToolbar.setBackgroundColor(Color.WHITE)
        binding.appFakeToolbar.alpha = 0F
        // Fade the toolbar in as the banner is scrolled out of view
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val sh = screenWidth()
                // Progress is scrollY divided by the screen width minus both toolbar heights. For
                // example, with a width of 1080 px and toolbar heights of 100 and 80, the divisor
                // is 900, so scrollY 450 gives 0.5 and scrollY 900 or more gives 1 or more.
                var progress = (scrollY / (sh - binding.appToolbar.height - binding.appFakeToolbar.height).toFloat())
                // Values near the ends snap to fully opaque or fully clear, so the toolbar does
                // not stay faintly visible. This also caps anything above 0.95, including values
                // over 1, at 1.
                if (progress > 0.95F) progress = 1f
                if (progress < 0.05F) progress = 0f
                binding.bgToolbar.alpha = progress
                binding.dividerToolbar.alpha = progress
                binding.appFakeToolbar.alpha = progress

                // Status bar turns white with the same alpha as the toolbar
                var toHex = Integer.toString((progress * 255).toInt(), 16)
                // The alpha byte must be two hex digits for the ARGB string. For example, progress
                // 0.5 gives 127, which is "7f", and progress 0 gives "0", which is padded to "00".
                if (toHex.length == 1) {
                    toHex = "0${toHex}"
                }
                val whiteHex = "FFFFFF"
                // Parsed as #AARRGGBB. With progress 0.5 this is "#7fFFFFFF", half-transparent
                // white, matching the toolbar's alpha.
                window?.statusBarColor = Color.parseColor("#${toHex}${whiteHex}")
            })
    }

    /**
     * Only installs the client; the HTML itself is loaded in onInitData once the detail arrives.
     */
    fun setupWebView() {
        binding.webView.webViewClient = GoodDetailWebViewClient()
    }

    class GoodDetailWebViewClient : WebViewClient() {

        /**
         * Turns network image loading back on once the page has finished, so images load after the
         * page's text has rendered.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            view?.settings?.blockNetworkImage = false
            if (view?.settings?.loadsImagesAutomatically == false) {
                view.settings?.loadsImagesAutomatically = true
            }
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // The WebResourceError overload of this callback and its errorCode and description
            // getters exist only from API 23, so older devices log nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.log(
                    "web加载错误：${error?.errorCode}${error?.description}"
                )
            }
        }
    }

    /**
     * Acts on the result's msgCode. "0000" opens the order screen with the whole result; "4013",
     * "4014" and "4015" show the result's message as a toast. Any other code does nothing visible.
     */
    fun placeOrder() {
        viewModel.placeOrder { result ->
            when (result.msgCode) {
                "0000" -> {
                    PlaceOrderActivity.start(activity, result)
                }
                "4013", "4014" -> {
                    toast(result.msg)
                }
                "4015" -> {
                    toast(result.msg)
                }
            }
        }
    }

    /**
     * Needs a known shop before sharing. The string that viewModel.share hands back is loaded as
     * the QR image in the share dialog.
     */
    fun validateAndSubmit() {
        if (viewModel.shopId.isNullOrEmpty()) return
        viewModel.share { showShareDialog(full = it) }
    }

    /**
     * When presenter.i() returns true, the back press is consumed here and the activity stays
     * open; otherwise normal back handling runs.
     */
    override fun onBackPressed() {
        if (presenter.i()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any page still loading and destroys the WebView, so it does not keep working after
        // the screen is gone.
        val webView = binding.webView
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
        (webView.parent as ViewGroup).removeView(webView)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads only when the incoming sku extra differs from the current skuId. An intent from
        // startBySpu carries no sku extra, so it reloads whenever a sku is currently set. Both ids
        // are replaced before the loading state is shown and the detail is fetched again.
        if (intent != null && intent.getStringExtra("tag_sku_id") != viewModel.skuId) {
            viewModel.updateSpu(intent.getStringExtra("tag_spu_id"))
            viewModel.updateSku(intent.getStringExtra("tag_sku_id"))
            binding.scrollView.showLoading(-1)
            onInitData()
        }
    }

    /**
     * Pauses the WebView's work together with the activity; onResume below resumes it.
     */
    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // setViewModel must run before binding.viewModel and every later viewModel access. The
        // ViewModelProvider returns the same instance across configuration changes, and the
        // factory supplies saved-state support.
        setViewModel(
            ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
                .get(GoodDetailViewModel::class.java)
        )
        binding.viewModel = viewModel
        // The ids are read from the launch intent before any loading, because onInitData's request
        // depends on them.
        viewModel.updateSpu(intent.getStringExtra("tag_spu_id"))
        viewModel.updateSku(intent.getStringExtra("tag_sku_id"))
        binding.scrollView.showLoading(-1)
        // While a submission is running, the page's quantity controller is disabled so the
        // quantity cannot change under it.
        viewModel.isSubmitting.observe(this@GoodDetailActivity, Observer {
            binding.countController.setEnable(!it)
        })

        // Listeners and the WebView client are wired here, before any data arrives; data-dependent
        // views are built later in onInitData.
        setupScrollToolbar()
        bindClickListeners()
        setupWebView()
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        // The first callback receives a success flag and the description HTML. The second runs
        // when the request fails and shows the network error state.
        viewModel.loadDetail({ success, html ->
            if (success) {
                // The page controller's changes feed viewModel.updateQuantity. The dialog's
                // controller reaches the view model only through this one, by calling bind on it.
                binding.countController.setQuantityChangeListener(object :
                    GoodQuantityController.OnQuantityChangeListener {
                    override fun onQuantityChange(quantity: Int) {
                        viewModel.updateQuantity(quantity)
                    }
                })
                binding.countController.bind(
                    viewModel.maxQuantity,
                    viewModel.quantity.value
                )
                setupBanner()
                // A null base URL loads the HTML string directly as a UTF-8 text/html document.
                binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                binding.scrollView.showContent()
            } else {
                // A failed detail with success false is shown as a deleted good. The layout is
                // added over the root, stretched from below the fake toolbar to the parent bottom,
                // and the bottom action bar is hidden so nothing can be bought.
                val rootView = binding.root as ConstraintLayout
                val deletedView = View.inflate(
                    activity,
                    R.layout.app_layout_good_deleted,
                    null
                )
                rootView.addView(
                    deletedView,
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    ).apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = R.id.app_fake_toolbar
                    })
                binding.clBottom.visibility = View.GONE
            }
        }, {
            // Shows the bad-network image with a retry label. Tapping retry puts back the loading
            // state and runs the whole detail request again.
            StateViewUtils.showError(
                binding.scrollView,
                R.drawable.app_ic_bad_network,
                "网络有点不给力啊",
                -1,
                "点我重试"
            ) {
                binding.scrollView.showLoading(-1)
                onInitData()
            }
        })
        // Started right after the detail request rather than inside its callback, so both requests
        // run at the same time.
        viewModel.loadQuantity()
    }

    /**
     * Opens the bottom sheet for picking a SKU and quantity, sized to 60% of the window height.
     * With side true it shows separate buy and add-to-cart buttons. With side false it shows one
     * button: single true adds to the cart, and single false places an order.
     */
    fun showStandardDialog(side: Boolean, single: Boolean) {
        BaseDialog(
            R.layout.app_dialog_select_good_standard,
            object : BaseDialogView() {
                override fun bindView(contentView: View, dialog: DialogFragment) {
                    val tvPurchaseNow = contentView.findViewById<TextView>(R.id.tv_purchase_now)
                    val tvPurchaseNowSingle = contentView.findViewById<TextView>(R.id.tv_purchase_now_single)
                    val tvAddToCart = contentView.findViewById<TextView>(R.id.tv_add_to_cart)
                    val tvStandard = contentView.findViewById<TextView>(R.id.tv_standard)
                    val ivGood = contentView.findViewById<ImageView>(R.id.iv_good)
                    ivGood.loadImage(
                        viewModel.goodImage,
                        110F,
                        110F,
                        R.drawable.app_bg_holder
                    )
                    contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                        dialog.dismiss()
                    }
                    val tvPrice = contentView.findViewById<TextView>(R.id.tv_price)
                    tvPrice.text = viewModel.price.value
                    val tvOriginPrice = contentView.findViewById<TextView>(R.id.tv_origin_price)
                    // The original price is shown only when the view model reports one; otherwise
                    // the layout's own text stays.
                    if (viewModel.hasOriginPrice.value) {
                        tvOriginPrice.text = viewModel.formatOriginPrice(viewModel.originPrice.value)
                    }
                    tvStandard.text =
                        "已选择：${viewModel.standardText.value}"
                    val countController = contentView.findViewById<GoodQuantityController>(R.id.count_controller)
                    countController.setQuantityChangeListener(object :
                        GoodQuantityController.OnQuantityChangeListener {
                        override fun onQuantityChange(quantity: Int) {
                            // Copies the dialog's quantity into the page controller, whose
                            // listener is the one that updates the view model.
                            binding.countController.bind(quantity)
                        }
                    })
                    countController.bind(viewModel.maxQuantity, viewModel.quantity.value)
                    // Mirrors the page's rule: no quantity changes during a submission.
                    countController.setEnable(!viewModel.isSubmitting.value)
                    val tvStock = contentView.findViewById<TextView>(R.id.tv_stock)
                    val checkedItem = viewModel.skuList.firstOrNull { it.skuId == viewModel.skuId }
                    // Stock above 99 is shown as the fixed plenty text; otherwise the raw value is
                    // shown. For example, "150" shows the plenty text and "42" shows "库存：42".
                    // Nothing is written when the current skuId matches no list entry.
                    checkedItem?.let { tvStock.text = if (it.goodStock.toIntOrDefault() > 99) "库存：充足" else "库存：${it.goodStock}" }
                    if (!side) {
                        tvPurchaseNow.visibility = View.GONE
                        tvAddToCart.visibility = View.GONE
                        tvPurchaseNowSingle.visibility = View.VISIBLE
                        tvPurchaseNowSingle.setOnClickListener(object : View.OnClickListener {
                            private var lastClickTime = 0L
                            override fun onClick(v: View) {
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime > 500L) {
                                    lastClickTime = now
                                    // Adding to the cart dismisses only inside the addToCart
                                    // callback, while placing an order dismisses at once, because
                                    // the order result is handled in placeOrder.
                                    if (single) {
                                        viewModel.addToCart {
                                            dialog.dismiss()
                                        }
                                    } else {
                                        placeOrder()
                                        dialog.dismiss()
                                    }
                                }
                            }
                        })
                    } else {
                        tvPurchaseNow.visibility = View.VISIBLE
                        tvPurchaseNow.setOnClickListener(object : View.OnClickListener {
                            private var lastClickTime = 0L
                            override fun onClick(v: View) {
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime > 500L) {
                                    lastClickTime = now
                                    placeOrder()
                                    dialog.dismiss()
                                }
                            }
                        })
                        tvAddToCart.visibility = View.VISIBLE
                        tvAddToCart.setOnClickListener(object : View.OnClickListener {
                            private var lastClickTime = 0L
                            override fun onClick(v: View) {
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime > 500L) {
                                    lastClickTime = now
                                    viewModel.addToCart {
                                        dialog.dismiss()
                                    }
                                }
                            }
                        })
                        tvPurchaseNowSingle.visibility = View.GONE
                    }

                    // When no SKU in the list is valid, all three purchase buttons are disabled,
                    // though the dialog stays open for browsing.
                    val anyValidSku = viewModel.skuList.firstOrNull { it.valid }
                    if (anyValidSku == null) {
                        tvPurchaseNow.isEnabled = false
                        tvPurchaseNowSingle.isEnabled = false
                        tvAddToCart.isEnabled = false
                    }

                    val tagAdapter = SkuTagAdapter(viewModel.skuId).apply {
                        setList(viewModel.skuList)
                        setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                                // select marks the tag in the adapter, then selectSku updates the
                                // view model. Every field below is read again afterwards, so
                                // image, price, stock text and limits follow the new SKU.
                                select(position)
                                val entity =
                                    adapter.getItem(position) as GoodEntity
                                viewModel.selectSku(entity.skuId ?: "")
                                tvStock.text = if (entity.goodStock.toIntOrDefault() > 99) "库存：充足" else "库存：${entity.goodStock}"
                                ivGood.loadImage(
                                    viewModel.goodImage,
                                    110F,
                                    110F,
                                    R.drawable.app_bg_holder
                                )
                                tvStandard.text =
                                    "已选择：${viewModel.standardText.value}"
                                tvPrice.text = viewModel.price.value
                                if (viewModel.hasOriginPrice.value) {
                                    tvOriginPrice.text =
                                        viewModel.formatOriginPrice(viewModel.originPrice.value)
                                }
                                // Both the dialog's and the page's controllers are rebound,
                                // because the new SKU can change maxQuantity and the current
                                // quantity.
                                countController.bind(viewModel.maxQuantity, viewModel.quantity.value)
                                countController.setEnable(!viewModel.isSubmitting.value)
                                binding.countController.bind(
                                    viewModel.maxQuantity,
                                    viewModel.quantity.value
                                )
                            }
                        })
                    }
                    contentView.findViewById<MaxHeightRecyclerView>(R.id.rv_standard_tag).apply {
                        // The tag list grows to at most 160 dp tall; above that it scrolls inside
                        // the sheet.
                        setMaxHeight(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                160F,
                                BaseLib.context.resources.displayMetrics
                            ).toInt()
                        )
                        layoutManager = FlexboxLayoutManager(activity)
                        setHasFixedSize(true)
                        addItemDecoration(object : RecyclerView.ItemDecoration() {
                            override fun getItemOffsets(
                                outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State
                            ) {
                                // Each tag gets 7.5 dp on every side, so neighbouring tags sit 15
                                // dp apart. At density 2 that is 15 px per side, or 30 px between
                                // tags.
                                val spacing = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    15F / 2,
                                    BaseLib.context.resources.displayMetrics
                                ).toInt()
                                outRect.set(spacing, spacing, spacing, spacing)
                            }
                        })
                        adapter = tagAdapter
                    }
                }
            },
            windowHeightRatio = 0.6F,
            alignStyle = Gravity.BOTTOM
        ).show(supportFragmentManager)
    }

    /**
     * Builds a share card with the good's name, price, image and QR code, plus actions that render
     * the card as an image.
     */
    private fun showShareDialog(full: String) {
        BaseDialog(
            R.layout.app_dialog_share_in_good_detail,
            object : BaseDialogView() {
                override fun bindView(contentView: View, dialog: DialogFragment) {
                    // A tap anywhere on the dialog body that no child handles closes the dialog.
                    contentView.setOnClickListener {
                        dialog.dismiss()
                    }

                    contentView.findViewById<TextView>(R.id.tv_good_name).text =
                        viewModel.goodName.value
                    contentView.findViewById<TextView>(R.id.tv_price).text = viewModel.price.value
                    if (viewModel.hasOriginPrice.value) {
                        val tvOriginPrice = contentView.findViewById<TextView>(R.id.tv_origin_price)
                        tvOriginPrice.text = viewModel.formatOriginPrice(viewModel.originPrice.value)
                    }
                    // The image width is the screen width minus 126 dp of padding, in pixels. For
                    // example, at 1080 px and density 3, that is 1080 − 378 = 702 px.
                    val maxImageSize =
                        screenWidth() - TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            72F + 54F,
                            BaseLib.context.resources.displayMetrics
                        ).toInt()
                    // The pixel size is turned back into dp, rounded to the nearest whole number,
                    // because loadImage takes the same kind of size as the 110F used elsewhere.
                    // For example, 702 / 3 + 0.5 = 234.5, which becomes 234.
                    contentView.findViewById<ImageView>(R.id.iv_good).loadImage(
                        viewModel.goodImage,
                        (maxImageSize / BaseLib.context.resources.displayMetrics.density + 0.5).toInt()
                            .toFloat(),
                        (maxImageSize / BaseLib.context.resources.displayMetrics.density + 0.5).toInt()
                            .toFloat(),
                        R.drawable.app_bg_holder
                    )
                    contentView.findViewById<ImageView>(R.id.iv_qr_code).loadImage(
                        full,
                        50F,
                        50F,
                        R.drawable.app_bg_holder
                    )
                    val shareView = contentView.findViewById<View>(R.id.cl_share_view)
                    contentView.findViewById<TextView>(R.id.tv_share_wx).setOnClickListener {
                        // The card is saved as a file inside a coroutine bound to the activity's
                        // lifecycle, so this work is cancelled if the screen is destroyed first.
                        // The dialog closes only after the share call has been made.
                        lifecycleScope.launch {
                            val filePath = shareView.savePictureToCacheFile().absolutePath
                            ShareFileUtils.shareToWx(filePath)
                            dialog.dismiss()
                        }
                    }
                    contentView.findViewById<TextView>(R.id.tv_share_wx_moment).setOnClickListener {
                        lifecycleScope.launch {
                            val filePath = shareView.savePictureToCacheFile().absolutePath
                            ShareFileUtils.shareToMoments(filePath)
                            dialog.dismiss()
                        }
                    }
                    // Captures the card view into an image and saves it. The dialog closes in
                    // saveImage's completion callback.
                    contentView.findViewById<TextView>(R.id.tv_save_image).setOnClickListener {
                        saveImage(
                            activity,
                            shareView.captureView()
                        ) {
                            dialog.dismiss()
                        }
                    }
                }
            },
            width = -1,
            windowHeightRatio = 0.6F,
            alignStyle = Gravity.BOTTOM
        ).show(supportFragmentManager)
    }
}
