/*
 * Shows a tab bar with one tab per item of a fetched feed and, below it, a component view for the
 * selected tab. Once lifecycleDidShow has run, loadFeed resolves the feed URL from the binding
 * context, fetches it off the main thread and hands the items to renderTabs. renderTabs rebuilds
 * the tabs and picks a restored or season-matching tab. Each selection goes through selectTab,
 * which creates, caches and binds a view per tab index and puts it in place of the previous one.
 * These steps share the binding context, the tab view cache and selectedView, and a load that has
 * not succeeded is retried on visibility changes and later binds.
 */
package multiview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import binding.KeyPathException
import binding.GlobalContext
import binding.bindableOf
import components.ComponentViewFactory
import com.goalcast.goalcast.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.ComponentBinder
import layout.ComponentLayout
import logging.Logger
import app.remote.ApiResult
import app.config.repository.ContentRepository
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.core.model.components.data.MultiViewComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.config.MenuConfig
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.ContentItem
import ui.StyleUtils
import ui.getParentView
import ui.lifecycleScope
import util.afterMeasured
import app.config.dpToPx
import util.findChildOfType
import app.config.isTv
import util.toViewId
import util.valueForKeyPath

/**
 * Container View used to embed a MultiView.
 */
class MultiViewContainer(
   context: Context,
   private val s3Config: S3Config,
   private val component: MultiViewComponent,
   private val containerTemplate: ContainerTemplate?,
   private val contentRepository: ContentRepository,
   private val viewFactory: ComponentViewFactory,
   private val actionListener: ComponentViewFactory.ActionListener,
   private val pageProperties: Map<String, Any>,
   private val containerProperties: Map<String, Any?>,
   private val itemTemplateProperties: Map<String, Any?>
) : LinearLayoutCompat(context), ComponentViewFactory.BindableView {

   /**
    * Added first in init, so it is always the top child and tab content views go after it.
    */
   private val tabLayout = MultiViewTabLayout(context)
   private val items = mutableListOf<ContentItem>()
   /**
    * The tab content view currently shown under the tab bar; selectTab removes it before adding
    * the next one.
    */
   private var selectedView: View? = null
   /**
    * Set only from restored instance state; a value above zero wins over the season filter in
    * renderTabs.
    */
   private var selectedTabPosition: Int = 0
   /**
    * Replaced on every bindTo and again after a successful fetch, when the feed collection and
    * page info are layered on top.
    */
   private var bindingContext: BindingContext = GlobalContext.defaultBindingContext

   /**
    * K/V pair to keep track of the inflated child views.
    * Key is index of the corresponding data item representing each tab in this container.
    */
   private val tabViewCache = SparseArray<View>()

   /**
    * Set once the view has been shown; while no feed has been loaded, the load is retried
    * from [onWindowVisibilityChanged] and [bindTo].
    */
   private var pendingLoad: Boolean = false
   /**
    * Stays null until a fetch succeeds, and that null is what lets onWindowVisibilityChanged and
    * bindTo retry the load.
    */
   private var feedItems: List<ContentItem>? = null
   private val bindingHelper = ComponentBinder(this, component)

   init {
      id = component.id.toViewId()

      layoutParams = ComponentLayout.layoutParamsFor(context, component.relativeSizes, component.margins, component.weight)

      orientation = VERTICAL

      setPadding(
         context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.left, 0)),
         context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.top, 0)),
         context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.right, 0)),
         context.dpToPx(ComponentLayout.resolveDimension(context, component.paddings.bottom, 0))
      )

      tabLayout.apply {

         tag = component.id
         layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
         )
         // Qualified with this@MultiViewContainer, so it sets the container's gravity, not the tab
         // layout's.
         this@MultiViewContainer.gravity = Gravity.START
         // Scrollable tab mode
         tabMode = TabLayout.MODE_SCROLLABLE

         background = StyleUtils.tabBarBackground(context)

         // Transparent ripple color.
         tabRippleColor = ColorStateList.valueOf(Color.TRANSPARENT)

         // No indicator line; selected and focused tabs are drawn by the per-tab background that
         // renderTabs sets.
         setSelectedTabIndicator(null)
      }

      addView(tabLayout)
   }

   /**
    * Replaces the tabs with one tab per item and selects the restored or requested season tab.
    */
   private fun renderTabs(bindingContext: BindingContext, itemList: List<ContentItem>) {
      // Dropping old listeners and tabs first keeps repeated feed loads from stacking listeners or
      // duplicating tabs.
      reset()

      items.addAll(itemList)

      // Registered before any tab is added, so the automatic selection TabLayout gives the first
      // added tab also reaches selectTab and shows tab 0.
      tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
         override fun onTabReselected(tab: TabLayout.Tab) { /* Not Needed */
         }

         override fun onTabSelected(tab: TabLayout.Tab) {
            // When the view is not yet attached, building the tab content is deferred through
            // afterMeasured instead of running immediately.
            if (parent != null && isAttachedToWindow) {
               selectTab(bindingContext, tab.position)
            } else {
               this@MultiViewContainer.afterMeasured {
                  selectTab(bindingContext, tab.position)
               }
            }
         }

         override fun onTabUnselected(tab: TabLayout.Tab) { /* Not Needed */
         }
      })

      // Create tabs
      var tabToSelectIdx = -1
      for (item in itemList) {
         // The title template is resolved with the item as data, so each tab can show a value of
         // its own item, such as its season.
         val tabText =
            bindingContext.withData(item)
               .resolve(component.viewTitle, component.viewTitle)

         tabLayout.addTab(
            tabLayout.newTab().setCustomView(
               AppCompatTextView(context).apply {
                  layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

                  setPadding(context.dpToPx(30), 0, context.dpToPx(30), 0)

                  gravity = Gravity.CENTER
                  isFocusable = true
                  isDuplicateParentStateEnabled = true

                  text = tabText
                  setTextColor(StyleUtils.tabTextColor(context))
               }
            )
         )
      }

      // Styling tab view with background focus state
      (tabLayout.children.firstOrNull() as? ViewGroup)?.children?.filterIsInstance<TabLayout.TabView>()?.forEach { tabView ->

         val tabText = tabView.findChildOfType(AppCompatTextView::class.java)
         // The text view's padding, 30dp left and right from above, is passed to the focus
         // background so the background takes it into account.
         val paddings =
            Rect(
               tabText?.paddingLeft ?: 0,
               tabText?.paddingTop ?: 0,
               tabText?.paddingRight ?: 0,
               tabText?.paddingBottom ?: 0
            )

         // TV and mobile read separate menu focus styles from the configuration.
         val focusStyle: MenuConfig.FocusStyle =
            if (context.isTv()) {
               s3Config.menu.tv.focusStyle
            } else {
               s3Config.menu.mobile.focusStyle
            }

         tabView.background = StyleUtils.focusBackground(context, focusStyle, paddings)
      }

      // Check for initial filters
      val itemSearchParams: ItemSearchParams? =
         bindingContext.data.valueForKeyPath("itemSearchParams".split(".")) as? ItemSearchParams

      // Example: with no restored position, items with seasonNumber 1, 2 and 3 and a search season
      // of 3, the loop stops at i = 2 and tab 2 is selected.
      when {
         selectedTabPosition > 0 -> tabToSelectIdx = selectedTabPosition
         itemSearchParams != null && itemSearchParams.season > 0 -> {
            for (i in itemList.indices) {
               if (itemList[i].seasonNumber == itemSearchParams.season) {
                  tabToSelectIdx = i
                  break
               }
            }
         }
      }

      // Index 0 needs no explicit selection because the first tab is selected when added. Clearing
      // the cache drops the view already built for tab 0, so returning to it later creates and
      // binds a new one.
      if (tabToSelectIdx > 0) {
         tabViewCache.clear()
         tabLayout.getTabAt(tabToSelectIdx)?.select()
      }
   }

   private fun reset() {
      selectedView = null
      tabViewCache.clear()
      tabLayout.clearOnTabSelectedListeners()
      tabLayout.removeAllTabs()
      items.clear()
   }

   private fun loadFeed() {
      try {
         // The container.feed value is itself a template, so it is resolved twice: once to read it
         // and once to fill in its placeholders.
         val feedUrlTemplate = bindingContext.resolveTemplate("{{container.feed}}")
         val feedUrl = bindingContext.resolveTemplate(feedUrlTemplate)

         // Nothing is launched when no lifecycle scope is found. The fetch runs on IO and the
         // result is handled on Main; a non-success result leaves feedItems null.
         lifecycleScope(this)?.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { contentRepository.fetchFeed(feedUrl) }.also { result ->
               if (result is ApiResult.Success) {
                  feedItems = result.value.data
                  bindingContext = bindingContext.withData(
                     bindableOf(
                        "feed",
                        mapOf(
                           "collection" to result.value.collection,
                           "pageInfo" to result.value.pageInfo
                        )
                     )
                  )
                  // renderTabs receives the widened context, so tab titles and tab bindings can
                  // read feed.collection and feed.pageInfo.
                  renderTabs(bindingContext, result.value.data)
               }
            }
         }
      } catch (e: KeyPathException) {
         Logger.error(e, "Lookup for container.feed from bindingContext failed!")
      }
   }

   /**
    * Shows the view for the tab at [tabIndex] in place of the previously selected one.
    * If a view does not exist, will create and cache it before showing it.
    */
   private fun selectTab(bindingContext: BindingContext, tabIndex: Int) {
      // Checked before the lookup so that a reused view is only added again, while a new view is
      // also bound below.
      val cached = tabViewCache.indexOfKey(tabIndex) >= 0
      val view = tabViewCache.get(tabIndex) ?: viewFactory.createView(
         context,
         component.component,
         containerTemplate,
         actionListener,
         pageProperties,
         containerProperties,
         itemTemplateProperties
      ).also {
         tabViewCache.put(tabIndex, it)
      }

      // Removed without requesting a layout; the following addView requests one.
      selectedView?.let(::removeViewInLayout)
      selectedView = view

      addView(view, LinearLayoutCompat.LayoutParams(view.layoutParams as? ViewGroup.MarginLayoutParams))
      if (cached) return

      // For newly created views, bind them to the tab's container data.
      lifecycleScope(this)?.launch(Dispatchers.Main) {
         // The tab's feed template is resolved against its item and stored under feed in a copy of
         // the container map, so the shared context's map is not changed. If there is no container
         // map, a KeyPathException is thrown, then caught and logged below.
         try {
            // Attach the tab's feed to the container data of the binding context
            val containerDataTemplate = bindingContext.withData(items[tabIndex]).resolveTemplate(component.feed)
            val containerBinding = (
               bindingContext.data.valueForKeyPath("container".split(".")) as? Map<*, *>
                  ?: throw KeyPathException("KeyPath lookup for path 'container' has failed.")
               )
               .toMutableMap()

            containerBinding["feed"] = containerDataTemplate
            // Update the tag of the parent container view with the tab's feed.
            getParentView(this@MultiViewContainer)?.getTag(R.id.tag_component)
               .let { it as? ContainerComponent }
               ?.run {
                  // The parent view's component tag is replaced by a copy whose data points at
                  // this tab's feed.
                  copy(data = ContainerComponent.Data(containerDataTemplate)).also {
                     getParentView(this@MultiViewContainer)?.setTag(R.id.tag_component, it)
                  }
               }

            (view as? ComponentViewFactory.BindableView)?.run {
               // Binding runs first, then onPostBind, then lifecycleDidShow, all on the newly
               // created view.
               bindTo(bindingContext.withData(bindableOf("container", containerBinding)))
               onPostBind()
               lifecycleDidShow()
            }

         } catch (e: KeyPathException) {
            Logger.error("bindTo for OneMultiView failed - couldn't find parent container Bindable")
         }
      }
   }

   /**
    * Stores the selected tab position together with the parent state.
    */
   override fun onSaveInstanceState(): Parcelable? {
      // TabLayout reports -1 here when there are no tabs; onRestoreInstanceState reads the value
      // back.
      val bundle = Bundle()
      bundle.putInt("selectedTabPosition", tabLayout.selectedTabPosition)
      bundle.putParcelable("superState", super.onSaveInstanceState())
      return bundle
   }

   override fun onRestoreInstanceState(state: Parcelable?) {
      val selected =
         if (state is Bundle) {
            // Only the number is kept; renderTabs applies it the next time the tabs are built.
            selectedTabPosition = state.getInt("selectedTabPosition", 0)
            state.getParcelable<Parcelable>("superState")
         } else {
            state
         }
      // The bundle is unwrapped so the parent class gets back the state it saved.
      super.onRestoreInstanceState(selected)
   }

   override fun onWindowVisibilityChanged(visibility: Int) {
      // Becoming visible retries the load only after the view has been shown once and while no
      // feed has arrived.
      super.onWindowVisibilityChanged(visibility)

      // Load the feed once visible if it is still pending
      if (visibility == View.VISIBLE && feedItems == null && pendingLoad) loadFeed()
   }

   override fun onPostBind() {
      // Forwarded to the shown tab view as well, since it is bound separately from this container.
      bindingHelper.onBound()
      (selectedView as? ComponentViewFactory.BindableView)?.onPostBind()
   }

   override fun lifecycleDidShow() {
      super.lifecycleDidShow()
      // Marks the view as shown so later visibility changes and binds can retry the load.
      pendingLoad = true
      loadFeed()
   }

   override suspend fun bindTo(bindable: BindingContext) {
      // Stored before forwarding, so a retry started below resolves the feed URL from this
      // context.
      bindingContext = bindable
      bindingHelper.bind(bindable)
      (selectedView as? ComponentViewFactory.BindableView)?.bindTo(bindable)
      // Re-enters lifecycleDidShow, so each bind before the first successful fetch starts another
      // load.
      if (pendingLoad && feedItems == null) lifecycleDidShow()
   }
}
