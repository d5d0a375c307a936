package co.pelnovia.models

/** One server of the list served per operator (protocolsUrl/operator), parsed by Gson. */
class Protocol {
    /**
     * ServerConfig.from turns this into the server's guid as text.
     */
    var id = 0
    var name = ""
    /** The server's configuration for the core (a JSON object). */
    var config = ""
}
