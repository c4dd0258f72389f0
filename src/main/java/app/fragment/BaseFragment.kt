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

abstract class BaseFragment: Fragment(), CoroutineScope {

    /**
     * launch(...) in a fragment runs on the main thread and is cancelled when the fragment is
     * destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    fun  hideLoading() {
        activity.let {
            it as? BaseActivity
        }?.hideLoading()
    }
    fun  clearLoadingState() {
        activity.let {
            it as? BaseActivity
        }?.showLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    abstract fun getLayoutId():Int


    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()


}
