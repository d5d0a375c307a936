package com.belvetec.ang.service

import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope

// The shared instances that AppSingletonFactory creates, each made once on first use
@Suppress("UNCHECKED_CAST")
object AppSingletons {
    /** The "MAIN" store: subscriptions. */
    val mainStore by lazy { AppSingletonFactory.MAIN() as MMKV }

    /** Connection state codes for the main screen (31 started, 32 start failed, 41 stopped). */
    val connectionState by lazy { AppSingletonFactory.VIEW_MODEL() as MutableLiveData<Int?> }

    /** Background scope for downloads. */
    val executorScope by lazy { AppSingletonFactory.EXECUTOR() as CoroutineScope }
}
