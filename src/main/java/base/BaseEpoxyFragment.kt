/*
 * Subclasses supply a layout holding an EpoxyRecyclerView with id recycler_view, plus a
 * controller. MvRx's invalidate asks that view to rebuild its models, and the controller's saved
 * state travels with the fragment's. withMvRxStates makes such a controller from the states of two
 * view models.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.withState
import com.android.moonvideo.core.mvrx.MvRxEpoxyController
import com.jaiscool.mvideo.R
import kotlin.reflect.KProperty1

/**
 * A page that is one Epoxy list: its controller, from buildEpoxyController, builds the rows again
 * each time a view model's state changes.
 */
abstract class BaseEpoxyFragment : BaseMvRxFragment() {

    lateinit var recyclerView: EpoxyRecyclerView

    /**
     * Built on first use, normally in onCreate, and kept for the fragment's whole life, across
     * view recreation.
     */
    val epoxyController by lazy { buildEpoxyController() }

    abstract val layoutRes: Int

    abstract fun buildEpoxyController(): MvRxEpoxyController

    override fun onCreate(savedInstanceState: Bundle?) {
        // The controller receives its saved state before the base class's creation runs.
        epoxyController.onRestoreInstanceState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false).apply {
            // !! throws if the layout lacks that id.
            recyclerView = findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
            recyclerView.setController(epoxyController)
        }

    /** Runs onSuccess with each successful value of the view model's async property. */
    fun <S : MvRxState, T> asyncSubscribe(viewModel: BaseMvRxViewModel<S>, asyncProp: KProperty1<S, Async<T>>, onSuccess: (T) -> Unit) =
        viewModel.asyncSubscribe(asyncProp, onSuccess = onSuccess)

    override fun invalidate() {
        // Needs recyclerView, so this must only run once onCreateView has set it.
        recyclerView.requestModelBuild()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Without this, a build still queued would run after the view is gone.
        epoxyController.cancelPendingModelBuild()
        super.onDestroyView()
    }
}

/** A controller that builds its rows from the current states of two view models. */
fun <S1 : MvRxState, S2 : MvRxState> BaseEpoxyFragment.withMvRxStates(
    viewModel1: BaseMvRxViewModel<S1>,
    viewModel2: BaseMvRxViewModel<S2>,
    buildModels: EpoxyController.(S1, S2) -> Unit
) = MvRxEpoxyController {
    // With no view, or with the fragment being removed, the build adds no models.
    if (view == null || isRemoving) return@MvRxEpoxyController
    // withState reads both current states together and passes them to buildModels, with the
    // controller as receiver.
    withState(viewModel1, viewModel2) { state1, state2 -> buildModels(this, state1, state2) }
}
