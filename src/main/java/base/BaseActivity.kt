package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The app's one base activity.
 *
 * It publishes the system-bar insets of the content view as [ContentMargins] through
 * [contentMargins] (the one margins stream; the first commit also spells it marginEvents(),
 * activityEvents(), activityEventStream, observeWindowInsets(), its value Insets or Margins, and
 * registerSubscription/addSubscription for [addDisposable]). Subscriptions handed to
 * [addDisposable] are disposed with the activity. As a [CoroutineScope] it runs on the lifecycle
 * scope, so coroutines launched on it end with the activity.
 *
 * Like the screens' generated Hilt bases, it takes its activity component from the application's
 * graph: `by viewModels()` goes through the graph's view-model factories, and a screen with
 * injected fields fills them in [inject] once its context is available.
 */
open class BaseActivity : AppCompatActivity(), CoroutineScope, GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        addOnContextAvailableListener { inject(generatedComponent()) }
    }

    /** Injects this screen's fields through [component], the activity component; most screens have none. */
    protected open fun inject(component: Any) {}

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())

    /** The top (status bar) and bottom (navigation bar) insets of the content, in pixels. */
    data class ContentMargins(val top: Int, val bottom: Int)

    private val disposables = CompositeDisposable()
    private val margins = BehaviorSubject.create<ContentMargins>()

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** The latest content margins first, then each change. */
    fun contentMargins(): Observable<ContentMargins> = margins.distinctUntilChanged()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screens draw behind the system bars and keep their views clear of them with the
        // content margins.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val content = contentView()
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            margins.onNext(ContentMargins(bars.top, bars.bottom))
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        ViewCompat.requestApplyInsets(content)
    }

    /** Asks for the insets again once a screen has built its views, so late subscribers get them laid out. */
    fun finishSetup() {
        ViewCompat.requestApplyInsets(contentView())
    }

    /**
     * The view behind the status bar takes the top margin as its height, and the bottom navigation
     * gets the bottom margin as bottom padding, so it stays above the navigation bar.
     */
    fun applyWindowInsets(topView: View, bottomNavigation: BottomNavigationView) {
        addDisposable(
            contentMargins().subscribe { margins ->
                topView.updateLayoutParams { height = margins.top }
                bottomNavigation.setPadding(
                    bottomNavigation.paddingLeft,
                    bottomNavigation.paddingTop,
                    bottomNavigation.paddingRight,
                    margins.bottom,
                )
            },
        )
    }

    /** The app bar is raised while the list is scrolled away from its top, flat at the top. */
    fun setupAppBarElevation(appBarLayout: AppBarLayout, recyclerView: RecyclerView) {
        val raised = resources.displayMetrics.density * 4
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                appBarLayout.elevation = if (recyclerView.canScrollVertically(-1)) raised else 0f
            }
        })
    }

    private fun contentView(): View = ActivityCompat.requireViewById(this, android.R.id.content)

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
