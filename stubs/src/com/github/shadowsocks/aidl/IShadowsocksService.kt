package com.github.shadowsocks.aidl

/** The service as a screen sees it (core stand-in, see Core.kt): state is a BaseService.State ordinal. */
interface IShadowsocksService {
    val state: Int
}

data class TrafficStats(val txRate: Long, val rxRate: Long, val txTotal: Long, val rxTotal: Long)
