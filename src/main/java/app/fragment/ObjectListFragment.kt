/*
 * Base for paged list fragments: items backs the MultiTypeAdapter, paging starts at page 1 with
 * pageSize items, and the layout is fragment_star_rv.
 */
package app.fragment

import com.drakeet.multitype.MultiTypeAdapter

abstract class ObjectListFragment:BaseFragment(){
    val items = mutableListOf<Any>()
    val adapter = MultiTypeAdapter(items)
    var currentPage = 1       // 请求第几页的数据
    val pageSize = 10         // 每页加载的数据条数

    override fun getLayoutId(): Int {
        return com.solnevik.mooda.R.layout.fragment_star_rv
    }

}
