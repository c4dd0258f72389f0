package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.solnevik.mooda.base.BaseActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutines launched from a fragment run on the main thread in its lifecycle scope, so they are
 * cancelled when the fragment is destroyed.
 */
abstract class BaseFragment: Fragment(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    fun  showLoading() {
        activity.let {
            it as? BaseActivity
        }?.showLoading()
    }
    fun  hideLoading() {
        activity.let {
            it as? BaseActivity
        }?.hideLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    override fun onPause() {
        super.onPause()
        onFragmentInvisible()
    }

    /** Called each time the fragment is shown to the user (resumed). */
    open fun onFragmentVisible() {}

    /** Called each time the fragment stops being shown to the user (paused). */
    open fun onFragmentInvisible() {}

    abstract fun getLayoutId():Int


    abstract fun initView()

    open fun initData() {}

    open fun initListener() {}


}
