package co.pelnovia.models

/** One server of the list served per operator (protocolsUrl/operator), parsed by Gson. */
class Protocol {
    var id = 0
    var name = ""
    /** The server's share link (vmess://, vless://, ...). */
    var config = ""
}
