package com.belvetec.ang.dto

import co.pelnovia.models.Protocol

/** A server of the main list as stored on the device: its id, shown name and core configuration. */
data class ServerConfig(val guid: String, val remarks: String, val config: String) {
    companion object {
        /**
         * The numeric id becomes the guid as text, e.g. 7 becomes "7".
         */
        fun from(protocol: Protocol) = ServerConfig(protocol.id.toString(), protocol.name, protocol.config)
    }
}
