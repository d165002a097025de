/*
 * Binds the billing view model's state to the purchase layout. Observing starts in onViewCreated,
 * and each state change goes through render, which shows or hides the spinner, rebuilds the offer
 * rows only when offers have loaded, enables or disables their buy buttons, and picks the message
 * and its colour. A buy button passes its offer to the view model, whose next states return
 * through the same observer. The binding exists only between onCreateView and onDestroyView.
 */
package tv.accedo.one.app.iap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import binding.GlobalContext
import com.goalcast.goalcast.R
import com.goalcast.goalcast.databinding.FragmentIapBinding
import com.goalcast.goalcast.databinding.IapOfferBinding
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import javax.inject.Provider
import tv.accedo.one.app.iap.billing.BillingViewModel
import tv.accedo.one.app.iap.billing.BillingViewModel.State
import tv.accedo.one.core.plugins.interfaces.IapPlugin

/**
 * The purchase screen: the offers [BillingViewModel] loads (title, price, period), a buy button for each, and
 * the outcome of a purchase or the error that stopped it.
 */
class IAPFragment : DaggerFragment() {

    /**
     * Each get() gives a new view model. viewModels calls the factory below only when this
     * fragment's ViewModelStore has no BillingViewModel yet.
     */
    @Inject
    lateinit var viewModelProvider: Provider<BillingViewModel>

    private val viewModel: BillingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            /**
             * The cast is unchecked because the factory ignores modelClass. It holds only because
             * viewModels asks for BillingViewModel.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    /**
     * This is null outside the view's lifetime, and render returns early then.
     */
    private var binding: FragmentIapBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentIapBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleText?.text = translate("iap.selectYourPlan", "Select your plan")
        // Tying the observer to viewLifecycleOwner ends it at onDestroyView, so a recreated view
        // does not add a second observer. LiveData redelivers the current state to the new
        // observer, so a returning view renders at once.
        viewModel.state.observe(viewLifecycleOwner) { render(it) }
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // lives on.
        binding = null
        super.onDestroyView()
    }

    private fun render(state: State) {
        val binding = binding ?: return
        binding.progress.visibility =
            if (state == State.OFFERS_LOADING || state == State.PURCHASING) View.VISIBLE else View.GONE
        // Rows are rebuilt only here, so in other states the last rows stay. For example, going
        // from OFFERS_LOADED to PURCHASING keeps the list but disables its buttons.
        if (state == State.OFFERS_LOADED) showOffers(binding, viewModel.skuList)
        // Offers are hidden only in the two states that leave nothing to buy.
        binding.offers.visibility =
            if (state == State.OFFERS_LOADING_FAILED || state == State.UNKNOWN_EXISTING_SUBSCRIPTION) View.GONE else View.VISIBLE
        // Each row that showOffers inflated is bound again to reach its button. Disabling the
        // buttons during PURCHASING stops a second purchase from starting.
        for (i in 0 until binding.offers.childCount) {
            IapOfferBinding.bind(binding.offers.getChildAt(i)).buyButton.isEnabled = state != State.PURCHASING
        }

        // States without a message map to "", which hides the text below.
        val message = when (state) {
            State.PURCHASING_SUCCESS -> translate("iap.purchaseSuccess", "Your subscription is active.")
            State.PURCHASING_FAILED -> errorText("iap.purchaseFailed", "The purchase did not go through.")
            State.OFFERS_LOADING_FAILED -> errorText("iap.offersFailed", "The plans could not be loaded.")
            State.UNKNOWN_EXISTING_SUBSCRIPTION ->
                errorText("iap.existingSubscription", "You already have a subscription bought elsewhere.")
            else -> ""
        }
        binding.messageText.text = message
        binding.messageText.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        // The colour is set on every render. Only PURCHASING_SUCCESS gets the success colour, and
        // a hidden empty message keeps the error colour.
        binding.messageText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (state == State.PURCHASING_SUCCESS) R.color.iapSuccessForeground else R.color.iapErrorForeground
            )
        )
    }

    private fun showOffers(binding: FragmentIapBinding, offers: List<IapPlugin.SkuDetails>) {
        // Clearing first stops rows being duplicated when OFFERS_LOADED is rendered again, as
        // after the view is recreated.
        binding.offers.removeAllViews()
        offers.forEach { offer ->
            IapOfferBinding.inflate(layoutInflater, binding.offers, true).apply {
                title.text = offer.title
                price.text = offer.price
                period.text = periodText(offer.subscriptionPeriod)
                // This hides the period only when periodText returns an empty string. An unmapped
                // period such as "P3M" is shown as it is.
                period.visibility = if (period.text.isEmpty()) View.GONE else View.VISIBLE
                buyButton.text = translate("button.subscribe", "Subscribe")
                // Each listener captures its own offer, and the purchase needs the hosting
                // activity.
                buyButton.setOnClickListener { viewModel.purchase(requireActivity(), offer) }
            }
        }
    }

    /** The period of an ISO 8601 billing period such as P1M, e.g. "month"; other periods as they are. */
    private fun periodText(period: String): String = when (period) {
        "P1W" -> translate("iap.week", "week")
        "P1M" -> translate("iap.month", "month")
        "P1Y" -> translate("iap.year", "year")
        else -> period
    }

    /** The message under [key], followed by the reason of the view model's error when it has one. */
    private fun errorText(key: String, default: String): String {
        // The suffix is added only when both errorReason and its reason are non-null. For example,
        // reason "declined" turns the default text into "The purchase did not go through.
        // (declined)".
        val reason = viewModel.errorReason?.reason
        return translate(key, default) + (reason?.let { " ($it)" } ?: "")
    }

    private fun translate(key: String, default: String): String = GlobalContext.translate(key, default, 1)
}
