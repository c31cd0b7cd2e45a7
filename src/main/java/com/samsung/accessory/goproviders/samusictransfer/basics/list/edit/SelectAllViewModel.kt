/*
 * Holds the selection state for a list in edit mode: the selected ids, the total item count, an
 * enabled flag, the check-all state, label text, and one-shot click and refresh events.
 * setSelected queues changes and applies the whole queue only when called with notify set to true.
 * validate and update replace the set from a background coroutine through postValue. Two permanent
 * observers copy the set and the count into plain fields, so the synchronous getters can read them
 * without observing.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list.edit

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.samsung.accessory.goproviders.samusictransfer.basics.Event
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class SelectAllViewModel(application: Application) : AndroidViewModel(application) {

    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "UiList"
            preLog = this@SelectAllViewModel.simpleTag()
        }
    }

    private val _selectedIdsSet: MutableLiveData<HashSet<Long>> by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData(HashSet())
    }
    private val _selectedIdsSetObserver: Observer<HashSet<Long>> by lazy(LazyThreadSafetyMode.NONE) {
        // Each emission is copied into an array, so getSelectedIds reflects the last dispatched
        // set and never includes queued actions.
        Observer<HashSet<Long>> { _savedSelectedIds = it.toLongArray() }
    }
    private var _savedSelectedIds: LongArray = longArrayOf()

    // 与 getSelectedIds() 的 JVM 签名冲突，故另起 getter 名
    @get:JvmName("getSelectedIds_2")
    val selectedIds: LiveData<LongArray> by lazy(LazyThreadSafetyMode.NONE) {
        // The getter is renamed so it does not clash with getSelectedIds(), which returns the
        // mirrored array directly.
        _selectedIdsSet.map { it.toLongArray() }
    }

    private val _totalCount: MutableLiveData<Int> by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData() }
    private val _totalCountObserver: Observer<Int> by lazy(LazyThreadSafetyMode.NONE) { Observer<Int> { _savedTotalCount = it } }
    private var _savedTotalCount = 0

    // 发出当前选择的id集合，用于刷新界面
    val refresh by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<Event<HashSet<Long>>>()
    }

    val checkAllState by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<Boolean>()
    }

    val text by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<String>()
    }

    private val _allClicked by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<Event<Boolean>>()
    }
    /**
     * Each read of this property builds a new mapped LiveData, so observers must keep the instance
     * they subscribed to.
     */
    val allClicked get() = _allClicked.map { it }

    private val _enabled by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData(true) }
    val enabled by lazy(LazyThreadSafetyMode.NONE) {
        MediatorLiveData<Boolean>().also { mediatorLiveData ->
            mediatorLiveData.addSource(_enabled) {
                // Until a total count has been set, a change of the enabled flag leaves the merged
                // value untouched.
                val totalCount = _totalCount.value ?: return@addSource
                mediatorLiveData.value = it && totalCount > 0
            }
            mediatorLiveData.addSource(_totalCount) {
                // For example, a count of 3 with the flag still at its initial true yields true; a
                // count of 0 yields false whatever the flag is.
                mediatorLiveData.value = it > 0 && (_enabled.value ?: false)
            }
        }
    }


    private val pendingSelectActions by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<SelectAction>() }

    init {
        // These observers have no lifecycle owner, so onCleared must remove them or they outlive
        // the view model.
        _selectedIdsSet.observeForever(_selectedIdsSetObserver)
        _totalCount.observeForever(_totalCountObserver)
    }

    override fun onCleared() {
        _totalCount.removeObserver(_totalCountObserver)
        _selectedIdsSet.removeObserver(_selectedIdsSetObserver)
        super.onCleared()
    }

    fun allClicked(checked: Boolean) {
        // The emitted value is the negation of the argument, so allClicked(true) posts
        // Event(false).
        _allClicked.value = Event(!checked)
    }

    /**
     *  记录选择变更；notify 为 true 时把所有暂存的变更应用到已选集合并通知
     */
    fun setSelected(id: Long, value:Boolean,notify:Boolean) {
        if (notify){
            pendingSelectActions += SelectAction(id,value)
            // The existing HashSet is mutated in place and assigned back so observers still fire.
            // Actions run in queue order and the last one for an id wins: (5, true) followed by
            // (5, false) leaves 5 unselected.
            _selectedIdsSet.value = _selectedIdsSet.value?.apply {
                for (a in pendingSelectActions){
                    if (a.value) {
                        add(a.id)
                    } else {
                        remove(a.id)
                    }
                }
            }
            // The queue is cleared even when the set is null, so those actions are discarded.
            pendingSelectActions.clear()
            if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                Log.d(logger.tagInfo, "${logger.preLog}${"setSelected() id=$id, value=$value, notify=$notify".prependIndent(0)}")
            }
        }else{
            pendingSelectActions += SelectAction(id,value)
        }
    }

    fun setEnabled(enable: Boolean) {
        _enabled.value = enable
    }

    fun setTotalCount(count: Int) {
        _totalCount.value = count
    }

    fun setCheckAll(check: Boolean) {
        checkAllState.value = check
    }

    fun setText(text: String) {
        this.text.value = text
    }

    fun getSelectedIds(): LongArray {
        return _savedSelectedIds
    }

    fun getTotalCount(): Int {
        return _savedTotalCount
    }

    fun refresh() {
        // Sends the live set instance, or an empty set if there is none.
        refresh.value = Event(_selectedIdsSet.value ?: hashSetOf())
    }

    /**
     * 移除不在有效id列表中的已选id
     * @param validIds 有效id列表
     */
    fun validate(validIds: List<Long>) {
        if (DEV || logger.logLevel <= 5 || logger.forceLog) {
            Log.w(logger.tagInfo, "${logger.preLog}${"validate() count=${_selectedIdsSet.value?.size}".prependIndent(0)}")
        }
        // A copy is taken on the calling thread so the background loop never iterates the set that
        // setSelected mutates. Nothing happens when the set is null.
        val tempSelectIdSet = _selectedIdsSet.value?.toHashSet() ?: return
        viewModelScope.launch(Dispatchers.Default) {
            val newSetIds = hashSetOf<Long>()
            for (i in tempSelectIdSet) {
                val longId = i.toLong()
                // List.contains scans linearly, so the cost is the selected count times the valid
                // count.
                if (validIds.contains(longId)){
                    newSetIds +=longId
                }
            }
            // Delivered later on the main thread, this replaces any selection applied after the
            // copy was taken.
            _selectedIdsSet.postValue(newSetIds)
        }
    }

    fun update(ids: LongArray) {
        viewModelScope.launch(Dispatchers.Default) {
            // Replaces the whole selection; duplicate ids collapse into one entry.
            _selectedIdsSet.postValue(ids.toHashSet())
        }
    }

    /**
     * One queued selection change, applied by the next setSelected call with notify set to true.
     */
    private data class SelectAction(val id: Long, val value: Boolean)

}
